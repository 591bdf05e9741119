package com.EvmeBex.WAMLibrary;

import java.util.ArrayList;

/**
 * The place details screen on tablets, handed the reviews of the place for its reviews list (found
 * by the tag given to setReviewsTab).
 */
public interface ReviewsCallback {
    void setReviewsTab(String name);

    void updateReviews(ArrayList<String> reviews, ArrayList<String> times, ArrayList<String> photoUrls);

    void updateAttributes(ArrayList<String> attribution, ArrayList<String> attributionLinks,
                          ArrayList<String> photoReferences);
}
