/*
 * Searches for hotels for one night and one room around the last known location, lists the ones
 * found, and hands them to the AR, map, filter and details screens. onCreate fixes the session id,
 * currency and dates into searchParams once. search() then joins the base URL, searchParams,
 * destinationParam, radiusParam and filterParams, so a filter result only replaces the last two
 * pieces. Every request is tagged with the activity, which lets onStop cancel it and lets search()
 * drop an older one. The searching flag lets onRestart send again a request that onStop cancelled,
 * and showHotels rebuilds the list and keeps the raw answer for the filter screen.
 */
package com.EvmeBex.WAMLibrary.hotel;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.VolleySingleton;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evmebex.pridezo.ui.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DistanceUtils;
import unnamed.LastLocationProvider;

/**
 * The hub of the hotels screens: the hotels around the device's last location that the hotels
 * search (HotelsCombined's API) finds for tonight, one room, nearest first, and from them the
 * hotels' AR view, their map, the filters and a hotel's details. The filters chosen on HotelFilter
 * narrow the search.
 */
public class HotelsList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The request code that onActivityResult checks to recognise the filter screen's reply.
     */
    private static final int FILTER_REQUEST = 1;
    private final String searchUrl = "https://www.hotelscombined.com/api/1.0/hotels?";
    /**
     * The adapter is built on this very list, so clearing and refilling it and then calling
     * notifyDataSetChanged is what updates the rows.
     */
    ArrayList<Hotel> hotels = new ArrayList<>();
    private ArrayAdapter<Hotel> adapter;
    private TextView emptyText;
    private RequestQueue requestQueue;
    /**
     * Taken from the clock once per screen creation and sent with every search and every screen
     * opened from here, so they all carry the same value.
     */
    private long sessionId;
    /**
     * The ISO 4217 code of the default locale's country, or USD when the locale has no usable
     * country.
     */
    private String currencyCode;
    /** The search's own parameters: key, dates, rooms, session and currency. */
    private String searchParams;
    /**
     * Stays null when there is no location, in which case onCreate never calls search().
     */
    private String destinationParam;
    /**
     * Both stay empty until the filter screen returns choices, so the first search has no radius
     * and no filters.
     */
    private String radiusParam = "";
    private String filterParams = "";
    /** The last answer, whose filter counts the filter screen shows. */
    private JSONObject lastResponse;
    /**
     * Set to true once the filter screen has replied at all, even when it was cancelled, and
     * passed back to that screen the next time it opens.
     */
    private boolean isFilterApplied;
    /** Whether a search is under way, to run it again if leaving the screen cancelled it. */
    private boolean searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotels_list);
        ListView list = (ListView) findViewById(R.id.hotelsList);
        emptyText = (TextView) findViewById(R.id.hotelsListEmpty);
        // emptyText shows whenever the list is empty, so it also serves as the status line:
        // searching, failed, not found or no location.
        list.setEmptyView(emptyText);
        adapter = new ArrayAdapter<Hotel>(this, android.R.layout.simple_list_item_2, android.R.id.text1, hotels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the two-line row and fills text1 with the
                // item's toString(); both lines are then overwritten.
                View row = super.getView(position, convertView, parent);
                // The second line joins address, distance and rating with bullets, e.g. address •
                // distance • 8.2 / 10. The rating part is left out when the rating is "-".
                Hotel hotel = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(hotel.getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(hotel.getAddress() + " • "
                        + hotel.getDistance() + (hotel.getRating().equals("-") ? "" : " • " + hotel.getRating() + " / 10"));
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.hotelsListAr).setOnClickListener(this);
        findViewById(R.id.hotelsListMap).setOnClickListener(this);
        findViewById(R.id.hotelsListFilter).setOnClickListener(this);
        // A shared queue, so cancelAll(this) reaches only the requests tagged with this activity.
        requestQueue = VolleySingleton.getInstance(this).getRequestQueue();

        sessionId = System.currentTimeMillis();
        try {
            currencyCode = Currency.getInstance(Locale.getDefault()).getCurrencyCode();
        } catch (IllegalArgumentException e) {
            // a language without a country has no currency
            currencyCode = "USD";
        }
        // Locale.ENGLISH keeps the digits ASCII in any device language. Check-out is the day after
        // check-in because Calendar.add rolls over, so a check-in on the 31st gives the 1st of the
        // next month.
        SimpleDateFormat urlFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        String checkIn = urlFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // Built once and reused by every search; it is also handed to the filter screen.
        searchParams = "apiKey=YOUR_API_KEY&checkin=" + checkIn + "&checkout=" + urlFormat.format(calendar.getTime())
                + "&rooms=1&sessionID=" + sessionId + "&currencyCode=" + currencyCode;

        // Without a fix the screen keeps the no-location message and no request is sent.
        Location location = LastLocationProvider.getLastLocation();
        if (location == null) {
            emptyText.setText(R.string.hotelsNoLocation);
            return;
        }
        // Six decimals with a dot separator whatever the locale, latitude first, e.g.
        // "&destination=12.345678,-1.230000".
        destinationParam = String.format(Locale.ENGLISH, "&destination=%.6f,%.6f", location.getLatitude(),
                location.getLongitude());
        search();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels every request tagged with this activity so no callback runs while the screen is
        // stopped. searching stays true when a request was still pending.
        requestQueue.cancelAll(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Sends the search again only when the cancelled request had not answered; a finished or
        // failed search clears the flag.
        if (searching) {
            search();
        }
    }

    private void search() {
        // Drops any earlier request, so only the latest search's answer reaches showHotels.
        requestQueue.cancelAll(this);
        searching = true;
        emptyText.setText(R.string.hotelsSearching);
        // A null body makes Volley send a GET. The parameter pieces follow the order in which
        // onCreate and onActivityResult set them.
        JsonObjectRequest request = new JsonObjectRequest(searchUrl + searchParams + destinationParam + radiusParam
                + filterParams, null, this::showHotels, error -> {
                    // Clearing the flag on failure keeps onRestart from repeating a failed search.
                    searching = false;
                    emptyText.setText(R.string.hotelsSearchFailed);
                });
        // The tag ties the request to this activity for both cancelAll calls.
        request.setTag(this);
        requestQueue.add(request);
    }

    private void showHotels(JSONObject response) {
        searching = false;
        // Kept whole because the filter screen is built from this answer's arrays.
        lastResponse = response;
        hotels.clear();
        JSONArray results = response.optJSONArray("results");
        // A missing results array leaves the list empty, and the not-found text then shows.
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject hotel = results.optJSONObject(i);
            // guestRating that is absent or JSON null becomes "-". A missing latitude or longitude
            // gives NaN, a missing distance gives 0, and missing strings give "".
            hotels.add(new Hotel(hotel.optString("id"), hotel.optString("name"), hotel.optDouble("latitude"),
                    hotel.optDouble("longitude"), hotel.isNull("guestRating") ? "-" : hotel.optString("guestRating"),
                    formatDistance(hotel.optInt("distance")), hotel.optString("address")));
        }
        adapter.notifyDataSetChanged();
        // Set after the update; it only shows when the answer produced no hotels.
        emptyText.setText(R.string.hotelsNotFound);
    }

    /** In the unit of the distance preference, as the AR view shows it. */
    private String formatDistance(int metres) {
        // Read on every call, defaulting to the kilometres string. Any value containing the miles
        // string picks imperial formatting.
        String unit = PreferenceManager.getDefaultSharedPreferences(this).getString("prefDistanceUnit",
                getString(R.string.kilometres));
        return unit.contains(getString(R.string.miles))
                ? DistanceUtils.formatImperial(metres, getString(R.string.mi), getString(R.string.yd))
                : DistanceUtils.formatMetric(metres, getString(R.string.km), getString(R.string.m));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hotelsListAr:
                // The AR view opens even with no hotels, but the map opens only when there is at
                // least one.
                startActivity(withHotels(new Intent(this, HotelsAR.class)));
                break;
            case R.id.hotelsListMap:
                if (!hotels.isEmpty()) {
                    startActivity(withHotels(new Intent(this, HotelMap.class)));
                }
                break;
            case R.id.hotelsListFilter:
                // the filters are the counts of an answer
                if (lastResponse != null) {
                    // Each array travels as its JSON text; String.valueOf turns a missing array
                    // into the text "null".
                    Intent filter = new Intent(this, HotelFilter.class)
                            .putExtra("hotelPostFilterStarRatings", String.valueOf(lastResponse.optJSONArray("starRatings")))
                            .putExtra("hotelPropertyTypes", String.valueOf(lastResponse.optJSONArray("propertyTypes")))
                            .putExtra("hotelFacilities", String.valueOf(lastResponse.optJSONArray("facilities")))
                            .putExtra("hotelThemes", String.valueOf(lastResponse.optJSONArray("themes")))
                            .putExtra("deals", String.valueOf(lastResponse.optJSONArray("deals")))
                            .putExtra("isFilterApplied", isFilterApplied)
                            .putExtra("searchHotelParams", searchParams)
                            .putExtra("destinationParam", destinationParam);
                    // The reply comes back to onActivityResult under FILTER_REQUEST.
                    startActivityForResult(filter, FILTER_REQUEST);
                }
                break;
        }
    }

    private Intent withHotels(Intent intent) {
        // Hotel is Parcelable, so the whole list travels in the intent together with the same
        // session, currency, destination and radius that the details intent carries.
        return intent.putParcelableArrayListExtra("hotelsList", hotels).putExtra("sessionId", sessionId)
                .putExtra("currencyCode", currencyCode).putExtra("destinationParam", destinationParam)
                .putExtra("radiusParam", radiusParam);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the adapter shows, so the tapped row is the hotel opened.
        startActivity(detailsIntent(this, hotels.get(position), sessionId, currencyCode, destinationParam, radiusParam));
    }

    /** The details of a hotel of a search, as every hotels screen opens them. */
    static Intent detailsIntent(Context context, Hotel hotel, long sessionId, String currencyCode,
                                String destinationParam, String radiusParam) {
        // Static so that the other hotel screens, given the values withHotels passed them, build
        // the same details intent.
        return new Intent(context, HotelDetails.class).putExtra("hotelId", hotel.getId())
                .putExtra("hotelName", hotel.getName()).putExtra("hotelDistance", hotel.getDistance())
                .putExtra("sessionId", sessionId).putExtra("currencyCode", currencyCode)
                .putExtra("destinationParam", destinationParam).putExtra("radiusParam", radiusParam);
    }

    /**
     * The filter screen built the shared filter lists; its choices, "|"-joined keys, narrow the
     * search when it hands them back as a result to apply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILTER_REQUEST) {
            isFilterApplied = true;
            // A cancelled reply or one without data keeps the current filters and sends no new
            // search.
            if (resultCode == RESULT_OK && data != null) {
                // Each reply replaces all five filters, and a missing or empty extra drops that
                // filter. For example, starRatingParams "4|5" becomes "&starRating=4%7C5" because
                // URLEncoder encodes the pipe.
                filterParams = param("starRating", data.getStringExtra("starRatingParams"))
                        + param("propertyType", data.getStringExtra("propertyTypeParams"))
                        + param("facility", data.getStringExtra("featureParams"))
                        + param("theme", data.getStringExtra("themeParams"))
                        + param("deal", data.getStringExtra("dealParams"));
                // The radius is replaced the same way, so an empty choice removes it.
                radiusParam = param("radius", data.getStringExtra("radiusParams"));
                // Starts the narrowed search, which cancels any one still running.
                search();
            }
        }
    }

    private static String param(String name, String keys) {
        try {
            // Null or empty keys give "", so the concatenation adds nothing.
            return keys == null || keys.isEmpty() ? "" : "&" + name + "=" + URLEncoder.encode(keys, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A hotel found: its id, name, place, guest rating out of 10 ("-": none) and distance as shown.
     */
    public static class Hotel implements Parcelable {
        private final String id;
        private final String name;
        private final double latitude;
        private final double longitude;
        /**
         * Either the guest rating as text or "-" when there is none; the list row checks for "-".
         */
        private final String rating;
        private final String distance;
        private final String address;

        Hotel(String id, String name, double latitude, double longitude, String rating, String distance,
              String address) {
            this.id = id;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.rating = rating;
            this.distance = distance;
            this.address = address;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getRating() {
            return rating;
        }

        public String getDistance() {
            return distance;
        }

        public String getAddress() {
            return address;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Values go in by position, so this order must match the constructor arguments read in
            // createFromParcel; adding a field means changing both.
            out.writeString(id);
            out.writeString(name);
            out.writeDouble(latitude);
            out.writeDouble(longitude);
            out.writeString(rating);
            out.writeString(distance);
            out.writeString(address);
        }

        public static final Creator<Hotel> CREATOR = new Creator<Hotel>() {
            @Override
            public Hotel createFromParcel(Parcel in) {
                // Reads back in exactly the order writeToParcel wrote: id, name, latitude,
                // longitude, rating, distance, address.
                return new Hotel(in.readString(), in.readString(), in.readDouble(), in.readDouble(), in.readString(),
                        in.readString(), in.readString());
            }

            @Override
            public Hotel[] newArray(int size) {
                return new Hotel[size];
            }
        };
    }
}
