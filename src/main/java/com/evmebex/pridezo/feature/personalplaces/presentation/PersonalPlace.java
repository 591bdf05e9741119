/*
 * Mutable screen-side model of one personal place. The mapper builds it from a stored entity and
 * turns it back into one when saving. Id and created date are set only in the constructor. The
 * other fields have setters, so an edit screen can change them before calling updatePlace.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

import android.graphics.Bitmap;

import com.pridezo.base.database.Location;
import com.pridezo.base.database.PersonalPlaceEntity.SyncStatus;

import java.util.Date;

public class PersonalPlace {
    private String id;
    private String name;
    private Location location;
    private String address;
    private String description;
    /**
     * The photo is kept as a decoded Bitmap in memory, not as a path.
     */
    private Bitmap photo;
    /**
     * Distance is kept as a String, not a number; nothing in this class parses or computes it.
     */
    private String distance;
    private String category;
    private Date createdDate;
    private Date updatedDate;
    /**
     * The add-place presenter compares this with DELETED to decide whether an update is reported
     * as a deletion.
     */
    private SyncStatus syncStatus;

    /**
     * The parameter order puts category before distance, which differs from the field order. Both
     * are Strings, so callers passing by position must follow this signature or the two values
     * swap silently.
     */
    public PersonalPlace(String id, String name, Location location, String address, String description, Bitmap photo,
                     String category, String distance, Date createdDate, Date updatedDate, SyncStatus syncStatus) {
        this.id        = id;
        this.name      = name;
        this.location  = location;
        this.address   = address;
        this.description = description;
        this.photo     = photo;
        this.distance = distance;
        this.category  = category;
        this.createdDate = createdDate;
        this.updatedDate = updatedDate;
        this.syncStatus  = syncStatus;
    }

    public String getAddress() {
        return address;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public String getDistance() {
        return distance;
    }

    public SyncStatus getSyncStatus() {
        return syncStatus;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Setting DELETED and then passing the place to updatePlace makes the presenter report
     * onPlaceDeleted.
     */
    public void setSyncStatus(SyncStatus syncStatus) {
        this.syncStatus = syncStatus;
    }

    /**
     * No other setter touches updatedDate, so callers must set it themselves when they change a
     * place.
     */
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
}
