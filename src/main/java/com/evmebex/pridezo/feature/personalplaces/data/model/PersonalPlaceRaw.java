/*
 * Holds one personal place as stored in Firebase Realtime Database, with getters used for
 * serialization and a toMap for writing field values by name. The key is excluded from
 * serialization and set separately, so it travels outside the stored fields. @Keep preserves the
 * class and members against shrinking, which the reflective mapping relies on.
 */
package com.evmebex.pridezo.feature.personalplaces.data.model;

import androidx.annotation.Keep;

import com.google.firebase.database.Exclude;
import com.pridezo.base.database.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * Entity class represents a personal place in database.
 */
@Keep
public class PersonalPlaceRaw {

    private String key;
    private String name;
    private String address;
    private Location location;
    private String note;
    private String photoUrl;
    private String language;
    private long createdAt;
    private long updatedAt;

    /**
     * The empty constructor lets Firebase create an instance before filling its fields during
     * deserialization.
     */
    public PersonalPlaceRaw() {
    }

    public PersonalPlaceRaw(String key, String name, String address, Location location,
                            String note, String photoUrl, String language, long createdAt,
                            long updatedAt) {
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

    /**
     * Excluded so the key is not written as a child value; it is assigned through setKey instead.
     */
    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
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

    /**
     * These keys match the getter-derived property names, so entries written by toMap line up with
     * fields read back into this class.
     */
    private static final String FIELD_NAME = "name";
    private static final String FIELD_ADDRESS = "address";
    private static final String FIELD_LOCATION = "location";
    private static final String FIELD_NOTE = "note";
    private static final String FIELD_PHOTO_URL = "photoUrl";
    private static final String FIELD_LANGUAGE = "language";
    private static final String FIELD_CREATED_AT = "createdAt";
    private static final String FIELD_UPDATED_AT = "updatedAt";

    /**
     * Builds a fresh map of eight entries, every stored field except key; null fields are kept as
     * null values.
     */
    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put(FIELD_NAME, name);
        result.put(FIELD_ADDRESS, address);
        result.put(FIELD_LOCATION, location);
        result.put(FIELD_NOTE, note);
        result.put(FIELD_PHOTO_URL, photoUrl);
        result.put(FIELD_LANGUAGE, language);
        // The long timestamps are boxed to Long when placed in the map.
        result.put(FIELD_CREATED_AT, createdAt);
        result.put(FIELD_UPDATED_AT, updatedAt);
        return result;
    }
}
