package com.EvmeBex.WAMLibrary;

/**
 * A row of the places list: the place's index in the list's data, its name, formatted distance,
 * address and rating.
 */
public class PlaceItem {
    final int index;
    final String name;
    final String distance;
    final String address;
    final String rating;

    public PlaceItem(PlacesListFragment fragment, int index, String name, String distance, String address,
                     String rating) {
        this.index = index;
        this.name = name;
        this.distance = distance;
        this.address = address;
        this.rating = rating;
    }

    @Override
    public String toString() {
        return name;
    }
}
