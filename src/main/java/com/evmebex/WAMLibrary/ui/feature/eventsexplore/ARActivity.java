/*
 * Shows nearby events as picture billboards over a camera preview, with a radar view and a toolbar
 * spinner for moving to the list or map screens. onCreate first loads the billboard template, nine
 * category icons, typefaces and scaled text sizes, because prepareBillboards and
 * createBillboardBitmap draw from them. prepareBillboards then asks Picasso for each event's
 * thumbnail. Each download that arrives is drawn onto a copy of the template and added to both the
 * AR and the radar view. The pendingTargets list is shared state: while any download is still
 * open, a new prepareBillboards call does nothing.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventsexplore;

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

import com.EvmeBex.WAMLibrary.data.remote.model.genoa.Event;
import com.EvmeBex.WAMLibrary.ui.base.AppBaseARViewActivity;
import com.EvmeBex.WAMLibrary.ui.feature.eventdetails.EventDetailsActivity;
import com.EvmeBex.WAMLibrary.ui.widget.ARView;
import com.EvmeBex.WAMLibrary.ui.widget.RadarView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;
import unnamed.BidiUtils;
import unnamed.BitmapAligner;
import unnamed.Billboard;
import unnamed.CategoryResources;
import unnamed.CurrentLocation;
import unnamed.DistanceCalculator;
import unnamed.EventsHolder;
import unnamed.ImageTransformation;
import unnamed.Logger;

/**
 * Registered through setBillboardCallbacks in onCreate, so billboard clicks, rebuild requests and
 * the billboard count are answered here.
 */
public class ARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.BillboardCallbacks {

  @BindView(R.id.arview) ARView     arView;
  @BindView(R.id.radarview) RadarView  radarView;
  @BindView(R.id.camera_preview) FrameLayout frameLayout;

  /**
   * Shared by every text draw in createBillboardBitmap, so settings carry over between steps: the
   * times and distance text keep the white colour set for the name.
   */
  private Paint textPaint = new Paint();

  /**
   * Text sizes in pixels, worked out once in onCreate from integer resources.
   */
  private float billboardNameFontSize;
  private float billboardRatingFontSize;
  private float displayDensity;

  /**
   * Template for every billboard. Each billboard is a mutable copy of it, its height sets the
   * thumbnail request size, and its width and height set the AR view's billboard size.
   */
  private Bitmap billboardBitmap;
  private Bitmap calendarIconBitmap;
  /**
   * Icons drawn beside the category text, looked up by CategoryResources.getIconIndex, so the add
   * order in onCreate must match that index.
   */
  private List<Bitmap> categoryIcons = new ArrayList<>();

  private Typeface boldTypeface;
  private Typeface regularTypeface;
  private Typeface italicTypeface;

    /**
     * Largest distance from the current location among the events that prepareBillboards has
     * measured. It starts at 0 and only grows.
     */
    private int maxDistance = 0;

    /**
     * Picasso targets whose download has neither finished nor failed. Each target removes itself
     * when done, and while the list is non-empty prepareBillboards returns at once, so only one
     * batch of downloads is open at a time.
     */
    private List<Target> pendingTargets = new ArrayList<>();

  @BindView(R.id.arToolbar) Toolbar toolbar;
  @BindView(R.id.spinnerInToolbar) Spinner toolbarSpinner;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set the content view
    setContentView(R.layout.activity_events_ar);
    // Fills the @BindView fields, so nothing below may touch the toolbar, arView, radarView or
    // frameLayout before this call.
    ButterKnife.bind(this);

    // Initialize Toolbar
    toolbar.setNavigationIcon(R.drawable.ar_back_button);
    // Position 0 is this AR screen; spinnerListener maps 1 to the list and 2 to the map.
    setupToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0,
        getString(R.string.events), spinnerListener);

      // Setup SeekBar
      mSeekBar.setMax(maxDistance);
      // maxDistance is still 0 here, so the bar starts with a range of zero; the value only grows
      // once prepareBillboards measures events.
      mSeekBar.setProgress(maxDistance);
      mSeekBar.incrementProgressBy(10);
      mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

    // Get Display Density for font size factor
    displayDensity = getResources().getDisplayMetrics().density;

    // Load Bitmaps
    billboardBitmap     = BitmapFactory.decodeResource(getResources(), R.drawable.events_ar_billboard);
    calendarIconBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.ic_events_billboard_calendar);
    // Nine icons, added in the order that CategoryResources.getIconIndex counts them.
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_art));
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_congress));
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_entertainment));
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_faire));
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_kids));
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_live_genoa));
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_music));
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_sports));
    categoryIcons.add(loadBitmap(R.drawable.ic_events_billboard_category_theatre));

    // Get integer resource values and scale them by the multiplication factor and display density
    float multiplicationFactor = getResources().getFraction(R.fraction.multiplication_factor, 1, 1);
    // Example: an integer of 30 with a factor of 2 on a density-3 screen gives (30 / 2) * 3 = 45
    // px.
    billboardNameFontSize = getResources().getInteger(R.integer.event_billboard_name_font_size);
    billboardNameFontSize = (billboardNameFontSize / multiplicationFactor) * displayDensity;
    billboardRatingFontSize =
        getResources().getInteger(R.integer.event_billboard_rating_distance_font_size);
    billboardRatingFontSize =
        (billboardRatingFontSize / multiplicationFactor) * displayDensity;

    // Load Typefaces
    boldTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
    regularTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
    italicTypeface = Typeface.createFromAsset(getAssets(), "Roboto-Italic.ttf");

    // Setup Camera Preview
    setupCameraPreview(frameLayout);

    // Set up the AR and radar views
    setupArViews(arView, radarView);

    // Register billboard callbacks
    setBillboardCallbacks(this);

    // Set Billboard Size
    arView.setBillboardSize(billboardBitmap.getWidth(), billboardBitmap.getHeight());

    // Create Billboards
    prepareBillboards(0);

    // Load Ad Banner
    loadAdBanner();
  }

  @Override protected void onResume() {
    super.onResume();
    // Save User preference
    SharedPreferences sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor spEdit = sharedPreferences.edit();
    // Records AR as the last events view used; ListActivity writes the same key with its own
    // value. apply writes the change asynchronously.
    spEdit.putString("prefsLastView", "prefsLastViewAR");
    spEdit.apply();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Update Toolbar
    setupToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view_ar, 0,
        getString(R.string.events), spinnerListener);

    // Destroy and reload the ad
    destroyAdView();
    // The old AdView is destroyed first, and loadAdBanner also empties the ad frame, so at most
    // one banner is attached after the change.
    loadAdBanner();
  }

  @Override public void onBillboardClick(Billboard billboard) {

    // Billboards built in prepareBillboards carry their Event as data, which is what makes this
    // cast hold.
    Event event = (Event) billboard.getData();
    Logger.debug("onBillboardClick: %s", event.getName().getEnglishText());
    // Open Description on billboard click
    Intent intent = EventDetailsActivity.createIntent(this, event);
    startActivity(intent);

    // Event Tracking
    trackEvent("ar click", "billboard - " + CurrentLocation.trackingName,
        event.getName().getEnglishText());
  }

  /**
   * Builds billboards for each event in EventsHolder. A flagSeekBar of 0, as passed from onCreate,
   * first clears the billboard and radar layers. Any other value, as passed through
   * createBillboardsAndAddToView, adds to what is already shown.
   */
  private void prepareBillboards(final int flagSeekBar) {

    Logger.debug("prepareBillboards");
    // Returns while downloads from an earlier call are still open, so the same events are not
    // requested twice.
    if (pendingTargets.size() > 0) {
      Logger.info("Targets list not zero so not recreating billboard create request");
      return;
    }

    if (flagSeekBar == 0) {
      // Run this only on the first call
      billboardLayer.clear();
        radarLayer.reset();
    }

    List<Event> nearbyList = EventsHolder.getEvents();
    // One Location is reused for every event. The bearing is read from it at once and kept in a
    // final value, so overwriting it later does not change earlier billboards.
    Location targetLocation = new Location("temp");
    for (int i = 0; i < nearbyList.size(); i++) {
      // Prepare for each event
      final Event event = nearbyList.get(i);
      Logger.debug("Download: %s", event.getName().getEnglishText());

        // distance and bearing are final so the Target below can still use them when the download
        // ends.
        final int distance = DistanceCalculator.getDistance(CurrentLocation.get(), event.getLocation());
        if (distance > maxDistance) maxDistance = distance;
        targetLocation.setLatitude(event.getLocation().getLatitude());
        targetLocation.setLongitude(event.getLocation().getLongitude());
      // bearingTo gives degrees east of true north, from the current location to the event.
      final float bearing = CurrentLocation.get().bearingTo(targetLocation);

      // Example: a template 120 px high asks for a 108 x 108 thumbnail. Drawn at a 6 px inset, it
      // ends at 114 px, inside the template.
      final int desiredSize = (int)(billboardBitmap.getHeight() * 0.9);
      final Target target = new Target() {
        // Runs when the thumbnail arrives. It composes the billboard, adds the same Billboard
        // object to both views, refreshes them and passes on the largest distance so far.
        @Override public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
          Logger.debug("onBitmapLoaded: %s", event.getName().getEnglishText());

          // Create the billboard bitmap and add to view
          Bitmap billboardImage = createBillboardBitmap(bitmap, event.getName().getLocalisedText(ARActivity.this),
              getDistanceText(distance),
              event.getLocalisedCategory(ARActivity.this),
              categoryIcons.get(CategoryResources.getIconIndex(event.getCategory())),
              event.getEventTimes(ARActivity.this));

          // createBillboardBitmap returns null when drawing throws; the event then gets no
          // billboard.
          if (billboardImage != null) {
            Billboard billboard = new Billboard(billboardImage, event, distance, bearing);
            arView.addBillboard(billboard);
            radarView.addBillboard(billboard);
            arView.setup();
            radarView.update();
            setMaxDistance(maxDistance);
          }
          // Removal on success or failure lets a later prepareBillboards call run once the last
          // download is done.
          pendingTargets.remove(this);
        }

        @Override public void a(Drawable errorDrawable) {
          Logger.error("onBitmapFailed: %s", event.getName().getEnglishText());
          // Failed downloads are removed too, or pendingTargets would never empty.
          pendingTargets.remove(this);
        }

        @Override public void b(Drawable placeHolderDrawable) {
          Logger.debug("onPrepareLoad");
        }
      };

      // Listed before into() starts the request, so the target stays listed for as long as its
      // download is open.
      pendingTargets.add(target);

      // The thumbnail is sized to desiredSize, and ImageTransformation and then BitmapAligner are
      // applied before the Target receives it.
      Picasso.with(ARActivity.this)
          .load(event.getThumbnailPhoto().getDownloadUrl())
          .a(desiredSize, desiredSize)
          .c()
          .transform(new ImageTransformation(0.3f))
          .transform(new BitmapAligner(8, 0, BitmapAligner.Edge.LEFT))
          .into(target);
    }
  }

  /**
   * devProgress becomes flagSeekBar, so a non-zero value keeps the billboards already shown.
   */
  @Override public void createBillboardsAndAddToView(int devProgress) {
      Logger.debug("createBillboardsAndAddToView");
      prepareBillboards(devProgress);
  }

  /**
   * Counts every event held, including those whose thumbnail failed or has not arrived, not the
   * billboards actually shown.
   */
  @Override public int getBillboardCount() {
    return EventsHolder.getEvents().size();
  }

  /**
   * Draws one billboard onto a copy of the template: the thumbnail on the left, the category and
   * the wrapped name in a text column, and the times and distance along the bottom. Example with a
   * 400 x 100 template: the thumbnail sits at (5, 5), the column starts at x = 108, and the name
   * may be 400 - 5 - 100 = 295 px wide (int of 400 - 20 - 100 + 15 gives 295). Any exception gives
   * null.
   */
  private Bitmap createBillboardBitmap(Bitmap image, String name, String distance,
      String category, Bitmap categoryIcon, String eventTimes) {

    try {
      String handledName = name;
      // RTL names are reordered before they are measured, and the reordered text is used for every
      // later width check and RTL test.
      if (BidiUtils.isRtl(name)) {
        handledName = BidiUtils.reorder(name);
      }
      // The mutable copy is what the Canvas draws on; the shared template itself is not drawn on.
      Bitmap myBitmap = billboardBitmap.copy(Bitmap.Config.ARGB_8888, true);
      Canvas canvas = new Canvas(myBitmap);

      // Draw Image
      float offset = 0.05f;
      // The thumbnail is inset by 5% of the billboard height on both axes.
      canvas.drawBitmap(image, myBitmap.getHeight() * offset, myBitmap.getHeight() * offset, null);

      // Draw Category Icon and Name
      float offsetX = myBitmap.getHeight() + myBitmap.getWidth() * 0.02f;
      // The text column starts one billboard height from the left plus 2% of the width, just right
      // of the square thumbnail area. The icon's bottom edge sits at 22% of the height.
      float offsetY = myBitmap.getHeight() * 0.22f - categoryIcon.getHeight();
      canvas.drawBitmap(categoryIcon, offsetX, offsetY, null);

      float categoryX = categoryIcon.getWidth() + offsetX + myBitmap.getWidth() * 0.01f;
      // The category baseline sits a tenth of the icon height above the icon's bottom edge.
      offsetY = myBitmap.getHeight() * 0.22f - categoryIcon.getHeight() * 0.10f;
      textPaint.setColor(ContextCompat.getColor(this, R.color.grey_300));
      textPaint.setTextAlign(Paint.Align.LEFT);
      textPaint.setTextSize(billboardRatingFontSize);
      textPaint.setTypeface(italicTypeface);
      canvas.drawText(category, categoryX, offsetY, textPaint);

      // Style for the event name
      textPaint.setColor(Color.WHITE);
      textPaint.setTextSize(billboardNameFontSize);
      textPaint.setTypeface(boldTypeface);
      textPaint.setTextAlign(Paint.Align.LEFT);

      Rect bounds = new Rect();
      textPaint.getTextBounds(handledName, 0, handledName.length(), bounds);
      // bounds.top is negative for glyphs above the baseline, so subtracting it puts the top of
      // the name at 30% of the height.
      float firstTextLineOffset = myBitmap.getHeight() * 0.3f - bounds.top;
      // Width left for text: the billboard width minus a 5% margin, minus the thumbnail column,
      // whose width equals the height.
      int maxTextWidth = (int) (myBitmap.getWidth() - myBitmap.getWidth() * 0.05f
          - myBitmap.getHeight());

      // An overflowing RTL name starts one line lower, its remainder is drawn above
      float lineHeight = firstTextLineOffset;
      // Only an RTL name wider than the column moves down 16 dp. An LTR name keeps the first-line
      // position, and its overflow goes below it.
      if (bounds.right > maxTextWidth) {
        lineHeight = BidiUtils.isRtl(handledName)
            ? ((myBitmap.getHeight() * 0.3f - bounds.top) + 16 * displayDensity)
            : (myBitmap.getHeight() * 0.3f - bounds.top);
      }

      // Draw Name
      String[] arr = handledName.trim().split(" ");
      // widthOfText is the running width including the word being tried; drawnWidth is where the
      // next word starts.
      float widthOfText = 0.0f;
      float drawnWidth = 0.0f;
      Rect stringBounds = new Rect();
      for (int i = 0; i < arr.length; i++) {
        textPaint.getTextBounds(arr[i], 0, arr[i].length(), stringBounds);
        // A word's width is taken from bounds.right, and a space's width is added after each word
        // except the last.
        widthOfText = widthOfText + stringBounds.right;
        if (i + 1 < arr.length) widthOfText = widthOfText + textPaint.measureText(" ");
        // Example with a 280 px limit and a 10 px space: a 150 px word reaches 160 and a 100 px
        // word reaches 270, so both are drawn. A third word of 40 px reaches 310 and starts the
        // second line.
        if (widthOfText <= maxTextWidth) {
          // The word fits
          canvas.drawText(arr[i] + " ", offsetX + drawnWidth, lineHeight, textPaint);
          drawnWidth = widthOfText;
        } else {
          // Text ends, draw the remaining words on a second line
          String remText;
          if (i > 0) {
            // Finds where word i starts in the trimmed name. The lengths of words 0 to i-2, plus
            // one space each, give the start of word i-1; adding its length gives the space after
            // it. Example: for "Jazz Night Live" with i = 2 this gives 5, then 10, and
            // substring(11) is "Live".
            int previousWordIndex = 0;
            for (int j = 0; j < i - 1; j++) previousWordIndex += arr[j].length() + 1;
            int nextSpaceIndex = previousWordIndex + arr[i - 1].length();
            remText = handledName.trim().substring(nextSpaceIndex + 1);
            // An RTL remainder goes 16 dp above the first line, which was moved 16 dp down for
            // this case, and is reordered again for drawing. An LTR remainder goes 16 dp below.
            if (BidiUtils.isRtl(handledName)) {
              lineHeight -= 16 * displayDensity;
              remText = BidiUtils.reorder(remText);
            } else {
              lineHeight += 16 * displayDensity;
            }
          } else {
            // If even the first word is too wide, the whole name is drawn as one line at 42% of
            // the height.
            lineHeight = 0.42f * myBitmap.getHeight();
            remText = handledName.trim();
          }

          // breakText counts the characters that fit in the column. If not all fit, the line is
          // cut to 20 px less than the column and "..." is added.
          int fitCount = textPaint.breakText(remText, true, maxTextWidth, null);
          if (fitCount < remText.length()) {
            String lastLine = remText.substring(0,
                textPaint.breakText(remText, true, maxTextWidth - 20, null));
            canvas.drawText(lastLine + "...", offsetX, lineHeight, textPaint);
          } else {
            canvas.drawText(remText, 0, fitCount, offsetX, lineHeight, textPaint);
          }
          // At most two name lines are drawn, because the loop ends after the overflow line.
          break;
        }
      }

      // Draw Event Timing and Distance
      offsetY = myBitmap.getHeight() * 0.9f;
      // The calendar icon's bottom sits at 90% of the height. The times text follows it 1% of the
      // width further on, with its baseline raised by a tenth of the icon height.
      canvas.drawBitmap(calendarIconBitmap, offsetX, offsetY - calendarIconBitmap.getHeight(), null);
      offsetX = offsetX + calendarIconBitmap.getWidth() + myBitmap.getWidth() * 0.01f;
      offsetY = myBitmap.getHeight() * 0.9f - calendarIconBitmap.getHeight()
          * 0.10f;
      // Colour is not reset here, so the times and the distance keep the white set for the name.
      textPaint.setTextSize(billboardRatingFontSize);
      textPaint.setTypeface(regularTypeface);
      canvas.drawText(eventTimes, offsetX, offsetY, textPaint);

      // The distance is centred under the thumbnail column, half the billboard height from the
      // left, on the same baseline as the times.
      offsetX = myBitmap.getHeight() / 2;
      textPaint.setTextAlign(Paint.Align.CENTER);
      canvas.drawText(distance, offsetX, offsetY, textPaint);

      return myBitmap;
    } catch (Exception e) {
      e.printStackTrace();
      // Null tells the download target to skip this event.
      return null;
    }
  }

  /**
   * Puts either an AdView or the upgrade banner in the ad area. It does nothing when canShowAds is
   * false or the layout has no ad frame.
   */
  private void loadAdBanner() {
    // Only load ads where they can be shown
    if (!canShowAds()) return;

    // Do not load ads if promo code is available
    SharedPreferences sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(this);
    boolean promoCodeActivated = sharedPreferences.getBoolean("prefPromoCode", false);

    final FrameLayout flOuter = (FrameLayout) findViewById(R.id.arAdFrame);
    if (null == flOuter) return;
    // Clears any earlier AdView, so repeated calls such as the one from onConfigurationChanged do
    // not stack banners.
    flOuter.removeAllViews();
    final TextView upgradeBanner = (TextView) findViewById(R.id.layout_upgrade_banner);

    // The upgrade banner shows until an ad loads. With the promo preference set, it is hidden and
    // no ad is requested.
    upgradeBanner.setVisibility(View.VISIBLE);
    if (promoCodeActivated) {
      upgradeBanner.setVisibility(View.GONE);
      return;
    }
    upgradeBanner.setOnClickListener(view -> onUpgradeClick(view));

    adView = new AdView(this);
    adView.setAdSize(AdSize.SMART_BANNER);
    adView.setAdUnitId(getString(R.string.ad_unit_id_event_ar));
    flOuter.addView(adView);

    adView.loadAd(AdRequestFactory.create());
    adView.setAdListener(new AdListener() {
      // Once an ad arrives, the upgrade banner is hidden with INVISIBLE, which keeps its space in
      // the layout.
      @Override public void onAdLoaded() {
        super.onAdLoaded();
        // Hide upgrade banner when ad is loaded
        upgradeBanner.setVisibility(View.INVISIBLE);
      }
    });
  }

  private void onUpgradeClick(View view) {
    showUpgrade(getApplicationContext(), "Events AR");
  }

  /**
   * Nulling the field after destroy makes a second call do nothing.
   */
  private void destroyAdView() {
    if (null != adView) {
      adView.destroy();
      adView = null;
    }
  }

  /**
   * Spinner click listener. Open the respective activity chosen from the spinner.
   */
  AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
      // 1 opens the list and 2 the map, while 0 is this screen and starts nothing. CLEAR_TOP
      // closes any activities above an existing instance of the target screen in the task.
      if (i == 1) {
        Intent intent = new Intent(ARActivity.this, com.EvmeBex.WAMLibrary.ui.feature.eventsexplore.ListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        trackEvent("AR Navigation Spinner", "list", CurrentLocation.trackingName);
      } else if (i == 2) {
        Intent intent = new Intent(ARActivity.this, MapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        trackEvent("AR Navigation Spinner", "map", CurrentLocation.trackingName);
      }
      // Runs for every selection, including position 0, where no activity starts.
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
  };
}
