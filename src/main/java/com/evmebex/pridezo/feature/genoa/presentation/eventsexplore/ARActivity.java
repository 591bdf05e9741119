/*
 * Shows nearby events as billboards over a camera preview and as points on a radar, building on
 * the AR screen base class. onCreate decodes the billboard template, calendar and category bitmaps
 * and sizes the fonts, then calls prepareBillboards, which asks Picasso for each stored event's
 * thumbnail. drawBillboard composes each loaded thumbnail into a new bitmap, which is added with
 * its distance and bearing to both ARView and RadarView. The base class calls refreshPlaces to
 * repeat this and onBillboardClick to open event details, while a toolbar spinner switches to the
 * list or map screens.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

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
import androidx.preference.PreferenceManager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.evmebex.pridezo.ui.base.AppBaseARViewActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import unnamed.AddressFormatter;
import unnamed.AppLogger;
import unnamed.Billboard;
import unnamed.CategoryIcons;
import unnamed.EventStore;
import unnamed.FontLoader;
import unnamed.LastLocationProvider;
import unnamed.PhotoTransformation;
import unnamed.ResourceHelper;
import unnamed.TextShaper;

public class ARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.PlacesListener {

    /**
     * Template bitmaps decoded once in onCreate. drawBillboard copies arBillboardBitmap for every
     * event, so its size is the size of each billboard.
     */
    private Bitmap arBillboardBitmap, calendarBitmap;
    /**
     * Font sizes in pixels, derived in onCreate from integer resources.
     */
    private float nameFontSize;
    private float ratingDistanceFontSize;
    private float density;
    /**
     * Shared by every drawBillboard call, which resets colour, size, typeface and alignment before
     * each text it draws.
     */
    private Paint textPaint = new Paint();
    private Typeface mediumTypeface;
    private Typeface regularTypeface;
    private Typeface italicTypeface;
    /**
     * Largest event distance seen by prepareBillboards. It starts at 0 and is pushed to the seek
     * bar each time a billboard is added.
     */
    private int maxDistance = 0;
    /**
     * Filled in onCreate in a fixed order. CategoryIcons.indexOf(category) is used directly as an
     * index into this list, so the add order is the index order.
     */
    private List<Bitmap> categoryBitmaps = new ArrayList<>();
    /**
     * Picasso references Target callbacks only weakly, so each pending thumbnail Target is kept
     * here until it reports success or failure and removes itself. While the list is non-empty,
     * prepareBillboards returns without doing anything.
     */
    private List<Target> billboardTargets = new ArrayList<>();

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
     * Position 1 opens the list screen and position 2 the map screen, each with
     * FLAG_ACTIVITY_CLEAR_TOP. Any other position starts nothing, and only the fade transition
     * override runs.
     */
    AdapterView.OnItemSelectedListener toolbarSpinnerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (pos == 1) {
                Intent intent = new Intent(ARActivity.this, ListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("AR Navigation Spinner",
                        "list",
                        LastLocationProvider.trackingLabel);
            } else if (pos == 2) {
                Intent intent = new Intent(ARActivity.this, MapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("AR Navigation Spinner",
                        "map",
                        LastLocationProvider.trackingLabel);
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Nothing to do
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the toolbar spinner with the same arguments used in onCreate.
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0, getString(R.string.events), toolbarSpinnerListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_ar);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.drawable.ar_back_button);
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0, getString(R.string.events), toolbarSpinnerListener);
        // maxDistance is still 0 here, so the seek bar starts at 0 and is widened through
        // setSeekBarMax as billboards load.
        mSeekBar.setMax(maxDistance);
        mSeekBar.setProgress(maxDistance);
        mSeekBar.incrementProgressBy(10);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        density = getResources().getDisplayMetrics().density;

        // Load ar activity billboard drawable as bitmap
        arBillboardBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.events_ar_billboard);

        calendarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_events_billboard_calendar);

        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_art));
        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_congress));
        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_entertainment));
        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_faire));
        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_kids));
        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_live_genoa));
        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_music));
        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_sports));
        categoryBitmaps.add(bitmapFromDrawable(R.drawable.ic_events_billboard_category_theatre));


        float multiplicationFactor = getResources().getFraction(R.fraction.multiplication_factor, 1, 1);

        nameFontSize = (float) getResources().getInteger(R.integer.event_billboard_name_font_size);
        // Example: a resource value of 14, a factor of 1.0 and a density of 2.0 give 14 / 1.0 *
        // 2.0 = 28 pixels.
        nameFontSize = nameFontSize / multiplicationFactor * density;

        ratingDistanceFontSize = (float) getResources().getInteger(R.integer.event_billboard_rating_distance_font_size);
        ratingDistanceFontSize = ratingDistanceFontSize / multiplicationFactor * density;

        mediumTypeface = FontLoader.getFont(this, R.font.roboto_medium);
        regularTypeface = FontLoader.getFont(this, R.font.roboto_regular);
        italicTypeface = FontLoader.getFont(this, R.font.roboto_italic);

        // The camera preview, AR views and listener are set before prepareBillboards, which writes
        // into arView and radarView. The billboard size comes from the template that every
        // billboard is copied from.
        setupCameraPreview(frameLayout);
        setupArViews(arView, radarView);
        setPlacesListener(this);
        arView.setBillboardSize(arBillboardBitmap.getWidth(), arBillboardBitmap.getHeight());
        // An argument of 0 clears any existing billboards before loading.
        prepareBillboards(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Saving that we were on the AR page
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        // Records this screen as the last one shown, under the prefsLastView key.
        editor.putString("prefsLastView", "prefsLastViewAR");
        editor.apply();
    }

    /**
     * Composes one billboard on a mutable ARGB_8888 copy of the template. It places the thumbnail
     * at the left, the category icon with italic category text, the name wrapped to at most two
     * lines, a calendar icon with the time, and the distance centred under the thumbnail. On any
     * exception it prints the trace and returns null, which the caller treats as no billboard.
     * Example for a 400x100 template: the name column starts at x = 100 + 8 = 108 and is at most
     * 400 - 20 - 100 = 280 pixels wide.
     */
    private Bitmap drawBillboard(Bitmap icon, String name, String distance, String category, Bitmap categoryIcon, String time) {
        try {
            // Modify name for RTL languages
            String tempName;
            // Text that needs shaping is reshaped for right-to-left drawing before it is measured
            // or drawn.
            if (TextShaper.needsShaping(name)) {
                tempName = TextShaper.shape(name);
            } else {
                tempName = name;
            }

            Bitmap bitmap = arBillboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bitmap);

            // The thumbnail, 90% of the height square, is inset by 5% of the height, so it fills a
            // height-by-height square at the left. Everything else starts to the right of that
            // square.
            canvas.drawBitmap(icon, bitmap.getHeight() * 0.05f, bitmap.getHeight() * 0.05f, null);

            final float categoryIconMarginLeft = bitmap.getHeight() + bitmap.getWidth() * 0.02f;
            // The category icon's bottom edge sits at 22% of the height. The category text
            // baseline below it sits a tenth of the icon height higher.
            canvas.drawBitmap(categoryIcon, categoryIconMarginLeft, bitmap.getHeight() * 0.22f - categoryIcon.getHeight(), null);

            final float categoryTextMarginLeft = categoryIconMarginLeft + categoryIcon.getWidth() + bitmap.getWidth() * 0.01f;
            final float categoryTextMarginBottom = bitmap.getHeight() * 0.22f - (categoryIcon.getHeight() * 0.1f);

            textPaint.setColor(ResourceHelper.getColor(this, R.color.grey_300));
            textPaint.setTextAlign(Paint.Align.LEFT);

            // Category
            textPaint.setTextSize(ratingDistanceFontSize);
            textPaint.setTypeface(italicTypeface);
            canvas.drawText(category, categoryTextMarginLeft, categoryTextMarginBottom, textPaint);

            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(nameFontSize);
            textPaint.setTypeface(mediumTypeface);

            textPaint.setTextAlign(Paint.Align.LEFT);

            // Calculate horizontal position and wrap text
            Rect bounds = new Rect();
            final String text = tempName;
            final float xPos = categoryIconMarginLeft;
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            // bounds.top is negative for text above the baseline, so subtracting it puts the top
            // of the name at 30% of the height.
            float yPos = bitmap.getHeight() * 0.3f - bounds.top;
            int maxBreadth = (int) (bitmap.getWidth() - bitmap.getWidth() * 0.05f - bitmap.getHeight());

            String initialText = text.trim();
            // When the name is wider than the column, shaped text starts 16dp lower, because its
            // second line is drawn 16dp above the first.
            boolean needsExtraSpace = bounds.right > maxBreadth;

            if (needsExtraSpace) {
                if (TextShaper.needsShaping(tempName)) {
                    yPos = bitmap.getHeight() * 0.3f - bounds.top + 16 * density;
                } else {
                    yPos = bitmap.getHeight() * 0.3f - bounds.top;
                }
            }

            // Words are drawn one by one while the running width w, made of word widths plus one
            // space between words, fits in maxBreadth. The first word that overflows draws the
            // rest of the text as one more line and ends the loop.
            String[] words = initialText.split(" ");
            float w = 0;
            float drawnWidth = 0;
            Rect bounds2 = new Rect();

            for (int words_index = 0; words_index < words.length; words_index++) {
                textPaint.getTextBounds(words[words_index], 0, words[words_index].length(), bounds2);
                w += bounds2.right;
                if (words_index + 1 < words.length) {
                    w += textPaint.measureText(" ");
                }

                if (w <= maxBreadth) {
                    canvas.drawText(words[words_index] + " ", xPos + drawnWidth, yPos, textPaint);
                    drawnWidth = w;
                    continue;
                }

                // firstIndex becomes the start of the previous word and secondIndex its end, so
                // substring(secondIndex + 1) is the text from the overflowing word onward. This
                // relies on single spaces between words. Example: 'Summer Jazz Night' overflowing
                // at 'Night' gives firstIndex 7 and secondIndex 11, leaving 'Night'.
                if (words_index > 0) {
                    int firstIndex = 0;
                    for (int k = 0; k < words_index - 1; k++) {
                        firstIndex += words[k].length() + 1;
                    }
                    int secondIndex = firstIndex + words[words_index - 1].length();

                    initialText = text.trim().substring(secondIndex + 1);

                    // The extra line goes 16dp above for shaped text and 16dp below otherwise.
                    if (TextShaper.needsShaping(tempName)) {
                        yPos -= 16 * density;
                        initialText = TextShaper.shape(initialText);
                    } else {
                        yPos += 16 * density;
                    }
                } else {
                    // When even the first word overflows, the whole name goes to the truncation
                    // below, drawn at 42% of the height.
                    yPos = bitmap.getHeight() * 0.42f;
                    initialText = text.trim().substring(0);
                }

                int textLenght = textPaint.breakText(initialText, true, maxBreadth, null);
                // breakText returns how many characters fit in maxBreadth. If not all of them fit,
                // the cut is made 20 pixels shorter to leave room for the appended '...'.
                if (textLenght < initialText.length()) // if the text exceeds the max width
                {
                    int textLenghtInner = textPaint.breakText(initialText, true, maxBreadth - 20, null);
                    initialText = initialText.substring(0, textLenghtInner) + "...";
                    canvas.drawText(initialText, xPos, yPos, textPaint);
                } else {
                    String toPrint = initialText.substring(0, textLenght);
                    canvas.drawText(toPrint, xPos, yPos, textPaint);
                }

                // Ending for statement
                break;
            }
            // End of wrap text

            final float eventTimeIconMarginBottom = bitmap.getHeight() * 0.9f;
            // The calendar icon's bottom sits at 90% of the height, aligned with the left edge of
            // the name column.
            canvas.drawBitmap(calendarBitmap, xPos, eventTimeIconMarginBottom - calendarBitmap.getHeight(), null);

            final float eventTimeTextMarginLeft = xPos + calendarBitmap.getWidth() + bitmap.getWidth() * 0.01f;

            final float eventTimeTextMarginBottom = bitmap.getHeight() * 0.9f - (calendarBitmap.getHeight() * 0.1f);
            textPaint.setTextSize(ratingDistanceFontSize);
            textPaint.setTypeface(regularTypeface);
            canvas.drawText(time, eventTimeTextMarginLeft, eventTimeTextMarginBottom, textPaint);

            textPaint.setTextAlign(Paint.Align.CENTER);
            // Half the height is the centre of the thumbnail square, so the distance is centred
            // under the thumbnail on the same baseline as the time. Example: a height of 100 gives
            // x = 50.
            final float xCoord = bitmap.getHeight() / 2;
            final float yCoord = eventTimeTextMarginBottom;
            canvas.drawText(distance, xCoord, yCoord, textPaint);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An argument of 0 clears both views first. Any other value keeps the existing billboards and
     * requests a billboard for every event again.
     */
    private void prepareBillboards(int onlyRefreshAfterDistance) {
        AppLogger.info("prepareBillboards");

        // A refresh while any thumbnail is still loading is skipped.
        if (billboardTargets.size() > 0) {
            AppLogger.debug("Targets list not zero so not recreating billboard create request");
            return;
        }

        if (onlyRefreshAfterDistance == 0) {
            arView.clearBillboards();
            radarView.clearBillboards();
        }

        final List<Event> events = EventStore.getEvents();

        Location eventLocation = new Location("temp");
        for (int i = 0; i < events.size(); i++) {
            final Event event = events.get(i);

            AppLogger.info("Download: %s", event.getName().getEnglishText());
            // The distance feeds maxDistance, the billboard and its formatted label. bearingTo
            // gives degrees east of true north, from the last known location to the event.
            final int distance = AddressFormatter.distanceBetween(LastLocationProvider.getLastLocation(), event.getLocation());

            if (distance > maxDistance) {
                maxDistance = distance;
            }

            eventLocation.setLatitude(event.getLocation().getLatitude());
            eventLocation.setLongitude(event.getLocation().getLongitude());

            final float bearing = LastLocationProvider.getLastLocation().bearingTo(eventLocation);
            // Thumbnails are 90% of the billboard height, square, to fit the area drawBillboard
            // reserves at the left.
            int imageSize = (int) (arBillboardBitmap.getHeight() * 0.9);

            Target eventTarget = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    AppLogger.error("onBitmapFailed: %s", event.getName().getEnglishText());
                    // On failure the Target removes itself, so a later prepareBillboards can run
                    // once no other loads are pending.
                    billboardTargets.remove(this);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    AppLogger.info("onPrepareLoad");
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                    AppLogger.info("onBitmapLoaded: %s", event.getName().getEnglishText());

                    Bitmap finalBitmap = drawBillboard(
                            bitmap,
                            event.getName().getLocalisedText(ARActivity.this),
                            formatDistance(distance),
                            event.getLocalisedCategory(ARActivity.this),
                            categoryBitmaps.get(CategoryIcons.indexOf(event.getCategory())),
                            event.getEventTimes(ARActivity.this));

                    if (finalBitmap != null) {
                        Billboard billboard = new Billboard(finalBitmap, event, distance, bearing);
                        arView.addBillboard(billboard);
                        radarView.addBillboard(billboard);
                        // Both views are set up again after each addition, and the seek bar
                        // maximum is raised to the largest distance seen so far.
                        arView.setup();
                        radarView.setup();
                        setSeekBarMax(maxDistance);
                    }

                    billboardTargets.remove(this);
                }
            };

            // The Target is added before the request starts, so the list stays non-empty for the
            // whole load.
            billboardTargets.add(eventTarget);
            Picasso.get().load(event.getThumbnailPhoto().getDownloadUrl())
                    .resize(imageSize, imageSize)
                    .centerCrop()
                    .transform(new PhotoTransformation(.3f))
                    .transform(new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.LEFT))
                    .into(eventTarget);
        }
    }

    @Override
    public void refreshPlaces(int onlyRefreshAfterDistance) {
        AppLogger.info("createBillboardsAndAddToView");
        // The argument is forwarded unchanged, so the pending-load guard in prepareBillboards
        // applies here too.
        prepareBillboards(onlyRefreshAfterDistance);
    }

    @Override
    public void onBillboardClick(Billboard billboard) {
        // The billboard's data is the Event it was built with in prepareBillboards.
        final Event event = (Event) billboard.getData();
        AppLogger.info("onBillboardClick: %s", event.getName().getEnglishText());
        startActivity(EventDetailsActivity.createIntent(this, event));
        trackEvent("ar click",
                "billboard" + " - " + LastLocationProvider.trackingLabel,
                event.getName().getEnglishText());
    }

    @Override
    public int getBillboardCount() {
        // Counts every stored event, including events whose billboard is still loading or whose
        // thumbnail failed.
        return EventStore.getEvents().size();
    }
}
