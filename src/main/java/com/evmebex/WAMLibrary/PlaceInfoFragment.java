/*
 * Builds a place's info screen in two stages: onCreateView fills the name and distance from the
 * arguments bundle at once and queues a details request, and showDetails fills the rest when the
 * JSON answer comes back. showDetails gathers photo references and their attributions into two
 * parallel lists, which openPhotos later hands to PlacePhotos. It then passes coordinates, address
 * and phone through deliverInfo, which a subclass can override. The request is tagged with the
 * fragment so onDestroyView can cancel it by that tag, and an answer that arrives after the view
 * is gone is not delivered.
 */
package com.EvmeBex.WAMLibrary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.EvmeBex.WorldAroundMeLite.R;
import unnamed.AppConstants;
import unnamed.DistanceUtils;

/**
 * A place's information: its name and distance from the screen's bundle, then its address, phone,
 * website and photos from the places details service. Its photos open in PlacePhotos.
 */
public class PlaceInfoFragment extends Fragment {
    /**
     * The place id from the arguments is appended straight after the trailing placeid= parameter,
     * so that parameter has to stay last in this string.
     */
    private static final String DETAILS_URL =
            "https://maps.googleapis.com/maps/api/place/details/json?sensor=true&key=YOUR_API_KEY&placeid=";

    private View rootView;
    /**
     * Parallel lists: entry i of photoAttributes is the first HTML attribution of the photo at
     * entry i of photoReferences, or an empty string when that photo has none.
     */
    final ArrayList<String> photoReferences = new ArrayList<String>();
    final ArrayList<String> photoAttributes = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.place_info, container, false);
        Bundle place = getArguments();
        // Bundle.getInt gives 0 when place_distance is missing. The distance is written in miles
        // and yards only when AppConstants.distanceUnit is exactly "mi", and in kilometres and
        // metres otherwise.
        int distance = place.getInt("place_distance");
        ((TextView) rootView.findViewById(R.id.placeInfoName)).setText(place.getString("place_name"));
        ((TextView) rootView.findViewById(R.id.placeInfoDistance)).setText(AppConstants.distanceUnit.contentEquals("mi")
                ? DistanceUtils.formatImperial(distance, getString(R.string.mi), getString(R.string.yd))
                : DistanceUtils.formatMetric(distance, getString(R.string.km), getString(R.string.m)));
        // The click listener is set before any details arrive, so a tap before then opens
        // PlacePhotos with empty lists.
        rootView.findViewById(R.id.placeInfoPhotos).setOnClickListener(view -> openPhotos());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                DETAILS_URL + place.getString("reference"), null, this::showDetails, error -> {
            Log.e("PlaceInfoFragment", "Place details request failed", error);
        });
        // The tag ties the request to this fragment, which lets onDestroyView cancel it with
        // cancelAll(this).
        request.setTag(this);
        VolleySingleton.getInstance(getActivity()).getRequestQueue().add(request);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VolleySingleton.getInstance(getActivity()).getRequestQueue().cancelAll(this);
    }

    private void showDetails(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // A missing result object, or a fragment no longer attached to an activity, leaves the
        // screen as onCreateView built it.
        if (result == null || getActivity() == null) {
            return;
        }
        ((TextView) rootView.findViewById(R.id.placeInfoWebsite)).setText(result.optString("website"));
        JSONArray photos = result.optJSONArray("photos");
        // A missing photos array ends the loop at once. Each photo adds exactly one entry to both
        // lists, which keeps them aligned.
        for (int i = 0; photos != null && i < photos.length(); i++) {
            JSONObject photo = photos.optJSONObject(i);
            JSONArray attributions = photo.optJSONArray("html_attributions");
            photoReferences.add(photo.optString("photo_reference"));
            photoAttributes.add(attributions != null ? attributions.optString(0) : "");
        }
        // With no photos the view is GONE, so it takes no space and cannot be tapped.
        rootView.findViewById(R.id.placeInfoPhotos).setVisibility(photoReferences.isEmpty() ? View.GONE : View.VISIBLE);
        JSONObject location = result.optJSONObject("geometry").optJSONObject("location");
        // Latitude and longitude go on as strings read by optString, not as numbers.
        deliverInfo(result, location.optString("lat"), location.optString("lng"), result.optString("formatted_address"),
                result.optString("formatted_phone_number"));
    }

    /**
     * The screen shows the fetched information through this fragment's updateInfo.
     */
    void deliverInfo(JSONObject result, String lat, String lon, String address, String number) {
        ((DetailsCallback) getActivity()).updateInfo(lat, lon, address, number);
    }

    /**
     * Only address and phone are shown here; lat and lon are accepted but not used.
     */
    public void updateInfo(String lat, String lon, String address, String number) {
        ((TextView) rootView.findViewById(R.id.placeInfoAddress)).setText(address);
        ((TextView) rootView.findViewById(R.id.placeInfoPhone)).setText(number);
    }

    private void openPhotos() {
        Intent photos = new Intent(getActivity(), PlacePhotos.class);
        photos.putStringArrayListExtra("photoReferences", photoReferences);
        photos.putStringArrayListExtra("photoAttributes", photoAttributes);
        // The two lists for the second photo source are sent empty, so PlacePhotos always receives
        // all four extras.
        photos.putStringArrayListExtra("foursquarePhotos", new ArrayList<String>());
        photos.putStringArrayListExtra("foursquarePhotoClickers", new ArrayList<String>());
        startActivity(photos);
    }
}
