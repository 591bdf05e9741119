/*
 * Holds place details as package-visible fields, which the Parcelable wrapper reads and writes
 * directly. There are six string fields and five string lists. Every field has a getter, but only
 * the strings have setters. The lists start empty and are returned as the live instances, so
 * callers change them in place.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.fsqdetails;

import java.util.ArrayList;

public class FoursquareData {

  String priceTier;
  String wifi;
  /**
   * The lists start empty, but a parcel read sets a list to null when its stored count is −1. A
   * getter can therefore return null.
   */
  ArrayList<String> photoUrls = new ArrayList<>();
  String reservations;
  String canonicalUrl;
  String outdoorSeating;
  ArrayList<String> tipUserNames = new ArrayList<>();
  ArrayList<String> tipDates = new ArrayList<>();
  ArrayList<String> tips = new ArrayList<>();
  String creditCard;
  ArrayList<String> photoClickers = new ArrayList<>();

  public String getPriceTier() {
    return priceTier;
  }

  public String getWifi() {
    return wifi;
  }

  /**
   * The list itself is returned, not a copy, so changes made through it show up in this object.
   */
  public ArrayList<String> getPhotoUrls() {
    return photoUrls;
  }

  public String getReservations() {
    return reservations;
  }

  public String getCanonicalUrl() {
    return canonicalUrl;
  }

  public String getOutdoorSeating() {
    return outdoorSeating;
  }

  public ArrayList<String> getTipUserNames() {
    return tipUserNames;
  }

  public ArrayList<String> getTipDates() {
    return tipDates;
  }

  public String getCreditCard() {
    return creditCard;
  }

  public ArrayList<String> getPhotoClickers() {
    return photoClickers;
  }

  public ArrayList<String> getTips() {
    return tips;
  }

  public void setPriceTier(String priceTier) {
    this.priceTier = priceTier;
  }

  public void setWifi(String wifi) {
    this.wifi = wifi;
  }

  public void setReservations(String reservations) {
    this.reservations = reservations;
  }

  public void setCanonicalUrl(String canonicalUrl) {
    this.canonicalUrl = canonicalUrl;
  }

  public void setOutdoorSeating(String outdoorSeating) {
    this.outdoorSeating = outdoorSeating;
  }

  public void setCreditCard(String creditCard) {
    this.creditCard = creditCard;
  }
}
