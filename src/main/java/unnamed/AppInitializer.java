package unnamed;

import android.content.Context;

import com.evmebex.pridezo.data.remote.model.common.User;

/**
 * Set up once the first screen starts: analytics learn which edition this install is.
 */
public class AppInitializer {

    public void init(Context context, String packageName) {
        String appType = AppTypeKt.PREMIUM_PACKAGE.equals(packageName) ? User.APPTYPE_PAID : User.APPTYPE_FREE;
        FirebaseTracker.INSTANCE.setUserProperty(context, "app_type", appType);
    }
}
