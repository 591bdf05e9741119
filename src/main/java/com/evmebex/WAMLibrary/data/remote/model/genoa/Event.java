package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import android.content.Context;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.data.remote.model.common.Location;

import java.util.ArrayList;
import java.util.Comparator;

import org.parceler.Parcel;

import unnamed.CopyrightYear;

@Parcel
public class Event {

    /**
     * Package-private, not private, because Event$$Parcelable in this package reads and writes
     * these fields without getters.
     */
    Name name;
    Description description;
    String category;
    boolean published;
    ArrayList<Photo> photos;
    Location location;
    String address;
    String phoneNumber;
    String website;
    PriceInfo priceInfo;
    Photo thumbnailPhoto;
    long startTime;
    long endTime;
    /**
     * A whole number, so no cents can be stored here.
     */
    long price; //Price, in Euros
    boolean wheelchairAccess; //Has wheelchair access

    /**
     * Ascending by startTime. It compares rather than subtracting, so very large or negative times
     * cannot overflow the result. An event at 100 sorts before one at 200, and equal times return
     * 0.
     */
    public static Comparator<Event> COMPARE_BY_START_TIME = (event1, event2) -> {
        if (event1.startTime > event2.startTime) return 1;
        else if (event1.startTime < event2.startTime) return -1;
        else return 0;
    };

    public Event() {
    }

    public Event(Name name, Description description, ArrayList<Photo> photos,
                 String category, Location location, String address, String phoneNumber,
                 String website, long startTime, long endTime, long price, PriceInfo priceInfo,
                 boolean wheelchairAccess, boolean published) {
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

    public Name getName() {
        return name;
    }

    public Description getDescription() {
        return description;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    /**
     * Returns the first photo, or null when the list is null or empty.
     */
    public Photo getPrimaryPhoto() {
        return photos != null && !photos.isEmpty() ? photos.get(0) : null;
    }

    public Photo getThumbnailPhoto() {
        return thumbnailPhoto;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Category codes must match exactly, case included. For example, "music" maps to its string
     * resource, while "Music" or any unlisted code returns null.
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
        } else return null;
    }

    public Location getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getWebsite() {
        return website;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventTimes(Context context) {
        return
                CopyrightYear.formatEventTimes(context, getStartTime(), getEndTime());
    }

    public String getEventTimes() {
        return
                CopyrightYear.formatEventTimes(getStartTime(), getEndTime());
    }

    public long getPrice() {
        return price;
    }

    /**
     * A price of 0 shows the localised free label. Any other value is printed as a whole number
     * after the euro sign, so 15 becomes "€15".
     */
    public String getPriceWithCurrency(Context context) {
        if (getPrice() == 0)
            return context.getString(R.string.free);
        else
            return String.format("€%s", getPrice());
    }

    public PriceInfo getPriceInfo() {
        return priceInfo;
    }

    public boolean isWheelchairAccess() {
        return wheelchairAccess;
    }

    public boolean isPublished() {
        return published;
    }
}
