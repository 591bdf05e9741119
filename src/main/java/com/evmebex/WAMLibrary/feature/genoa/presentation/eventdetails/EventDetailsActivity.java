/*
 * Shows one Event passed in through the intent. The screen has a photo pager with dot indicators,
 * the price, category, accessibility icon, name, address and description, optional price notes,
 * the distance from the last known location, highlighted times and a map marking the event.
 * onCreate binds the views, requests the map asynchronously, unwraps the event and then fills the
 * toolbar and views; onMapReady later reads the stored event. Call, web, directions and map taps
 * open other apps or screens and log a tracking event, and going back logs the furthest photo page
 * reached.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.feature.genoa.data.model.Event;
import com.EvmeBex.WAMLibrary.feature.genoa.data.model.LocalisedObject;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.EvmeBex.WAMLibrary.ui.widget.ScrollDotsView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.parceler.Parcels;

import unnamed.CategoryMapper;
import unnamed.DistanceCalculator;
import unnamed.IntentHelper;
import unnamed.LocationProvider2;
import unnamed.Logger;

public class EventDetailsActivity extends BaseActivity
        implements OnMapReadyCallback, PhotoPagerAdapter.OnPhotoClickListener {

    /**
     * Null until onMapReady, so onPause and onResume toggle location display only once the map
     * exists.
     */
    private GoogleMap googleMap;
    /**
     * Set in onCreate from the intent extra; every click handler and onMapReady read it.
     */
    private Event event;

    // Highest photo page (1-based) the user has reached
    private int furthestPageViewed = 1;

    /**
     * These view fields are filled by EventDetailsActivity_ViewBinding through ButterKnife.bind
     * and nulled by its unbind, so they must stay non-private.
     */
    AppCompatButton callLayout;

    AppCompatButton directionsLayout;

    RelativeLayout keyInfoLayout;

    RelativeLayout contentLayout;

    AppCompatButton webLayout;

    ImageView accessibilityTextView;

    CollapsingToolbarLayout collapsingToolbarLayout;

    ScrollDotsView scrollDotsView;

    Toolbar toolbar;

    TextView categoryTextView;

    TextView descriptionTextView;

    TextView nameTextView;

    TextView placeTextView;

    TextView priceInfoSubtitleTextView;

    TextView priceInfoTextView;

    TextView priceTextView;

    TextView timeTextView;

    ViewPager viewPager;

    ViewPager.OnPageChangeListener pageChangeListener = (new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            EventDetailsActivity.this.scrollDotsView.setPosition(position);
            // Pager positions start at 0 while furthestPageViewed counts from 1, so selecting
            // index 2 makes the page 3.
            position++;
            // Only the maximum is kept, so paging back leaves the count unchanged.
            if (position > EventDetailsActivity.this.furthestPageViewed) {
                EventDetailsActivity.this.furthestPageViewed = position;
            }
        }
    });

    private void initPlaceSearchTerms()
    {
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.d(true);
        }
        // The title uses the event's name in the current language.
        this.collapsingToolbarLayout.setTitle(this.event.getName().getLocalisedText(this));
        // A transparent expanded title hides the text while the toolbar is expanded.
        this.collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.Transparent));
    }

    private void populateViews(Event event)
    {
        // The activity is passed as the third argument in its OnPhotoClickListener role, which
        // routes photo taps to onPhotoClick.
        this.viewPager.setAdapter(new PhotoPagerAdapter(this, event.getPhotos(), this));
        this.viewPager.a(this.pageChangeListener);
        // One dot per photo, moved by onPageSelected as the pager changes.
        this.scrollDotsView.setNumCircles(event.getPhotos().size());
        this.priceTextView.setText(event.getPriceWithCurrency(this));
        this.categoryTextView.setText(event.getLocalisedCategory(this));
        this.categoryTextView.setCompoundDrawablesWithIntrinsicBounds(CategoryMapper.getCategoryDrawable(event.getCategory()), 0, 0, 0);
        if (event.isWheelchairAccess()) {
            this.accessibilityTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout.
            this.accessibilityTextView.setVisibility(View.INVISIBLE);
        }
        this.nameTextView.setText(event.getName().getLocalisedText(this));
        this.placeTextView.setText(event.getAddress());
        this.descriptionTextView.setText(event.getDescription().getLocalisedText(this));
        LocalisedObject localisedObject = event.getPriceInfo();
        // The price notes and their subtitle are made visible only when the notes exist and are
        // non-empty in the current language; otherwise those views keep the visibility the layout
        // gives them.
        if ((localisedObject != null) && (!localisedObject.getLocalisedText(this).isEmpty()))
        {
            this.priceInfoSubtitleTextView.setVisibility(View.VISIBLE);
            this.priceInfoTextView.setVisibility(View.VISIBLE);
            this.priceInfoTextView.setText(localisedObject.getLocalisedText(this));
        }
        // The distance from the last known device location to the event becomes the directions
        // button's label.
        String distance = DistanceCalculator.formatDistance(this, DistanceCalculator.distanceBetween(LocationProvider2.getLastLocation(), event.getLocation()));
        this.directionsLayout.setText(distance);
        highlightEventTimes(event.getEventTimes());
    }

    // Colours and bolds the text up to and including the first comma
    private void highlightEventTimes(String eventTimes) {
        // For "Sat 10:00, Sun 11:00" the comma is at index 9, so characters 0 to 9, comma
        // included, get the colour and bold spans. With no comma, indexOf returns -1 and both
        // spans cover nothing.
        int i = eventTimes.indexOf(",");
        SpannableStringBuilder builder = new SpannableStringBuilder(eventTimes);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.ActionBarFlat));
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        builder.setSpan(colorSpan, 0, i + 1, 18);
        builder.setSpan(boldSpan, 0, i + 1, 18);
        this.timeTextView.setText(builder);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
        // Reports furthestPageViewed as text; for example, "3" means the user reached the third
        // photo.
        trackEvent("genoa event photos viewed", "Event Details", String.valueOf(this.furthestPageViewed));
    }

    void onCallButtonClick()
    {
        // This handler runs from the binding's click listener. The tracking label uses the English
        // name whatever the display language.
        IntentHelper.callPhoneNumber((Context) this, this.event.getPhoneNumber());
        trackEvent("genoa event details click", "call", this.event.getName().getEnglishText());
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        // Binding must come first because initPlaceSearchTerms and populateViews use the view
        // fields.
        ButterKnife.bind(this);
        ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_event_details)).getMapAsync(this);
        // The event must be set before initPlaceSearchTerms and populateViews, which both
        // dereference it.
        this.event = ((Event)Parcels.unwrap(getIntent().getParcelableExtra("event")));
        initPlaceSearchTerms();
        populateViews(this.event);
        setupAdBanner("Event Details");
    }

    void onDirectionsButtonClick()
    {
        // The coordinates are handed to the directions helper as strings.
        IntentHelper.showDirections(this, String.valueOf(this.event.getLocation().getLatitude()), String.valueOf(this.event.getLocation().getLongitude()));
        trackEvent("genoa event details click", "directions", this.event.getName().getEnglishText());
    }

    public void onMapReady(GoogleMap map)
    {
        this.googleMap = map;
        map.setMyLocationEnabled(true);
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng position = new LatLng(this.event.getLocation().getLatitude(), this.event.getLocation().getLongitude());
        markerOptions.position(position);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(CategoryMapper.getMarkerDrawable(this.event.getCategory())));
        markerOptions.visible(true);
        map.addMarker(markerOptions);
        // Centres on the event at zoom 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15.0F));
        // Tapping anywhere on the map opens EventMapActivity with the same event.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener()
        {
            public void onMapClick(LatLng clickedPoint)
            {
                Logger.log("onMapClick");
                EventDetailsActivity.this.startActivity(EventMapActivity.createIntent(EventDetailsActivity.this, EventDetailsActivity.this.event));
                EventDetailsActivity.this.trackEvent("genoa event details click", "map", EventDetailsActivity.this.event.getName().getEnglishText());
            }
        });
    }

    protected void onPause()
    {
        super.onPause();
        // Location display is off while paused and restored in onResume.
        if (this.googleMap != null) {
            this.googleMap.setMyLocationEnabled(false);
        }
    }

    protected void onResume()
    {
        super.onResume();
        if (this.googleMap != null) {
            this.googleMap.setMyLocationEnabled(true);
        }
    }

    void onWebButtonClick()
    {
        IntentHelper.openWebsite(this, this.event.getWebsite());
        trackEvent("genoa event details click", "website", this.event.getName().getEnglishText());
    }

    /**
     * Wraps the event under the "event" key that onCreate unwraps.
     */
    public static Intent createIntent(Context context, Event event)
    {
        Intent i = new Intent(context, EventDetailsActivity.class);
        i.putExtra("event", Parcels.wrap(event));
        return i;
    }

    @Override
    public void onPhotoClick(int position)
    {
        // Opens the photo viewer at the tapped page with the full photo list.
        startActivity(EventPhotosActivity.createIntent(this, this.event.getPhotos(), position));
    }

}
