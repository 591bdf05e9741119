package unnamed;

import android.content.Context;

/**
 * The location settings of the device a location client runs on.
 */
public class SettingsClient {
    private final Context context;

    private SettingsClient(Context context) {
        this.context = context;
    }

    public static SettingsClient create(Context context) {
        return new SettingsClient(context);
    }
}
