package com.EvmeBex.WAMLibrary.hotel;

/**
 * One choice of the criterion shown: its label, whether it is chosen, its key, and how many
 * hotels have it (-1: not counted, as for the radii).
 */
class FilterItem {
    final String label;
    boolean selected;
    final int key;
    final int count;

    FilterItem(HotelFilter activity, String label, boolean selected, int key, int count) {
        this.label = label;
        this.selected = selected;
        this.key = key;
        this.count = count;
    }
}
