/*
 * Defines eight pro features from paired drawable and string resources and orders them into three
 * fixed lists, one each for the default, category and place-details contexts. The getters return
 * these shared list instances directly. All three lists contain every feature exactly once, and
 * noAds comes last in each.
 */
package com.evmebex.pridezo.feature.upgrade;

import app.EvmeBex.WorldAroundMeLite.R;

import java.util.List;

import java.util.Arrays;

/**
 * Holds the pro feature descriptions in the different orders in which they are listed.
 */
public final class ProFeatureCatalog {

    private static final ProFeature keywordSearch = new ProFeature(R.drawable.pro_feature_keyword_search, R.string.pro_feature_keyword_search);

    private static final ProFeature categories = new ProFeature(R.drawable.pro_feature_categories, R.string.pro_feature_categories);

    private static final ProFeature noAds = new ProFeature(R.drawable.pro_feature_no_ads, R.string.pro_feature_no_ads);

    private static final ProFeature ratingsReviews = new ProFeature(R.drawable.pro_feature_ratings_reviews, R.string.pro_feature_ratings_reviews);

    private static final ProFeature photos = new ProFeature(R.drawable.pro_feature_photos, R.string.pro_feature_photos);

    private static final ProFeature openingHours = new ProFeature(R.drawable.pro_feature_opening_hours, R.string.pro_feature_opening_hours);

    private static final ProFeature placeDetails = new ProFeature(R.drawable.pro_feature_place_details, R.string.pro_feature_place_details);

    private static final ProFeature moreplaces = new ProFeature(R.drawable.pro_feature_more_places, R.string.pro_feature_more_places);

    /**
     * Returns the same list instance on every call.
     */
    public static final List<ProFeature> getCategoryFeatures() {
        return categoryFeatures;
    }

    public static final List<ProFeature> getPlaceDetailsFeatures() {
        return placeDetailsFeatures;
    }

    public static final List<ProFeature> getDefaultFeatures() {
        return defaultFeatures;
    }

    /**
     * Static fields initialise top to bottom, so these lists must stay below the feature
     * constants; declared above them, they would hold nulls. Arrays.asList gives a fixed-size
     * list, so add or remove throws, while set writes into the one instance all callers share.
     */
    private static final List<ProFeature> defaultFeatures = Arrays.asList(keywordSearch, categories, ratingsReviews, photos, openingHours, placeDetails, moreplaces, noAds);

    /**
     * Same as the default order except that categories and keyword search swap places, so
     * categories leads.
     */
    private static final List<ProFeature> categoryFeatures = Arrays.asList(categories, keywordSearch, ratingsReviews, photos, openingHours, placeDetails, moreplaces, noAds);

    /**
     * Starts with place details and the place-related features, then moves keyword search and
     * categories toward the end, before noAds.
     */
    private static final List<ProFeature> placeDetailsFeatures = Arrays.asList(placeDetails, ratingsReviews, photos, openingHours, moreplaces, keywordSearch, categories, noAds);
}
