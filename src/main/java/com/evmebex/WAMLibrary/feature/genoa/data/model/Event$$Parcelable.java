/*
 * Parceler wrapper that carries an Event through Android Parcels. write emits an identity int and
 * then fifteen fields in a fixed order. Nested values go to the Description, Photo, PriceInfo,
 * Name and Location helpers with the same IdentityCollection. read consumes everything in that
 * same order. writeToParcel and the CREATOR each start a fresh IdentityCollection.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.EvmeBex.WAMLibrary.data.remote.model.common.Location$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Event$$Parcelable
implements Parcelable, ParcelWrapper<Event> {
    private Event event$$0;
    public static final Parcelable.Creator<Event$$Parcelable> CREATOR = new Parcelable.Creator<Event$$Parcelable>(){

        public Event$$Parcelable createFromParcel(Parcel parcel) {
            return new Event$$Parcelable(Event$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Event$$Parcelable[] newArray(int size) {
            return new Event$$Parcelable[size];
        }
    };

    public Event$$Parcelable(Event event) {
        this.event$$0 = event;
    }

    /**
     * Any change to the field order in write must be repeated here. A shift of one field makes
     * every later read consume the wrong type, such as a string read where a long was written.
     */
    public static Event read(Parcel parcel, IdentityCollection identityMap) {
        ArrayList<Photo> photos;
        int identity = parcel.readInt();
        if (identityMap.a(identity)) {
            if (identityMap.c(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Event)identityMap.b(identity);
        }
        // The Event is put under a reserved slot before the nested reads, and under the parcel's
        // identity once all fields are set.
        int reservation = identityMap.reserve();
        Event event = new Event();
        identityMap.put(reservation, event);
        event.website = parcel.readString();
        event.address = parcel.readString();
        event.description = Description$$Parcelable.read(parcel, identityMap);
        // Booleans travel as ints: write emits 1 or 0, and read treats only 1 as true.
        event.published = parcel.readInt() == 1;
        int photoCount = parcel.readInt();
        // a negative count marks a null list
        if (photoCount < 0) {
            photos = null;
        } else {
            // A count of 0 gives an empty, non-null list. A count of 2 reads two Photo records in
            // sequence.
            ArrayList<Photo> photoList = new ArrayList<Photo>(photoCount);
            int i = 0;
            // photos is assigned before the bound check, so it holds the list even when the loop
            // exits on its first pass.
            do {
                photos = photoList;
                if (i >= photoCount) break;
                photoList.add(Photo$$Parcelable.read(parcel, identityMap));
                ++i;
            } while (true);
        }
        event.photos = photos;
        event.priceInfo = PriceInfo$$Parcelable.read(parcel, identityMap);
        event.phoneNumber = parcel.readString();
        event.thumbnailPhoto = Photo$$Parcelable.read(parcel, identityMap);
        event.price = parcel.readLong();
        event.wheelchairAccess = parcel.readInt() == 1;
        event.name = Name$$Parcelable.read(parcel, identityMap);
        event.location = Location$$Parcelable.read(parcel, identityMap);
        event.startTime = parcel.readLong();
        event.endTime = parcel.readLong();
        event.category = parcel.readString();
        identityMap.put(identity, event);
        return event;
    }

    public static void write(Event event, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.a(event);
        // In this branch only the int is written, and none of the fifteen fields follow.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.b(event));
        parcel.writeString(event.website);
        parcel.writeString(event.address);
        Description$$Parcelable.write(event.description, parcel, flags, identityMap);
        parcel.writeInt(event.published ? 1 : 0);
        // -1 stands for a null list, so read restores null instead of an empty list. For example,
        // two photos are written as 2 followed by two Photo records.
        if (event.photos == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(event.photos.size());
            for (Photo photo : event.photos) {
                Photo$$Parcelable.write(photo, parcel, flags, identityMap);
            }
        }
        // Nested writers get the same identityMap as this Event, so identities from all nested
        // values go into one collection.
        PriceInfo$$Parcelable.write(event.priceInfo, parcel, flags, identityMap);
        parcel.writeString(event.phoneNumber);
        Photo$$Parcelable.write(event.thumbnailPhoto, parcel, flags, identityMap);
        parcel.writeLong(event.price);
        parcel.writeInt(event.wheelchairAccess ? 1 : 0);
        Name$$Parcelable.write(event.name, parcel, flags, identityMap);
        Location$$Parcelable.write(event.location, parcel, flags, identityMap);
        parcel.writeLong(event.startTime);
        parcel.writeLong(event.endTime);
        parcel.writeString(event.category);
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }

    public Event getParcel() {
        return this.event$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Event$$Parcelable.write(this.event$$0, parcel, flags, new IdentityCollection());
    }
}
