/*
 * Shows a place's photos in a swipeable pager with a page counter in the action bar. onCreate
 * builds the Google photo URL prefix from the screen width and reads four string lists from the
 * intent. It orders the photos as the first Google photo, then all Foursquare photos, then the
 * remaining Google photos. It fills photoUrls and photoAttributes in parallel, and foursquareStart
 * and foursquareEnd bound the Foursquare range. The inner adapter reads these fields to load each
 * image through Volley, show its HTML attribution and pick a source badge. The highest page
 * reached is tracked and reported on stop, and when isLiteVersion() is true a banner ad is built
 * in code and rebuilt on configuration changes.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.AdRequestFactory;
import unnamed.HtmlHelper;
import unnamed.NetworkModule;
import com.EvmeBex.WAMLibrary.VolleySingleton;

public class PlacePhotosActivity extends BaseActivity {

    /**
     * Reads photoUrls, photoAttributes and the Foursquare bounds directly from the activity.
     */
    private PhotoPagerAdapter photoAdapter;
    private ArrayList<String> photoUrls = new ArrayList<>();
    private ArrayList<String> photoAttributes= new ArrayList<>();
    /**
     * foursquareStart is inclusive and foursquareEnd is exclusive; both are indices into
     * photoUrls. For example, one leading Google photo plus three Foursquare photos gives start 1
     * and end 4.
     */
    private int foursquareStart, foursquareEnd;
    /**
     * onCreate appends the maxwidth and photoreference parameters to this value, so each Google
     * entry is the prefix followed by a reference.
     */
    private String photoUrlPrefix = NetworkModule.INSTANCE.baseUrl("https://maps.googleapis.com/maps/api/place/photo?sensor=true&key=YOUR_API_KEY");
    private TextView titleView;
    private AdView adView4;
    /**
     * One-based number of the furthest page reached. It starts at 1 because the first page is
     * shown on open.
     */
    private int maxPageViewed = 1;
    /**
     * Number of entries added so far. Because it always equals the list sizes during onCreate, it
     * also serves as the insert position.
     */
    private int photoCount = 0;
    private boolean promoCodeEnabled = false;

    /**
     * Runs from onCreate and again from onConfigurationChanged, building a fresh AdView with a
     * smart banner size each time.
     */
    private void initPlaceSearchTerms() {

        if (isLiteVersion()) {

            final TextView upgradeView = (TextView) this.findViewById(R.id.upgradePhotos);

        if (promoCodeEnabled) {

                upgradeView.setVisibility(View.GONE);

            } else {

                upgradeView.setVisibility(View.VISIBLE);
                upgradeView.setOnClickListener((View.OnClickListener) v -> openUpgradePage(getApplicationContext(),"Photos"));
                // If the layout has no photosAdFrame, no ad view is created.
                FrameLayout fl = (FrameLayout) findViewById(R.id.photosAdFrame);
                if (fl != null) {

                    // Removes any banner left by an earlier call, so the frame never holds two.
                    fl.removeAllViews();
                    adView4 = new AdView(this);
                    adView4.setBackgroundColor(ContextCompat.getColor(this, R.color.Black));
                    adView4.setAdUnitId(getString(R.string.ad_unit_id_place_photos));
                    adView4.setAdSize(AdSize.SMART_BANNER);
                    fl.addView(adView4);
                    AdRequest adRequest = AdRequestFactory.create();
                    adView4.loadAd(adRequest);
                    adView4.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            upgradeView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a fade-out as the activity closes.
        overridePendingTransition(0, android.R.anim.fade_out);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Destroys the old banner before initPlaceSearchTerms replaces it with a new one for the
        // new configuration.
        if(adView4!=null)
        {
            adView4.destroy();

        }
        initPlaceSearchTerms();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before the content view is set. The overlay mode lets
        // the photos show beneath the action bar.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_photos);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);



        int width = getResources().getDisplayMetrics().widthPixels;
        // For a width of 1080 the prefix gains "&maxwidth=1080&photoreference=", ready for a photo
        // reference to be appended.
        photoUrlPrefix += ("&maxwidth=" + width + "&photoreference=");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(PlacePhotosActivity.this);
        // Must be read before initPlaceSearchTerms, which branches on it.
        promoCodeEnabled = sharedPref.getBoolean("prefPromoCode", false);
        initPlaceSearchTerms();

        Intent i = getIntent();
        ArrayList<String> mGooglePhotos = i.getStringArrayListExtra("mPhotoReferences");
        ArrayList<String> mGooglePhotoAttributes = i.getStringArrayListExtra("mPhotoAttributes");
        ArrayList<String> mFoueSquarePhotos = i.getStringArrayListExtra("mFoursquarePhotos");
        ArrayList<String> mFouseSquarePhotoClickers = i.getStringArrayListExtra("mFoursquarePhotoClickers");

        // Expects all four extras to be present, and each attribute list to be at least as long as
        // its photo list.
        if (mGooglePhotos.size() > 0) {

            photoUrls.add(photoUrlPrefix + mGooglePhotos.get(0));
            photoAttributes.add(mGooglePhotoAttributes.get(0));
            photoCount++;

        }

        foursquareStart = photoCount;

        // Foursquare photos
        for (int j = 0; j < mFoueSquarePhotos.size(); j++) {

            // Inserting at photoCount is the same as appending, since photoCount equals the list
            // size here.
            photoUrls.add(photoCount, mFoueSquarePhotos.get(j));
            photoAttributes.add(photoCount, mFouseSquarePhotoClickers.get(j));
            photoCount++;
        }

        foursquareEnd = photoCount;

        // Google Photos
        for (int j = 1; j < mGooglePhotos.size(); j++) {

            // Starts at 1 because Google photo 0 is already first. With Google photos g0, g1, g2
            // and Foursquare photos f0, f1, the order becomes g0, f0, f1, g1, g2, with start 1 and
            // end 3.
            photoUrls.add(photoCount, photoUrlPrefix + mGooglePhotos.get(j));
            photoAttributes.add(photoCount, mGooglePhotoAttributes.get(j));
            photoCount++;
        }

        // The title starts as "1 of N", where N is the total number of photos.
        setupActionBar(photoUrls.size());

        photoAdapter = new PhotoPagerAdapter(this);
        pager.setAdapter(photoAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onPageSelected(int position) {
                // Turns the 0-based position into a 1-based number for the title and for
                // maxPageViewed. Selecting page index 4 shows "5 of N" and raises maxPageViewed to
                // 5 if it was lower.
                titleView.setText(String.format("%d %s %d", position + 1, getString(R.string.of), photoAdapter.getCount()));
                if (position + 1 > maxPageViewed)
                    maxPageViewed = position + 1;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });


    }

    @Override
    public void onDestroy() {
        if (adView4 != null)
            adView4.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        if (adView4 != null)
            adView4.pause();

        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView4 != null) {
            adView4.resume();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Reports maxPageViewed on every stop, so leaving and returning reports it again.
        trackEventWithValue("Photos Viewed", String.valueOf(maxPageViewed),"",maxPageViewed);

    }

    /**
     * Replaces the default title with a custom view. The titleView assigned here is the one the
     * page listener updates.
     */
    private void setupActionBar(int pageCount) {

        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null)
            return;

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setCustomView(R.layout.actionbar_title_text);
        View view = actionBar.getCustomView();
        titleView = (TextView) view.findViewById(R.id.actionbar_title);
        titleView.setText("1 " + this.getString(R.string.of) + " " + pageCount);
        actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_background_photo));
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        private ImageLoader imageLoader;
        LayoutInflater inflater;

        PhotoPagerAdapter(Context context) {

            inflater = LayoutInflater.from(context);
            imageLoader = VolleySingleton.getInstance(context.getApplicationContext()).getImageLoader();

        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key and the view are the same
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            final View imageLayout = inflater.inflate(R.layout.place_photos_item, container, false);
            final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.placeImage);
            final TextView imageAttributes = (TextView) imageLayout.findViewById(R.id.placeAttributes);
            final ImageView imageSource = (ImageView) imageLayout.findViewById(R.id.imageSource);
            final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.progressBarPhoto);

            // Volley's ImageLoader can call onResponse with a null bitmap before the image
            // arrives. The null check keeps the progress bar visible until a real bitmap is set.
            imageLoader.get(photoUrls.get(position), new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the event is only tracked, and the progress bar stays visible.
                    trackEvent("network error","Place Photos","");
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {

                    if (response.getBitmap() != null) {

                        Animation animation = AnimationUtils.loadAnimation(container.getContext(), android.R.anim.fade_in);
                        imageView.startAnimation(animation);
                        imageView.setImageBitmap(response.getBitmap());
                        progressBar.setVisibility(View.GONE);
                    }

                }

            });

            // The attribution is rendered as HTML with clickable links. An empty string leaves the
            // text view as inflated.
            if (position < photoAttributes.size()) {

                if (!photoAttributes.get(position).isEmpty()) {

                    imageAttributes.setText(HtmlHelper.fromHtml(photoAttributes.get(position)));
                    imageAttributes.setMovementMethod(LinkMovementMethod.getInstance());

                }
            }

            // Pages inside the Foursquare range get the Foursquare badge, and all other pages get
            // the Google badge.
            if ((position >= foursquareStart) && (position < foursquareEnd)) {

                imageSource.setImageResource(R.drawable.foursquare_white);

            } else {

                imageSource.setImageResource(R.drawable.google_white);

            }

            ((ViewPager) container).addView(imageLayout);
            return imageLayout;

        }

        /**
         * Relies on place_photos_item's root being a RelativeLayout, the same view that
         * instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

    }

}
