/*
 * Event model holding name, description, photos, category, place, contact, time and price data.
 * Its helpers turn stored values into display text: a localised category label, a price label,
 * time ranges formatted by BuildInfo, and the first photo. Fields are package-private, so
 * Event$$Parcelable in the same package reads and writes them directly. COMPARE_BY_START_TIME
 * orders events by start time for sorting.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

import android.content.Context;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.data.remote.model.common.Location;

import java.util.ArrayList;
import java.util.Comparator;

import unnamed.BuildInfo;

public class Event {
    Name name;
    Description description;
    ArrayList<Photo> photos;
    String category;
    Location location;
    String address;
    String phoneNumber;
    String website;
    long startTime;
    long endTime;
    /**
     * A whole-number price; getPriceWithCurrency treats 0 as free.
     */
    long price;
    PriceInfo priceInfo;
    boolean wheelchairAccess;
    boolean published;
    Photo thumbnailPhoto;

    /**
     * Sorts ascending by startTime: 100 comes before 200, and equal times give 0. It compares
     * instead of subtracting, so gaps too large for an int still give the right sign.
     */
    public static Comparator<Event> COMPARE_BY_START_TIME = (event, event2) -> {
        if (event.startTime > event2.startTime) {
            return 1;
        } else if (event.startTime < event2.startTime) {
            return -1;
        }
        return 0;
    };

    public Event() {
    }

    public String getAddress() {
        return this.address;
    }

    public String getCategory() {
        return this.category;
    }

    public Description getDescription() {
        return this.description;
    }

    public long getEndTime() {
        return this.endTime;
    }

    /**
     * Formatting of the start and end times is left to BuildInfo.formatLocalisedEventTimes, which
     * also receives the context. The no-argument getEventTimes calls BuildInfo.formatEventTimes
     * instead.
     */
    public String getEventTimes(Context context) {
        return BuildInfo.formatLocalisedEventTimes(context, this.getStartTime(), this.getEndTime());
    }

    /**
     * Matches category exactly and case-sensitively against nine keys and returns the matching
     * string resource. Any other key, such as "Music", gives null. category must be non-null, or
     * the first contentEquals call throws NullPointerException.
     */
    public String getLocalisedCategory(Context context) {
        if (this.category.contentEquals("art_exhibition")) {
            return context.getResources().getString(R.string.events_category_art_exhibition);
        } else if (this.category.contentEquals("congress")) {
            return context.getResources().getString(R.string.events_category_congress);
        } else if (this.category.contentEquals("entertainment")) {
            return context.getResources().getString(R.string.events_category_entertainment);
        } else if (this.category.contentEquals("faire_exhibition")) {
            return context.getResources().getString(R.string.events_category_faire_exhibition);
        } else if (this.category.contentEquals("kids_event")) {
            return context.getResources().getString(R.string.events_category_kids_event);
        } else if (this.category.contentEquals("live_genoa")) {
            return context.getResources().getString(R.string.events_category_live_genoa);
        } else if (this.category.contentEquals("music")) {
            return context.getResources().getString(R.string.events_category_music);
        } else if (this.category.contentEquals("sports_event")) {
            return context.getResources().getString(R.string.events_category_sports_event);
        } else if (this.category.contentEquals("theatre")) {
            return context.getResources().getString(R.string.events_category_theatre);
        }
        return null;
    }

    public Location getLocation() {
        return this.location;
    }

    public Name getName() {
        return this.name;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public ArrayList<Photo> getPhotos() {
        return this.photos;
    }

    public long getPrice() {
        return this.price;
    }

    public PriceInfo getPriceInfo() {
        return this.priceInfo;
    }

    /**
     * Zero maps to the localised free string. Any other price prints as a whole number after a
     * euro sign; for example, 15 gives "€15".
     */
    public String getPriceWithCurrency(Context context) {
        if (this.getPrice() == 0) {
            return context.getString(R.string.free);
        }
        return String.format("€%s", this.getPrice());
    }

    public Photo getPrimaryPhoto() {
        // A null or empty list returns null.
        if (this.photos != null && !this.photos.isEmpty())
            return this.photos.get(0);
        else
            return null;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public Photo getThumbnailPhoto() {
        return this.thumbnailPhoto;
    }

    public String getWebsite() {
        return this.website;
    }

    public boolean isPublished() {
        return this.published;
    }

    public boolean isWheelchairAccess() {
        return this.wheelchairAccess;
    }

    /**
     * thumbnailPhoto has no parameter here, so it stays null after this constructor. The list and
     * objects are stored as given, not copied.
     */
    public Event(Name name, Description description, ArrayList<Photo> photos, String category, Location location, String address, String phoneNumber, String website, long startTime, long endTime, long price, PriceInfo priceInfo, boolean wheelchairAccess, boolean published) {
        super();
        this.name = name;
        this.description = description;
        this.photos = photos;
        this.category = category;
        this.location = location;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.website = website;
        this.startTime = startTime;
        this.endTime = endTime;
        this.price = price;
        this.priceInfo = priceInfo;
        this.wheelchairAccess = wheelchairAccess;
        this.published = published;
    }

    public String getEventTimes() {
        return BuildInfo.formatEventTimes(this.getStartTime(), this.getEndTime());
    }
}
