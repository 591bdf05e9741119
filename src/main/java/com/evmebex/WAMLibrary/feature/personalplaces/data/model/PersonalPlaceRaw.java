/*
 * Holds one personal place in the shape stored under a user's node in Firebase Realtime Database,
 * and keeps the node key beside it without storing it. The download service builds one from each
 * child snapshot. The update service gets one from a local place, puts the new photo download URL
 * in through setPhotoUrl, and writes it back.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.data.model;

import androidx.annotation.Keep;

import com.EvmeBex.WAMLibrary.data.remote.model.common.Location;
import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

@Keep
public class PersonalPlaceRaw {
    /**
     * Keys used by toMap. They match the property names the getters expose, so a map write and a
     * whole-object write name the same children.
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
     * key is the name of the place's node under the user's list, not a stored child; its getter is
     * excluded so it is never written with the data.
     */
    private String key, name, address, note, photoUrl, language;
    private Location location;
    private long createdAt, updatedAt;

    /**
     * Firebase's getValue(Class) needs this no-argument constructor to build an instance from a
     * snapshot; values missing from the snapshot stay null, or 0 for the two timestamps.
     */
    public PersonalPlaceRaw() {}

    public String getAddress() {
        return address;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public Location getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * Builds a fresh map of the eight stored values and leaves key out; the primitive timestamps
     * are boxed to Long when put.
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
        result.put(FIELD_CREATED_AT, createdAt);
        result.put(FIELD_UPDATED_AT, updatedAt);
        return result;
    }

    public PersonalPlaceRaw(String key,
                            String name,
                            String address,
                            Location location,
                            String note,
                            String photoUrl,
                            String language,
                            long createdAt,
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
}
