/*
 * Runs three requests in a chain. The Google details answer is parsed with Gson and handed to the
 * view. A Foursquare search by name and coordinates then picks one venue, and that venue's id
 * drives a second Foursquare call, which is parsed into FoursquareData. Each step starts only from
 * the previous step's success callback, and every request carries the caller's tag. Every callback
 * returns early when view is null, so answers that arrive after detachView are dropped.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import android.net.Uri;

import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.fsqdetails.FoursquareData;
import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.PlaceDetails;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;

import javax.inject.Inject;

import unnamed.NetworkModule;

/**
 * Fetches a place's Google Places details, then the matching Foursquare venue (its highlights,
 * tips and photos), through Volley requests tagged with the screen's tag.
 */
public class PlaceDetailsPresenter<V extends PlaceDetailsView> {
    private static final String GOOGLE_DETAILS = "https://maps.googleapis.com/maps/api/place/details/json?key=YOUR_API_KEY";
    private static final String FOURSQUARE = "https://api.foursquare.com/v2/venues/";
    private static final String FOURSQUARE_KEYS = "client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&v=20180323";

    private final RequestQueue requestQueue;
    private V view;

    @Inject
    public PlaceDetailsPresenter(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /**
     * Precondition: attachView must have run, because view is used before any request is sent.
     */
    public void fetchPlaceDetails(String placeName, String placeId, Double latitude, Double longitude, String tag) {
        view.showProgressBar();
        // Uri.encode escapes the place id so that characters such as & or = can't break the query
        // string.
        String url = NetworkModule.INSTANCE.baseUrl(GOOGLE_DETAILS) + "&placeid=" + Uri.encode(placeId);
        StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
            if (view == null) return;
            view.hideProgressBar();
            PlaceDetails placeDetails = new Gson().fromJson(response, PlaceDetails.class);
            // A status other than "OK", or an answer with no result, goes to showError, and the
            // Foursquare steps are skipped.
            if (!"OK".equals(placeDetails.getStatus()) || placeDetails.getResult() == null) {
                view.showError("places api", url, placeDetails.getStatus());
                return;
            }
            view.showGooglePlacesInfo(placeDetails);
            // The first Google type, or "" when there is none, is passed along only so the
            // Foursquare search can be logged with it.
            String type = placeDetails.getResult().getTypes().isEmpty() ? "" : placeDetails.getResult().getTypes().get(0);
            fetchFoursquareVenue(placeName, type, latitude, longitude, tag);
        }, error -> {
            if (view == null) return;
            view.hideProgressBar();
            // The view is shown the HTTP status when a response arrived, or otherwise the error's
            // message; see message().
            view.showNetworkError(message(error));
        });
        request.setTag(tag);
        requestQueue.add(request);
    }

    // The venue nearest the place with its name; none means Foursquare doesn't know the place.
    private void fetchFoursquareVenue(String placeName, String placeType, Double latitude, Double longitude, String tag) {
        // limit=1 asks for one venue only; ll carries the coordinates as "latitude,longitude", and
        // the place name is URL-encoded into query.
        String url = NetworkModule.INSTANCE.baseUrl(FOURSQUARE) + "search?intent=match&limit=1&ll=" + latitude + "," + longitude
                + "&query=" + Uri.encode(placeName) + "&" + FOURSQUARE_KEYS;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            if (view == null) return;
            // optJSONObject and optJSONArray return null instead of throwing, so a missing
            // "response" or "venues" falls into the no-venue branch.
            JSONArray venues = response.optJSONObject("response") == null ? null
                    : response.optJSONObject("response").optJSONArray("venues");
            int code = response.optJSONObject("meta") == null ? 0 : response.optJSONObject("meta").optInt("code");
            // When there is no venue, the search is logged as "no venue" and the chain ends with
            // showFoursquareUnavailable; no details request is made.
            if (venues == null || venues.length() == 0) {
                view.logFoursquareRequest(code, url, placeType, "no venue");
                view.showFoursquareUnavailable();
                return;
            }
            JSONObject venue = venues.optJSONObject(0);
            view.logFoursquareRequest(code, url, placeType, venue.optString("name"));
            fetchFoursquareDetails(venue.optString("id"), tag);
        }, error -> {
            if (view != null) view.showFoursquareError(message(error));
        });
        request.setTag(tag);
        requestQueue.add(request);
    }

    private void fetchFoursquareDetails(String venueId, String tag) {
        String url = NetworkModule.INSTANCE.baseUrl(FOURSQUARE) + Uri.encode(venueId) + "?" + FOURSQUARE_KEYS;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            if (view == null) return;
            JSONObject venue = response.optJSONObject("response") == null ? null
                    : response.optJSONObject("response").optJSONObject("venue");
            // An answer without response.venue ends the chain as unavailable rather than as an
            // error.
            if (venue == null) {
                view.showFoursquareUnavailable();
                return;
            }
            view.setFoursquareData(toFoursquareData(venue));
        }, error -> {
            if (view != null) view.showFoursquareError(message(error));
        });
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * Reads the venue with opt calls only: a missing part is skipped and leaves its setter
     * uncalled or its list untouched. It is static and depends on no presenter state.
     */
    static FoursquareData toFoursquareData(JSONObject venue) {
        FoursquareData data = new FoursquareData();
        data.setCanonicalUrl(venue.optString("canonicalUrl", null));
        JSONObject price = venue.optJSONObject("price");
        if (price != null) data.setPriceTier(price.optString("message", null));
        JSONObject attributes = venue.optJSONObject("attributes");
        JSONArray groups = attributes == null ? null : attributes.optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            JSONArray items = group.optJSONArray("items");
            // A group's value is its first item's displayValue, or its summary when it has no
            // items; e.g. items [{displayValue: "Free"}] yield "Free".
            String summary = items != null && items.length() > 0 ? items.optJSONObject(0).optString("displayValue") : group.optString("summary");
            // Only these four group types are kept; any other type is ignored.
            switch (group.optString("type")) {
                case "wifi": data.setWifi(summary); break;
                case "payments": data.setCreditCard(summary); break;
                case "reservations": data.setReservations(summary); break;
                case "outdoorSeating": data.setOutdoorSeating(summary); break;
                default: break;
            }
        }
        JSONArray tipGroups = venue.optJSONObject("tips") == null ? null : venue.optJSONObject("tips").optJSONArray("groups");
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        for (int g = 0; tipGroups != null && g < tipGroups.length(); g++) {
            JSONArray tips = tipGroups.optJSONObject(g).optJSONArray("items");
            for (int i = 0; tips != null && i < tips.length(); i++) {
                JSONObject tip = tips.optJSONObject(i);
                JSONObject user = tip.optJSONObject("user");
                // Each tip adds one entry to each of the three parallel lists. A tip without a
                // user gets "", and trim drops the trailing space when lastName is missing.
                data.getTipUserNames().add(user == null ? "" : (user.optString("firstName") + " " + user.optString("lastName", "")).trim());
                data.getTips().add(tip.optString("text"));
                // createdAt is in seconds and Date takes milliseconds, hence * 1000; e.g.
                // 1000000000 becomes 1000000000000 ms.
                data.getTipDates().add(dateFormat.format(new Date(tip.optLong("createdAt") * 1000L)));
            }
        }
        JSONArray photoGroups = venue.optJSONObject("photos") == null ? null : venue.optJSONObject("photos").optJSONArray("groups");
        for (int g = 0; photoGroups != null && g < photoGroups.length(); g++) {
            JSONArray photos = photoGroups.optJSONObject(g).optJSONArray("items");
            for (int i = 0; photos != null && i < photos.length(); i++) {
                JSONObject photo = photos.optJSONObject(i);
                // The full-size URL is prefix + "original" + suffix; e.g. prefix "P/" and suffix
                // "/S" give "P/original/S".
                data.getPhotoUrls().add(photo.optString("prefix") + "original" + photo.optString("suffix"));
                JSONObject user = photo.optJSONObject("user");
                data.getPhotoClickers().add(user == null ? "" : (user.optString("firstName") + " " + user.optString("lastName", "")).trim());
            }
        }
        return data;
    }

    private static String message(VolleyError error) {
        // An HTTP failure yields its status code as text, e.g. "404"; otherwise it yields the
        // exception message, or "null" when there is none.
        return error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : String.valueOf(error.getMessage());
    }
}
