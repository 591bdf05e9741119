/*
 * Shows nearby heritage places as billboards on a camera-backed AR view and on a radar view.
 * onCreate binds the views, injects the repository and presenter, sets up the toolbar and distance
 * seek bar, decodes the billboard template, scales the font sizes and registers the views with the
 * base class. Only then does it load places and set up the ad. Loading runs repository, mapper and
 * presenter on an I/O scheduler and gathers the results into one list on the main thread.
 * prepareBillboards then computes each place's distance and bearing from the last known location
 * and asks Picasso for its image. When an image arrives, drawBillboard paints a billboard bitmap
 * that is added to both views. pendingTargets is shared state that blocks a new batch while image
 * requests are still outstanding.
 */
package com.EvmeBex.WAMLibrary.feature.heritage.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.feature.heritage.presentation.details.HeritageDetailsActivity;
import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.BackgroundSchedulers;
import unnamed.Billboard;
import unnamed.BillboardRenderer;
import unnamed.CircleTransform;
import unnamed.ComponentBuilder;
import unnamed.DisposableBag;
import unnamed.HeritageRepository;
import unnamed.LocationProvider2;
import unnamed.Logger;
import unnamed.MainThreadScheduler;
import unnamed.RtlText;

public class HeritageARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.PlaceCountListener {

    /**
     * Injected together with placesRepository by the component built in onCreate; both are null
     * before that, and logPreviewFpsRange needs both.
     */
    PlacesPresenter placesPresenter;
    HeritageRepository placesRepository;

    Toolbar toolbar;

    Spinner toolbarSpinner;

    // AR view
    ARView arView;

    // Radar view
    RadarView radarView;

    // Camera preview
    FrameLayout frameLayout;

    private Typeface boldTypeface;
    private Typeface italicTypeface;

    /**
     * Template whose size sets the AR billboard size and the avatar size. drawBillboard paints on
     * a mutable copy of it for each place.
     */
    private Bitmap billboardBitmap;
    /**
     * Only its height is used, to place the distance text near the bottom of the billboard.
     */
    private Bitmap calendarIconBitmap;

    /**
     * One Paint is reused for every text run, and drawBillboard resets colour, size, typeface and
     * alignment before each run, so those settings must stay in that order.
     */
    private Paint textPaint = new Paint();
    private float displayDensity;
    private float nameFontSize;
    private float ratingFontSize;
    /**
     * Starts at 0, so the seek bar's maximum is 0 in onCreate. prepareBillboards raises it to the
     * farthest place seen, in metres, and nothing lowers it.
     */
    private int maxDistance = 0;
    /**
     * Set after each load from the number of presented places and returned by getVisibleCount.
     */
    private int totalPlaces = 0;

    /**
     * Holds every image target whose Picasso callback has not yet fired; each callback removes its
     * own target. A non-empty list makes prepareBillboards return early.
     */
    private List<Target> pendingTargets = new ArrayList<>();
    /**
     * Collects the load subscriptions so onDestroy can clear them before the views go away.
     */
    private DisposableBag disposables = new DisposableBag();

    // Destroy the ad banner, if there is one
    private void checkCameraPermission() {
        // Destroys and drops the inherited banner so that the next logPreviewSize call builds a
        // fresh one; with no banner it does nothing.
        if (this.adView != null) {
            adView.destroy();
            this.adView = null;
        }
    }

    // Load the heritage places and create their billboards
    private void logPreviewFpsRange() {
        // toList waits for every presented place, so prepareBillboards runs once per load with the
        // whole list. Errors are only logged and no billboards are built.
        disposables.add(placesRepository.getAllHeritagePlaces()
                .toObservable()
                .subscribeOn(BackgroundSchedulers.io())
                .map(PlaceMappers.PLACE_TO_VIEW_ENTITY)
                .flatMap(place -> placesPresenter.present(place))
                .toList()
                .observeOn(MainThreadScheduler.get())
                .subscribe(
                        entities -> {
                            // Rating 0 takes the branch in prepareBillboards that clears ArSession
                            // and Place first. totalPlaces is updated even when prepareBillboards
                            // returns early because of pending images.
                            prepareBillboards(0, entities);
                            totalPlaces = entities.size();
                        },
                        e -> Logger.error(e, "getHeritagePlaces")
                )
        );
    }

    // Show the upgrade banner and the ad banner in the lite version, unless a promo code has been redeemed
    private void logPreviewSize() {
        // Stays false outside the lite version, and then no upgrade banner or ad is touched.
        boolean promoCodeEnabled = false;

        if (isLiteVersion()) {

            // Get shared preference
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            promoCodeEnabled = sharedPrefs.getBoolean("prefPromoCode", false);

            // Container for the ad banner
            FrameLayout layout = (FrameLayout) findViewById(R.id.arAdFrame);

            // When the layout has no ad frame, nothing is shown or hidden.
            if (layout != null) {
                // Clearing the frame first stops a second banner from stacking on the old one when
                // this runs again after a configuration change.
                layout.removeAllViews();
                final TextView upgradeBannerText = (TextView) findViewById(R.id.layout_upgrade_banner);
                // Made visible first and hidden again only when a promo code is set, so the
                // banner's state does not depend on its layout default.
                upgradeBannerText.setVisibility(View.VISIBLE);
                if (promoCodeEnabled) {
                    upgradeBannerText.setVisibility(View.GONE);
                } else {
                    upgradeBannerText.setOnClickListener(view -> openUpgradePage(getApplicationContext(), "Events AR"));
                    // Stored in the inherited adView field so that checkCameraPermission can later
                    // destroy it.
                    adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(getString(R.string.ad_unit_id_event_ar));
                    layout.addView(adView);
                    adView.loadAd(AdRequestFactory.create());
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // INVISIBLE keeps the upgrade text's space, so the layout does not
                            // move once the ad shows; if no ad loads, the text stays visible.
                            upgradeBannerText.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }

        }
    }

    // On configuration changed set up the toolbar and the ad banner again
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The old banner is destroyed before logPreviewSize adds a new one to the cleared frame.
        super.onConfigurationChanged(newConfig);
        setupResultsToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0,
                getString(R.string.heritage_title), spinnerListener);
        checkCameraPermission();
        logPreviewSize();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_events_ar);

        // Bind the view
        ButterKnife.bind(this);

        // Injection has to happen before logPreviewFpsRange, which reads the injected repository
        // and presenter.
        ComponentBuilder.Builder componentBuilder = ComponentBuilder.builder();
        // The object returned by initAds is passed on as the app component.
        componentBuilder.appComponent(((PrideZo) getApplication()).initAds());
        componentBuilder.build().inject(this);

        toolbar.setNavigationIcon(R.drawable.ar_back_button);
        setupResultsToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0,
                getString(R.string.heritage_title), spinnerListener);

        // The following applies to the billboard refresh distance seekbar
        // mSeekBar is defined in the parent
        mSeekBar.setMax(maxDistance);
        // maxDistance is still 0 here; setSeekBarMax raises the maximum later, as billboards are
        // created.
        mSeekBar.setProgress(maxDistance);
        mSeekBar.incrementProgressBy(10);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        // Get the current device's pixel density factor
        displayDensity = getResources().getDisplayMetrics().density;

        // Load the billboard bitmaps
        Resources res = getResources();
        billboardBitmap = BitmapFactory.decodeResource(res, R.drawable.events_ar_billboard);
        calendarIconBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_events_billboard_calendar);

        // Set the billboard font sizes
        float mFactorF = res.getFraction(R.fraction.multiplication_factor, 1, 1);
        // Dividing by the fraction and multiplying by density gives pixels; for example, a size of
        // 18 with a factor of 1.5 on a density-2 screen gives 18 / 1.5 × 2 = 24 px.
        nameFontSize = res.getInteger(R.integer.event_billboard_name_font_size);
        nameFontSize = (nameFontSize / mFactorF) * displayDensity;

        ratingFontSize = res.getInteger(R.integer.event_billboard_rating_distance_font_size);
        ratingFontSize = (ratingFontSize / mFactorF) * displayDensity;

        boldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        italicTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Italic.ttf");

        // These registrations must come before loading, because billboard callbacks add to arView
        // and radarView and the base class manages them.
        setPreviewContainer(frameLayout);
        setViews(arView, radarView);
        setPlaceCounter(this);

        // Every billboard drawBillboard produces is a copy of this bitmap, so they all share this
        // size.
        arView.setBillboardSize(billboardBitmap.getWidth(), billboardBitmap.getHeight());

        // Load the heritage places and create their billboards
        logPreviewFpsRange();

        // Set up the ad banner
        logPreviewSize();

    }

    @Override
    protected void onDestroy() {
        // Clearing stops a load that is still running from delivering its list to this destroyed
        // activity.
        disposables.clear();
        super.onDestroy();
    }

    // On resuming, remember that the AR view was the last one shown
    @Override
    protected void onResume() {
        super.onResume();
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Records "prefsLastViewAR" under "prefsLastView" each time the AR screen returns to the
        // foreground.
        editor.putString("prefsLastView", "prefsLastViewAR");
        editor.apply();
    }

    @Override
    public int getVisibleCount() {
        // Reports the count from the most recent completed load, or 0 before any load finishes.
        return totalPlaces;
    }

    @Override
    public void setVisibleCount(int totalPlaces) {
        Logger.debug("createBillboardsAndAddToView");

        // Starts a full reload; prepareBillboards skips it while images from an earlier batch are
        // still pending.
        logPreviewFpsRange();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HeritageARActivity.class);
    }

    @Override
    public void onBillboardClick(Billboard billboard) {

        // The cast holds because prepareBillboards builds every billboard with a Place.
        Place place = (Place) billboard.getPlace();
        Logger.debug("onBillboardClick: %s", place.getName());
        startActivity(HeritageDetailsActivity.Companion.createIntent(this, place.getId()));

        // Tracking parameters: the view type, the category from LocationProvider2 and the clicked
        // place's name.
        HashMap<String, String> map = new HashMap<>();
        map.put("view", "ar");
        map.put("category", LocationProvider2.CATEGORY);
        map.put("place_name", place.getName());
        sendTrackingEvent("places_click", map);
    }

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        // Position 1 opens the list view and position 2 the map view, both with CLEAR_TOP. Any
        // other position, including this AR view's own entry, only plays the fade transition.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
            // Switch to the list or the map view
            if (pos == 1) {
                Intent intent = new Intent(HeritageARActivity.this, HeritageListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HeritageARActivity.this.startActivity(intent);
            } else if (pos == 2) {
                Intent intent = new Intent(HeritageARActivity.this, HeritageMapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HeritageARActivity.this.startActivity(intent);
            }

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    /**
     * Only a rating of 0 is checked, and it triggers the clearing step; any other value keeps
     * existing state.
     */
    private void prepareBillboards(final int rating, List<Place> places) {
        Logger.debug("prepareBillboards");

        // Returning here drops the whole new list, so places from a reload are lost while any
        // earlier image is still pending.
        if (pendingTargets.size() > 0) {
            // Don't recreate another billboard create request because one is already outstanding
            Logger.info("Targets list not zero so not recreating billboard create request");
            return;
        }

        // Ensure that any old billboards are removed from the AR view
        if (rating == 0) {
            ArSession.clear();
            Place.clear();
        }

        // distanceBetween writes the distance in metres to index 0; only that entry is read.
        float[] currentDistance = new float[3];
        // A single Location is reused for each place, only to compute the bearing.
        Location placeLocation = new Location("temp");

        for (int i = 0; i < places.size(); i++) {
            final Place place = places.get(i);
            Logger.debug("Download: %s", place.getName());

            // Needs a last known location; both distance and bearing are measured from it.
            Location.distanceBetween(LocationProvider2.getLastLocation().getLatitude(), LocationProvider2.getLastLocation().getLongitude(),
                    place.getCoordinates().getLatitude(), place.getCoordinates().getLongitude(), currentDistance);
            // Rounded to whole metres; for example, 1234.6 becomes 1235, which is the value drawn
            // and stored on the billboard.
            int distanceToDraw = Math.round(currentDistance[0]);

            if (distanceToDraw > maxDistance) {
                maxDistance = distanceToDraw;
            }

            placeLocation.setLatitude(place.getCoordinates().getLatitude());
            placeLocation.setLongitude(place.getCoordinates().getLongitude());
            final float bearingTo = LocationProvider2.getLastLocation().bearingTo(placeLocation);
            final int distance = distanceToDraw;

            // The image is 90% of the template height, so a 200 px template gives a 180 × 180
            // avatar.
            final int avatarSize = (int) (billboardBitmap.getHeight() * 0.9);
            final Target imageTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom from) {
                    Logger.debug("onBitmapLoaded: %s", place.getName());
                    // Creates the billboard and adds it to the view
                    Bitmap billboardBitmap = drawBillboard(b, place.getName(),
                            formatDistance(distance), place.getRating(),
                            loadBitmap(R.drawable.ic_heritage_circle_white));
                    // A null result means drawBillboard caught an exception, and no billboard is
                    // added.
                    if (billboardBitmap != null) {
                        Billboard billboard = new Billboard(billboardBitmap, place, distance, bearingTo);
                        arView.addBillboard(billboard);
                        radarView.addBillboard(billboard);
                        // After each added billboard the AR view is set up again, the radar
                        // redraws and the seek bar's maximum follows the largest distance so far.
                        arView.setup();
                        radarView.update();
                        setSeekBarMax(maxDistance);
                    }
                    // Removed whether or not a billboard was drawn, so the early-return guard
                    // clears once every image has finished.
                    pendingTargets.remove(this);
                }

                @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Logger.debug("onPrepareLoad");
                }
                @Override public void onBitmapFailed(Drawable errorDrawable) {
                    Logger.warn("onBitmapFailed: %s", place.getName());
                    // Failed images are removed too; otherwise the list would never empty and
                    // every later load would be skipped.
                    pendingTargets.remove(this);
                }
            };

            // Added before the request starts, so the guard already sees it if the callback fires
            // at once.
            pendingTargets.add(imageTarget);
            final RequestCreator imageLoader = Picasso.with(this).load(place.getImageUrl());

            imageLoader.resize(avatarSize, avatarSize);
            imageLoader.a();
            // The transforms run in the order they are added: first the circle crop, then
            // BillboardRenderer.
            imageLoader.transform(new CircleTransform(0.3f));
            imageLoader.transform(new BillboardRenderer(8, 0, BillboardRenderer.Alignment.LEFT));
            imageLoader.into(imageTarget);
        }
    }

    // Draw this place's billboard; returns null if anything goes wrong
    private Bitmap drawBillboard(Bitmap placeImage, String name, String distance,
                                 String rating, Bitmap placeIcon) {

        // RTL names are reversed before any measuring, so every width and substring below works on
        // the reversed text.
        String place = "";

        try {

            if (RtlText.isRtl(name)) {
                place = RtlText.reverse(name);
            } else {
                place = name;
            }

            // Create a new bitmap based on the original billboard bitmap, we can write whatever we
            // want on it. Keep in mind that the original image cannot be edited
            Bitmap billboard = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
            // The canvas draws onto the mutable copy, so the template itself stays unchanged for
            // the next billboard.
            Canvas canvas = new Canvas(billboard);

            // Draw the place image on the left of the billboard
            float leftSide = billboard.getHeight() * 0.05f;
            // The avatar sits 5% of the height in from the top-left corner; with a 200 px height
            // and a 180 px avatar it spans 10 to 190 px.
            canvas.drawBitmap(placeImage, leftSide, leftSide, null);

            // Prepare text position
            float placeNameLeft = (billboard.getWidth() * 0.02f) + billboard.getHeight();
            float placeNameTop = (billboard.getHeight() * 0.3f);
            int placeNameWidth = (int) (billboard.getWidth() - (billboard.getWidth() * 0.05f) - billboard.getHeight()); //width - sides - image width

            // Draw the place icon and update the rating text begin position
            float iconLeft = placeNameLeft;
            // The icon's bottom sits at 22% of the height. With a 24 px icon on a 200 px
            // billboard: top = 44 − 24 = 20, rating left = 212 + 24 + 6 = 242, rating baseline =
            // 44 − 2.4 = 41.6.
            float iconTop = (billboard.getHeight() * 0.22f) - placeIcon.getHeight();
            float ratingLeft = iconLeft + placeIcon.getWidth() + (billboard.getWidth() * 0.01f);
            float ratingTop = (billboard.getHeight() * 0.22f) - (placeIcon.getHeight() * 0.1f);

            canvas.drawBitmap(placeIcon, iconLeft, iconTop, null);

            //Set the rating's font size and style
            textPaint.setColor(ContextCompat.getColor(this, R.color.grey_300));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(ratingFontSize);
            textPaint.setTypeface(italicTypeface);

            // Draw the place rating
            canvas.drawText(rating, ratingLeft, ratingTop, textPaint);

            // Set the place name's font size and style
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(nameFontSize);
            textPaint.setTypeface(boldTypeface);
            textPaint.setTextAlign(Paint.Align.LEFT);

            Rect rect = new Rect();
            textPaint.getTextBounds(place, 0, place.length(), rect);
            // rect.top is negative (the distance above the baseline), so subtracting it moves the
            // baseline down far enough that the tallest glyph starts at 30% of the height.
            placeNameTop -= rect.top;

            // If the place name is wider than the available width, reset the top position
            if (rect.right > placeNameWidth) {
                // RTL names that overflow are pushed down another 16 dp.
                if(RtlText.isRtl(place)){
                    placeNameTop = (billboard.getHeight() * 0.3f) - rect.top + (16 * displayDensity);
                } else {
                    placeNameTop = (billboard.getHeight() * 0.3f) - rect.top;
                }
            }

            // Words are measured one by one, each followed by a space except the last. Words are
            // drawn while the running width fits; at the first word that overflows, the rest of
            // the name is drawn on one row and the loop ends, so the name takes at most one extra
            // row.
            String[] words = place.trim().split(" ");
            float nameWidth = 0f;
            float drawnWidth = 0f;
            for (int i = 0; i < words.length; i++) {

                Rect wordBounds = new Rect();
                textPaint.getTextBounds(words[i], 0, words[i].length(), wordBounds);
                nameWidth += wordBounds.right;

                if ((i + 1) < words.length) {
                    nameWidth += textPaint.measureText(" ");
                }

                // nameWidth is the right edge after this word, and drawnWidth is where the next
                // word starts.
                if (nameWidth <= placeNameWidth) {
                    canvas.drawText(words[i] + " ", placeNameLeft + drawnWidth, placeNameTop, textPaint);
                    drawnWidth = nameWidth;
                } else {
                    String newText;
                    //If we run out of space before the place name is completely printed and we are
                    // in second row
                    if (i > 0) {
                        // Continue with the text after the last printed word
                        int lastPrintedWordIndex = 0;
                        // Adds up the lengths and separating spaces of words 0 to i−2, giving the
                        // start offset of the last drawn word.
                        for (int w = 0; w < i - 1; w++) {
                            lastPrintedWordIndex += words[w].length() + 1;
                        }
                        // Looks for the space after the last drawn word. For "Old Town Hall
                        // Museum" with i = 2: offset 4, search from 8, space at 8, so newText
                        // becomes "Hall Museum".
                        int nextSpaceIndex = place.trim().indexOf(" ", lastPrintedWordIndex + words[i - 1].length());
                        newText = place.trim().substring(nextSpaceIndex + 1);

                        // For RTL names the extra row goes 16 dp above the first row, and its text
                        // is reversed again; LTR names go 16 dp below.
                        if(RtlText.isRtl(place)){
                            placeNameTop -= (16 * displayDensity);
                            newText = RtlText.reverse(newText);
                        } else {
                            placeNameTop += (16 * displayDensity);
                        }
                    } else { //first row
                        // When even the first word overflows, the whole name is drawn as a single
                        // row at 42% of the height.
                        placeNameTop = (billboard.getHeight() * 0.42f);
                        newText = place.trim().substring(0);
                    }

                    //Get how much text the row will contain
                    int countc = textPaint.breakText(newText, true, placeNameWidth, null);

                    //If the text is longer than the characters count we can fit in a billboard
                    if (countc < newText.length()) {
                        // Cuts the text to what fits in 20 px less than the full width, leaving
                        // room for the appended "...".
                        String substring = newText.substring(0, textPaint.breakText(newText, true, (placeNameWidth - 20), null));
                        canvas.drawText(substring + "...", placeNameLeft, placeNameTop, textPaint);
                    } else {
                        String substring = newText.substring(0, countc);
                        canvas.drawText(substring, placeNameLeft, placeNameTop, textPaint);
                    }
                    // Setting i to the word count ends the loop after the overflow row.
                    i = words.length;
                    nameWidth = 0f;
                }
            }

            // Distance baseline sits near the bottom: 0.9 × height minus 10% of the calendar
            // icon's height.
            float distanceTop = (billboard.getHeight() * 0.9f) - (calendarIconBitmap.getHeight() * 0.1f);
            // Half the height is the centre of the avatar, which starts at 0.05 × height and is
            // 0.9 × height wide, so centred text sits under the image.
            float distanceLeft = (billboard.getHeight()) / 2;

            textPaint.setTextAlign(Paint.Align.CENTER);

            canvas.drawText(distance, distanceLeft, distanceTop, textPaint);

            return billboard;
        } catch (Exception e) {
            // Any drawing error is only printed, and the null returned below tells the caller to
            // skip this place.
            e.printStackTrace();
        }

        return null;
    }

}
