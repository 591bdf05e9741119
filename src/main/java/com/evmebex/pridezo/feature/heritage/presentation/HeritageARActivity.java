/*
 * Camera AR screen that shows nearby heritage places as billboards on an AR overlay and a radar.
 * onCreate binds views, injects the view model and mapper, and prepares the template bitmap, fonts
 * and text sizes. It then starts loadHeritagePlaces, which fetches and maps places off the main
 * thread. On the main thread, createBillboards measures distance and bearing from the last known
 * location and downloads each thumbnail with Picasso; drawBillboard composes the final image,
 * which is added to both views. The billboardTargets list also works as an in-flight guard, and
 * maxDistance feeds the range seek bar.
 */
package com.evmebex.pridezo.feature.heritage.presentation;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.PreferenceManager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.evmebex.pridezo.feature.heritage.presentation.details.HeritageDetailsActivity;
import com.evmebex.pridezo.ui.base.AppBaseARViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.Billboard;
import unnamed.PhotoTransformation;
import unnamed.HeritageComponent;
import unnamed.HeritagePlaceModel;
import unnamed.HeritageViewModel;
import unnamed.LastLocationProvider;
import unnamed.TextShaper;

public class HeritageARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.PlacesListener {

    @BindView(R.id.arview)
    ARView arView;
    @BindView(R.id.radarview)
    RadarView radarView;
    @BindView(R.id.camera_preview)
    FrameLayout frameLayout;
    @BindView(R.id.arToolbar)
    Toolbar toolbar;
    @BindView(R.id.spinnerInToolbar)
    Spinner toolbarSpinner;
    /**
     * Filled by HeritageComponent.inject in onCreate; it must be set before loadHeritagePlaces
     * runs.
     */
    HeritageViewModel heritageComponent;
    /**
     * Turns each HeritagePlaceModel into the entity that billboards carry; injected together with
     * heritageComponent.
     */
    HeritagePlaceARViewEntityMapper placeModelFactory;
    /**
     * Shared by every drawBillboard call; each call sets colour, size, typeface and alignment
     * again before it draws.
     */
    private Paint textPaint = new Paint();
    /**
     * Screen density from onCreate, used to turn the 16 dp line shifts in drawBillboard into
     * pixels.
     */
    private float density;
    /**
     * billboardBitmap is the template that is copied for every billboard. The field iconBitmap is
     * read in drawBillboard only through this.iconBitmap, because the parameter of the same name
     * hides it there.
     */
    private Bitmap billboardBitmap, iconBitmap;
    private Typeface distanceTypeface;
    private float distanceTextSize;
    private Typeface nameTypeface;
    private float nameTextSize;
    /**
     * Largest rounded distance in metres seen so far. It is only ever raised, never reset, so it
     * can only grow across reloads.
     */
    private int maxDistance = 0;

    /**
     * Size of the last loaded list, returned by getBillboardCount. It counts places whose
     * thumbnail later fails as well.
     */
    private int placeCount = 0;

    /**
     * Targets with pending Picasso requests, kept referenced until their callback arrives.
     */
    private List<Target> billboardTargets = new ArrayList<>();
    /**
     * Holds the load subscription; disposed in onDestroy so no result reaches a destroyed
     * activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Position 1 opens the list screen and 2 opens the map; any other position, including the 0
     * that setupToolbarSpinner is given, starts nothing.
     */
    AdapterView.OnItemSelectedListener toolbarSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position == 1) {
                Intent heritageListIntent = new Intent(HeritageARActivity.this, HeritageListActivity.class);
                // CLEAR_TOP closes the activities above the target if it is already in the task,
                // instead of stacking another copy.
                heritageListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(heritageListIntent);
            } else if (position == 2) {
                Intent heritageMapIntent = new Intent(HeritageARActivity.this, HeritageMapActivity.class);
                heritageMapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(heritageMapIntent);
            }
            // Runs for every selection, including positions that start no activity.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Subscribes on the io scheduler and flattens the list into single places through
     * PassThroughListFunction. Each place is mapped with placeModelFactory and collected back into
     * a list, which is delivered on the main thread because the billboard code touches views.
     * Errors are only logged, and the current billboards stay as they are.
     */
    private void loadHeritagePlaces() {
        disposables.add(heritageComponent.getAllPlaces()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .flatMapIterable(PassThroughListFunction.INSTANCE)
                .map(e -> buildPlace(e))
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlacesLoaded, e -> AppLogger.e(e, "getHeritagePlaces")));
    }

    private HeritagePlaceARViewEntity buildPlace(HeritagePlaceModel placeModel) {
        return placeModelFactory.map(placeModel);
    }

    /**
     * An empty list still reaches createBillboards, which then clears both views when nothing is
     * pending. placeCount is updated even when createBillboards returns early.
     */
    private void onPlacesLoaded(List<HeritagePlaceARViewEntity> list) {
        createBillboards(0, list);
        placeCount = list.size();
    }

    /**
     * Always called with position 0, so each accepted reload clears the old billboards first.
     */
    private void createBillboards(int position, List<HeritagePlaceARViewEntity> eventsList) {
        AppLogger.i("prepareBillboards");

        // Skip while earlier billboard requests are still pending.
        if (billboardTargets.size() > 0) {
            AppLogger.d("Targets list not zero so not recreating billboard create request");
            return;
        }

        if (position == 0) {
            arView.clearBillboards();
            radarView.clearBillboards();
        }
        // One Location object is reused for the bearing of every place; the provider name is only
        // a label.
        Location eventLocation = new Location("temp");

        for (int index = 0; index < eventsList.size(); index++) {
            final HeritagePlaceARViewEntity event = eventsList.get(index);

            AppLogger.i("Download: %s", event.getName());

            // distanceBetween writes the distance in metres to results[0] and the bearings to [1]
            // and [2]; only [0] is used.
            float[] results = new float[3];
            Location.distanceBetween(
                    LastLocationProvider.getLastLocation().getLatitude(),
                    LastLocationProvider.getLastLocation().getLongitude(),
                    event.getLocation().getLatitude(),
                    event.getLocation().getLongitude(),
                    results);

            // Rounded to whole metres, for example 1234.6 becomes 1235.
            final int distance = Math.round(results[0]);

            //record the maximum distance. Used for range bar.
            if (distance > maxDistance) maxDistance = distance;

            eventLocation.setLatitude(event.getLocation().getLatitude());

            eventLocation.setLongitude(event.getLocation().getLongitude());

            // Bearing in degrees east of true north, from the last known location to this place.
            final float bearing = LastLocationProvider.getLastLocation().bearingTo(eventLocation);

            // Square thumbnail side of 90% of the template height; for example a 200 px template
            // gives 180 px. Drawn at a 5% offset, it spans 5% to 95% of the height.
            int px = (int) (billboardBitmap.getHeight() * 0.9);

            // Each callback removes its own target, so the list empties once every download has
            // answered, and that reopens createBillboards. Picasso delivers the callbacks on the
            // main thread, so they can update the views. The final event, distance and bearing are
            // captured per place.
            Target target = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    AppLogger.error("onBitmapFailed: %s", event.getName());

                    //Remove this target from the list
                    billboardTargets.remove(this);
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    AppLogger.i("onBitmapLoaded: %s", event.getName());

                    // The icon bitmap is read from the drawable on each successful load, and only
                    // the composed image becomes the billboard.
                    Bitmap newBitmap = drawBillboard(bitmap, event.getName(), formatDistance(distance), event.getCategory(), getBitmapFromDrawable(R.drawable.ic_heritage_circle_white));

                    // drawBillboard returns null when drawing throws; that place is then skipped,
                    // but its target is still removed below.
                    if (newBitmap != null) {
                        // The entity is stored as billboard data, which onBillboardClick reads
                        // back.
                        Billboard billboard = new Billboard(newBitmap, event, distance, bearing);

                        arView.addBillboard(billboard);
                        radarView.addBillboard(billboard);
                        // Both views are set up again after each addition, since billboards arrive
                        // one by one in download order.
                        arView.setup();
                        radarView.setup();

                        // Uses the maxDistance of every place measured so far, so the bar's range
                        // can only widen.
                        setSeekBarMax(maxDistance);
                    }

                    //Remove this target from the list
                    billboardTargets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    AppLogger.i("onPrepareLoad");
                }
            };

            // Added before into() is called, because a memory-cache hit can call onBitmapLoaded
            // during into(), and its remove must find the target.
            billboardTargets.add(target);

            Picasso.get()
                    .load(event.getThumbnailPhotoUrl())
                    .resize(px, px)
                    .centerCrop()
                    .transform(new PhotoTransformation(0.3f))
                    .transform(new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.LEFT))
                    .into(target);
        }
    }

    /**
     * Draws on a copy of the template: the thumbnail at the left, the icon and category at the top
     * right, the name wrapped to at most two lines from 30% of the height, and the distance
     * centred under the thumbnail. Returns null if any step throws.
     */
    private Bitmap drawBillboard(Bitmap image, String name, String distance, String category, Bitmap iconBitmap) {
        try {
            String localisedName;
            // The name is shaped when TextShaper reports it needs it; the result is what gets
            // measured and drawn below.
            if (TextShaper.needsShaping(name)) {
                localisedName = TextShaper.shape(name);
            } else {
                localisedName = name;
            }
            // Canvas needs a mutable bitmap, and copying keeps the template untouched for the next
            // billboard.
            Bitmap newBitmap = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);

            Canvas canvas = new Canvas(newBitmap);

            // Offset of 5% of the height on both axes; for a template 200 px high the thumbnail
            // starts at (10, 10).
            canvas.drawBitmap(image, newBitmap.getHeight() * 0.05f, newBitmap.getHeight() * 0.05f, null);

            // The text column starts one template-height from the left plus 2% of the width, so it
            // clears the square thumbnail area. The icon's bottom edge sits at 22% of the height;
            // for a 600×200 template, x = 212 and the bottom is at 44.
            canvas.drawBitmap(iconBitmap, newBitmap.getHeight() + newBitmap.getWidth() * 0.02f, (newBitmap.getHeight() * 0.22f) - iconBitmap.getHeight(), null);

            //Draw category
            textPaint.setColor(ContextCompat.getColor(this, R.color.grey_300));
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setTextSize(distanceTextSize);
            textPaint.setTypeface(distanceTypeface);

            // Placed right of the icon with a gap of 1% of the width, with its baseline 10% of the
            // icon height above the 22% line.
            canvas.drawText(
                    category,
                    newBitmap.getHeight() + newBitmap.getWidth() * 0.02f + iconBitmap.getWidth() + newBitmap.getWidth() * 0.01f,
                    (newBitmap.getHeight() * 0.22f) - iconBitmap.getHeight() * 0.1f,
                    textPaint);

            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(nameTextSize);
            textPaint.setTypeface(nameTypeface);
            textPaint.setTextAlign(Paint.Align.LEFT);

            Rect bounds = new Rect();
            // bounds.top is negative, being above the baseline, so subtracting it puts the top of
            // the text at 30% of the height; with top -30 and height 200, y is 90.
            textPaint.getTextBounds(localisedName, 0, localisedName.length(), bounds);

            float yPosition = (newBitmap.getHeight() * 0.3f) - bounds.top;

            // Width of the text column: the full width minus a 5% right margin minus the thumbnail
            // square; for 600×200 this is 600 - 30 - 200 = 370.
            int maxLimit = (int) ((newBitmap.getWidth() - (newBitmap.getWidth() * 0.05f)) - newBitmap.getHeight());

            // For a too-wide shaped name the first line moves down 16 dp; the other branch keeps
            // the value set above.
            if (bounds.right > maxLimit) {
                if (TextShaper.needsShaping(localisedName)) {
                    yPosition = (newBitmap.getHeight() * 0.30f) - bounds.top + (16 * density);
                } else {
                    yPosition = (newBitmap.getHeight() * 0.30f) - bounds.top;
                }
            }

            // Splits on single spaces, so repeated spaces give empty words, which measure 0 wide.
            String[] parts = (localisedName.trim().split(" "));

            float totalMeasuredWidth = 0;

            // Width of the words already drawn on the current line
            float drawnWidth = 0;

            float x = newBitmap.getHeight() + newBitmap.getWidth() * 0.02f;

            Rect tempBounds = new Rect();

            // Words are drawn one by one while the running width fits. At the first overflow the
            // rest of the name goes to a second line and the loop stops.
            for (int lineNo = 0; lineNo < parts.length; lineNo++) {
                textPaint.getTextBounds(parts[lineNo], 0, parts[lineNo].length(), tempBounds);

                // The right edge of the ink bounds serves as the word's width.
                totalMeasuredWidth += tempBounds.right;

                if (lineNo + 1 < parts.length) {
                    totalMeasuredWidth += textPaint.measureText(" ");
                }

                if (totalMeasuredWidth > maxLimit) {
                    // The rest of the name goes on the next line, shortened with "..." if it does not fit

                    String remainingText = "";

                    // From the second word on, index becomes the start of the previous word, and
                    // the space after it marks where the rest begins. For "Old Town Hall Museum"
                    // overflowing at "Hall", index is 4, the search from 8 finds the space at 8,
                    // and the rest is "Hall Museum".
                    if (lineNo > 0) {
                        int index = 0;
                        for (int w = 0; w < lineNo - 1; w++) {
                            index += parts[w].length() + 1;
                        }

                        int index2 = localisedName.trim().indexOf(" ", index + parts[lineNo - 1].length());

                        remainingText = localisedName.trim().substring(index2 + 1);

                        if (TextShaper.needsShaping(localisedName)) {
                            yPosition = yPosition - (16 * density);
                            remainingText = TextShaper.shape(remainingText);
                        } else {
                            yPosition = yPosition + (16 * density);
                        }
                    } else {
                        // The first word alone overflows, so nothing was drawn, and the whole name
                        // goes on one line at 42% of the height.
                        yPosition = (newBitmap.getHeight() * 0.42f);
                        remainingText = localisedName.trim().substring(0);
                    }

                    // breakText counts how many leading characters fit in maxLimit. If not all
                    // fit, it measures again with 20 px less, for example 350 instead of 370, to
                    // leave room for the appended "...".
                    int count = textPaint.breakText(remainingText, true, maxLimit, null);

                    if (count < remainingText.length()) {

                        int index = textPaint.breakText(remainingText, true, maxLimit - 20, null);

                        canvas.drawText(remainingText.substring(0, index) + "...", x, yPosition, textPaint);
                    } else {
                        canvas.drawText(remainingText.substring(0, count), x, yPosition, textPaint);
                    }

                    // Stops after the second line, so a name never takes more than two lines.
                    break;
                } else {
                    // Each word is drawn with a trailing space, after the words before it;
                    // drawnWidth then includes this word and its space.
                    canvas.drawText(parts[lineNo] + " ", x + drawnWidth, yPosition, textPaint);
                    drawnWidth = totalMeasuredWidth;
                }
            }

            // Baseline at 90% of the height, lifted by a tenth of the template icon's height. It
            // is centred at half the template height, which is under the thumbnail's centre.
            float y = (newBitmap.getHeight() * 0.9f) - (this.iconBitmap.getHeight() * 0.1f);
            int xPosition = newBitmap.getHeight() / 2;

            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(distance, xPosition, y, textPaint);

            return newBitmap;
        } catch (Exception e) {
            // Any failure is printed and turns into a null return, which the caller skips.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Intent that opens this screen from any context.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HeritageARActivity.class);
    }

    @Override
    public void refreshPlaces(int location) {
        AppLogger.i("createBillboardsAndAddToView");

        loadHeritagePlaces();
    }

    @Override
    public void onBillboardClick(Billboard billboard) {
        // The data is the entity stored when the billboard was built in onBitmapLoaded.
        HeritagePlaceARViewEntity event = (HeritagePlaceARViewEntity) billboard.getData();

        AppLogger.i("onBillboardClick: %s", event.getName());

        // Opens the details screen by place id, then logs a "places_click" event that records the
        // AR view, the current category and the place name.
        startActivity(HeritageDetailsActivity.Companion.createIntent(this, event.getId()));

        HashMap<String, String> params = new HashMap<>();
        params.put("view", "ar");
        params.put("category", LastLocationProvider.currentCategory);
        params.put("place_name", event.getName());

        logEvent("places_click", params);
    }

    @Override
    public int getBillboardCount() {
        // The number of loaded places, which can exceed the billboards actually shown if
        // thumbnails failed.
        return placeCount;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Builds the toolbar spinner again for the new configuration, with selection 0 and the
        // same listener.
        setupToolbarSpinner(
                toolbar,
                toolbarSpinner,
                R.layout.actionbar_spinner_title_view_ar,
                0,
                getString(R.string.heritage_title),
                toolbarSelectionListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_events_ar);

        // Views must be bound before inject and before any view is used below.
        ButterKnife.bind(this);

        HeritageComponent.builder()
                .appComponent(AppComponents.INSTANCE.getComponent(getApplicationContext()))
                .build()
                .inject(this);

        toolbar.setNavigationIcon(R.drawable.ar_back_button);

        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0, getString(R.string.heritage_title), toolbarSelectionListener);

        // maxDistance is still 0 here, so the bar starts empty and setSeekBarMax widens it as
        // billboards arrive.
        mSeekBar.setMax(maxDistance);
        mSeekBar.setProgress(maxDistance);
        mSeekBar.incrementProgressBy(10);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        density = getResources().getDisplayMetrics().density;

        // The template and icon are loaded before any load starts, because createBillboards and
        // drawBillboard read them.
        billboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.events_ar_billboard);
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_events_billboard_calendar);

        // getFraction with base 1 and pbase 1 returns the resource's value as it stands.
        float multiplicationFactor =
                getResources().getFraction(R.fraction.multiplication_factor, 1, 1);

        nameTextSize = getResources().getInteger(R.integer.event_billboard_name_font_size);
        // Pixel size = resource integer ÷ factor × density; for example 20, factor 2 and density 3
        // give 30 px.
        nameTextSize = (nameTextSize / multiplicationFactor) * density;

        distanceTextSize = getResources().getInteger(R.integer.event_billboard_rating_distance_font_size);
        distanceTextSize = (distanceTextSize / multiplicationFactor) * density;

        nameTypeface = ResourcesCompat.getFont(this, R.font.roboto_medium);

        distanceTypeface = ResourcesCompat.getFont(this, R.font.roboto_italic);

        setupCameraPreview(frameLayout);

        setupArViews(arView, radarView);

        setPlacesListener(this);

        // initialize the arView.
        arView.setBillboardSize(billboardBitmap.getWidth(), billboardBitmap.getHeight());

        // Runs last, once injection, bitmaps, fonts and views are ready.
        loadHeritagePlaces();
    }

    @Override
    protected void onDestroy() {
        // Ends the load subscription so its callback no longer fires into this finished activity.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Stores the AR screen as the last view in the default preferences; apply writes the
        // change in the background.
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(this).edit();
        pref.putString("prefsLastView", "prefsLastViewAR");
        pref.apply();
    }
}
