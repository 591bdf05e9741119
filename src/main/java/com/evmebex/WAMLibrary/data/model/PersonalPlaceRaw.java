/*
 * Holds one saved place in the shape Firebase reads and writes. Firebase fills it through the
 * no-argument constructor and the getters, and toMap() builds the field map used for writing. The
 * key is kept apart from the stored data: getKey() is marked @Exclude and toMap() leaves it out,
 * so after loading it has to be set with setKey() or passed to the full constructor.
 */
package com.EvmeBex.WAMLibrary.data.model;

import android.support.annotation.Keep;

import com.EvmeBex.WAMLibrary.data.remote.model.common.Location;
import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

/**
 * Various pieces of information about a given place.
 */
@Keep
public class PersonalPlaceRaw {

    //JSON Node names
    private static final String FIELD_NAME = "name";
    /**
     * These strings are the map keys toMap() writes under; they match the getter property names,
     * so data written through the map reads back into the same fields.
     */
    private static final String FIELD_ADDRESS = "address";
    private static final String FIELD_LOCATION = "location";
    private static final String FIELD_NOTE = "note";
    private static final String FIELD_PHOTO_URL = "photoUrl";
    private static final String FIELD_LANGUAGE = "language";
    private static final String FIELD_CREATED_AT = "createdAt";
    private static final String FIELD_UPDATED_AT = "updatedAt";

    /**
     * Record id, not part of the stored data: toMap() omits it and getKey() is excluded from
     * Firebase mapping.
     */
    private String key;
    private String name;
    private String address;
    private Location location;
    private String note;
    private String photoUrl;
    private String language;
    /**
     * Both timestamps are plain longs with no default, so they stay 0 when not given.
     */
    private long createdAt;
    private long updatedAt;

    /**
     * Required by Firebase to automatically retrieve
     */
    public PersonalPlaceRaw() {

    }

    public PersonalPlaceRaw(String key, String name, String address, Location location, String note,
                            String photoUrl, String language, long createdAt, long updatedAt) {
        this.key = key;
        this.name = name;
        this.address = address;
        this.location = location;
        this.note = note;
        this.photoUrl = photoUrl;
        this.language = language;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    public String getNote() {
        return note;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLanguage() {
        return language;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put(FIELD_NAME, name);
        result.put(FIELD_ADDRESS, address);
        result.put(FIELD_LOCATION, location);
        result.put(FIELD_NOTE, note);
        result.put(FIELD_PHOTO_URL, photoUrl);
        result.put(FIELD_LANGUAGE, language);
        result.put(FIELD_CREATED_AT, createdAt);
        result.put(FIELD_UPDATED_AT, updatedAt);
        return result;
    }

}
