/*
 * Shows the nearby places of one type, taken from the "type" extra, as a list, and sends the user
 * on to the AR, map or place-details screens. onCreate reads the type and builds the title from
 * it. It then sets up the toolbar spinner and, in the lite build without an active promo code,
 * adds a banner ad whose lifecycle follows onPause, onResume and onDestroy. PlacesListFragment
 * reports taps through onPlaceSelected, which starts PlaceDetailsActivity only when a network is
 * available. onResume moves the spinner back to its middle entry and records the list as the last
 * view in default preferences.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.f;
import androidx.core.content.ContextCompat;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.feature.placedetails.presentation.PlaceDetailsActivity;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

import unnamed.AdRequestFactory;
import unnamed.NetworkUtils;
import unnamed.PlaceTypes;
import unnamed.SpinnerTitleAdapter;

public class PlacesListActivity extends BaseActivity implements PlacesListFragment.PlaceSelectionListener {

  /**
   * Read from the "type" extra in onCreate, and null if that extra is absent. It is forwarded to
   * every screen launched from here and to each tracking event.
   */
  private String placeType = null;
  private String listTitle = null;
  /**
   * Read from "prefPromoCode" (default false). When true, the lite build hides the upgrade prompt
   * and creates no ad.
   */
  private boolean promoCodeActive;

  /**
   * Assigned by PlacesListActivity_ViewBinding during ButterKnife.bind, so both fields are null
   * until onCreate has bound them.
   */
  Toolbar mToolbar;
  Spinner mToolbarSpinner;

  /**
   * Filled from the placeResults array in setupToolbar. The spinner listener treats index 0 as AR
   * and index 2 as map, and index 1 is this list.
   */
  String[] placeResultNames = new String[3];

  @Override public void onBackPressed() {
    f.c(this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.listview);
    // Binding must come before setupToolbar, which uses mToolbar and mToolbarSpinner.
    ButterKnife.bind(this);

    Intent intent = getIntent();
    placeType = intent.getStringExtra("type");
    // The spinner's middle item shows this title.
    listTitle = PlaceTypes.getTitle(this, placeType);

    // Runs after listTitle is set, because the spinner adapter receives it.
    setupToolbar();

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

    promoCodeActive = preferences.getBoolean("prefPromoCode", false);

    // Must follow the promoCodeActive read, because that flag decides whether an ad is created.
    initPlaceSearchTerms();
  }

  @Override protected void onDestroy() {
    // adView stays null when no ad was built: in the full build, with a promo code, or when the ad
    // frame is missing. The null checks here and in onPause and onResume rely on that.
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        f.c(this);
        return true;
    }
    // Every menu item is reported as handled, not only home.
    return true;
  }

  @Override
  protected void onPause() {
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    if (adView != null) {
      adView.resume();
    }

    // Coming back to this screen resets the spinner to the list entry, so it shows the title
    // rather than the AR or map choice the user last made.
    mToolbarSpinner.setSelection(1);

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor prefsEditor = preferences.edit();
    // Records that the list was the last view the user saw.
    prefsEditor.putString("prefsLastView", "prefsLastViewList");
    prefsEditor.apply();
  }

  private void initPlaceSearchTerms() {

    // Only the lite build gets the upgrade prompt and the banner. The full build keeps the layout
    // exactly as inflated.
    if (isLiteVersion()) {
      FrameLayout adFrame = findViewById(R.id.listAdFrame);
      if (adFrame != null) {
        // Clearing the frame first ensures it holds only the AdView created below.
        adFrame.removeAllViews();

        final TextView upgradeView = findViewById(R.id.upgradeList);
        if (promoCodeActive) {
          upgradeView.setVisibility(View.GONE);
        } else {
          // The upgrade page is opened with the "List" tag, which identifies this screen as the
          // source.
          upgradeView.setOnClickListener(v -> openUpgradePage(getApplicationContext(), "List"));

          adView = new AdView(this);
          adView.setAdSize(AdSize.SMART_BANNER);
          adView.setAdUnitId(getString(R.string.ad_unit_id_list));
          adFrame.addView(adView);
          adView.loadAd(AdRequestFactory.create());
          adView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
              super.onAdLoaded();
              // When an ad arrives, the upgrade text is hidden but keeps its space (INVISIBLE, not
              // GONE), and the frame switches to the ad background color.
              upgradeView.setVisibility(View.INVISIBLE);
              adFrame.setBackgroundColor(
                  ContextCompat.getColor(PlacesListActivity.this, R.color.searchAdBackgroundColor));
            }
          });
        }
      }
    }
  }

  private void setupToolbar() {
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.d(true);
      actionBar.f(false);
    }

    placeResultNames = getResources().getStringArray(R.array.placeResults);

    // The adapter receives the three entries, index 1 and the list title. The setSelection(1)
    // below uses the same index.
    mToolbarSpinner.setAdapter(
        new SpinnerTitleAdapter(this, R.layout.actionbar_spinner_title_view, placeResultNames, 1, listTitle));

    // set list so that spinner present title not first option on page launch
    mToolbarSpinner.setSelection(1);

    mToolbarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View view, int i, long id) {

        // Index 0 opens AR with fromlistmap set to true, and index 2 opens the map. Index 1 is
        // this list and starts nothing. CLEAR_TOP clears any activities above an existing instance
        // of the target in the task.
        if (i == 0) {
          // AR
          Intent arIntent = new Intent(PlacesListActivity.this, PlacesARActivity.class);
          arIntent.putExtra("type", placeType);
          arIntent.putExtra("fromlistmap", true);
          arIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(arIntent);
          trackEvent("List Navigation Spinner", "ar", placeType);
        } else if (i == 2) {
          // Map
          Intent mapIntent = new Intent(PlacesListActivity.this, MapsActivity.class);
          mapIntent.putExtra("type", placeType);
          mapIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(mapIntent);
          trackEvent("List Navigation Spinner", "map", placeType);
        }

        // Runs for every selection, including index 1, which launches nothing.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  /**
   * Called from PlacesListFragment.onListItemClick with the place id as reference and the
   * coordinates as strings. fromList is not read here.
   */
  @Override public void onPlaceSelected(String placeName, String reference, int distance, String latitude, String longitude,
      Boolean fromList) {

    // When offline, a tap only shows a toast: nothing is launched or tracked.
    if (NetworkUtils.isNetworkAvailable(this)) {
      Bundle bundle = new Bundle();
      bundle.putString("place_name", placeName);
      bundle.putString("reference", reference);
      bundle.putInt("place_distance", distance);
      bundle.putString("type", placeType);
      bundle.putString("latitude", latitude);
      bundle.putString("longitude", longitude);

      Intent placeDetailsIntent = new Intent(this, PlaceDetailsActivity.class);
      // PlaceDetailsActivity receives all values nested inside one "bundle" extra, not as separate
      // top-level extras.
      placeDetailsIntent.putExtra("bundle", bundle);
      startActivity(placeDetailsIntent);

      // The tap is reported twice: once as a category/action/label event, and once as
      // "places_click" with view, category and place name properties.
      trackEvent("list item click", placeType, placeName);
      HashMap<String, String> properties = new HashMap<>();
      properties.put("view", "list");
      properties.put("category", placeType);
      properties.put("place_name", placeName);
      sendTrackingEvent("places_click", properties);
    } else {
      Toast.makeText(this, getResources().getString(R.string.noInternetConnection),
          Toast.LENGTH_SHORT).show();
    }
  }
}
