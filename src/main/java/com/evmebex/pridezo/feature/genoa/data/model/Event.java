/*
 * Data holder for one event, filled either through the full constructor or by Event$$Parcelable,
 * which uses the no-argument constructor and then sets the fields directly. The getters return
 * fields unchanged; a few methods derive display values from them: a localised category label, a
 * price string, the primary photo and formatted start and end times. COMPARE_BY_START_TIME orders
 * events by start time for sorting.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import android.content.Context;

import app.EvmeBex.WorldAroundMeLite.R;

import com.pridezo.base.database.Location;

import java.util.ArrayList;
import java.util.Comparator;

import org.parceler.Parcel;

import unnamed.DateFormatter;

/**
 * An object representing an event.
 */
@Parcel
public class Event {

    /**
     * The fields are package-private so that Event$$Parcelable, in the same package, can read and
     * write them. Adding or removing a field requires matching changes to that wrapper's write and
     * read order.
     */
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

    long price;
    PriceInfo priceInfo;
    boolean wheelchairAccess;

    boolean published;

    Photo thumbnailPhoto;

    /**
     * Sorts ascending by startTime. It compares the values instead of subtracting them, so a large
     * gap between two longs cannot overflow an int. Example: 100 against 200 gives -1, and equal
     * times give 0.
     */
    public static Comparator<Event> COMPARE_BY_START_TIME = (lhs, rhs) -> {
        return lhs.startTime > rhs.startTime ? 1 : (lhs.startTime < rhs.startTime ? -1 : 0);
    };

    public Event() { }

    /**
     * Stores each argument as given, without copying or checking it; thumbnailPhoto is not a
     * parameter and stays null here.
     */
    public Event(Name eventName, Description eventDescription,
                 ArrayList<Photo> eventPhotos, String category, Location eventLocation,
                 String eventAddress, String eventPhoneNumber, String eventWebsite,
                 long eventStartTime, long eventEndTime, long eventPrice, PriceInfo eventPriceInfo,
                 boolean eventWheelchairAccess, boolean eventPublished) {

        name = eventName;
        description = eventDescription;
        photos = eventPhotos;
        this.category = category;
        location = eventLocation;
        address = eventAddress;
        phoneNumber = eventPhoneNumber;
        website = eventWebsite;
        startTime = eventStartTime;
        endTime = eventEndTime;
        price = eventPrice;
        priceInfo = eventPriceInfo;
        wheelchairAccess = eventWheelchairAccess;
        published = eventPublished;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() { return category; }

    public Description getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Delegates to DateFormatter.formatEventTimeRange with the context; the overload without a
     * context, below, calls formatEventRange instead.
     */
    public String getEventTimes(Context context) {
        return DateFormatter.formatEventTimeRange(context, getStartTime(), getEndTime());
    }

    /**
     * Maps each known category key to its string resource and returns null for any other key.
     * category must be non-null, because contentEquals is called on it. Example: "music" gives
     * R.string.events_category_music.
     */
    public String getLocalisedCategory(Context context) {
        if (category.contentEquals("art_exhibition")) {
            return context.getResources().getString(R.string.events_category_art_exhibition);
        } else if (category.contentEquals("congress")) {
            return context.getResources().getString(R.string.events_category_congress);
        } else if (category.contentEquals("entertainment")) {
            return context.getResources().getString(R.string.events_category_entertainment);
        } else if (category.contentEquals("faire_exhibition")) {
            return context.getResources().getString(R.string.events_category_faire_exhibition);
        } else if (category.contentEquals("kids_event")) {
            return context.getResources().getString(R.string.events_category_kids_event);
        } else if (category.contentEquals("live_genoa")) {
            return context.getResources().getString(R.string.events_category_live_genoa);
        } else if (category.contentEquals("music")) {
            return context.getResources().getString(R.string.events_category_music);
        } else if (category.contentEquals("sports_event")) {
            return context.getResources().getString(R.string.events_category_sports_event);
        } else if (category.contentEquals("theatre")) {
            return context.getResources().getString(R.string.events_category_theatre);
        } else {
            return null;
        }
    }

    public Location getLocation() {
        return location;
    }

    public Name getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public long getPrice() {
        return price;
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    /**
     * A price of 0 gives the localised free string. Any other value gives the euro sign followed
     * by the raw number with no scaling, so 15 gives "€15".
     */
    public String getPriceWithCurrency(Context context) {
        if (getPrice() == 0) {
            return context.getString(R.string.free);
        } else {
            return String.format("\u20AC%s", getPrice());
        }
    }

    /**
     * Returns the first photo, or null when the list is null or empty; thumbnailPhoto is not
     * consulted.
     */
    public Photo getPrimaryPhoto() {
        if (photos != null && !photos.isEmpty()) {
            return photos.get(0);
        } else {
            return null;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public Photo getThumbnailPhoto() {
        return thumbnailPhoto;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isPublished() {
        return published;
    }

    public boolean isWheelchairAccess() {
        return wheelchairAccess;
    }

    public String getEventTimes() {
        return DateFormatter.formatEventRange(getStartTime(), getEndTime());
    }

}
