package com.pridezo.base.database;

import org.parceler.Parcel;

/**
 * A place's latitude and longitude, stored in the latitude and longitude columns of the personal
 * places table, in personal place records and in events.
 */
@Parcel
public class Location {

    double latitude;
    double longitude;

    /**
     * The no-argument constructor lets the parcel reader and the remote database mapper create a
     * Location and set its fields afterwards.
     */
    public Location() { }

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
