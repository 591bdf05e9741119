/*
 * Immutable pair of a drawable id and a string id, compared by value so that equal pairs match in
 * lists and hash-based sets.
 */
package com.evmebex.pridezo.feature.upgrade;

/**
 * Data class that represents a pro feature by its icon and summary resources.
 */
public final class ProFeature {

    private final int icon;

    private final int summary;

    public final int getIcon() {
        return this.icon;
    }

    public final int getSummary() {
        return this.summary;
    }

    /**
     * Same instance is equal at once; otherwise another ProFeature is equal only when both ids
     * match.
     */
    public boolean equals(Object other) {

        if (this != other) {
            if (other instanceof ProFeature) {
                ProFeature proFeature = (ProFeature) other;

                if (this.icon == proFeature.icon && this.summary == proFeature.summary) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {

        // Combines both ids, so icon 2 and summary 5 give 2*31+5 = 67, and equal features always
        // share a hash; large ids wrap around on overflow.
        return this.icon * 31 + this.summary;
    }

    @Override
    public String toString() {
        return "ProFeature(icon=" + this.icon + ", summary=" + this.summary + ")";
    }

    public ProFeature(int icon, int summary) {
        this.icon = icon;
        this.summary = summary;
    }
}
