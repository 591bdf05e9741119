/*
 * Builds an augmented-reality screen that draws one billboard bitmap per nearby place and places
 * it in the camera view and on a radar. onCreate reads the search request from the intent, loads
 * bitmaps and text sizes, wires the views and asks the view model for places. Each Content state
 * is stored and passed to createBillboards, which calls drawBillboard for each place and adds the
 * resulting Billboard to both views. The shared textPaint, the cached bitmaps and the timing
 * fields are all used on the UI thread. Clicks on a billboard and picks in the toolbar spinner
 * lead to the details, list or map screens.
 */
package com.evmebex.pridezo.feature.explore.presentation.ar;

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
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pridezo.base.ar.view.ARView;
import com.pridezo.base.ar.view.RadarView;
import com.evmebex.pridezo.feature.explore.presentation.list.PlacesListActivity;
import com.evmebex.pridezo.feature.explore.presentation.map.PlacesMapActivity;
import com.evmebex.pridezo.ui.base.AppBaseARViewActivity;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.Billboard;
import unnamed.ErrorDisplay;
import unnamed.FontLoader;
import unnamed.IntentLauncher;
import unnamed.LastLocationProvider;
import unnamed.PlaceLabels;
import unnamed.PlaceNavigator;
import unnamed.Place;
import unnamed.PlacesInjector;
import unnamed.ResourceHelper;
import unnamed.SearchQuery;
import unnamed.TextShaper;
import unnamed.ViewModelFactory;

/**
 * Implements PlacesListener so the base AR activity can call back for refreshes, clicks and the
 * billboard count after setPlacesListener(this) runs in onCreate.
 */
public class PlacesARActivity extends AppBaseARViewActivity implements AppBaseARViewActivity.PlacesListener {
  @BindView(R.id.arView) ARView arView;

  @BindView(R.id.frameLayout) FrameLayout frameLayout;

  @BindView(R.id.toolbar) Toolbar mToolbar;

  @BindView(R.id.toolbar_spinner) Spinner mToolbarSpinner;

  @BindView(R.id.powered_by_google) ImageView poweredByGoogle;
  @BindView(R.id.radarView) RadarView radarView;
  @Inject SharedPreferences preferences;
  @Inject ViewModelFactory viewModelFactory;
  /**
   * Grows only in updateMaxRating and is never reset, so the seek bar maximum keeps the largest
   * value seen by this instance.
   */
  private int maxRating = 0;
  private String category;
  private SearchQuery searchParams;
  /**
   * Stays null until the first Content state arrives, and refreshPlaces checks for that.
   */
  private PlacesARViewState.Content placesResult;
  /**
   * A single Paint reused for every billboard, so drawBillboard must set size, typeface and
   * alignment again before each kind of text.
   */
  private final Paint textPaint = new Paint();
  private int billboardCount = 0;
  /**
   * Set in onCreate only when the search type has its own icon; when set, every billboard uses it.
   */
  private Bitmap categoryBitmap;
  private Bitmap billboardBackground;
  private float screenDensity;
  private Bitmap ratingStarBitmap;
  private Bitmap defaultBitmap;

  private float billboardNameTextSize;
  private float ratingDistanceTextSize;
  private float ratingStarPadding;
  private Typeface titleTypeface;
  private Typeface bodyTypeface;

  /**
   * Nonzero only after resetTimers runs on the first AR launch, so only the first billboard click
   * of that launch gets a timing.
   */
  private long firstClickStartTime = 0;

  private long billboardsShownTime = 0;

  private long screenStartTime;

  /**
   * Position 0 is left alone, so setting the selection back to 0 in onResume does not open another
   * screen.
   */
  private AdapterView.OnItemSelectedListener navigationSpinnerListener =
      new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
          if (position == 1) {
            openListView();
          } else if (position == 2) {
            openMapView();
          }

          overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      };

  /**
   * The extra key must match the key that onCreate reads with getParcelableExtra.
   */
  public static Intent createIntent(Context context, SearchQuery searchParams) {
    return new Intent(context, PlacesARActivity.class)
        .putExtra("place_search_params", searchParams);
  }

  public static Intent createIntentWithFlags(Context context, SearchQuery searchParams) {
    // FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance of this activity in the task and
    // finishes any activities above it.
    return createIntent(context, searchParams).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  /**
   * Only when no fixed icon was loaded does it look one up per place from the place's categories
   * joined by ", ".
   */
  private Bitmap getCategoryBitmap(List<String> placeCategories) {
    String categoryName = TextUtils.join(", ", placeCategories);
    return categoryBitmap == null ? findCategoryBitmap(categoryName) : categoryBitmap;
  }

  /**
   * Returns -1 when no constant matches; onCreate then leaves categoryBitmap null. Two pairs of
   * constants share the gas and lodging icons, and the final branch matches by prefix instead of
   * exact text.
   */
  private int getCategoryIconRes(String name) {
    int iconId = -1;
    if (name.contentEquals(LastLocationProvider.a)) {
      iconId = R.drawable.bb_restaurant;
    } else if (name.contentEquals(LastLocationProvider.b)) {
      iconId = R.drawable.bb_bar;
    } else if (name.contentEquals(LastLocationProvider.c)) {
      iconId = R.drawable.bb_cafe;
    } else if (name.contentEquals(LastLocationProvider.e)) {
      iconId = R.drawable.bb_bank;
    } else if (name.contentEquals(LastLocationProvider.f)) {
      iconId = R.drawable.bb_atm;
    } else if (name.contentEquals(LastLocationProvider.h)) {
      iconId = R.drawable.bb_movie;
    } else if (name.contentEquals(LastLocationProvider.i)) {
      iconId = R.drawable.bb_museum;
    } else if (name.contentEquals(LastLocationProvider.j)) {
      iconId = R.drawable.bb_art;
    } else if (name.contentEquals(LastLocationProvider.k)) {
      iconId = R.drawable.bb_park;
    } else if (name.contentEquals(LastLocationProvider.r)) {
      iconId = R.drawable.bb_tourist_attraction;
    } else if (name.contentEquals(LastLocationProvider.n)) {
      iconId = R.drawable.bb_gas;
    } else if (name.contentEquals(LastLocationProvider.m)) {
      iconId = R.drawable.bb_gas;
    } else if (name.contentEquals(LastLocationProvider.o)) {
      iconId = R.drawable.bb_subway;
    } else if (name.contentEquals(LastLocationProvider.p)) {
      iconId = R.drawable.bb_bus;
    } else if (name.contentEquals(LastLocationProvider.q)) {
      iconId = R.drawable.bb_taxi;
    } else if (name.contentEquals(LastLocationProvider.s)) {
      iconId = R.drawable.bb_train;
    } else if (name.contentEquals(LastLocationProvider.t)) {
      iconId = R.drawable.bb_airport;
    } else if (name.contentEquals(LastLocationProvider.v)) {
      iconId = R.drawable.bb_doctor;
    } else if (name.contentEquals(LastLocationProvider.w)) {
      iconId = R.drawable.bb_dentist;
    } else if (name.contentEquals(LastLocationProvider.x)) {
      iconId = R.drawable.bb_hospital;
    } else if (name.contentEquals(LastLocationProvider.y)) {
      iconId = R.drawable.bb_pharmacy;
    } else if (name.contentEquals(LastLocationProvider.z)) {
      iconId = R.drawable.bb_gym;
    } else if (name.contentEquals(LastLocationProvider.A)) {
      iconId = R.drawable.bb_spa;
    } else if (name.contentEquals(LastLocationProvider.D)) {
      iconId = R.drawable.bb_lodging;
    } else if (name.contentEquals(LastLocationProvider.C)) {
      iconId = R.drawable.bb_lodging;
    } else if (name.contentEquals(LastLocationProvider.E)) {
      iconId = R.drawable.bb_mall;
    } else if (name.contentEquals(LastLocationProvider.F)) {
      iconId = R.drawable.bb_grocery;
    } else if (name.contentEquals(LastLocationProvider.G)) {
      iconId = R.drawable.bb_clothing;
    } else if (name.contentEquals(LastLocationProvider.H)) {
      iconId = R.drawable.bb_book;
    } else if (name.contentEquals(LastLocationProvider.I)) {
      iconId = R.drawable.bb_shoe;
    } else if (name.contentEquals(LastLocationProvider.K)) {
      iconId = R.drawable.bb_church;
    } else if (name.contentEquals(LastLocationProvider.M)) {
      iconId = R.drawable.bb_mosque;
    } else if (name.contentEquals(LastLocationProvider.N)) {
      iconId = R.drawable.bb_synagogue;
    } else if (name.contentEquals(LastLocationProvider.L)) {
      iconId = R.drawable.bb_temple;
    } else if (name.startsWith(LastLocationProvider.R)) {
      iconId = R.drawable.bb_deal;
    }

    return iconId;
  }

  /**
   * The lookup runs only when category equals LastLocationProvider.Q; any other category returns
   * null, and drawBillboard then uses defaultBitmap.
   */
  private Bitmap findCategoryBitmap(String placeTypeName) {
    if (placeTypeName == null) {
      return null;
    }

    placeTypeName = placeTypeName.toLowerCase();

    if (category.contentEquals(LastLocationProvider.Q)) {
      // This array and categoryRes are parallel, 34 entries each, so an entry added or removed in
      // one must be added or removed at the same place in the other.
      String[] categoryNames = {
        LastLocationProvider.a, LastLocationProvider.b, LastLocationProvider.c,
        LastLocationProvider.e, LastLocationProvider.f, LastLocationProvider.h,
        LastLocationProvider.i, LastLocationProvider.j, LastLocationProvider.k,
        LastLocationProvider.r, LastLocationProvider.m, LastLocationProvider.o,
        LastLocationProvider.p, LastLocationProvider.q, LastLocationProvider.s,
        LastLocationProvider.t, LastLocationProvider.v, LastLocationProvider.w,
        LastLocationProvider.x, LastLocationProvider.y, LastLocationProvider.z,
        LastLocationProvider.A, LastLocationProvider.C, LastLocationProvider.E, LastLocationProvider.F,
        LastLocationProvider.G, LastLocationProvider.H, LastLocationProvider.I,
        LastLocationProvider.K, LastLocationProvider.M, LastLocationProvider.N,
        LastLocationProvider.L, LastLocationProvider.O, LastLocationProvider.Q
      };
      int[] categoryRes = {
        R.drawable.bb_restaurant,
        R.drawable.bb_bar,
        R.drawable.bb_cafe,
        R.drawable.bb_bank,
        R.drawable.bb_atm,
        R.drawable.bb_movie,
        R.drawable.bb_museum,
        R.drawable.bb_art,
        R.drawable.bb_park,
        R.drawable.bb_tourist_attraction,
        R.drawable.bb_gas,
        R.drawable.bb_subway,
        R.drawable.bb_bus,
        R.drawable.bb_taxi,
        R.drawable.bb_train,
        R.drawable.bb_airport,
        R.drawable.bb_doctor,
        R.drawable.bb_dentist,
        R.drawable.bb_hospital,
        R.drawable.bb_pharmacy,
        R.drawable.bb_gym,
        R.drawable.bb_spa,
        R.drawable.bb_lodging,
        R.drawable.bb_mall,
        R.drawable.bb_grocery,
        R.drawable.bb_clothing,
        R.drawable.bb_book,
        R.drawable.bb_shoe,
        R.drawable.bb_church,
        R.drawable.bb_mosque,
        R.drawable.bb_synagogue,
        R.drawable.bb_temple,
        R.drawable.bb_placeofworship,
        R.drawable.bb_search
      };

      // If no keyword occurs, every slot holds 1000, and the <= test lets the last index win,
      // which maps to bb_search.
      int index = indexOfEarliestMatch(placeTypeName, categoryNames);

      if (index != -1) {
        return BitmapFactory.decodeResource(getResources(), categoryRes[index]);
      }
    }

    return null;
  }

  // Returns the index of the keyword that occurs earliest in the text; missing keywords count as position 1000.
  private int indexOfEarliestMatch(String context, String[] keywords) {
    // A missing keyword is given 1000 in place of -1 so that it never beats a real match when the
    // minimum is taken.
    int[] indexes = new int[keywords.length];
    for (int i = 0; i < keywords.length; i++) {
      indexes[i] = context.indexOf(keywords[i]);
      if (indexes[i] == -1) {
        indexes[i] = 1000;
      }
    }
    int min = indexes[0];
    int index = -1;

    for (int i = 0; i < indexes.length; i++) {
      // Because the test is <=, the later keyword wins a tie. For positions {4, 1000, 4}, the
      // result is index 2.
      if (indexes[i] <= min) {
        min = indexes[i];
        index = i;
      }
    }

    return index;
  }

  /**
   * Runs from setupToolbar on every configuration change, so searchParams must be set before the
   * first call; any other SearchQuery subtype throws.
   */
  private String getSearchTitle() {
    if (searchParams instanceof SearchQuery.CategoryQuery) {
      return PlaceLabels.getPlaceKeyLabel(this, ((SearchQuery.CategoryQuery) searchParams).getCategory().getKey());
    } else if (searchParams instanceof SearchQuery.KeywordQuery) {
      return ((SearchQuery.KeywordQuery) searchParams).getKeyword();
    } else if (searchParams instanceof SearchQuery.DealQuery) {
      return getString(R.string.deals);
    }

    throw new IllegalStateException("Cover all cases for PlacesSearchRequestParams");
  }

  @Override
  public void refreshPlaces(int index) {
    // The callback can arrive before any places have loaded, and createBillboards would then
    // dereference a null result.
    if (placesResult != null) {
      createBillboards(index);
    }
  }

  @Override
  public void onBillboardClick(Billboard item) {
    PlacesARItemViewEntity placeItem = (PlacesARItemViewEntity) item.getData();
    trackEvent("ar click", "billboard - " + category, placeItem.getName());

    final HashMap<String, String> map = new HashMap<>();
    map.put("view", "ar");
    map.put("category", category);
    map.put("place_name", placeItem.getName());
    logAnalyticsEvent("places_click", map);

    // After the time is reported, the field is set to zero so that later clicks report nothing.
    if (firstClickStartTime > 0) {
      long firstBillboardClickTime = System.currentTimeMillis() - firstClickStartTime;
      AppLogger.debug("firstBillboardClickTime: %d", firstBillboardClickTime);
      trackTiming("AR",
          "First Billboard Click", "", firstBillboardClickTime);
      firstClickStartTime = 0;
    }

    AppLogger.debug("onBillboardClick: %s", placeItem.getName());

    // A place action must be ShowDetails or OpenExternal. A new Place.Action subtype needs a
    // branch here or it throws.
    if (placeItem.getAction() instanceof Place.Action.ShowDetails) {
      PlaceNavigator.navigateToPlaceDetails(
          this,
          placeItem.getName(),
          placeItem.getPlaceId(),
          item.getDistance(),
          category,
          placeItem.getLocation().getLatitude(),
          placeItem.getLocation().getLongitude());
    } else if (placeItem.getAction() instanceof Place.Action.OpenExternal) {
      IntentLauncher.openUrl(this, ((Place.Action.OpenExternal) placeItem.getAction()).getTarget());
    } else {
      throw new IllegalStateException("Cover all cases for Place.Action");
    }
  }

  @Override
  public int getBillboardCount() {
    return billboardCount;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // The toolbar spinner and title are built again after a configuration change.
    setupToolbar();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    screenStartTime = System.currentTimeMillis();

    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_camera);
    // The views must be bound before anything below touches arView, frameLayout or the toolbar.
    ButterKnife.bind(this);

    // Injection has to happen before viewModelFactory and preferences are used a few lines below.
    PlacesInjector.builder().appComponent(AppComponents.INSTANCE.getComponent(getApplicationContext())).build().inject(this);

    final PlacesARViewModel viewModel = new ViewModelProvider(this, viewModelFactory).get(PlacesARViewModel.class);

    // maxRating is still 0 at this point; createBillboards raises the maximum later through
    // setSeekBarMax.
    mSeekBar.setMax(maxRating);
    mSeekBar.setProgress(maxRating);
    mSeekBar.incrementProgressBy(10);
    mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

    searchParams = getIntent().getParcelableExtra("place_search_params");
    // category is read by findCategoryBitmap and by the analytics calls, so it must be set before
    // places arrive.
    category = searchParams.getTypeName();
    setupToolbar();

    screenDensity = this.getResources().getDisplayMetrics().density;

    billboardBackground = BitmapFactory.decodeResource(getResources(), R.drawable.ar_billboard);
    float scaleFactor =
        this.getResources().getFraction(R.fraction.multiplication_factor, 1, 1);

    // A resource integer is divided by the fraction and scaled by density. With 18, a factor of
    // 1.5 and density 2, the size is 18 / 1.5 * 2 = 24 px.
    billboardNameTextSize =
        (getResources().getInteger(R.integer.billboard_name_font_size) / scaleFactor)
            * screenDensity;
    ratingDistanceTextSize =
        (getResources().getInteger(R.integer.billboard_rating_distance_font_size) / scaleFactor)
            * screenDensity;
    ratingStarPadding =
        (getResources().getInteger(R.integer.billboard_rating_star_padding) / scaleFactor)
            * screenDensity;
    ratingStarBitmap =
        BitmapFactory.decodeResource(getResources(), R.drawable.ar_billboard_rating_star);

    defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bb_search);
    // A -1 result leaves categoryBitmap null, so each place's own categories pick its icon.
    int categoryDrawableResId = getCategoryIconRes(searchParams.getTypeName());
    if (categoryDrawableResId != -1) {
      categoryBitmap = BitmapFactory.decodeResource(getResources(), categoryDrawableResId);
    }

    titleTypeface = FontLoader.getFont(this, R.font.roboto_medium);
    bodyTypeface = FontLoader.getFont(this, R.font.roboto_regular);

    setupCameraPreview(frameLayout);
    setupArViews(arView, radarView);
    setPlacesListener(this);

    // The observer is registered before the request so that the first state is not missed.
    viewModel.getState().observe(this, this::onPlacesResult);

    viewModel.getPlacesForRequestParam(searchParams);

    trackFirstLaunch();
  }

  private void onPlacesResult(PlacesARViewState viewState) {
    if (viewState instanceof PlacesARViewState.Content) {
      AppLogger.debug("Places loaded");

      // Each Content state replaces the stored result and rebuilds every billboard from index 0.
      placesResult = (PlacesARViewState.Content) viewState;

      createBillboards(0);

      // Runs on every Content state, so a later reload also reports time measured from screen
      // creation.
      logBillboardsLoaded();

      if (placesResult.isGoogleAttributionVisible()) {
        poweredByGoogle.setVisibility(View.VISIBLE);
      } else {
        poweredByGoogle.setVisibility(View.GONE);
      }
    } else if (viewState instanceof PlacesARViewState.Error) {
      AppLogger.debug("Error getting places");

      ErrorDisplay.show(
          this, ((PlacesARViewState.Error) viewState).getReason());
    }
  }

  @Override
  public void onBillboardsCleared() {}

  private void resetTimers() {
    // Both timers start at screen creation, so the first-click timing covers the whole time since
    // onCreate.
    firstClickStartTime = billboardsShownTime = screenStartTime;
  }

  private void openListView() {
    trackEvent("AR Navigation Spinner", "list", category);
    ResourceHelper.startActivity(this,
        PlacesListActivity.Companion.createIntent(this, searchParams), null);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  private void openMapView() {
    trackEvent("AR Navigation Spinner", "map", category);
    ResourceHelper.startActivity(this,
        PlacesMapActivity.Companion.createIntent(this, searchParams),
        null);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  private void setupToolbar() {
    mToolbar.setNavigationIcon(R.drawable.ar_back_button);
    setupToolbarSpinner(
        mToolbar,
        mToolbarSpinner,
        R.layout.actionbar_spinner_title_view_ar,
        0,
        getSearchTitle(),
        navigationSpinnerListener);
  }

  private void logBillboardsLoaded() {
    long billboardsLoadedTime = System.currentTimeMillis() - screenStartTime;
    AppLogger.debug("billboardsLoadedTime: %d", billboardsLoadedTime);
    trackTiming("AR",
        "Billboards Loaded",
        "",
        billboardsLoadedTime);
  }

  /**
   * Takes the largest getDistanceFromCurrentLocInMetres value among at most the first 40 places.
   * For 120, 850 and 400 it keeps 850, unless an earlier value was higher.
   */
  private void updateMaxRating(List<PlacesARItemViewEntity> placeResults) {
    for (int i = 0; i < Math.min(placeResults.size(), 40); i++) {
      int rating = placeResults.get(i).getDistanceFromCurrentLocInMetres();
      if (rating > maxRating) {
        maxRating = rating;
      }
    }
  }

  private void trackFirstLaunch() {
    // A missing key counts as true, so a fresh install is treated as the first launch; apply()
    // saves the false value in the background.
    if (preferences.getBoolean("isFirstARLaunch", true)) {
      resetTimers();
      preferences.edit().putBoolean("isFirstARLaunch", false).apply();
    }
  }

  private void createBillboards(int index) {
    AppLogger.debug("createAndAddBillboardsToView: %d", index);

    // Index 0 means a full rebuild. A higher index keeps the existing billboards and appends only
    // places from that index on.
    if (index == 0) {
      arView.clearBillboards();
      radarView.clearBillboards();
    }

    // The count always holds the total number of places, even when only some of them were drawn in
    // this call.
    billboardCount = placesResult.getPlaces().size();

    for (int i = index; i < placesResult.getPlaces().size(); i++) {
      PlacesARItemViewEntity item = placesResult.getPlaces().get(i);
      Bitmap item_icon = getCategoryBitmap(item.getCategoriesList());
      Bitmap billboard =
          drawBillboard(
              item.getName(),
              item.getFormattedDistanceFromCurrentLoc(),
              (item.getRating() != null) ? item.getRating().getFormattedRating() : null,
              item_icon);
      Billboard cameraItem = new Billboard(billboard, item, item.getDistanceFromCurrentLocInMetres(), item.getBearing());
      arView.addBillboard(cameraItem);
      radarView.addBillboard(cameraItem);
    }

    // setup is called on both views after all billboards are added, on every call, whether it was
    // a full rebuild or an append.
    arView.setup();
    radarView.setup();
    updateMaxRating(placesResult.getPlaces());
    setSeekBarMax(maxRating);
  }

  private Bitmap drawBillboard(
      String name, String distance, String rating, Bitmap categoryBitmap) {
    try {
      if (TextShaper.needsShaping(name)) {
        name = TextShaper.shape(name);
      }
      // Falls back to the search icon when no category icon was found.
      Bitmap categoryBitmapToUse = categoryBitmap != null ? categoryBitmap : this.defaultBitmap;

      // The shared background is copied into a mutable ARGB_8888 bitmap so that each billboard can
      // be drawn without changing the original.
      Bitmap result = billboardBackground.copy(Bitmap.Config.ARGB_8888, true);
      Canvas canvas = new Canvas(result);

      textPaint.setColor(Color.WHITE);
      textPaint.setTextSize(billboardNameTextSize);

      textPaint.setTypeface(titleTypeface);
      textPaint.setTextAlign(Paint.Align.LEFT);
      Rect rect = new Rect();
      textPaint.getTextBounds(name, 0, name.length(), rect);

      // The name starts to the right of the category icon
      float nameLeft = result.getWidth() * 0.08f + categoryBitmapToUse.getWidth();
      // The room left for the name. For a 400 px background and a 60 px icon, nameLeft is 32 + 60
      // = 92 and the limit is 400 - 60 - 60 = 280.
      int categoryMaxWidth =
          (int)
              (result.getWidth()
                  - result.getWidth() * 0.15f
                  - categoryBitmapToUse.getWidth());
      float nameBaseline = result.getHeight() * 0.26f - rect.top;
      float categoryLeft = result.getWidth() * 0.05f;
      float categoryTop = result.getHeight() * 0.2f;

      // When the full name is wider than the limit, the first line moves up to 10% of the height
      // to leave room for a second line.
      if (rect.right > categoryMaxWidth) {
        if (TextShaper.needsShaping(name)) {
          nameBaseline =
              (result.getHeight() * 0.1f - rect.top) + (16 * screenDensity);
        } else {
          nameBaseline = result.getHeight() * 0.1f - rect.top;
        }
      }

      canvas.drawBitmap(categoryBitmapToUse, categoryLeft, categoryTop, null);

      float textWidth = 0;
      float dividerWidth = 0;
      // Words are drawn one at a time, and textWidth adds each word's width and a space until the
      // next word would pass categoryMaxWidth.
      String[] nameArray = name.trim().split(" ");
      rect = new Rect();
      for (int i = 0; i < nameArray.length; i++) {
        textPaint.getTextBounds(nameArray[i], 0, nameArray[i].length(), rect);
        textWidth += rect.right;
        if (i + 1 < nameArray.length) {
          textWidth += textPaint.measureText(" ");
        }
        if (textWidth <= categoryMaxWidth) {
          canvas.drawText(
              nameArray[i] + " ", nameLeft + dividerWidth,
              nameBaseline, textPaint);
          dividerWidth = textWidth;
          continue;
        }
        // The name does not fit on one line: the rest goes on a second line, cut with "..." if needed
        String remainingText;
        if (i > 0) {
          int index1 = 0;
          // index1 is the start of word i-1, and the next space after it begins word i. For "Grand
          // Central Station Cafe" with i = 2, index1 is 6, index2 is 13, and the remaining text is
          // "Station Cafe".
          for (int k = 0; k < i - 1; k++) {
            index1 += nameArray[k].length() + 1;
          }
          int index2 = name.trim().indexOf(" ", index1 + 1);
          remainingText = name.trim().substring(index2 + 1);

          if (!TextShaper.needsShaping(name)) {
            nameBaseline = nameBaseline + (16 * screenDensity);
          } else {
            nameBaseline =
                nameBaseline - (16 * screenDensity);
            remainingText = TextShaper.shape(remainingText);
          }
        } else {
          // When even the first word is too wide, the whole trimmed name goes on a single line at
          // 42% of the height.
          nameBaseline = result.getHeight() * 0.42f;
          remainingText = name.trim().substring(0);
        }
        int numberOfChars = textPaint.breakText(
            remainingText, true, categoryMaxWidth, null);

        if (numberOfChars < remainingText.length()) {

          // Integer division makes (16 / 3) * 4 equal 20, so 20 px are kept free for the "..."
          // that follows.
          int numberOfCharsReduced =
              textPaint.breakText(
                  remainingText,
                  true,
                  categoryMaxWidth
                      - ((16) / 3)
                      * 4,
                  null);
          canvas.drawText(
              remainingText.substring(0, numberOfCharsReduced) + "...",
              nameLeft,
              nameBaseline,
              textPaint);
        } else {
          canvas.drawText(
              remainingText.substring(0, numberOfChars),
              nameLeft,
              nameBaseline,
              textPaint);
        }
        // Only one extra line is drawn; anything after it has already been cut off with the
        // ellipsis.
        break;
      }

      float starX = (result.getWidth() * 0.95f);
      float starY = (result.getHeight() * 0.9f);

      textPaint.setTextSize(ratingDistanceTextSize);
      textPaint.setTypeface(bodyTypeface);
      // Distance is drawn right-aligned, ending at 95% of the width, so the alignment must go back
      // to LEFT before the rating is drawn.
      textPaint.setTextAlign(Paint.Align.RIGHT);
      canvas.drawText(distance, starX, starY, textPaint);

      if (rating != null) {
        // The width is divided as an int, so for 410 px the rating starts at x = 20.
        float ratingTextX = (result.getWidth() / 20);
        float ratingTextY = (result.getHeight() * 0.9f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(rating, ratingTextX, ratingTextY, textPaint);

        Rect ratingRect = new Rect();
        textPaint.getTextBounds(rating, 0, rating.length(), ratingRect);

        float ratingStarX = ratingTextX + (ratingRect.width() + ratingStarPadding);
        // The star's top is placed one text height above the rating baseline, next to the text
        // after the padding.
        float ratingStarY = ratingTextY - ratingRect.height();
        canvas.drawBitmap(ratingStarBitmap, ratingStarX, ratingStarY, null);
      }

      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  @Override
  protected void onPause() {
    AppLogger.info("onPause");

    // adView comes from the base activity and may be null.
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    AppLogger.info("onResume");

    if (adView != null) {
      adView.resume();
    }

    // Resetting the spinner to position 0 means that choosing list or map again after coming back
    // fires the listener once more.
    mToolbarSpinner.setSelection(0);

    saveLastView("prefsLastViewAR");
  }
}
