/*
 * Shows heritage places as billboards over a camera preview and on a radar, and opens the list or
 * map screen from the toolbar spinner. onCreate binds the views, injects dependencies and prepares
 * the billboard template, fonts and AR views, then calls loadPlaces. loadPlaces maps repository
 * entities on an IO thread and hands the list to prepareBillboards on the main thread.
 * prepareBillboards measures each place's distance and bearing and starts one Picasso image load
 * per place. Each finished load draws the final billboard with drawBillboard and adds it to both
 * views, sharing pendingTargets and maxDistance along the way.
 */
package com.EvmeBex.WAMLibrary.ui.feature.heritage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity;
import com.EvmeBex.WAMLibrary.ui.feature.heritage.details.HeritageDetailsActivity;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.AlphaTransformation;
import unnamed.AndroidScheduler;
import unnamed.Billboard;
import unnamed.BitmapAligner;
import unnamed.BidiUtils;
import unnamed.ComponentBuilder;
import unnamed.CurrentLocation;
import unnamed.DisposableBag;
import unnamed.IoScheduler;
import unnamed.Logger;
import unnamed.PlaceEntity;
import unnamed.PlacesRepository;

/**
 * Receives billboard taps and the billboards-created callback from the base AR activity;
 * setBillboardListener in onCreate registers this instance.
 */
public class HeritageARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.BillboardListener {

    @BindView(R.id.arToolbar)
    Toolbar toolbar;
    @BindView(R.id.spinnerInToolbar)
    Spinner toolbarSpinner;
    @BindView(R.id.arview)
    ARView arView;
    @BindView(R.id.radarview)
    RadarView radarView;
    @BindView(R.id.camera_preview)
    FrameLayout frameLayout;


    /**
     * billboardBitmap is the blank template copied for every place and sets the billboard size
     * given to the AR view; calendarIcon is only used to offset the distance text's baseline.
     */
    private Bitmap billboardBitmap, calendarIcon;
    /**
     * maxDistance only grows, to the farthest place measured so far in meters; placeCount is the
     * size of the last delivered list, 0 until the first load finishes.
     */
    private int maxDistance = 0, placeCount = 0;
    /**
     * Text sizes in pixels, scaled in onCreate from integer resources.
     */
    private float placeNameFontSize, ratingFontSize;
    private float density;
    private Paint paint = new Paint();
    private Typeface boldTypeface;
    private Typeface italicTypeface;
    /**
     * Holds every Picasso target whose image is still loading, since Picasso keeps only a weak
     * reference to a target; while it is non-empty, prepareBillboards ignores new requests.
     */
    private List<Target> pendingTargets = new ArrayList<>();
    private DisposableBag disposables = new DisposableBag();

    /**
     * Used by loadPlaces and mapPlace, so both must be set before loadPlaces runs; onCreate calls
     * it only after the component's inject call.
     */
    PlacesRepository placesRepository;
    PlaceMapper placeMapper;

    public static Intent createIntent(Context context) {
        return new Intent(context, HeritageARActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_ar);
        ButterKnife.bind(this);

        ComponentBuilder.builder()
                .appComponent(((PrideZo) getApplication()).getAppComponent())
                .build()
                .inject(this);

        toolbar.setNavigationIcon(R.drawable.ar_back_button);
        setupToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0, getString(R.string.heritage_title), toolbarSpinnerListener);

        // maxDistance is still 0 here; it is raised as places are measured and passed to
        // setMaxDistance after each billboard is added.
        mSeekBar.setMax(maxDistance);
        mSeekBar.setProgress(maxDistance);
        mSeekBar.incrementProgressBy(10);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        /** billboard setup */
        density = getResources().getDisplayMetrics().density;
        billboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.events_ar_billboard);
        calendarIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_events_billboard_calendar);

        // load the place name font size according to display density
        float multiplicationFactor = getResources().getFraction(R.fraction.multiplication_factor, 1, 1);
        // Example: a resource value of 12 with a multiplication factor of 1.5 on a density-3
        // screen gives 12 / 1.5 * 3 = 24 pixels; the rating size below is scaled the same way.
        placeNameFontSize = getResources().getInteger(R.integer.event_billboard_name_font_size);
        placeNameFontSize = placeNameFontSize / multiplicationFactor;
        placeNameFontSize = placeNameFontSize * density;

        ratingFontSize = getResources().getInteger(R.integer.event_billboard_rating_distance_font_size);
        ratingFontSize = ratingFontSize / multiplicationFactor;
        ratingFontSize = ratingFontSize * density;

        boldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        italicTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Italic.ttf");

        setupCameraPreview(frameLayout);
        setupARViews(arView, radarView);
        setBillboardListener((BillboardListener) this);

        // Every billboard is a copy of the template, so the AR view's billboard size is the
        // template's pixel size.
        arView.setBillboardSize(billboardBitmap.getWidth(), billboardBitmap.getHeight());
        // Runs after the AR views are set up, because the delivered places are drawn into them.
        loadPlaces();

        // load admob banner
        loadAd();
    }

    private void loadPlaces() {
        final HeritageARActivity activity = this;

        // Fetches on the IO scheduler, flattens the list, maps each entity to a HeritagePlace and
        // gathers them back into one list. It then switches to the main thread so onPlacesLoaded
        // can touch the views. An error from the fetch or the mapper ends the stream in
        // logLoadError, and that load adds no billboards.
        disposables.add(placesRepository.getHeritagePlaces()
                .toObservable()
                .subscribeOn(IoScheduler.io())
                .flatMapIterable(list -> list)
                .map(placeEntity -> activity.mapPlace(placeEntity))
                .toList()
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(list -> activity.onPlacesLoaded(list), e -> logLoadError(e)));
    }

    // map to view models
    private HeritagePlace mapPlace(PlaceEntity placeEntity) throws Throwable {
        return placeMapper.map(placeEntity);
    }

    /**
     * Always starts from empty layers (fl = 0); placeCount is set even when prepareBillboards
     * skips the request because earlier targets are pending.
     */
    private void onPlacesLoaded(List<HeritagePlace> list) {
        prepareBillboards(0, list);
        placeCount = list.size();
    }

    private static void logLoadError(Throwable e) {
        Logger.exception(e, "getHeritagePlaces");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records the AR screen as the last view under the prefsLastView key on every resume;
        // apply writes asynchronously.
        SharedPreferences sharedPrefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("prefsLastView", "prefsLastViewAR");
        editor.apply();
    }

    @Override
    protected void onDestroy() {
        // Clears the bag holding the place-loading subscription before the base teardown runs.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The toolbar is set up again for the new configuration, and the old ad is destroyed
        // before a new one is built.
        super.onConfigurationChanged(newConfig);

        setupToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0, getString(R.string.heritage_title), toolbarSpinnerListener);
        destroyAd();
        loadAd();
    }

    AdapterView.OnItemSelectedListener toolbarSpinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 1 opens the list and 2 the map; any other position starts nothing but still
            // applies the fade transition. CLEAR_TOP finishes the activities above an existing
            // instance of the target in the task.
            if (position == 1) {
                Intent i = new Intent(HeritageARActivity.this, HeritageListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            else if (position == 2) {
                Intent i = new Intent(HeritageARActivity.this, HeritageMapActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            HeritageARActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onBillboardClick(Billboard billboardHolder) {
        // Billboards made in prepareBillboards carry their HeritagePlace as data, so the cast
        // holds for them; the details screen is opened by the place id.
        final HeritagePlace place = (HeritagePlace) billboardHolder.getData();
        Logger.debug("onBillboardClick: %s", place.getName());
        startActivity(HeritageDetailsActivity.Companion.createIntent(this, place.getId()));
    }

    /**
     * Loads each place's image and, once it arrives, adds the place's billboard
     * to the AR and radar views.
     */
    private void prepareBillboards(int fl, List<HeritagePlace> places) {
        Logger.debug("prepareBillboards");

        // Returns without keeping the new list, so a load that arrives while images are pending is
        // dropped rather than queued.
        if (pendingTargets.size() > 0) {
            // billboards of an earlier request are still loading
            Logger.info("Targets list not zero so not recreating billboard create request");
            return;
        }

        // 0 starts from empty AR and radar layers; other values add to what is already shown.
        if (fl == 0) {
            arLayer.clear();
            radarLayer.reset();
        }

        // One Location is reused for every place, only as the bearingTo target.
        Location tempLocation = new Location("temp");
        for (int i = 0; i < places.size(); i++) {
            final HeritagePlace place = places.get(i);
            Logger.debug("Download: %s", place.getName());

            // distance and bearing from the current location
            float results[] = new float[3];
            // results[0] is the distance in meters and is rounded below, e.g. 1234.6 m gives 1235.
            // The bearing comes from bearingTo instead, in degrees east of true north.
            Location.distanceBetween(CurrentLocation.get().getLatitude(), CurrentLocation.get().getLongitude(),
                    place.getLocation().getLatitude(), place.getLocation().getLongitude(),
                    results);
            final int distance = Math.round(results[0]);
            if (distance > maxDistance)
                maxDistance = distance;

            tempLocation.setLatitude(place.getLocation().getLatitude());
            tempLocation.setLongitude(place.getLocation().getLongitude());
            final float bearing = CurrentLocation.get().bearingTo(tempLocation);

            // Thumbnails are square at 90% of the template height, e.g. 90 px for a 100 px
            // template, leaving the 5% inset drawBillboard uses on each side.
            final int iconSize = (int) (billboardBitmap.getHeight() * 0.9);
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Logger.debug("onBitmapLoaded: %s", place.getName());
                    Bitmap billboardBitmapFinal = drawBillboard(bitmap, place.getName(), formatDistance(distance), place.getRating(),
                            loadIconBitmap(R.drawable.ic_heritage_circle_white));
                    // drawBillboard returns null on any drawing exception; that place then gets no
                    // billboard, but its target is still removed below.
                    if (billboardBitmapFinal != null) {
                        // Each new billboard goes to both views, both are refreshed, and then
                        // setMaxDistance gets the current maxDistance.
                        Billboard billboard = new Billboard(billboardBitmapFinal, place, distance, bearing);
                        arView.addBillboard(billboard);
                        radarView.addBillboard(billboard);
                        arView.setup();
                        radarView.refresh();
                        setMaxDistance(maxDistance);
                    }

                    // Removing the target on both success and failure lets the pendingTargets
                    // guard open again once every image of this request has finished.
                    pendingTargets.remove(this);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    Logger.error("onBitmapFailed: %s", place.getName());
                    pendingTargets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Logger.debug("onPrepareLoad");
                }
            };
            // Added before the load starts, so the target stays reachable and the guard above sees
            // it as pending.
            pendingTargets.add(target);

            // load image, resize, crop, transform and hand it to the target
            Picasso.with(this)
                    .a(place.getImageUrl())
                    .a(iconSize, iconSize)
                    .c()
                    .transform(new AlphaTransformation(0.3f))
                    .transform(new BitmapAligner(8, 0, BitmapAligner.Edge.LEFT))
                    .into(target);
        }
    }

    @Override
    public void onBillboardsCreated(int fl) {
        Logger.debug("createBillboardsAndAddToView");
        // Starts a fresh load; prepareBillboards ignores its result if images from the previous
        // request are still pending.
        loadPlaces();
    }

    @Override
    public int getPlaceCount() {
        // Size of the last delivered list, which can exceed the number of billboards actually
        // drawn when images fail.
        return placeCount;
    }

    /**
     * Draws onto a copy of the template: the thumbnail at left, the category icon and rating to
     * its right near 22% of the height, the name from 30% in at most two lines, and the distance
     * under the thumbnail. Returns null if any step throws.
     */
    private Bitmap drawBillboard(Bitmap thumb, String placeName, String placeDistance, String placeRating, Bitmap categoryBitmap) {
        Bitmap ret = null;
        try {
            // RTL names go through BidiUtils.reorder before any measuring, so every width below is
            // of the reordered text.
            if (BidiUtils.isRtl(placeName)) {
                placeName = BidiUtils.reorder(placeName);
            }
            // The copy is mutable and new, so the shared template is never drawn on.
            ret = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(ret);
            // put place thumbnail
            canvas.drawBitmap(thumb, ret.getHeight() * 0.05f, ret.getHeight() * 0.05f, null);

            // put category icon after the thumbnail
            canvas.drawBitmap(categoryBitmap, ret.getHeight() + ret.getWidth() * 0.02f, (ret.getHeight() * 0.22f) - categoryBitmap.getHeight(), null);

            // put place rating text after category icon
            float xpos = ret.getHeight() + ret.getWidth() * 0.02f + categoryBitmap.getWidth() * 1.0f + ret.getWidth() * 0.01f;
            // Example with a 400x100 template and a 20x20 icon: the icon sits at x 100 + 8 = 108,
            // y 22 - 20 = 2, with its bottom on the 22% line. The rating starts at 108 + 20 + 4 =
            // 132 with its baseline at 22 - 2 = 20.
            float rating_ypos = ret.getHeight() * 0.22f - categoryBitmap.getHeight() * 0.1f;

            paint.setColor(ContextCompat.getColor(this, R.color.grey_300));
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(ratingFontSize);
            paint.setTypeface(italicTypeface);
            canvas.drawText(placeRating, xpos, rating_ypos, paint);
            // White is used for the name and distance text drawn next.
            paint.setColor(Color.WHITE);

            // place name, 30% from top, after the thumbnail, wrapped when too wide
            paint.setTextSize(placeNameFontSize);
            paint.setTypeface(boldTypeface);
            paint.setTextAlign(Paint.Align.LEFT);
            Rect bounds = new Rect();
            paint.getTextBounds(placeName, 0, placeName.length(), bounds);

            // The thumbnail area is taken as a square as wide as the template is tall.
            int thumb_width = (int) (ret.getHeight());
            // Width left for the name is the template width minus a 5% margin and the thumbnail,
            // e.g. 400 - 20 - 100 = 280 px for a 400x100 template.
            int maxWidth = (int) (ret.getWidth() - (0.05f * ret.getWidth()) - thumb_width);
            float name_xpos = ret.getHeight() + ret.getWidth() * 0.02f;
            String tempString = placeName.trim();

            // bounds.top is negative (the ascent above the baseline), so subtracting it puts the
            // top of the text on the 30% line.
            float name_ypos = ret.getHeight() * 0.30f - bounds.top;
            // When the whole name is too wide and RTL, the first line moves 16 dp down; the
            // remainder is later drawn 16 dp higher, back on the 30% line, so for RTL the
            // remainder appears above.
            name_ypos = (bounds.right > maxWidth)
                    ? (BidiUtils.isRtl(placeName) ? ret.getHeight() * 0.30f - bounds.top + 16 * density : ret.getHeight() * 0.30f - bounds.top)
                    : name_ypos;

            int index;
            float currentWidth = 0f;
            float drawnWidth = 0f;
            String tempToPrint;
            int break_count = 0;
            Rect wordBounds = new Rect();
            // Words are measured and drawn one at a time, and the loop ends after the first word
            // that overflows.
            String[] splitsOfPlaceName = tempString.split(" ");

            for (int i = 0; i < splitsOfPlaceName.length; i++) {
                paint.getTextBounds(splitsOfPlaceName[i], 0, splitsOfPlaceName[i].length(), wordBounds);
                // currentWidth is the width of all words so far plus one space after each but the
                // last; e.g. widths 60 and 70 with a 10 px space give 60 + 10 + 70 = 140 after the
                // second word.
                currentWidth += wordBounds.right;
                if (i + 1 < splitsOfPlaceName.length)
                    currentWidth += paint.measureText(" ");

                // On overflow the rest of the text is drawn as one line and the loop stops, so a
                // name never takes more than two lines.
                if (currentWidth > maxWidth) {
                    // current and i-th word - that exceeds width
                    if (i > 0) {
                        tempToPrint = placeName.trim();

                        // the rest of the name, starting after the previous word, goes on another line
                        // Adds up the earlier words and their spaces to reach the space after the
                        // previous word, so the remainder starts at the overflowing word.
                        index = -1;
                        for (int j = 0; j < i; j++)
                            index += splitsOfPlaceName[j].length() + 1;
                        // Example: for "Old Town Hall" overflowing at i = 2, index = -1 + 4 + 5 =
                        // 8, so substring(9) is "Hall".
                        tempToPrint = placeName.trim().substring(index + 1);

                        // RTL remainders are reordered and drawn 16 dp above the shifted first
                        // line; others go 16 dp below it.
                        if (BidiUtils.isRtl(placeName)) {
                            name_ypos -= 16 * density;
                            tempToPrint = BidiUtils.reorder(tempToPrint);
                        } else {
                            name_ypos += 16 * density;
                        }

                    } else {
                        // When the first word alone is too wide, nothing has been drawn yet, and
                        // the whole name becomes a single line at 42% of the height.
                        tempToPrint = placeName.trim().substring(0);
                        name_ypos = 0.42f * ret.getHeight();
                    }
                    // breakText returns how many characters fit in maxWidth. If not all fit, the
                    // text is cut to what fits in 20 px less, leaving room for the appended "...".
                    break_count = paint.breakText(tempToPrint, true, maxWidth - 0, null);
                    if (break_count < tempToPrint.length()) {
                        tempToPrint = tempToPrint.substring(0, paint.breakText(tempToPrint, true, maxWidth - 20, null));
                        tempToPrint = tempToPrint + "...";
                        canvas.drawText(tempToPrint, name_xpos, name_ypos, paint);
                    } else {
                        canvas.drawText(tempToPrint.substring(0, break_count), name_xpos, name_ypos, paint);
                    }

                    // stop after the overflowing line
                    i = splitsOfPlaceName.length;
                    currentWidth = 0f;
                } else {
                    // A word that fits is drawn with a trailing space at the running offset;
                    // drawnWidth then becomes currentWidth, including the measured space, for the
                    // next word.
                    canvas.drawText(splitsOfPlaceName[i] + " ", name_xpos + drawnWidth, name_ypos, paint);
                    drawnWidth = currentWidth;
                }
            }

            // place distance, 90% from top, centered under the thumbnail
            float placedistance_ypos = ret.getHeight() * 0.9f - calendarIcon.getHeight() * 0.1f;
            // Integer half of the template height, the center of the square thumbnail area, so the
            // centered distance text sits under the thumbnail. Its baseline is at 90% of the
            // height less 10% of the calendar icon's height.
            xpos = ret.getHeight() / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(placeDistance, xpos, placedistance_ypos, paint);

        } catch (Exception e) {
            // Any exception while drawing returns null, which the caller treats as no billboard.
            e.printStackTrace();
            return null;
        }
        return ret;
    }

    private void loadAd() {
        // When shouldShowAds is false, no banner or ad view is touched.
        if (shouldShowAds()) {
            // A promo user sees neither the upgrade banner nor an ad.
            boolean isPromoUser = android.preference.PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefPromoCode", false);

            FrameLayout adLayout = (FrameLayout) findViewById(R.id.arAdFrame);
            if (adLayout != null) {
                // The frame is emptied first so that a rebuild after a configuration change does
                // not stack ad views.
                adLayout.removeAllViews();
                // show the upgrade banner
                final TextView upgradeBanner = (TextView) findViewById(R.id.layout_upgrade_banner);
                upgradeBanner.setVisibility(View.VISIBLE);
                if (isPromoUser) {
                    upgradeBanner.setVisibility(View.GONE);
                } else {
                    upgradeBanner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onUpgradeBannerClick(v);
                        }
                    });
                    // A new AdView is made on each call; destroyAd releases the previous one
                    // before onConfigurationChanged calls this again.
                    adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(getString(R.string.ad_unit_id_event_ar));
                    adLayout.addView(adView);
                    AdRequest adRequest = AdRequestFactory.create();
                    adView.loadAd(adRequest);
                    // hide the upgrade banner once an ad has loaded
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // INVISIBLE rather than GONE keeps the banner's space in the layout
                            // once the ad shows.
                            upgradeBanner.setVisibility(View.INVISIBLE);

                        }
                    });
                }
            }
        }
    }

    private void onUpgradeBannerClick(View v) {
        // Passes the fixed label to openUpgrade with the application context.
        openUpgrade(getApplicationContext(), "Events AR");
    }

    private void destroyAd() {
        if (adView != null) {
            adView.destroy();
            // Nulling the field makes a second destroyAd call a no-op until a new ad is built.
            adView = null;
        }
    }
}
