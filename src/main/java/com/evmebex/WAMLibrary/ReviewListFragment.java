/*
 * Shows a place's reviews as plain text rows and its photo attributions as the list's empty text,
 * both set from outside through the two public methods. updateReviews uses requireContext, so it
 * needs the fragment to be attached.
 */
package com.EvmeBex.WAMLibrary;

import android.text.Html;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

/**
 * A place's reviews, each with when it was written, and the attributions of its photos.
 */
public class ReviewListFragment extends ListFragment {

    public void updateReviews(ArrayList<String> reviews, ArrayList<String> times, ArrayList<String> photoUrls) {
        ArrayList<String> rows = new ArrayList<String>();
        // Each row holds the review text with its relative time on a second line. times must have
        // at least as many entries as reviews.
        for (int i = 0; i < reviews.size(); i++) {
            rows.add(reviews.get(i) + "\n" + times.get(i));
        }
        setListAdapter(new ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1, rows));
    }

    public void updateAttributes(ArrayList<String> attribution, ArrayList<String> attributionLinks,
                                 ArrayList<String> photoReferences) {
        StringBuilder text = new StringBuilder();
        for (String each : attribution) {
            text.append(each).append(' ');
        }
        // Attributions are HTML, joined with spaces and rendered; as the list's empty text they
        // show only while there are no review rows.
        setEmptyText(Html.fromHtml(text.toString()));
    }
}
