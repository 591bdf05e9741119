/*
 * Returns the ANDROID_ID secure setting, read through the given context's content resolver.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about this device.
 */
public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
