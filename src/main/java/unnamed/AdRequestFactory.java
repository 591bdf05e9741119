package unnamed;

import com.google.android.gms.ads.AdRequest;

/**
 * The ad request every banner of the older screens loads.
 */
public final class AdRequestFactory {
    private AdRequestFactory() {
    }

    public static AdRequest create() {
        return new AdRequest.Builder().build();
    }
}
