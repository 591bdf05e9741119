/*
 * Adds a reviews pane to the place info screen. Once the view exists, it shows the pane, adds a
 * ReviewListFragment under the tag "reviews" unless one is already there, and gives that tag to
 * the activity. Its deliverInfo fills address and phone on this fragment directly, not through the
 * activity's DetailsCallback. It then sends the review texts, times, photo URLs and photo
 * attributions to the activity as a ReviewsCallback.
 */
package com.EvmeBex.WAMLibrary;

import android.os.Bundle;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * A place's information with its reviews beside it, for tablets: the reviews go to the screen's
 * reviews list.
 */
public class PlaceReviewsFragment extends PlaceInfoFragment {
    private static final String REVIEWS_TAG = "reviews";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.placeInfoReviews).setVisibility(View.VISIBLE);
        // The tag lookup keeps a second reviews list from being added when the view is created
        // again while the fragment manager still holds the first.
        if (getParentFragmentManager().findFragmentByTag(REVIEWS_TAG) == null) {
            getParentFragmentManager().beginTransaction().add(R.id.placeInfoReviews, new ReviewListFragment(), REVIEWS_TAG)
                    .commit();
        }
        ((ReviewsCallback) getActivity()).setReviewsTab(REVIEWS_TAG);
    }

    @Override
    void deliverInfo(JSONObject result, String lat, String lon, String address, String number) {
        updateInfo(lat, lon, address, number);
        ArrayList<String> reviews = new ArrayList<String>();
        ArrayList<String> times = new ArrayList<String>();
        ArrayList<String> photoUrls = new ArrayList<String>();
        JSONArray list = result.optJSONArray("reviews");
        // The three lists grow together, one entry per review, so index i in each belongs to the
        // same review. A missing reviews key gives three empty lists.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject review = list.optJSONObject(i);
            reviews.add(review.optString("text"));
            times.add(review.optString("relative_time_description"));
            photoUrls.add(review.optString("profile_photo_url"));
        }
        ReviewsCallback screen = (ReviewsCallback) getActivity();
        screen.updateReviews(reviews, times, photoUrls);
        // Attributions go out as a new list, while photoReferences is passed as this fragment's
        // own field.
        screen.updateAttributes(new ArrayList<String>(photoAttributes), new ArrayList<String>(), photoReferences);
    }
}
