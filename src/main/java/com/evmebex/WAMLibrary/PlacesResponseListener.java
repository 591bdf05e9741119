/*
 * Handles a places search answer for one of two owners, chosen by the constructor used; the other
 * field stays null, and onResponse branches on whether home is set. For Home, Home parses the
 * answer itself, and its status decides between opening the results view and a toast. For the
 * list, each place is appended to the fragment's parallel per-place lists and to the adapter as a
 * PlaceItem whose index points back into those lists. The page token is stored on both the
 * fragment and AppConstants.
 */
package com.EvmeBex.WAMLibrary;

import android.location.Location;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import app.EvmeBex.WorldAroundMeLite.R;
import unnamed.AppConstants;
import unnamed.PlaceLabels;
import unnamed.ResponseListener;

/**
 * A places search answered. For Home: the places are stored and the results view opens with the
 * search's type and attributions, or a toast tells why not. For the places list: the next page's
 * places are added to the list.
 */
public class PlacesResponseListener implements ResponseListener<JSONObject> {
    private Home home;
    private PlacesListFragment list;

    public PlacesResponseListener(Home home) {
        this.home = home;
    }

    public PlacesResponseListener(PlacesListFragment list) {
        this.list = list;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (home != null) {
            showResults(response);
        } else {
            addNextPage(response);
        }
    }

    private void showResults(JSONObject response) {
        home.loading = false;
        home.setSupportProgressBarIndeterminateVisibility(false);
        // A false return from parsePlacesResponse means the answer could not be used at all;
        // home.status is read only after parsing succeeds.
        if (!home.parsePlacesResponse(response)) {
            Toast.makeText(home, R.string.placesSearchFailed, Toast.LENGTH_SHORT).show();
        } else if (home.status.contentEquals("OK")) {
            home.startActivity(home.createViewIntent().putExtra("type", home.placeType)
                    .putStringArrayListExtra("htmlAttributions", home.attributions));
        } else if (home.status.contentEquals("ZERO_RESULTS")) {
            Toast.makeText(home, R.string.noResults, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(home, R.string.placesSearchFailed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The place's types as Home stores them: each label in capitals, joined by the divider.
     */
    private String localisedTypes(JSONArray types) {
        StringBuilder text = new StringBuilder();
        // A null types array gives an empty string, and the divider goes only between labels. Two
        // types give "A d B", where A and B are the upper-cased labels and d is the divider
        // string.
        for (int j = 0; types != null && j < types.length(); j++) {
            if (j > 0) {
                text.append(' ').append(list.getString(R.string.divider)).append(' ');
            }
            text.append(PlaceLabels.getPlaceTypeName(list.getActivity(), types.optString(j)).toUpperCase());
        }
        return text.toString();
    }

    private void addNextPage(JSONObject response) {
        // The loading flag and footer, set when this page was requested, are cleared before any
        // check, so they are also cleared when the fragment is detached or the status is not OK.
        list.loading = false;
        list.listView.removeFooterView(list.loadingFooter);
        if (list.getActivity() == null || !response.optString("status").contentEquals("OK")) {
            return;
        }
        // optString gives an empty string when there is no next_page_token, which the scroll
        // listener takes as no further page.
        list.nextPageToken = response.optString("next_page_token");
        AppConstants.nextPageToken = list.nextPageToken;
        // Without a last known location, every distance in this page stays 0.
        Location from = AppConstants.getLastLocation();
        JSONArray results = response.optJSONArray("results");
        // A one-element array, reused for each place, that Location.distanceBetween writes the
        // distance in metres into.
        float[] distance = new float[1];
        for (int i = 0; results != null && i < results.length(); i++) {
            JSONObject place = results.optJSONObject(i);
            JSONObject location = place.optJSONObject("geometry").optJSONObject("location");
            String latitude = location.optString("lat");
            String longitude = location.optString("lng");
            int metres = 0;
            if (from != null) {
                Location.distanceBetween(from.getLatitude(), from.getLongitude(), location.optDouble("lat"),
                        location.optDouble("lng"), distance);
                // Rounded to whole metres; for example, 152.6 becomes 153.
                metres = Math.round(distance[0]);
            }
            String rating = place.optString("rating");
            // A missing rating becomes the placeholder "  -  ", and a one-character rating such as
            // "4" becomes "4.0". Longer ratings such as "4.5" stay as they are.
            if (rating.contentEquals("")) {
                rating = "  -  ";
            } else if (rating.length() == 1) {
                rating = rating + ".0";
            }
            // The index is taken before any list grows, so it equals the position this place gets
            // in every per-place list and in the adapter's PlaceItem.
            int index = list.placeNames.size();
            list.placeNames.add(place.optString("name"));
            list.latitudes.add(latitude);
            list.longitudes.add(longitude);
            list.referenceIds.add(place.optString("place_id"));
            list.ratings.add(rating);
            list.shortAddresses.add(place.optString("vicinity"));
            // placeTypes keeps the raw JSON array text, such as ["cafe","food"], or "null" when
            // the place has no types.
            list.placeTypes.add(String.valueOf(place.optJSONArray("types")));
            list.localisedPlaceTypes.add(localisedTypes(place.optJSONArray("types")));
            list.distances.add(metres);
            Location placeLocation = new Location("");
            // The lat and lng strings are parsed back to doubles for the Location kept in the
            // fragment's locations list.
            placeLocation.setLatitude(Double.parseDouble(latitude));
            placeLocation.setLongitude(Double.parseDouble(longitude));
            list.locations.add(placeLocation);
            list.adapter.add(new PlaceItem(list, index, place.optString("name"), list.formatDistance(metres),
                    place.optString("vicinity"), rating));
        }
    }
}
