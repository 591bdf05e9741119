/*
 * Shows a single Event that arrives through the launch Intent. The screen holds a photo pager with
 * position dots, the price, the category, a wheelchair icon, the name, the address, the
 * description, an optional price note, the distance on the directions button and the formatted
 * times. onCreate binds the views and asks for the map. It then unwraps the event and fills the
 * toolbar and views. When the map arrives, onMapReady places a category marker on the event's
 * location. Button, map and photo clicks open other screens or external intents and log the
 * event's English name. Back press logs the furthest photo page reached.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.feature.genoa.data.model.LocalisedObject;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.evmebex.pridezo.ui.widget.ScrollDotsView;

import org.parceler.Parcels;

import unnamed.AddressFormatter;
import unnamed.AppLogger;
import unnamed.CategoryIcons;
import unnamed.IntentLauncher;
import unnamed.LastLocationProvider;
import unnamed.ResourceHelper;

public class EventDetailsActivity extends BaseActivity implements OnMapReadyCallback, EventDetailsPagerAdapter.PageClickListener {

  @BindView(R.id.collapsing_toolbar_event_details)
  CollapsingToolbarLayout collapsingToolbarLayout;

  @BindView(R.id.toolbar_event_details)
  Toolbar toolbar;

  @BindView(R.id.layout_event_details_content)
  RelativeLayout contentLayout;

  @BindView(R.id.viewpager_event_details)
  ViewPager viewPager;

  @BindView(R.id.scrolldotsview_event_details)
  ScrollDotsView scrollDotsView;

  @BindView(R.id.textview_event_details_price)
  TextView priceTextView;

  @BindView(R.id.layout_event_details_key_info)
  RelativeLayout keyInfoLayout;

  @BindView(R.id.textview_event_details_category)
  TextView categoryTextView;

  /**
   * An image shown or hidden by populateEvent according to the event's wheelchair access flag.
   */
  @BindView(R.id.imageview_event_details_accessibility)
  ImageView accessibilityTextView;

  @BindView(R.id.textview_event_details_name)
  TextView nameTextView;

  @BindView(R.id.textview_event_details_time)
  TextView timeTextView;

  @BindView(R.id.textview_event_details_place)
  TextView placeTextView;

  @BindView(R.id.textview_event_details_description)
  TextView descriptionTextView;

  @BindView(R.id.textview_event_details_price_info_subtitle)
  TextView priceInfoSubtitleTextView;

  @BindView(R.id.textview_event_details_price_info)
  TextView priceInfoTextView;

  @BindView(R.id.layout_event_details_call_button)
  AppCompatButton callLayout;

  @BindView(R.id.layout_event_details_web_button)
  AppCompatButton webLayout;

  @BindView(R.id.layout_event_details_directions_button)
  AppCompatButton directionsLayout;

  /**
   * Unwrapped from the "event" extra in onCreate. The click handlers, the map callback, the
   * toolbar title and populateEvent all read it.
   */
  private Event event;

  /**
   * Null until onMapReady runs. onPause and onResume check for null, so lifecycle calls that
   * arrive before the map exists skip the my-location toggle.
   */
  private GoogleMap map;
  /**
   * One-based number of the furthest photo page selected. It starts at 1 because the pager opens
   * on the first page. Selecting page index 2 raises it to 3, and later selecting index 0 leaves
   * it at 3.
   */
  private int maxPhotoPosition = 1;

  /**
   * The event is wrapped with Parceler under the "event" key, which must match the key onCreate
   * reads back.
   */
  public static Intent createIntent(final Context context, final Event event) {
    final Intent intent = new Intent(context, EventDetailsActivity.class);
    intent.putExtra("event", Parcels.wrap(event));
    return intent;
  }

  /**
   * Dials the event's phone number through IntentLauncher. The analytics label is the English name
   * whatever the display language.
   */
  @OnClick(R.id.layout_event_details_call_button)
  void onCallButtonClick() {
    IntentLauncher.callNumber(this, this.event.getPhoneNumber());
    this.logEvent("genoa event details click", "call", this.event.getName().getEnglishText());
  }

  /**
   * The layout must be set and bound before any view field is touched. The event is unwrapped
   * before setupToolbar and populateEvent, because both read it.
   */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_event_details);
    ButterKnife.bind(this);
    ((SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map_event_details)).getMapAsync(this);
    this.event = (Event) Parcels.unwrap(this.getIntent().getParcelableExtra("event"));
    this.setupToolbar();
    this.populateEvent(this.event);
    this.logScreenView("Event Details");
  }

  /**
   * The coordinates are passed to the directions intent as decimal strings.
   */
  @OnClick(R.id.layout_event_details_directions_button)
  void onDirectionsButtonClick() {
    IntentLauncher.openDirections(this, String.valueOf(this.event.getLocation().getLatitude()), String.valueOf(this.event.getLocation().getLongitude()));
    this.logEvent("genoa event details click", "directions", this.event.getName().getEnglishText());
  }

  /**
   * The tapped position is ignored; any tap opens the full map screen for the same event and logs
   * it.
   */
  private void onMapClicked(final LatLng latLng) {
    AppLogger.info("onMapClick");
    this.startActivity(EventMapActivity.createIntent(this, this.event));
    this.logEvent("genoa event details click", "map", this.event.getName().getEnglishText());
  }

  /**
   * Stores the map so that onPause and onResume can toggle the my-location layer. It then turns
   * that layer on and adds a marker with the category's icon at the event's coordinates. The
   * camera is centred there at zoom 15, and map taps are routed to onMapClicked.
   */
  @Override
  public void onMapReady(final GoogleMap map) {
    (this.map = map).setMyLocationEnabled(true);
    final MarkerOptions anchor = new MarkerOptions();
    final LatLng position = new LatLng(this.event.getLocation().getLatitude(), this.event.getLocation().getLongitude());
    anchor.position(position);
    anchor.icon(BitmapDescriptorFactory.fromResource(CategoryIcons.getMarkerIcon(this.event.getCategory())));
    anchor.visible(true);
    map.addMarker(anchor);
    map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0f));
    map.setOnMapClickListener(latLng -> onMapClicked(latLng));
  }

  /**
   * n is the index of the photo page that was clicked. It becomes the starting position in
   * EventPhotosActivity.
   */
  @Override
  public void onPageClick(final int n) {
    this.startActivity(EventPhotosActivity.createIntent(this, this.event.getPhotos(), n));
  }

  /**
   * The my-location layer is switched off while the screen is not in the foreground. onResume
   * turns it back on.
   */
  @Override
  protected void onPause() {
    super.onPause();
    if (this.map != null) {

      this.map.setMyLocationEnabled(false);

    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (this.map != null) {

      this.map.setMyLocationEnabled(true);

    }
  }

  @OnClick(R.id.layout_event_details_web_button)
  void onWebButtonClick() {
    IntentLauncher.openWebsite(this, this.event.getWebsite());
    this.logEvent("genoa event details click", "website", this.event.getName().getEnglishText());
  }

  /**
   * Fills every view from the event. The pager adapter reports clicks back to this activity, and
   * the number of dots equals the number of photos. The directions button shows the distance from
   * the last known location, not a label.
   */
  private void populateEvent(final Event event) {
    this.viewPager.setAdapter(new EventDetailsPagerAdapter(this, event.getPhotos(), this));
    this.viewPager.addOnPageChangeListener(this.pageChangeListener);
    this.scrollDotsView.setNumCircles(event.getPhotos().size());
    this.priceTextView.setText(event.getPriceWithCurrency(this));
    this.categoryTextView.setText(event.getLocalisedCategory(this));
    this.categoryTextView.setCompoundDrawablesWithIntrinsicBounds(CategoryIcons.getCategoryIcon(event.getCategory()), 0, 0, 0);
    if (event.isWheelchairAccess()) {
      // INVISIBLE keeps the icon's space in the layout.
      this.accessibilityTextView.setVisibility(View.VISIBLE);
    } else {
      this.accessibilityTextView.setVisibility(View.INVISIBLE);
    }
    this.nameTextView.setText(event.getName().getLocalisedText(this));
    this.placeTextView.setText(event.getAddress());
    this.descriptionTextView.setText(event.getDescription().getLocalisedText(this));
    final LocalisedObject priceInfo = event.getPriceInfo();
    // The price note is shown only when it exists and its localised text is non-empty. Otherwise
    // both price-info views are left untouched.
    if (priceInfo != null && !priceInfo.getLocalisedText(this).isEmpty()) {
      this.priceInfoSubtitleTextView.setVisibility(View.VISIBLE);
      this.priceInfoTextView.setVisibility(View.VISIBLE);
      this.priceInfoTextView.setText(priceInfo.getLocalisedText(this));
    }
    final String distance = AddressFormatter.formatDistance(this, AddressFormatter.getDistance(LastLocationProvider.getLastLocation(), event.getLocation()));
    this.directionsLayout.setText((CharSequence) distance);
    this.setEventTimes(event.getEventTimes());
  }

  /**
   * The furthest photo page is logged after the default back handling.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    this.logEvent("genoa event photos viewed", "Event Details", String.valueOf(this.maxPhotoPosition));
  }

  /**
   * Moves the dots to the selected page and raises maxPhotoPosition when a later page is reached.
   * For example, selecting index 3 and then index 1 leaves the value at 4.
   */
  ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {
      scrollDotsView.setPosition(i);
      int position = i + 1;
      if (position > maxPhotoPosition) {
        maxPhotoPosition = position;
      }
    }
  };
  /**
   * Makes the text up to and including the first comma bold (StyleSpan 1) and coloured. If the
   * comma is at index 8, the spans cover 0 to 9. With no comma, indexOf gives -1, so n is 0 and
   * the spans are empty, leaving the text unstyled. s must not be null.
   */
  private void setEventTimes(final String s) {
    final int index = s.indexOf(",");
    final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder((CharSequence) s);
    final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ResourceHelper.getColor(this, R.color.ActionBarFlat));
    final StyleSpan styleSpan = new StyleSpan(1);
    final int n = index + 1;
    spannableStringBuilder.setSpan((Object) foregroundColorSpan, 0, n, 18);
    spannableStringBuilder.setSpan((Object) styleSpan, 0, n, 18);
    this.timeTextView.setText((CharSequence) spannableStringBuilder);
  }

  /**
   * Shows the up arrow when an action bar exists. The event's localised name becomes the
   * collapsing toolbar's title, and the expanded title colour comes from the Transparent colour
   * resource.
   */
  private void setupToolbar() {
    this.setSupportActionBar(this.toolbar);
    final ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    this.collapsingToolbarLayout.setTitle((CharSequence) this.event.getName().getLocalisedText(this));
    this.collapsingToolbarLayout.setExpandedTitleColor(ResourceHelper.getColor(this, R.color.Transparent));
  }
}
