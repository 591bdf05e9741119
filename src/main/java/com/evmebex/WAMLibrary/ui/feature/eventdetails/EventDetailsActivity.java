/*
 * Shows one event on a details screen. onCreate unwraps the Event passed in the intent, titles the
 * collapsing toolbar, and bindEvent fills the photos, key info, description, price info, distance
 * and times. A small embedded map gets a category marker at the event once onMapReady arrives.
 * Tapping the map opens EventMapActivity, and tapping a photo page opens EventPhotosActivity
 * through openPhotos. The shared event field must be set before the toolbar, bindings, map
 * callback or button handlers read it, and the highest photo page seen is tracked by the pager
 * listener and logged on back press.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvmeBex.WAMLibrary.data.remote.model.genoa.Event;
import com.EvmeBex.WAMLibrary.data.remote.model.genoa.PriceInfo;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.EvmeBex.WAMLibrary.ui.widget.ScrollDotsView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.parceler.Parcels;

import unnamed.CategoryResources;
import unnamed.CurrentLocation;
import unnamed.DistanceCalculator;
import unnamed.IntentHelper;
import unnamed.Logger;

public class EventDetailsActivity extends BaseActivity implements PhotoPagerAdapter.PageChangeCallbacks, OnMapReadyCallback {

    private Event event;
    /**
     * Starts at 1 because the first page is on screen before any onPageSelected call; the value is
     * a 1-based count, not a position.
     */
    private int maxPageReached = 1; //highest photo page the user has viewed, logged when leaving

    @BindView(R.id.collapsing_toolbar_event_details)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar_event_details)
    Toolbar toolbar;

    /** Main body */
    @BindView(R.id.layout_event_details_content)
    RelativeLayout contentLayout;

    /** Images */
    @BindView(R.id.viewpager_event_details)
    ViewPager viewPager;
    @BindView(R.id.scrolldotsview_event_details)
    ScrollDotsView scrollDotsView;

    /** Key info */
    @BindView(R.id.textview_event_details_price)
    TextView priceTextView;
    @BindView(R.id.layout_event_details_key_info)
    RelativeLayout keyInfoLayout;
    @BindView(R.id.textview_event_details_category)
    TextView categoryTextView;
    @BindView(R.id.imageview_event_details_accessibility)
    ImageView accessibilityTextView;
    @BindView(R.id.textview_event_details_name)
    TextView nameTextView;
    @BindView(R.id.textview_event_details_time)
    TextView timeTextView;
    @BindView(R.id.textview_event_details_place)
    TextView placeTextView;

    /** Description */
    @BindView(R.id.textview_event_details_description)
    TextView descriptionTextView;

    /** Price info */
    @BindView(R.id.textview_event_details_price_info_subtitle)
    TextView priceInfoSubtitleTextView;
    @BindView(R.id.textview_event_details_price_info)
    TextView priceInfoTextView;

    /** Buttons */
    @BindView(R.id.layout_event_details_call_button)
    AppCompatButton callLayout;
    @BindView(R.id.layout_event_details_web_button)
    AppCompatButton webLayout;
    @BindView(R.id.layout_event_details_directions_button)
    AppCompatButton directionsLayout;

    /**
     * Null until onMapReady delivers it, which is why onResume and onPause check it before
     * toggling the location layer.
     */
    private GoogleMap map;


    /**
     * Builds the intent this screen expects; the "event" key must match the one read in onCreate,
     * and Parceler wraps the Event so it can travel as a Parcelable extra.
     */
    public static Intent createIntent(Context context, Event event) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra("event", Parcels.wrap(event));
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        // Binding must follow setContentView, since the bound views are found in the inflated
        // layout; every later step uses those fields.
        ButterKnife.bind(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_event_details);
        mapFragment.getMapAsync(this);

        // Must be assigned before setupToolbar and bindEvent, both of which read the event field.
        event = Parcels.unwrap(getIntent().getParcelableExtra("event"));
        setupToolbar();
        bindEvent(event);

        logScreen("Event Details");
    }

    /**
     *
     * Sets up the collapsing toolbar with the event name as title and the UP button
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.a(true);
        }

        collapsingToolbarLayout.setTitle(event.getName().getLocalisedText(this));
        // With a transparent expanded title, the name only shows once the toolbar collapses; while
        // it is expanded, nameTextView carries the name in the body.
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.Transparent));
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (map != null) {
            // The location layer comes back on when the screen resumes and goes off again in
            // onPause; the null check covers the time before onMapReady has supplied the map.
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }

    /**
     * When leaving the activity, log how many photos were viewed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the normal back handling with the 1-based count of photo pages reached;
        // leaving the screen any other way logs nothing here.
        logEvent("genoa event photos viewed", "Event Details", String.valueOf(maxPageReached));
    }




    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // Enabled here as well as in onResume, because the map may arrive after onResume has
        // already run while map was still null.
        map.setMyLocationEnabled(true);

        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(event.getLocation().getLatitude(), event.getLocation().getLongitude());
        markerOptions.position(latLng);

        // The marker icon follows the event's category, using the same lookup as the full event
        // map.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(CategoryResources.getMarkerIcon(event.getCategory())));
        markerOptions.visible(true);
        map.addMarker(markerOptions);

        // Zoom 15 centred on the event; the full map screen uses the same value, so both views
        // start alike.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));

        /** Clicking on the map will take us to the event map*/
        map.setOnMapClickListener(this::openEventMap);
    }


    /**
     * Open to the event map
     */
    private void openEventMap(LatLng latLng) {
        Logger.debug("onMapClick");
        // Passes the same Event on, so the full map can show the same marker and title without
        // another lookup.
        startActivity(EventMapActivity.createIntent(this, event));

        // The English name is logged rather than the localised one, so the label is the same
        // whatever the device language.
        logEvent("genoa event details click",
                "map",
                event.getName().getEnglishText());
    }


    /**
     * Bind an {@link Event} to the views
     */
    private void bindEvent(Event event) {
        /** Photos **/
        viewPager.setAdapter(new PhotoPagerAdapter(this, event.getPhotos(), this));
        viewPager.a(pageChangeListener);
        // One circle per photo; the page listener below then moves the current position as pages
        // change.
        scrollDotsView.setNumCircles(event.getPhotos().size());

        /** Key info **/
        priceTextView.setText(event.getPriceWithCurrency(this));

        categoryTextView.setText(event.getLocalisedCategory(this));
        // The category icon goes in the left compound drawable slot; the zeros leave top, right
        // and bottom empty.
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds(CategoryResources.getCategoryIcon(event.getCategory()), 0, 0, 0);

        if (event.isWheelchairAccess()) {
            accessibilityTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the surrounding layout doesn't
            // shift when there is no wheelchair access.
            accessibilityTextView.setVisibility(View.INVISIBLE);
        }

        nameTextView.setText(event.getName().getLocalisedText(this));

        placeTextView.setText(event.getAddress());


        /** Detailed info **/
        descriptionTextView.setText(event.getDescription().getLocalisedText(this));

        /** Price info **/
        PriceInfo priceInfo = event.getPriceInfo();
        // Both price-info views are made visible only when there is a non-empty localised text;
        // otherwise they keep whatever visibility the layout gives them.
        if (priceInfo != null) {
            if (!priceInfo.getLocalisedText(this).isEmpty()) {
                priceInfoSubtitleTextView.setVisibility(View.VISIBLE);
                priceInfoTextView.setVisibility(View.VISIBLE);
                priceInfoTextView.setText(priceInfo.getLocalisedText(this));
            }
        }


        /** Buttons **/
        String distanceAndUnits = DistanceCalculator.formatDistance(this, DistanceCalculator.calculateDistance(CurrentLocation.get(), event.getLocation()));
        // The directions button shows the distance from the current location, computed once at
        // bind time and not refreshed while the screen stays open.
        directionsLayout.setText(distanceAndUnits);
        
        setTimeText(event.getEventTimes());
    }

    /**
     * Set the time text, showing everything up to and including the first comma bold and coloured
     */
    private void setTimeText(String time) {
        // The styled range ends just after the first comma. For "Daily, 9-5" the comma is at index
        // 5, so characters 0 to 5 ("Daily,") are coloured and bold. With no comma, indexOf gives
        // -1 and the range is 0 to 0, so nothing is styled.
        int commaIndex = time.indexOf(",");

        SpannableStringBuilder builder = new SpannableStringBuilder(time);

        ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ActionBarFlat));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // INCLUSIVE_INCLUSIVE spans also grow to cover text later inserted at either edge.
        builder.setSpan(redForegroundColorSpan, 0, commaIndex+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(boldSpan, 0, commaIndex+1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        timeTextView.setText(builder);
    }



    /**
     * Kept as a field so this one listener instance can be attached to the pager in bindEvent.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            scrollDotsView.setPosition(position);
            // Positions are 0-based, so selecting the fourth photo (position 3) raises the count
            // to 4; going back never lowers it.
            if (position + 1 > maxPageReached) {
                maxPageReached = position + 1;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Open all the photos in an {@link EventPhotosActivity}
     */
    @Override
    public void openPhotos(int index) {
        // Part of PageChangeCallbacks, the interface handed to PhotoPagerAdapter; the given index
        // becomes the opening page of EventPhotosActivity.
        startActivity(EventPhotosActivity.createIntent(this, event.getPhotos(), index));
    }


    /**
     * The three button handlers run from the click listeners set up in
     * EventDetailsActivity_ViewBinding; each hands the event's data to IntentHelper and logs the
     * action under the English name.
     */
    @OnClick(R.id.layout_event_details_call_button)
    void onCallButtonClick() {
        IntentHelper.dial(this, event.getPhoneNumber());
        logEvent("genoa event details click", "call", event.getName().getEnglishText());
    }

    @OnClick(R.id.layout_event_details_web_button)
    void onWebButtonClick() {
        IntentHelper.openWebsite(this, event.getWebsite());
        logEvent("genoa event details click", "website", event.getName().getEnglishText());
    }

    @OnClick(R.id.layout_event_details_directions_button)
    void onDirectionsButtonClick() {
        // Coordinates come from the event's location and are passed as decimal strings.
        IntentHelper.openDirections(this, String.valueOf(event.getLocation().getLatitude()), String.valueOf(event.getLocation().getLongitude()));
        logEvent("genoa event details click", "directions", event.getName().getEnglishText());
    }
}
