/*
 * Wraps one rating value with value-based equality, hashing and text output, and Moshi generates
 * its JSON adapter.
 */
package com.evmebex.pridezo.feature.explore.data.model;

import com.squareup.moshi.JsonClass;

/**
 * Raw recommendation from the data provider.
 */
@JsonClass(generateAdapter = true)
public final class RecommendationRaw {

    private final double rating;

    public RecommendationRaw(double rating) {
        this.rating = rating;
    }

    public final double getRating() {
        return rating;
    }

    @Override public String toString() {
        return "RecommendationRaw(rating=" + rating + ")";
    }

    @Override public int hashCode() {
        return Double.hashCode(this.rating);
    }

    /**
     * Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which matches
     * Double.hashCode, so equal objects always share a hash.
     */
    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RecommendationRaw) {
                RecommendationRaw that = (RecommendationRaw) other;
                if (Double.compare(this.rating, that.rating) == 0) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
