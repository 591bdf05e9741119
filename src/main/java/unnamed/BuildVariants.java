package unnamed;

import android.content.Context;

/**
 * Which edition is installed, by package name: lite is the free edition, full the paid one.
 */
public final class BuildVariants {
    private BuildVariants() {
    }

    public static boolean isLite(Context context) {
        return context.getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite");
    }

    public static boolean isFull(Context context) {
        return AppTypeKt.isPremium(context);
    }
}
