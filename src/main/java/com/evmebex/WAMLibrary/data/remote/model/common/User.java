/*
 * Plain user record with profile, login and counter fields, kept by @Keep for reflective access.
 * There are no setters, so values enter only through the full constructor. The empty constructor
 * leaves every String and Object null and both counters 0. The public constants give string values
 * for app type and primary login, plus the property names of selected fields.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.common;

import androidx.annotation.Keep;

@Keep
public class User {

    /**
     * String values named for appType. Nothing here checks that appType actually holds one of
     * them.
     */
    public final static String APPTYPE_FREE = "free";
    public final static String APPTYPE_PAID = "paid";

    /**
     * Login kinds named for primaryLogin. getPrimaryLogin returns whatever string was stored, with
     * no check against these.
     */
    public static final String PRIMARY_LOGIN_EMAIL = "email";
    public static final String PRIMARY_LOGIN_FACEBOOK = "facebook";
    public static final String PRIMARY_LOGIN_GOOGLE = "google";

    /**
     * Each FIELD_ value equals a property name in this class; for example, "numPlacesAdded"
     * matches numPlacesAdded and getNumPlacesAdded. Renaming a field means updating the matching
     * constant.
     */
    public static final String FIELD_PRIMARY_LOGIN = "primaryLogin";
    public static final String FIELD_PROFILE_PICTURE_URL = "profilePictureUrl";
    public static final String FIELD_GOOGLE_EMAIL = "googleEmail";
    public static final String FIELD_UPDATED_AT = "updatedAt";
    public static final String FIELD_NUM_PLACES_ADDED = "numPlacesAdded";

    private String email;
    private String givenName;
    private String familyName;
    private String displayName;
    private String profilePictureUrl;
    /**
     * The counters are primitive longs, so an unset value reads 0, never null.
     */
    private long numPlacesAdded;
    private long numPlacesApproved;
    private String primaryLogin;
    private String googleEmail;
    private String facebookEmail;
    private String locale;
    private String appType;

    /**
     * The timestamps are typed Object, so any value type can be stored. Callers must check the
     * runtime type before casting.
     */
    private Object createdAt;
    private Object updatedAt;

    public User() {
    }

    public String getAppType() {
        return this.appType;
    }

    public Object getCreatedAt() {
        return this.createdAt;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFacebookEmail() {
        return this.facebookEmail;
    }

    public String getFamilyName() {
        return this.familyName;
    }

    public String getGivenName() {
        return this.givenName;
    }

    public String getGoogleEmail() {
        return this.googleEmail;
    }

    public String getLocale() {
        return this.locale;
    }

    public long getNumPlacesAdded() {
        return this.numPlacesAdded;
    }

    public long getNumPlacesApproved() {
        return this.numPlacesApproved;
    }

    public String getPrimaryLogin() {
        return this.primaryLogin;
    }

    public String getProfilePictureUrl() {
        return this.profilePictureUrl;
    }

    public Object getUpdatedAt() {
        return this.updatedAt;
    }


    /**
     * Fourteen arguments, ten of them Strings, are assigned in declaration order. The compiler
     * cannot catch two String arguments passed in swapped positions.
     */
    public User(String email, String givenName, String familyName, String displayName, String profilePictureUrl, long numPlacesAdded, long numPlacesApproved, String primaryLogin, String googleEmail, String facebookEmail, String locale, String appType, Object createdAt, Object updatedAt) {
        super();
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
