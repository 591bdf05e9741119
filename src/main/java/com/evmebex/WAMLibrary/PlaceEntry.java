/*
 * Holds one sent place as the list of added places shows it: its index, its stored and place ids,
 * its fields, the day it was sent and its status. Every field is final, so a changed place needs a
 * new entry. toString gives the name, so a list that shows entries by their text shows the place's
 * name.
 */
package com.EvmeBex.WAMLibrary;

import com.parse.ParseGeoPoint;

/**
 * A row of the places the user sent: the place's fields, the day it was sent and its status.
 */
public class PlaceEntry {
    final int index;
    final String objectId;
    final String googlePlaceId;
    final String name;
    final String address;
    final String phone;
    final String type;
    final ParseGeoPoint location;
    final String website;
    final String date;
    final String status;

    /**
     * The activity argument is not kept; each field simply takes its matching argument.
     */
    public PlaceEntry(PlacesAddedList activity, int index, String objectId, String googlePlaceId, String name,
                      String address, String phone, String type, ParseGeoPoint location, String website, String date,
                      String status) {
        this.index = index;
        this.objectId = objectId;
        this.googlePlaceId = googlePlaceId;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.type = type;
        this.location = location;
        this.website = website;
        this.date = date;
        this.status = status;
    }

    @Override
    public String toString() {
        return name;
    }
}
