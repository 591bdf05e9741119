package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.evmebex.pridezo.data.remote.model.common.User;

/**
 * Set up once the first screen starts: analytics learn which edition this install is.
 */
public class AppInitializer {

    public void init(Context context, String packageName) {
        String appType = AppTypeKt.PREMIUM_PACKAGE.equals(packageName) ? User.APPTYPE_PAID : User.APPTYPE_FREE;
        FirebaseTracker.INSTANCE.setUserProperty(context, "app_type", appType);
    }

    /**
     * The same set-up, run by the oldest Application classes when the process starts.
     */
    public static void initialize(Context context) {
        new AppInitializer().init(context, context.getPackageName());
    }

    public static void init(Context context) {
        initialize(context);
    }

    /**
     * True in a process of the app other than its main one (named after the package), which needs
     * none of the Application's set-up.
     */
    public static boolean shouldSkip(Context context) {
        return Build.VERSION.SDK_INT >= 28 && Application.getProcessName() != null
                && !context.getPackageName().equals(Application.getProcessName());
    }

    /**
     * A failure the oldest Home screen reports: its priority, where it happened, and the message.
     */
    public static void log(int priority, String tag, String message) {
        AppLogger.error("%s: %s", tag, message);
    }
}
