/*
 * Inflates an empty container in onCreateView. setGoogleReviews and setFoursquareTips then append
 * a header and one row per entry to it, in the order they are called. onAttach passes this
 * fragment's tag to the host, which must implement PlaceDetailsCallbacks, or the cast throws
 * ClassCastException. The setters use the inflater and container saved in onCreateView, so they
 * work only after the view exists.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Review;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.TextValidator;

/**
 * The reviews tab of the place details on phones: the Google reviews, then the Foursquare tips.
 * It tells the host its tag, so the host can hand it what the details fragment fetched.
 */
public class PlaceTabsFragment extends Fragment {
    private LinearLayout reviewsContainer;
    /**
     * Saved from onCreateView so the setters can inflate rows later.
     */
    private LayoutInflater inflater;

    public interface PlaceDetailsCallbacks {
        void setReviewsTab(String tag);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ((PlaceDetailsCallbacks) context).setReviewsTab(getTag());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.place_reviews_tab, container, false);
        reviewsContainer = rootView.findViewById(R.id.reviewsContainer);
        return rootView;
    }

    public void setGoogleReviews(List<Review> reviews) {
        // An empty list adds nothing, not even the header.
        if (reviews.isEmpty()) return;
        addHeader(R.string.googleReviews);
        DateFormat dateFormat = android.text.format.DateFormat.getMediumDateFormat(requireContext());
        for (Review review : reviews) {
            // The review time is in seconds, so * 1000 gives the milliseconds that
            // DateFormat.format expects; e.g. 1500000000 becomes 1500000000000.
            addReview(review.getAuthorName(), TextValidator.validate(review.getText()), dateFormat.format(review.getTime() * 1000L));
        }
    }

    public void setFoursquareTips(ArrayList<String> tipUserNames, ArrayList<String> tips, ArrayList<String> tipDates) {
        // The three lists are parallel, one entry per tip. Only the size of the names list is
        // checked, so tips and tipDates must be at least as long.
        if (tipUserNames.isEmpty()) return;
        addHeader(R.string.foursquareTips);
        for (int i = 0; i < tipUserNames.size(); i++) {
            addReview(tipUserNames.get(i), TextValidator.validate(tips.get(i)), tipDates.get(i));
        }
    }

    private void addHeader(int titleId) {
        View header = inflater.inflate(R.layout.reviews_source_name, reviewsContainer, false);
        ((TextView) header.findViewById(R.id.reviewSourceName)).setText(titleId);
        reviewsContainer.addView(header);
    }

    private void addReview(String author, String content, String time) {
        // Rows are inflated with the container as parent but not attached, then added, so the row
        // layout's layout params apply.
        View itemView = inflater.inflate(R.layout.reviews_listitem, reviewsContainer, false);
        ((TextView) itemView.findViewById(R.id.description_review_author)).setText(author);
        ((TextView) itemView.findViewById(R.id.description_review_content)).setText(content);
        ((TextView) itemView.findViewById(R.id.description_review_date)).setText(time);
        reviewsContainer.addView(itemView);
    }
}
