/*
 * Declares the content an app-install native ad exposes, as abstract getters for headline, body,
 * call to action, icon, images, advertiser, star rating, store and video controller, on top of
 * NativeAd; marked deprecated.
 */
package unnamed;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import java.util.List;

@Deprecated
public abstract class AppInstallAd extends NativeAd {

  public abstract CharSequence getHeadline();


  public abstract CharSequence getBody();


  public abstract CharSequence getCallToAction();


  public abstract NativeAd.Image getIcon();


  public abstract List<NativeAd.Image> getImages();


  public abstract CharSequence getAdvertiser();


  /**
   * Returned as a boxed Double, which permits null.
   */
  public abstract Double getStarRating();


  public abstract CharSequence getStore();


  public abstract VideoController
  getVideoController();

 
  public interface NativeAdListener {



    public abstract void onNativeAdLoaded(AppInstallAd nativeAd);
  }
}
