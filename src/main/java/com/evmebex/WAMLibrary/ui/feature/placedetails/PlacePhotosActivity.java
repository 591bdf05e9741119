/*
 * Shows a place's photos full screen in a swipeable pager, with a page counter in a custom action
 * bar title. onCreate merges Google photo references and Foursquare photo URLs into one ordered
 * list with matching attribution texts, putting the Foursquare photos right after the first Google
 * photo. The inner adapter loads each page's image through a shared Volley loader and picks a
 * source icon from the recorded Foursquare range. A page listener updates the title and the
 * highest page seen, which onStop reports as a tracking event. When promo-free and not upgraded, a
 * banner ad is built in code and rebuilt on configuration changes.
 */
package com.EvmeBex.WAMLibrary.ui.feature.placedetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import unnamed.AdRequestFactory;
import unnamed.AttributionFormatter;
import unnamed.VolleySingleton;

public class PlacePhotosActivity extends BaseActivity {

    /**
     * These are parallel lists: index n in photoUrls, index n in photoAttributes and pager page n
     * all describe the same photo.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private ArrayList<String> photoAttributes = new ArrayList<>();
    /**
     * onCreate completes this with the width and reference parameters, and each Google reference
     * is appended to the result.
     */
    private String photoUrlPrefix = "https://maps.googleapis.com/maps/api/place/photo?sensor=true" +
            "&key=YOUR_API_KEY";
    private TextView actionBarTitle;
    /**
     * The highest one-based page number seen. It starts at 1 because the first page is shown
     * without a page change.
     */
    private int maxViewedPage = 1;
    /**
     * photoIndex is the next insert position. foursquareStart (inclusive) and foursquareEnd
     * (exclusive) bound the Foursquare pages.
     */
    private int photoIndex = 0, foursquareStart, foursquareEnd;
    private PagerAdapter adapter;
    private AdView adView;
    private boolean promoCodeApplied;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, so this comes first.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_photos);

        ViewPager mViewPager = findViewById(R.id.pager);

        //get the width of the screen
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        // For example, a screen 1080 pixels wide appends "&maxwidth=1080&photoreference=", so
        // Google photos are requested at the screen width.
        photoUrlPrefix += "&maxwidth=" + width + "&photoreference=";

        promoCodeApplied = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("prefPromoCode", false);
        setupAds();

        //unpack the intent
        Intent intent = getIntent();
        // All four extras must be present, and each attribution list must be at least as long as
        // its photo list because both are read with the same index.
        ArrayList<String> googlePhotoReferences = intent.getStringArrayListExtra("mPhotoReferences");
        ArrayList<String> googlePhotoAttributions = intent.getStringArrayListExtra("mPhotoAttributes");
        ArrayList<String> fourSquarePhotoUrls = intent.getStringArrayListExtra("mFoursquarePhotos");
        ArrayList<String> fourSquarePhotoAttributions = intent.getStringArrayListExtra("mFoursquarePhotoClickers");


        //add to the list of images, putting foursquare photos after the first google photo
        if (googlePhotoReferences.size() > 0) {
            photoUrls.add(photoUrlPrefix + googlePhotoReferences.get(0));
            photoAttributes.add(googlePhotoAttributions.get(0));
            photoIndex++;
        }

        foursquareStart = photoIndex;
        for (int j = 0; j < fourSquarePhotoUrls.size(); j++) {
            // photoIndex always equals the list size here, so inserting at it appends.
            photoUrls.add(photoIndex, fourSquarePhotoUrls.get(j));
            photoAttributes.add(photoIndex, fourSquarePhotoAttributions.get(j));
            photoIndex++;
        }
        foursquareEnd = photoIndex;

        for (int j = 1; j < googlePhotoReferences.size(); j++) {
            photoUrls.add(photoIndex, photoUrlPrefix + googlePhotoReferences.get(j));
            photoAttributes.add(photoIndex, googlePhotoAttributions.get(j));
            photoIndex++;
        }


        // Called after the lists are filled so the title shows the final total.
        setupActionBar(photoUrls.size());

        //build the adapter
        adapter = new PhotoPagerAdapter(this);
        mViewPager.setAdapter(adapter);
        //set the event listener for the view pager to change the photo count displayed in the actionbar
        mViewPager.a(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @SuppressLint("DefaultLocale")
            @Override
            public void b(int i) {
                //increment as viewpager counts from zero
                i++;
                actionBarTitle.setText(String.format("%d %s %d", i, getString(R.string.of), adapter.getCount()));
                if (i > maxViewedPage) maxViewedPage = i;
            }

            @Override
            public void a(int i) {
            }
        });
    }

    private void setupAds() {
        // The upgrade button and banner are set up only when isPromoFree returns true. Otherwise
        // adView stays null and the lifecycle methods skip it.
        if (isPromoFree()) {
            final TextView upgradeTextView = findViewById(R.id.upgradePhotos);
            //if the user already has upgraded
            if (promoCodeApplied) {
                //hide the upgrade button
                upgradeTextView.setVisibility(View.GONE);
            } else {
                upgradeTextView.setVisibility(View.VISIBLE);
                //set the click listener for the upgrade button
                upgradeTextView.setOnClickListener(this::launchUpgrade);
                FrameLayout frameLayout = findViewById(R.id.photosAdFrame);
                if (frameLayout != null) {
                    // Removing earlier views matters because onConfigurationChanged calls this
                    // again and the old banner would otherwise stay in the frame.
                    frameLayout.removeAllViews();
                    adView = new AdView(this);
                    adView.setBackgroundColor(ContextCompat.getColor(this, R.color.Black));
                    adView.setAdUnitId(getString(R.string.ad_unit_id_place_photos));
                    // A smart banner takes its size from the current screen width, which is why it
                    // is rebuilt when the configuration changes.
                    adView.setAdSize(AdSize.SMART_BANNER);
                    frameLayout.addView(adView);

                    adView.loadAd(AdRequestFactory.create());
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            //if the ad has been received, hide the upgrade button
                            upgradeTextView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    }

    private void launchUpgrade(View v) {
        promoCode(getApplicationContext(), "Photos");
    }

    @Override
    public void onDestroy() {
        //clean up ads
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    //recreate the ad when the configuration changes
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adView != null) {
            // The previous banner is destroyed before setupAds builds a replacement.
            adView.destroy();
        }
        setupAds();
    }


    @Override
    protected void onStop() {
        // This runs on every stop, so an activity that is stopped and restarted sends the count
        // again.
        super.onStop();
        //track how many photos were viewed
        trackEventWithValue("Photos Viewed", String.valueOf(maxViewedPage), "",
                maxViewedPage);
    }


    //set up the action bar with a custom title showing the photo count
    private void setupActionBar(int numberOfPhotos) {
        ActionBar actionBar = getSupportActionBar();
        // With no action bar this returns early and actionBarTitle is never set.
        if (actionBar == null) {
            return;
        }
        actionBar.a(true);
        actionBar.c(true);
        actionBar.b(false);
        actionBar.a(R.layout.actionbar_title_text);

        View customView = actionBar.getCustomView();
        actionBarTitle = customView.findViewById(R.id.actionbar_title);

        // The initial text assumes the pager opens on the first page, for example "1 of 5".
        actionBarTitle.setText("1 " + getString(R.string.of) + " " + numberOfPhotos);

        Drawable down = ContextCompat.getDrawable(this, R.drawable.actionbar_background_photo);
        actionBar.a(down);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        //fade out when going back to the previous activity
        super.onBackPressed();
        // Called after super so the fade-out replaces the default exit animation.
        overridePendingTransition(0, android.R.anim.fade_out);
    }


    private class PhotoPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;
        private ImageLoader imageLoader;

        PhotoPagerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // The image loader comes from the app-wide Volley singleton, obtained with the
            // application context.
            VolleySingleton volleySingleton = VolleySingleton.getInstance(context.getApplicationContext());
            imageLoader = volleySingleton.getImageLoader();
        }

        @Override
        public int getCount() {
            // The page count is the size of photoUrls, which is fully built before the adapter is
            // created.
            return photoUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.place_photos_item, container, false);


            final ImageView placeImage = itemView.findViewById(R.id.placeImage);
            TextView placeAttribute = itemView.findViewById(R.id.placeAttributes);
            ImageView source = itemView.findViewById(R.id.imageSource);
            final ProgressBar progressBar = itemView.findViewById(R.id.progressBarPhoto);

            // Volley may call onResponse first with no bitmap, so the image and progress bar
            // change only once a bitmap is present. On error the spinner stays and only a network
            // error event is tracked.
            imageLoader.get(photoUrls.get(position), new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    trackEvent("network error", "Place Photos", "");
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null) {
                        //fadein animation
                        placeImage.startAnimation(AnimationUtils.loadAnimation(container.getContext(),
                                android.R.anim.fade_in));
                        placeImage.setImageBitmap(response.getBitmap());
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });


            // An attribution is shown only when one exists at this position and is non-empty.
            // LinkMovementMethod lets any links in the formatted text be tapped.
            if (position < photoAttributes.size() && !photoAttributes.get(position).isEmpty()) {
                placeAttribute.setText(AttributionFormatter.format(photoAttributes.get(position)));
                placeAttribute.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Continuing the earlier example, positions 1 and 2 get the Foursquare icon, and
            // positions 0, 3 and 4 get the Google icon.
            if (position >= foursquareStart && position < foursquareEnd) {
                //foursquare photo
                source.setImageResource(R.drawable.foursquare_white);
            } else {
                //google photo
                source.setImageResource(R.drawable.google_white);
            }

            ((ViewPager) container).addView(itemView);
            // The page view doubles as the adapter's key object.
            return itemView;
        }

        /**
         * The cast requires the root of place_photos_item to be a RelativeLayout.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }
    }
}
