/*
 * Abstract, read-only view of a loaded native ad's assets: text fields, icon and images, price,
 * rating, store, video controller, media view and extras. Subclasses supply the values, and
 * UnifiedAdLoadedListener receives an ad once it has loaded.
 */
package unnamed;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import java.util.List;

public abstract class NativeAdData {

    /**
     * Called with the finished ad object once loading succeeds.
     */
    public interface UnifiedAdLoadedListener {
        void onUnifiedAdLoaded(NativeAdData unifiedNativeAd);
    }

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract NativeAd.Image getIcon();

    public abstract List<NativeAd.Image> getImages();

    public abstract String getPrice();

    public abstract Double getStarRating();

    public abstract String getStore();

    @Deprecated
    public abstract VideoController getVideoController();

    /**
     * Protected, so only subclasses and same-package code can read the media view object.
     */
    protected abstract Object getMediaView();

    public abstract Object getExtras();

}
