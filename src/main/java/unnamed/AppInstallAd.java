package unnamed;

import java.util.List;

@Deprecated
public abstract class AppInstallAd extends NativeAdBase {

  public abstract CharSequence getHeadline();


  public abstract CharSequence getBody();


  public abstract CharSequence getCallToAction();


  public abstract NativeAdBase.Image getIcon();


  public abstract List<NativeAdBase.Image> getImages();


  public abstract CharSequence getAdvertiser();


  /**
   * Boxed Double, so an implementation can return null; check before unboxing.
   */
  public abstract Double getStarRating();


  public abstract CharSequence getStore();


  public abstract com.google.android.gms.ads.r
  getVideoController();

 
  /**
   * Receives the ad once it has loaded.
   */
  public interface NativeAdListener {



    public abstract void onNativeAdLoaded(AppInstallAd nativeAd);
  }
}
