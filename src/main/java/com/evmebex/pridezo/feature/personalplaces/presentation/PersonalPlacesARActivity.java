/*
 * Shows the user's personal places as billboards over a camera preview and on a radar, and lets
 * the toolbar spinner switch to the list or map screen. onCreate binds views, injects and attaches
 * the presenter, loads the billboard template and fonts, sets up the camera and AR views, and then
 * asks the presenter to load places. The presenter answers through showPlaces or refreshPlaces,
 * which store the list and call createBillboards. createBillboards renders one bitmap per place
 * with drawBillboard and adds the same Billboard to both the AR view and the radar, widening
 * maxDistance and the seek bar as it goes. Tapping a billboard opens that place for editing.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Target;
import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.evmebex.pridezo.ui.base.AppBaseARViewActivity;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressFormatter;
import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.Billboard;
import unnamed.BitmapUtils;
import unnamed.DaggerInjectionComponent;
import unnamed.FirebaseTracker;
import unnamed.FontLoader;
import unnamed.ImageTransform;
import unnamed.LastLocationProvider;
import unnamed.TextShaper;

public class PersonalPlacesARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.PlacesListener, PersonalPlacesView {

    /**
     * Filled by the Dagger component in onCreate rather than by a constructor, so it must not be
     * used before injection runs.
     */
    PersonalPlacesPresenter<PersonalPlacesView> presenter;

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

    private Typeface nameTypeface;
    private Typeface distanceTypeface;
    /**
     * Template decoded once in onCreate. Every billboard is a mutable copy of it, its size is
     * passed to the AR view, and its height sets the photo size.
     */
    private Bitmap billboardBitmap;
    private Bitmap syncIconBitmap;
    private float nameTextSize;
    private float distanceTextSize;
    private float density;
    /**
     * Null until the presenter first calls showPlaces; refreshPlaces and getBillboardCount both
     * check for that.
     */
    private List<PersonalPlace> places;

    /**
     * Shared by every drawBillboard call, so the name and distance parts each set size and
     * typeface before measuring or drawing.
     */
    private Paint textPaint = new Paint();

    // region Spinner

    int maxDistance = 0;
    /**
     * While this list holds any entry, createBillboards returns at once without rebuilding.
     */
    List<Target> targets = new ArrayList<Target>();

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position 1 is the list screen and 2 the map. Any other position, including this
            // screen's own 0, starts nothing.
            if (position == 1) {
                Intent intent = PersonalPlacesListActivity.createIntent(PersonalPlacesARActivity.this);
                // CLEAR_TOP reuses an existing instance of the target screen in the task and
                // finishes the screens above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_ar", "personal_places_list");
            } else if (position == 2) {
                Intent intent = PersonalPlacesMapActivity.createIntent(PersonalPlacesARActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_ar", "personal_places_map");
            }
            // Runs for every selection, even one that starts no screen.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    // endregion Spinner

    /**
     * Returns an intent that can be used to start the {@link PersonalPlacesARActivity}.
     *
     * @param context A Context of the application package implementing this class.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalPlacesARActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_events_ar);
        ButterKnife.bind(this);
        DaggerInjectionComponent
                .builder()
                .appComponent(AppComponents.INSTANCE.getComponent(getApplicationContext()))
                .build()
                .inject(this);
        presenter.attachView(this);

        toolbar.setNavigationIcon(R.drawable.ar_back_button);
        // The 0 is the index the listener treats as this screen; the list screen passes 1 for
        // itself.
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0, getString(R.string.personal_places), spinnerListener);
        // maxDistance is still 0 here, so the seek bar starts with no range. createBillboards
        // raises it once distances are known.
        mSeekBar.setMax(maxDistance);
        mSeekBar.setProgress(maxDistance);
        mSeekBar.incrementProgressBy(10);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        density = getResources().getDisplayMetrics().density;
        billboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.billboard_personalplaces);
        syncIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_personalplaces_billboard_sync);

        // Font sizes are integer resources divided by this fraction and scaled to pixels. For
        // example, 16 / 2 × density 3 gives 24 px.
        float multiplicationFactor = getResources().getFraction(R.fraction.multiplication_factor, 1, 1);
        nameTextSize = getResources().getInteger(R.integer.personalplaces_billboard_name_font_size) / multiplicationFactor * density;
        distanceTextSize = getResources().getInteger(R.integer.personalplaces_billboard_distance_font_size) / multiplicationFactor * density;
        nameTypeface = FontLoader.getFont(this, R.font.roboto_medium);
        distanceTypeface = FontLoader.getFont(this, R.font.roboto_regular);

        setupCameraPreview(frameLayout);
        setupArViews(arView, radarView);
        setPlacesListener(this);
        // Every rendered billboard is a copy of the template, so the template size matches all of
        // them.
        arView.setBillboardSize(billboardBitmap.getWidth(), billboardBitmap.getHeight());

        // The presenter answers through the PersonalPlacesView methods, which use the views,
        // template and fonts set up above.
        presenter.loadPlaces();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showEmpty() {

    }
    @Override
    public void showPlaces(List<PersonalPlace> places) {
        this.places = places;
        // Type 0 clears both views first, so a full list replaces all earlier billboards.
        createBillboards(0);
    }

    @Override
    public void refreshPlaces(int type) {
        AppLogger.debug("createBillboardsAndAddToView");
        // Before the first showPlaces there is nothing to rebuild.
        if (places != null) {
            createBillboards(type);
        }
    }

    @Override
    public void onBillboardClick(Billboard billboard) {

        // The data object is the PersonalPlace stored when createBillboards built this billboard.
        PersonalPlace place = (PersonalPlace) billboard.getData();
        AppLogger.debug("onBillboardClick: %s", place.getName());
        // Opened without a result request, unlike the edit path on the list screen.
        startActivity(AddPersonalPlaceActivity.createEditIntent(this, place.getId()));
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        FirebaseTracker.INSTANCE.logEvent(this, "personal_places", bundle);
        trackEvent("personal_places", "click", "personal_places_ar");
    }

    @Override
    public int getBillboardCount() {
        // Reports 0 until places have been delivered.
        return places == null ? 0 : places.size();
    }

    private void createBillboards(int type) {
        AppLogger.debug("prepareBillboards");
        // Returns early and leaves the existing billboards untouched.
        if (targets.size() > 0) {
            AppLogger.info("Targets list not zero so not recreating billboard create request");
            return;
        }

        // Any other type adds billboards on top of the ones already shown.
        if (type == 0) {
            arView.clearBillboards();
            radarView.clearBillboards();
        }

        ImageTransform billboardImageProcessor = new ImageTransform(10, 0, ImageTransform.Side.LEFT);
        // One reusable Location carries each place's coordinates so that bearingTo can be called
        // from the last known location.
        Location location = new Location("temp");
        for (int i = 0; i < places.size(); i++) {

            PersonalPlace place = places.get(i);

            AppLogger.debug("Download: %s", place.getName());

            // The largest distance seen so far is kept in maxDistance for the seek bar.
            int distance = AddressFormatter.getDistance(LastLocationProvider.getLastLocation(), place.getLocation());

            if (distance > maxDistance)
                maxDistance = distance;

            location.setLatitude(place.getLocation().getLatitude());
            location.setLongitude(place.getLocation().getLongitude());
            // Bearing in degrees east of true north from the user to the place. It is passed to
            // Billboard together with the distance.
            float bearing = LastLocationProvider.getLastLocation().bearingTo(location);
            // Photos are scaled to 91% of the template height; a 110 px template gives 100 px.
            int imageHeightPx = (int) (billboardBitmap.getHeight() * 0.91);

            Bitmap bitmap = null;
            // With no photo, drawBillboard gets null and draws no image over the template.
            if (place.getPhoto() != null)
                bitmap = billboardImageProcessor.transform(BitmapUtils.resize(place.getPhoto(), imageHeightPx));

            bitmap = drawBillboard(bitmap,
                    place.getName(),
                    formatDistance(distance),
                    place.getSyncStatus());
            // drawBillboard returns null on any exception, and such a place gets no billboard.
            if (bitmap != null) {

                Billboard billboard = new Billboard(bitmap, place, distance, bearing);

                arView.addBillboard(billboard);
                radarView.addBillboard(billboard);
                // Both views are set up again after each addition, and the seek bar maximum
                // follows the running largest distance.
                arView.setup();
                radarView.setup();
                setSeekBarMax(maxDistance);
            }
        }
    }

    /**
     * Renders one billboard on a copy of the template: the photo inset at 5%, the name in at most
     * two lines to the right of a square photo area, the distance near the bottom, and a sync icon
     * when the place is not synced.
     */
    Bitmap drawBillboard(Bitmap image, String name, String formattedDistance, SyncStatus syncStatus) {
        try {
            String printString = name;
            // Shaping happens before any measuring, so the measured widths match the glyphs that
            // are drawn.
            if (TextShaper.needsShaping(name)) {
                printString = TextShaper.shape(name);
            }
            Bitmap bitmap = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);
            // The photo is inset by 5% of the height on both axes; a 100 px tall template puts it
            // at (5, 5).
            float left = bitmap.getHeight() * 0.05f;
            float top = bitmap.getHeight() * 0.05f;
            if (image != null)
                canvas.drawBitmap(image, left, top, null);

            // Text starts past a square as wide as the bitmap is tall, plus 2% of the width. For a
            // 400×100 template, x is 100 + 8 = 108.
            float x = bitmap.getHeight() + (bitmap.getWidth() * 0.02f);
            float y;
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(nameTextSize);
            textPaint.setTypeface(nameTypeface);
            textPaint.setTextAlign(Paint.Align.LEFT);
            Rect bounds = new Rect();
            textPaint.getTextBounds(printString, 0, printString.length(), bounds);
            // bounds.top is negative, measured above the baseline, so subtracting it places the
            // top of the text at 15% of the height.
            y = (bitmap.getHeight() * 0.15f) - bounds.top;
            // Width left for text is the full width minus a 5% right margin minus the photo
            // square: 400 − 20 − 100 = 280 px in the example.
            int maxWidth = (int) (bitmap.getWidth() - (bitmap.getWidth() * 0.05f) - bitmap.getHeight());
            // Shaped text too wide for one line starts 16 dp lower, leaving room for its second
            // line, which is drawn 16 dp above.
            if (bounds.right > maxWidth) {
                if (TextShaper.needsShaping(printString)) {
                    y = (bitmap.getHeight() * 0.15f) - bounds.top + 16 * density;
                }
            }

            // Words are drawn one at a time, each offset by the width used so far, until the
            // running width passes maxWidth.
            String[] textArray = printString.trim().split(" ");
            float lineWidth = 0.0f;
            Rect boundSmall = new Rect();
            float diff = 0.0f;
            for (int i = 0; i < textArray.length; i++) {
                textPaint.getTextBounds(textArray[i], 0, textArray[i].length(), boundSmall);
                lineWidth += boundSmall.right;
                if (i + 1 < textArray.length) {
                    lineWidth += textPaint.measureText(" ");
                }
                // Once word i overflows, everything from word i on goes to a second line. With
                // maxWidth 280, word widths 90, 100 and 120, and a space width of 10, "Old" and
                // "Town" fit at 210, "Hall" reaches 330, index is 4, spaceIndex is 8, and
                // substring(9) gives "Hall".
                if (lineWidth > maxWidth) {
                    String printStr;
                    if (i > 0) {
                        int index = 0;
                        // Adds each earlier word's length plus one space, so that spaceIndex lands
                        // on the space after word i − 1.
                        for (int j = 0; j < i - 1; j++) {
                            index += textArray[j].length() + 1;
                        }
                        int spaceIndex = index + textArray[i - 1].length();
                        printStr = printString.trim().substring(spaceIndex + 1);
                        // For shaped text the rest goes 16 dp above the first line; otherwise it
                        // goes 16 dp below.
                        if (TextShaper.needsShaping(printString)) {
                            y = y - 16 * density;
                            printStr = TextShaper.shape(printStr);
                        } else {
                            y = y + 16 * density;
                        }
                    } else {
                        // If the first word alone is too wide, the whole name drops to a single
                        // line at 42% of the height.
                        y = bitmap.getHeight() * 0.42f;
                        printStr = printString.trim().substring(0);
                    }
                    // A line that still overflows is cut to fit maxWidth − 20 px and given an
                    // ellipsis.
                    int count = textPaint.breakText(printStr, true, maxWidth, null);
                    if (count < printStr.length()) {
                        count = textPaint.breakText(printStr, true, maxWidth - 20, null);
                        printStr = printStr.substring(0, count);
                        printStr += "...";
                    } else {
                        printStr = printStr.substring(0, count);
                    }

                    canvas.drawText(printStr, x, y, textPaint);
                    // At most two lines are drawn; the remaining words are skipped.
                    break;
                } else {
                    canvas.drawText(textArray[i] + " ", x + diff, y, textPaint);
                    diff = lineWidth;
                }
            }

            // The distance sits at 85% of the height in the distance font, at the same x as the
            // name.
            y = (bitmap.getHeight() * 0.85f);
            textPaint.setTextSize(distanceTextSize);
            textPaint.setTypeface(distanceTypeface);
            canvas.drawText(formattedDistance, x, y, textPaint);

            // The icon's bottom edge sits at 88% of the height and its right edge at 97% of the
            // width.
            if (syncStatus != SyncStatus.SYNCED) {
                y = (bitmap.getHeight() * 0.88f) - syncIconBitmap.getHeight();
                x = (bitmap.getWidth() * 0.97f) - syncIconBitmap.getWidth();
                canvas.drawBitmap(syncIconBitmap, x, y, null);
            }

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the toolbar spinner with the same arguments as onCreate when a configuration
        // change reaches this instance.
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0, getString(R.string.personal_places), spinnerListener);
    }
}
