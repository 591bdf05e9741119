/*
 * Flattens an Event, together with its nested Description, photos, PriceInfo, Name and Location,
 * into an Android Parcel and rebuilds it. write emits the object's id and then each field in a
 * fixed order, handing nested objects to their own wrappers along with the same
 * IdentityCollection. As a result, a Photo object that appears both in the list and as
 * thumbnailPhoto is written once and read back as one shared instance. read consumes the fields in
 * exactly that order, so moving a line on one side without the other shifts every later read.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pridezo.base.database.Location$$Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Event$$Parcelable implements Parcelable, ParcelWrapper<Event> {
  private Event event;

  public static final Parcelable.Creator<Event$$Parcelable> CREATOR
      = new Parcelable.Creator<Event$$Parcelable>() {
    @Override
    public Event$$Parcelable createFromParcel(Parcel parcel) {
      return new Event$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Event$$Parcelable[] newArray(int size) {
      return new Event$$Parcelable[size];
    }
  };

  public Event$$Parcelable(Event event) {
    this.event = event;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(event, parcel, flags, new IdentityCollection());
  }

  public static void write(Event event, Parcel parcel, int i, IdentityCollection identityMap) {
    int identity = identityMap.getKey(event);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(event));
      parcel.writeString(event.website);
      parcel.writeString(event.address);
      Description$$Parcelable.write(event.description, parcel, i, identityMap);
      // Booleans travel as 1 or 0, and read treats only 1 as true.
      parcel.writeInt(event.published ? 1 : 0);
      // A null list is marked with size -1 so that read restores null rather than an empty list;
      // an empty list writes 0 and comes back empty.
      if (event.photos == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(event.photos.size());
        for (Photo photo : event.photos) {
          Photo$$Parcelable.write(photo, parcel, i, identityMap);
        }
      }
      PriceInfo$$Parcelable.write(event.priceInfo, parcel, i, identityMap);
      parcel.writeString(event.phoneNumber);
      Photo$$Parcelable.write(event.thumbnailPhoto, parcel, i, identityMap);
      parcel.writeLong(event.price);
      parcel.writeInt(event.wheelchairAccess ? 1 : 0);
      Name$$Parcelable.write(event.name, parcel, i, identityMap);
      Location$$Parcelable.write(event.location, parcel, i, identityMap);
      parcel.writeLong(event.startTime);
      parcel.writeLong(event.endTime);
      parcel.writeString(event.category);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Event getParcel() {
    return event;
  }

  public static Event read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (Event) identityMap.get(identity);
      }
    } else {
      // The new Event is registered in the collection before its fields are read. Once it is
      // complete, it is registered again under the id from the parcel, so later references to that
      // id return this same instance.
      int key = identityMap.reserve();
      Event event = new Event();
      identityMap.put(key, event);
      event.website = parcel.readString();
      event.address = parcel.readString();
      event.description = Description$$Parcelable.read(parcel, identityMap);
      event.published = parcel.readInt() == 1;
      int size;
      size = parcel.readInt();
      java.util.ArrayList<com.evmebex.pridezo.feature.genoa.data.model.Photo> list;
      if (size < 0) {
        list = null;
      } else {
        // The capacity is preset to the stored size. Each element goes through
        // Photo$$Parcelable.read with the shared collection, so a repeated photo resolves to one
        // object.
        list = new java.util.ArrayList<com.evmebex.pridezo.feature.genoa.data.model.Photo>(size);
        for (int i = 0; i < size; i++) {
          list.add(Photo$$Parcelable.read(parcel, identityMap));
        }
      }

      event.photos = list;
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
  }
}
