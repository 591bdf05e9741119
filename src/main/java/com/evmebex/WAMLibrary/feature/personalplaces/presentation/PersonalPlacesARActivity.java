/*
 * Shows the user's personal places as billboards over the camera preview and on a radar view.
 * onCreate binds the views, injects the presenter, prepares the billboard template, fonts and seek
 * bar, and then asks the presenter for places. onPlacesLoaded stores the list, and
 * createBillboards works out each place's distance and bearing from the last known location,
 * paints a bitmap with drawBillboard and adds it to both views. A toolbar spinner switches to the
 * list or map screen. In the lite build an ad banner is shown, and it is rebuilt on configuration
 * changes.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.c0;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.AppComponent;
import unnamed.Analytics;
import unnamed.Billboard;
import unnamed.BillboardRenderer;
import unnamed.ComponentBuilder;
import unnamed.DistanceCalculator;
import unnamed.ImageResizer;
import unnamed.LocationProvider;
import unnamed.Logger;
import unnamed.RtlText;
import unnamed.SyncStatus;

public class PersonalPlacesARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.PlaceCountListener, PersonalPlacesView {

    /**
     * Shared by every drawBillboard call and reconfigured inside each call, because the previous
     * call leaves it set to the distance font.
     */
    private Paint textPaint = new Paint();
    private List<PersonalPlace> places;

    /**
     * Starts at 0 and grows to the farthest distance met in createBillboards. The seek bar's
     * maximum follows it each time a billboard is added.
     */
    int maxDistance = 0;
    private Bitmap billboardBitmap;
    private Bitmap syncIconBitmap;
    private float nameFontSize;
    private float distanceFontSize;
    private float density;
    private Typeface boldTypeface;
    private Typeface regularTypeface;
    /**
     * createBillboards returns early while this list has any entries.
     */
    List<c0> targets = new ArrayList<>();

    ViewPresenter<PersonalPlacesView> presenter;

    Toolbar toolbar;
    Spinner toolbarSpinner;
    ARView arView;
    RadarView radarView;
    FrameLayout frameLayout;

    /**
     * Position 1 opens the list screen and 2 opens the map screen. Position 0 matches the index
     * this activity passes to setupResultsToolbar and starts nothing. FLAG_ACTIVITY_CLEAR_TOP
     * brings an existing instance of the target forward and finishes the activities above it,
     * instead of stacking a new copy.
     */
    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            if (position == 1) {
                Intent intent = PersonalPlacesListActivity.createIntent(PersonalPlacesARActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_ar", "personal_places_list");
            } else if (position == 2) {
                Intent intent = PersonalPlacesMapActivity.createIntent(PersonalPlacesARActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_ar", "personal_places_map");
            }

            // Runs for every selection, including position 0, where no activity was started.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the toolbar spinner for the new configuration with the same title, layout and
        // selected index as onCreate.
        setupResultsToolbar(toolbar,
                toolbarSpinner,
                app.EvmeBex.WorldAroundMeLite.R.layout.actionbar_spinner_title_view_ar,
                0,
                getString(app.EvmeBex.WorldAroundMeLite.R.string.personal_places),
                spinnerListener);

        // showAdBanner overwrites adView without destroying it, so the old banner is destroyed
        // here first.
        destroyAdView();
        showAdBanner();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(app.EvmeBex.WorldAroundMeLite.R.layout.activity_events_ar);
        ButterKnife.bind(this);

        getComponent().inject(this);
        presenter.attachView(this);

        toolbar.setNavigationIcon(app.EvmeBex.WorldAroundMeLite.R.drawable.ar_back_button);
        setupResultsToolbar(toolbar,
                toolbarSpinner,
                app.EvmeBex.WorldAroundMeLite.R.layout.actionbar_spinner_title_view_ar,
                0,
                getString(app.EvmeBex.WorldAroundMeLite.R.string.personal_places),
                spinnerListener);

        // maxDistance is still 0 at this point, so the bar starts empty. createBillboards raises
        // the maximum later through setSeekBarMax.
        mSeekBar.setMax(maxDistance);
        mSeekBar.setProgress(maxDistance);
        mSeekBar.incrementProgressBy(10);
        // set listener
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        density = getResources().getDisplayMetrics().density;
        billboardBitmap = BitmapFactory.decodeResource(getResources(),
                app.EvmeBex.WorldAroundMeLite.R.drawable.billboard_personalplaces);

        syncIconBitmap = BitmapFactory.decodeResource(getResources(),
                app.EvmeBex.WorldAroundMeLite.R.drawable.ic_personalplaces_billboard_sync);

        // getFraction with base and parent base 1 returns the raw fraction. Both font sizes are an
        // integer resource divided by it and scaled to pixels by density. For example, 24 / 1.5 *
        // 2.0 = 32 px.
        float multiplicationFactor = getResources().getFraction(app.EvmeBex.WorldAroundMeLite.R.fraction.multiplication_factor, 1, 1);
        nameFontSize = getResources().getInteger(app.EvmeBex.WorldAroundMeLite.R.integer.personalplaces_billboard_name_font_size);
        nameFontSize = (nameFontSize / multiplicationFactor) * density;

        distanceFontSize = getResources().getInteger(app.EvmeBex.WorldAroundMeLite.R.integer.personalplaces_billboard_distance_font_size);
        distanceFontSize = (distanceFontSize / multiplicationFactor) * density;

        boldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        setPreviewContainer(frameLayout);
        setViews(arView, radarView);
        setPlaceCounter(this);

        // Every drawn billboard is a copy of this template bitmap, so the AR view can use the
        // template's size for all of them.
        arView.setBillboardSize(billboardBitmap.getWidth(), billboardBitmap.getHeight());

        // The views, template bitmaps and font sizes are set up before the load is requested,
        // because createBillboards, reached through onPlacesLoaded, reads all of them.
        presenter.loadArPlaces();
        showAdBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public int getVisibleCount() {
        // Reports 0 until onPlacesLoaded has supplied a list.
        return places == null? 0 : places.size();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalPlacesARActivity.class);
    }

    /**
     * Builds billboards only once places exist. The origin value is passed through, and 0 makes
     * createBillboards reset the AR session and start the sensors first.
     */
    @Override
    public void setVisibleCount(int origin) {
        Logger.debug("createBillboardsAndAddToView");
        if (places != null) {
            createBillboards(origin);
        }
    }

    /**
     * The billboard's place is cast to PersonalPlace, and the edit screen opens with a plain
     * startActivity. No result returns here, unlike the list screen.
     */
    @Override
    public void onBillboardClick(Billboard billboard) {
        PersonalPlace place = (PersonalPlace)billboard.getPlace();

        Logger.debug("onBillboardClick: %s", place.getName());

        startActivity(AddPersonalPlaceActivity.createEditIntent(this, place.getId()));

        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        Analytics.INSTANCE.logEvent(this, "personal_places", bundle);
        trackEvent("personal_places", "click", "personal_places_ar");
    }

    /**
     * Skips all work while targets holds entries. Otherwise, each place becomes one billboard that
     * is added to both the AR view and the radar view. A place whose drawing fails (null bitmap)
     * is left out without stopping the loop.
     */
    private void createBillboards(int origin) {
        Logger.debug("prepareBillboards");

        if (targets.size() > 0) {
            Logger.info("Targets list not zero so not recreating billboard create request");
            return;
        }

        // Origin 0 means a fresh build, so the AR session is reset and the sensors are started
        // before any billboard is added.
        if (origin == 0) {
            ArSession.reset();
            ArSensors.start();
        }

        BillboardRenderer billboardRenderer = new BillboardRenderer(10, 0, BillboardRenderer.Alignment.LEFT);
        // One Location object is reused for every place, and its latitude and longitude are
        // overwritten on each pass. The provider name is only a label.
        Location poiLocation = new Location("temp");

        for (int i = 0; i < places.size(); i++) {
            PersonalPlace place = places.get(i);
            Logger.debug("Download: %s", place.getName());

            // The farthest distance seen so far becomes maxDistance, so the seek bar range covers
            // every place built up to this point.
            int distance = DistanceCalculator.calculate(LocationProvider.getLastLocation(), place.getCoordinates());
            if (distance > maxDistance) {
                maxDistance = distance;
            }

            poiLocation.setLatitude(place.getCoordinates().getLatitude());
            poiLocation.setLongitude(place.getCoordinates().getLongitude());

            // bearingTo gives degrees east of true north from the last known location to the
            // place. Billboard stores it with the distance.
            float bearing = LocationProvider.getLastLocation().bearingTo(poiLocation);
            Bitmap imageBitmap = null;

            // The photo is scaled to 91% of the template height. For example, a 200 px tall
            // template gives 182 px, leaving room for the 5% top offset used in drawBillboard.
            int height = (int) (billboardBitmap.getHeight() * 0.91);

            // Places without an image path get a billboard with text only, because drawBillboard
            // skips a null image.
            if (place.getImagePath() != null) {
                imageBitmap = ImageResizer.resize(place.getImagePath(), height);
                imageBitmap = billboardRenderer.applyFrame(imageBitmap);
            }

            Bitmap billboardBitmapWithTextDrawn = drawBillboard(
                    imageBitmap,
                    place.getName(),
                    formatDistance(distance),
                    place.getSyncStatus());

            if (billboardBitmapWithTextDrawn != null) {
                Billboard billboard = new Billboard(
                        billboardBitmapWithTextDrawn,
                        place,
                        distance,
                        bearing);

                arView.addBillboard(billboard);
                radarView.addBillboard(billboard);

                // The AR view is set up and the radar refreshed after every single addition, not
                // once after the loop, so each billboard appears as soon as it is built.
                arView.setup();
                radarView.refresh();

                setSeekBarMax(maxDistance);
            }
        }
    }

    /**
     * Paints onto a mutable ARGB_8888 copy of the template: the photo in a square area on the
     * left, the title in up to two rows to its right, the distance below, and a sync icon when
     * needed. Any exception is printed and null is returned, which createBillboards treats as a
     * place to skip.
     */
    Bitmap drawBillboard(Bitmap image, String title, String distance, SyncStatus syncStatus) {

        // This function draws text and image on each billboard
        try {
            // Right-to-left titles are reversed before measuring and drawing.
            String titleText = !RtlText.isRtl(title) ? title : RtlText.reverse(title);

            Bitmap copyBitmap = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas mCanvas = new Canvas(copyBitmap);

            float imageTop = copyBitmap.getHeight() * 0.05f;
            // The left offset also uses the height, so the photo sits in equal margins from the
            // top and left edges.
            float imageLeft = copyBitmap.getHeight() * 0.05f;

            if (image != null) {
                mCanvas.drawBitmap(image, imageLeft, imageTop, null);
            }

            // Text starts just right of a square image area as wide as the template is tall. For a
            // 400x200 template, x = 200 + 8 = 208.
            float totalWidth = copyBitmap.getHeight() + copyBitmap.getWidth() * 0.02f;

            float titleTextHeight = 0;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(nameFontSize);
            textPaint.setTypeface(boldTypeface);
            textPaint.setTextAlign(Paint.Align.LEFT);

            Rect bounds = new Rect();
            textPaint.getTextBounds(titleText, 0, titleText.length(), bounds);

            // bounds.top is negative (above the baseline), so subtracting it puts the top of the
            // title text at about 15% of the height.
            titleTextHeight = (copyBitmap.getHeight() * 0.15f) - bounds.top;

            // Width available for a title row: full width minus a 5% right margin minus the square
            // image area. For a 400x200 template, 400 - 20 - 200 = 180 px.
            int titleTextMaxLength =
                (int) (((copyBitmap.getWidth()) - (copyBitmap.getWidth()) * (0.05f)) - (((copyBitmap.getHeight()))));

            // A long right-to-left title is moved down one 16 dp row. The second row, which is
            // drawn 16 dp higher for RTL text, then lands on the original first-row line.
            if (bounds.right > titleTextMaxLength && RtlText.isRtl(titleText)) {
                titleTextHeight = (copyBitmap.getHeight() * 0.15f) - bounds.top + (16 * density);
            }

            // Words are split on single spaces and laid out one by one. nextRowMove holds the
            // width already used on the first row, so each fitting word is drawn right after the
            // previous one.
            String[] titleRows = titleText.trim().split(" ");
            Rect textRect = new Rect();
            float currentWidth = 0;
            float nextRowMove = 0;

            for (int i = 0; i < titleRows.length; i++) {
                String currentRow = titleRows[i];
                textPaint.getTextBounds(currentRow, 0, currentRow.length(), textRect);

                currentWidth += textRect.right;

                // A space's width is counted after every word except the last, so a title whose
                // last word exactly fills the row still fits.
                if (i + 1 < titleRows.length) {
                    currentWidth += textPaint.measureText(" ");
                }

                // If the title row exceeds width for row, start new row
                if (currentWidth <= titleTextMaxLength) {
                    float currentLocation = totalWidth + nextRowMove;
                    mCanvas.drawText(currentRow + " ", currentLocation, titleTextHeight, textPaint);
                    nextRowMove = currentWidth;
                    continue;
                }

                // The rest of the title goes on one more row, cut with "..." if it is still too long
                String remainingText;
                // Finds where word i starts in the trimmed title. The inner loop walks to the end
                // of word i-1, then the first space after that word's start is located, and the
                // text after that space is the rest of the title. For "Old Town Square Cafe" with
                // "Square" at i=2 overflowing, "Town" ends at 8, starts at 4, the space is at 8,
                // and the remaining text is "Square Cafe".
                if (i > 0) {
                    int previousWordEnd = 0;
                    for (int j = 0; j < i; j++) {
                        previousWordEnd = (titleText.trim()).indexOf(titleRows[j], previousWordEnd) + titleRows[j].length();
                    }
                    int previousWordPosition = previousWordEnd - titleRows[i - 1].length();
                    int currentPosition = (titleText.trim()).indexOf(" ", previousWordPosition + 1);

                    remainingText = (titleText.trim()).substring(currentPosition + 1);
                    if (!RtlText.isRtl(titleText)) {
                        titleTextHeight += (16 * density);
                    } else {
                        titleTextHeight -= (16 * density);
                        remainingText = RtlText.reverse(remainingText);
                    }
                } else {
                    // When even the first word does not fit, the whole title moves to one row at
                    // 42% of the height instead of starting a second row.
                    remainingText = (titleText.trim()).substring(0);
                    titleTextHeight = (copyBitmap.getHeight() * 0.42f);
                }

                nextRowMove = 0;
                // breakText returns how many characters fit in the row width. If fewer than all of
                // them fit, the text is cut to fit 20 px less, leaving room for the "...". The
                // loop always ends after this row, so a title never takes more than two rows.
                int measuredTextWidth =
                    textPaint.breakText(remainingText, true, titleTextMaxLength, null);
                if (measuredTextWidth < remainingText.length()) {
                    int shortenedLength = textPaint.breakText(remainingText, true, (titleTextMaxLength - 20), null);
                    mCanvas.drawText(remainingText.substring(0, shortenedLength) + "...", totalWidth + nextRowMove, titleTextHeight, textPaint);
                    break;
                }

                mCanvas.drawText(remainingText.substring(0, measuredTextWidth),
                    totalWidth + nextRowMove,
                    titleTextHeight,
                    textPaint);
                break;
            }

            float distanceY = copyBitmap.getHeight() * 0.85f;

            textPaint.setTextSize(distanceFontSize);
            textPaint.setTypeface(regularTypeface);
            mCanvas.drawText(distance, totalWidth, distanceY, textPaint);

            // Draw Sync Icon
            if (syncStatus != SyncStatus.SYNCED) {
                float y = (copyBitmap.getHeight() * 0.88f) - syncIconBitmap.getHeight();
                float x = (copyBitmap.getWidth() * 0.97f) - syncIconBitmap.getWidth();

                mCanvas.drawBitmap(syncIconBitmap, x, y, null);
            }

            return copyBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing outside the lite version. With the promo-code preference set, the upgrade text
     * is hidden and no ad is requested. Otherwise the upgrade text stays visible until an ad
     * loads, and then becomes INVISIBLE so the banner keeps its layout space.
     */
    private void showAdBanner() {

        if (!isLiteVersion()) {
            return;
        }

        boolean promoCodeEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("prefPromoCode", false);
        FrameLayout adLayout = findViewById(app.EvmeBex.WorldAroundMeLite.R.id.arAdFrame);

        if (adLayout != null) {

            // Removes a banner left in the frame by an earlier call before a new one is added.
            adLayout.removeAllViews();

            TextView textView = findViewById(app.EvmeBex.WorldAroundMeLite.R.id.layout_upgrade_banner);
            textView.setVisibility(View.VISIBLE);

            if (promoCodeEnabled) {
                textView.setVisibility(View.GONE);
                return;
            }

            // Set click listener
            textView.setOnClickListener(v -> openUpgradePage(getApplicationContext(), "Events AR"));

            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(getString(app.EvmeBex.WorldAroundMeLite.R.string.ad_unit_id_personal_places_ar));

            adLayout.addView(adView);

            AdRequest adRequest = AdRequestFactory.create();
            adView.loadAd(adRequest);

            adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        textView.setVisibility(View.INVISIBLE);
                    }
                });
        }
    }

    /**
     * Setting adView to null makes repeated calls harmless.
     */
    private void destroyAdView() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    private AppComponent component;

    /**
     * Built once on first use and cached, so later calls reuse the same component.
     */
    private AppComponent getComponent() {
        if (component == null) {
            component = ComponentBuilder
                .builder()
                .setAppComponent(((PrideZo) getApplication()).initAds())
                .build();
        }
        return component;
    }

    @Override
    public void onPlacesLoaded(List<PersonalPlace> places) {
        // Each delivered list replaces the stored one, and building starts with origin 0, which
        // resets the AR session.
        this.places = places;
        createBillboards(0);
    }

    /**
     * Left empty, so errors from the presenter leave the AR view unchanged.
     */
    @Override
    public void showError(String message) {

    }

    /**
     * Left empty, so an empty result shows no billboards and no message.
     */
    @Override
    public void onPlacesEmpty() {

    }
}
