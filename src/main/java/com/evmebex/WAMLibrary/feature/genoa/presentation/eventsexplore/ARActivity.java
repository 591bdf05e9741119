/*
 * Shows events from EventRepository as billboards over a camera view and on a radar, with a
 * toolbar spinner that switches to the list or map screen. For each event, prepareBillboards works
 * out the distance and bearing from the current location and loads the event thumbnail through
 * Picasso into a Target. When the image arrives, drawBillboard paints it, with the name, category,
 * times and distance, onto a copy of the billboard background, and the result goes to both views.
 * pendingTargets holds the requests still in flight and blocks a new batch until all have
 * finished. maxDistance follows the farthest event and sets the seek bar range. In the lite
 * version, an ad or an upgrade banner is shown.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventsexplore;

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
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.feature.genoa.data.model.Event;
import com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.Billboard;
import unnamed.BillboardRenderer;
import unnamed.CategoryMapper;
import unnamed.CircleTransform;
import unnamed.DistanceCalculator;
import unnamed.EventRepository;
import unnamed.LocationProvider2;
import unnamed.Logger;
import unnamed.RtlText;

public class ARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.PlaceCountListener {

    private float density, nameTextSize, ratingTextSize;
    /**
     * One Paint is shared by every drawBillboard call. Each drawing step sets the colour, size,
     * typeface or alignment it needs, because earlier calls leave their settings behind.
     */
    private Paint paint = new Paint();

    private Typeface mediumTypeface, regularTypeface, italicTypeface;

    private Bitmap billboardBitmap, calendarBitmap;
    /**
     * This starts at 0, so the seek bar range is empty until billboards arrive. It only ever
     * grows.
     */
    private int maxDistance = 0;

    /**
     * CategoryMapper.getBillboardIconIndex returns an index into this list, so the order of the
     * adds in onCreate fixes that mapping. The list has nine entries, so valid indexes run from 0
     * to 8.
     */
    private List<Bitmap> categoryIcons = new ArrayList<>();
    /**
     * Picasso holds its targets only weakly, so this list keeps each Target alive until it reports
     * a result. The list being non-empty also marks a batch as still running.
     */
    private List<Target> pendingTargets = new ArrayList<>();

    Toolbar toolbar;
    Spinner toolbarSpinner;

    ARView arView;
    RadarView radarView;

    FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_ar);
        ButterKnife.bind(this);

        toolbar.setNavigationIcon(R.drawable.ar_back_button);

        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar,
            0, getString(R.string.events), spinnerListener);

        // maxDistance is still 0 here. setSeekBarMax widens the range later, as each billboard is
        // added.
        mSeekBar.setMax(maxDistance);
        mSeekBar.setProgress(maxDistance);
        mSeekBar.incrementProgressBy(10);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        density = getResources().getDisplayMetrics().density;

        billboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.events_ar_billboard);
        calendarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_events_billboard_calendar);

        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_art));
        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_congress));
        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_entertainment));
        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_faire));
        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_kids));
        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_live_genoa));
        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_music));
        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_sports));
        categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_theatre));

        float fontSizeMultiplicationFactor = getResources().getFraction(R.fraction.multiplication_factor, 1, 1);

        nameTextSize = getResources().getInteger(R.integer.event_billboard_name_font_size);
        // Converts the integer resource to pixels: for example, a size of 14 with a factor of 1.0
        // at density 2 gives 28 px.
        nameTextSize = nameTextSize / fontSizeMultiplicationFactor * density;

        ratingTextSize = getResources().getInteger(R.integer.event_billboard_rating_distance_font_size);
        ratingTextSize = ratingTextSize / fontSizeMultiplicationFactor * density;

        mediumTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        italicTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Italic.ttf");

        setPreviewContainer(frameLayout);
        setViews(arView, radarView);
        setPlaceCounter(this);

        // Each billboard drawBillboard produces is a copy of billboardBitmap, so this size matches
        // every billboard added later.
        arView.setBillboardSize(billboardBitmap.getWidth(), billboardBitmap.getHeight());

        // Passing 0 also makes prepareBillboards refresh arSession and arSensors first.
        prepareBillboards(0);

        logPreviewFpsRange();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        // Saves the AR screen as the last view on every resume. apply writes the value in the
        // background.
        editor.putString("prefsLastView", "prefsLastViewAR");
        editor.apply();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar,
            0, getString(R.string.events), spinnerListener);

        // This only destroys the current banner ad. The next call then builds a fresh one for the
        // new configuration.
        checkCameraPermission();
        logPreviewFpsRange();
    }

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int tabSelected, long id) {
            // Position 0 is this screen and does nothing. FLAG_ACTIVITY_CLEAR_TOP brings back an
            // existing list or map activity in the task and finishes the activities above it,
            // instead of stacking a new copy.
            if (tabSelected == 1) {
                Intent intent = new Intent(ARActivity.this, ListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("AR Navigation Spinner", "list", LocationProvider2.analyticsLabel);
            } else if (tabSelected == 2) {
                Intent intent = new Intent(ARActivity.this, MapActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("AR Navigation Spinner", "map", LocationProvider2.analyticsLabel);
            }

            // Fade between the views
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public int getVisibleCount() {
        // The visible count is simply the number of events in the repository, whatever has been
        // drawn so far.
        return EventRepository.getEvents().size();
    }

    @Override
    public void setVisibleCount(int count) {
        Logger.info("createBillboardsAndAddToView");
        // A non-zero count skips the session and sensor refresh inside prepareBillboards.
        prepareBillboards(count);
    }

    /**
     * Every call builds billboards for every event in the repository, not only new ones.
     * justDownloadedCount only decides whether arSession and arSensors are refreshed first, which
     * happens when it is 0.
     */
    private void prepareBillboards(final int justDownloadedCount) {
        Logger.info("prepareBillboards");

        // If the targets list is already filled from a previous request than don't create a new one and just return
        // Each target removes itself from the list once its image is loaded or has failed
        if (pendingTargets.size() > 0) {
            Logger.debug("Targets list not zero so not recreating billboard create request");
            return;
        }

        if (justDownloadedCount == 0) {
            arSession.update();
            arSensors.update();
        }

        List<Event> events = EventRepository.getEvents();
        // One Location is reused for every event. Its bearing is read at once, before the next
        // pass overwrites the latitude and longitude.
        Location eventLocation = new Location("temp");

        // For each event create a billboard and add it to the ArView
        for (int i = 0; i < events.size(); ++i) {
            final Event event = events.get(i);
            Logger.info("Download: %s", event.getName().getEnglishText());
            final int distance = DistanceCalculator.calculate(LocationProvider2.getLocation(), event.getLocation());

            // keep maxDistance at the farthest event
            if (distance > maxDistance) {
                maxDistance = distance;
            }

            eventLocation.setLatitude(event.getLocation().getLatitude());
            eventLocation.setLongitude(event.getLocation().getLongitude());
            // bearingTo gives degrees east of true north, in the range -180 to 180. The value is
            // captured for the Billboard that is built when the image loads.
            final float angle = LocationProvider2.getLocation().bearingTo(eventLocation);

            // The thumbnail is requested as a square 90% of the billboard height. drawBillboard
            // places it at an offset of 5%, so for a height of 200 it is 180 px square, drawn from
            // 10 to 190.
            int coverSize = (int) (billboardBitmap.getHeight() * 0.9);
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Logger.info("onBitmapLoaded: %s", event.getName().getEnglishText());
                    Bitmap billboard = drawBillboard(
                        bitmap,
                        event.getName().getLocalisedText(ARActivity.this),
                        formatDistance(distance),
                        event.getLocalisedCategory(ARActivity.this),
                        categoryIcons.get(CategoryMapper.getBillboardIconIndex(event.getCategory())),
                        event.getEventTimes(ARActivity.this)
                    );

                    // A null result means drawBillboard caught an exception. The event then gets
                    // no billboard, but its target is still removed below.
                    if (billboard != null) {
                        Billboard bb = new Billboard(billboard, event, distance, angle);

                        arView.addBillboard(bb);
                        radarView.addBillboard(bb);

                        // Both views are rebuilt after every single image, so billboards appear
                        // one by one as their downloads finish.
                        arView.setup();
                        radarView.refresh();

                        setSeekBarMax(maxDistance);
                    }

                    // Once the last target removes itself, the list is empty and a later
                    // prepareBillboards call can start a new batch.
                    pendingTargets.remove(this);
                }

                @Override
                public void a(Drawable errorDrawable) {
                    Logger.error("onBitmapFailed: %s", event.getName().getEnglishText());
                    pendingTargets.remove(this);
                }

                @Override
                public void b(Drawable placeHolderDrawable) {
                    Logger.info("onPrepareLoad");
                }
            };

            // The target is added before into() is called. If Picasso delivers straight from its
            // memory cache during into(), the remove then finds the entry, and the list does not
            // keep a finished target forever.
            pendingTargets.add(target);

            RequestCreator requestCreator = Picasso.with(this).load(event.getThumbnailPhoto().getDownloadUrl());
            requestCreator.a(coverSize, coverSize);
            requestCreator.a();
            // Picasso runs transformations in the order they are added, so the circle transform
            // comes before BillboardRenderer.
            requestCreator.transform(new CircleTransform(0.3f));
            requestCreator.transform(new BillboardRenderer(8, 0, BillboardRenderer.Alignment.LEFT));
            requestCreator.into(target);
        }
    }

    /**
     * Paints the layout onto a mutable ARGB_8888 copy of the background, positioned by fractions
     * of its size. The event image goes on the left in a square whose side equals the height. To
     * its right come the category row ending at 22% of the height, the name from 30%, and the
     * times row at 90%. The distance sits under the image. Returns null if anything throws.
     */
    private Bitmap drawBillboard(Bitmap eventImage, String text, String distance, String category, Bitmap categoryIcon, String times) {
        try {
            final int dstWidth, dstHeight;

            float textYPosition, textXPosition;

            if (RtlText.isRtl(text)) {
                // The name is reordered before it is measured, so widths and line breaks match the
                // text that is drawn.
                text = RtlText.reorder(text);
            }

            // Copying keeps the shared background untouched, and each billboard gets its own
            // bitmap.
            Bitmap workingBitmap = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
            dstWidth = workingBitmap.getWidth();
            dstHeight = workingBitmap.getHeight();

            Canvas canvas = new Canvas(workingBitmap);
            canvas.drawBitmap(eventImage, 0.05f * dstHeight, 0.05f * dstHeight, null);

            float categoryIconLeftPosition, categoryIconTopPosition;
            // The text column starts after the image square, plus 2% of the width: for a 600 by
            // 200 background that is 200 + 12 = 212.
            categoryIconLeftPosition = dstHeight + 0.02f * dstWidth;

            categoryIconTopPosition = 0.22f * dstHeight - categoryIcon.getHeight();
            canvas.drawBitmap(categoryIcon, categoryIconLeftPosition, categoryIconTopPosition, null);

            paint.setColor(ContextCompat.getColor(this, R.color.grey_300));
            paint.setTextAlign(Paint.Align.LEFT);
            textYPosition = 0.22f * dstHeight - 0.1f * categoryIcon.getHeight();
            textXPosition = categoryIconLeftPosition + categoryIcon.getWidth() + 0.01f * dstWidth;
            paint.setTextSize(ratingTextSize);
            paint.setTypeface(italicTypeface);
            canvas.drawText(category, textXPosition, textYPosition, paint);

            paint.setColor(Color.WHITE);
            paint.setTextSize(nameTextSize);
            paint.setTypeface(mediumTypeface);
            paint.setTextAlign(Paint.Align.LEFT);
            Rect bounds = new Rect();
            paint.getTextBounds(text, 0, text.length(), bounds);
            // bounds.top is negative, so subtracting it puts the tops of the glyphs at 30% of the
            // height.
            float yPos = 0.3f * dstHeight - bounds.top;

            // Text that does not fit on one line
            int remainingWidthForText = (int) ((dstWidth - 0.05f * dstWidth - dstHeight));
            // For a 600 by 200 background there are 600 - 30 - 200 = 370 px, so text starting at
            // 212 ends by 582.
            int actualWidthOfText = bounds.right;
            if (actualWidthOfText > remainingWidthForText) {
                if (RtlText.isRtl(text)) { // align the first line text from the bottom
                    // Continuation lines of right-to-left text are drawn 16 dp above the first
                    // line, so the first line is moved down to make room for them.
                    yPos = 0.3f * dstHeight - bounds.top + 16 * density;
                } else {
                    yPos = 0.3f * dstHeight - bounds.top;
                }
            }

            // break name into multiple lines
            String[] textChunks = text.trim().split(" ");
            int currentIndex = 0;
            Rect sizes = new Rect();
            float progressiveWidth = 0f;
            float previousLength = 0f;

            // Words are drawn one by one while their running width fits. The first word that does
            // not fit ends the loop, and the rest of the name goes on a single extra line. With
            // 370 px of room, words 150 and 180 px wide and a 10 px space: 160 fits, 350 fits, and
            // a third word of 100 px reaches 450, so it starts the next line.
            while (currentIndex < textChunks.length) {
                // compute size of the current chunk
                paint.getTextBounds(textChunks[currentIndex], 0, textChunks[currentIndex].length(), sizes);
                progressiveWidth += sizes.right;

                // add the width of the separating space unless it's the last chunk
                if (currentIndex + 1 < textChunks.length) {
                    progressiveWidth += paint.measureText(" ");
                }

                // draw the chunk on the current line while it fits
                if (progressiveWidth <= remainingWidthForText) {
                    // The trailing space is drawn, but the next word's offset comes from
                    // progressiveWidth, which already counts the space.
                    canvas.drawText(textChunks[currentIndex] + " ", categoryIconLeftPosition + previousLength, yPos, paint);
                    previousLength = progressiveWidth;
                } else {
                    String text2Draw;

                    if (currentIndex > 0) {
                        // draw the remaining text, starting at the current chunk, on the next line
                        int chunkStart = 0;
                        // This rebuilds the character offset as each word's length plus one space,
                        // which relies on the single-space split above. For "Jazz Night Live" at
                        // index 2, the offset is 4+1+5+1 = 11, giving "Live".
                        for (int k = 0; k < currentIndex; k++) chunkStart += textChunks[k].length() + 1;
                        text2Draw = text.trim().substring(chunkStart);

                        if (RtlText.isRtl(text)) {
                            yPos -= 16 * density;
                            text2Draw = RtlText.reorder(text2Draw);
                        } else {
                            yPos += 16 * density;
                        }
                    } else {
                        // The first word alone is too wide, so nothing has been drawn yet and the
                        // whole name goes lower, at 42% of the height.
                        yPos = 0.42f * dstHeight;

                        text2Draw = text.trim().substring(0);
                    }

                    int measuredBreakText = paint.breakText(text2Draw, true, remainingWidthForText, null);

                    if (measuredBreakText < text2Draw.length()) {
                        // breakText is run again with 20 px less room, to leave space for the
                        // "...".
                        String textToDraw = text2Draw.substring(0, paint.breakText(text2Draw, true, remainingWidthForText - 20, null)) + "...";
                        canvas.drawText(textToDraw, categoryIconLeftPosition, yPos, paint);
                    } else {
                        canvas.drawText(text2Draw.substring(0, measuredBreakText), categoryIconLeftPosition, yPos, paint);
                    }

                    // The loop stops after the extra line, so a name takes at most two lines.
                    break;
                }

                currentIndex++;
            }

            float calendarIconLeftPosition, calendarIconTopPosition;
            calendarIconLeftPosition = dstHeight + 0.02f * dstWidth;
            calendarIconTopPosition = 0.9f * dstHeight - calendarBitmap.getHeight();
            canvas.drawBitmap(calendarBitmap, calendarIconLeftPosition, calendarIconTopPosition, null);
            textXPosition = calendarIconLeftPosition + calendarBitmap.getWidth() + 0.01f * dstWidth;
            textYPosition = 0.9f * dstHeight - 0.1f * calendarBitmap.getHeight();
            paint.setTextSize(ratingTextSize);
            paint.setTypeface(regularTypeface);
            canvas.drawText(times, textXPosition, textYPosition, paint);

            // Distance drawn centered under the event image
            int x = workingBitmap.getHeight() / 2;
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(distance, x, textYPosition, paint);

            return workingBitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    private void checkCameraPermission() {
        // Destroys the banner and clears the field, so the next logPreviewFpsRange builds a new
        // one.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Acts only in the lite version, and only when the arAdFrame container exists. It empties the
     * container and shows the upgrade banner. With a promo code saved, the banner is hidden and no
     * ad is made. Otherwise, tapping the banner opens the upgrade page and a smart banner ad is
     * loaded into the container.
     */
    private void logPreviewFpsRange() {
        if (isLiteVersion()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean promoCodeEntered = prefs.getBoolean("prefPromoCode", false);

            FrameLayout container = findViewById(R.id.arAdFrame);
            if (container != null) {
                // Clearing the container removes any earlier AdView, for example after a
                // configuration change, before a new one is added.
                container.removeAllViews();

                final TextView upgradeBanner = findViewById(R.id.layout_upgrade_banner);

                upgradeBanner.setVisibility(View.VISIBLE);

                if (promoCodeEntered) {
                    upgradeBanner.setVisibility(View.GONE);
                } else {
                    upgradeBanner.setOnClickListener((View v) -> openUpgradePage(getApplicationContext(), "Events AR"));

                    adView = new AdView(this);
                    adView.setAdSize(AdSize.SMART_BANNER);
                    adView.setAdUnitId(getString(R.string.ad_unit_id_event_ar));

                    container.addView(adView);

                    AdRequest adRequest = AdRequestFactory.create();
                    adView.loadAd(adRequest);

                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            // INVISIBLE rather than GONE keeps the banner's layout space once an
                            // ad is showing.
                            upgradeBanner.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onBillboardClick(Billboard billboard) {
        // prepareBillboards builds each Billboard with its Event as data, so this cast holds for
        // billboards made in this activity.
        Event event = (Event) billboard.getData();

        Logger.info("onBillboardClick: %s", event.getName().getEnglishText());

        startActivity(EventDetailsActivity.createIntent(this, event));

        trackEvent("ar click", "billboard - " + LocationProvider2.analyticsLabel, event.getName().getEnglishText());
    }
}
