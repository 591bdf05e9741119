/*
 * Holds one user's profile, login choices, place counts and timestamps as plain fields with
 * getters and no setters. An instance gets its values only from the full constructor, or keeps the
 * defaults after the empty one. The string constants give key names and allowed values for some of
 * those fields.
 */
package com.evmebex.pridezo.data.remote.model.common;

import androidx.annotation.Keep;

@Keep
public class User {
    /**
     * Each FIELD_ constant equals the name of one field below; only profilePictureUrl,
     * numPlacesAdded, googleEmail, primaryLogin and updatedAt have one.
     */
    public static final String FIELD_UPDATED_AT = "updatedAt";
    public static final String FIELD_PROFILE_PICTURE_URL = "profilePictureUrl";
    public static final String FIELD_NUM_PLACES_ADDED = "numPlacesAdded";
    public static final String FIELD_GOOGLE_EMAIL = "googleEmail";
    public static final String FIELD_PRIMARY_LOGIN = "primaryLogin";
    /**
     * Values for the appType field.
     */
    public static final String APPTYPE_FREE = "free";
    public static final String APPTYPE_PAID = "paid";
    /**
     * Values for the primaryLogin field, which names the account kind the user signs in with.
     */
    public static final String PRIMARY_LOGIN_EMAIL = "email";
    public static final String PRIMARY_LOGIN_GOOGLE = "google";
    public static final String PRIMARY_LOGIN_FACEBOOK = "facebook";

    private String email;
    private String givenName;
    private String familyName;
    private String displayName;
    private String profilePictureUrl;
    private long numPlacesAdded;
    private long numPlacesApproved;
    private String primaryLogin;
    private String googleEmail;
    private String facebookEmail;
    private String locale;
    private String appType;
    /**
     * Typed as Object, so callers must check the runtime type before using the value.
     */
    private Object createdAt;
    private Object updatedAt;

    public String getAppType() {
        return appType;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookEmail() {
        return facebookEmail;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getGoogleEmail() {
        return googleEmail;
    }

    public String getLocale() {
        return locale;
    }

    public long getNumPlacesAdded() {
        return numPlacesAdded;
    }

    public long getNumPlacesApproved() {
        return numPlacesApproved;
    }

    public String getPrimaryLogin() {
        return primaryLogin;
    }

    public String getProfilePictureUrl() {
        return profilePictureUrl;
    }

    public Object getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Leaves every reference field null and both counts 0.
     */
    public User() { }

    /**
     * Arguments are stored in the order given, so two adjacent String parameters swapped at a call
     * site compile without error.
     */
    public User(String email, String givenName, String familyName, String displayName, String profilePictureUrl, long numPlacesAdded, long numPlacesApproved, String primaryLogin, String googleEmail, String facebookEmail, String locale, String appType, Object createdAt, Object updatedAt) {
        this.email = email;
        this.givenName = givenName;
        this.familyName = familyName;
        this.displayName = displayName;
        this.profilePictureUrl = profilePictureUrl;
        this.numPlacesAdded = numPlacesAdded;
        this.numPlacesApproved = numPlacesApproved;
        this.primaryLogin = primaryLogin;
        this.googleEmail = googleEmail;
        this.facebookEmail = facebookEmail;
        this.locale = locale;
        this.appType = appType;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
    }

}
