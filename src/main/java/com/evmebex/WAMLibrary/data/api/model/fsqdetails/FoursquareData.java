/*
 * Holds six string fields and five string lists, with accessors. The @Parcel annotation lets
 * Parceler pass it through FoursquareData$$Parcelable.
 */
package com.EvmeBex.WAMLibrary.data.api.model.fsqdetails;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class FoursquareData {

    /**
     * The Parcelable wrapper in this package assigns these package-private fields directly, so
     * making them private would break it.
     */
    String canonicalUrl;

    String priceTier;

    String wifi;

    String creditCard;

    String outdoorSeating;

    String reservations;

    /**
     * Lists start empty, but a parcel round trip of a null list leaves null here, so callers
     * should not assume non-null after unparceling.
     */
    ArrayList<String> photoUrls = new ArrayList<>();

    ArrayList<String> photoClickers = new ArrayList<>();

    ArrayList<String> tips = new ArrayList<>();

    ArrayList<String> tipDates = new ArrayList<>();

    ArrayList<String> tipUserNames = new ArrayList<>();

    public String getCanonicalUrl() {
        return canonicalUrl;
    }

    public void setCanonicalUrl(String canonicalUrl) {
        this.canonicalUrl = canonicalUrl;
    }

    public String getPriceTier() {
        return priceTier;
    }

    public void setPriceTier(String priceTier) {
        this.priceTier = priceTier;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(String creditCard) {
        this.creditCard = creditCard;
    }

    public String getOutdoorSeating() {
        return outdoorSeating;
    }

    public void setOutdoorSeating(String outdoorSeating) {
        this.outdoorSeating = outdoorSeating;
    }

    public String getReservations() {
        return reservations;
    }

    public void setReservations(String reservations) {
        this.reservations = reservations;
    }

    /**
     * List getters return the live list and have no matching setter, so callers add to or clear it
     * in place and the change shows in this object.
     */
    public ArrayList<String> getPhotoUrls() {
        return photoUrls;
    }

    public ArrayList<String> getPhotoClickers() {
        return photoClickers;
    }

    public ArrayList<String> getTips() {
        return tips;
    }

    public ArrayList<String> getTipDates() {
        return tipDates;
    }

    public ArrayList<String> getTipUserNames() {
        return tipUserNames;
    }
}
