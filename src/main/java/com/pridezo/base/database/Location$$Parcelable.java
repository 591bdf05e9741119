/*
 * Writes a Location into an Android Parcel and reads it back using Parceler's IdentityCollection.
 * A location met twice in one parcel is stored once and read back as one shared instance. CREATOR
 * and writeToParcel each start a fresh collection. The static write and read take one as a
 * parameter, so callers can share a single collection across several objects.
 */
package com.pridezo.base.database;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcel layout: an int identity, then latitude and longitude only the first time this location
 * appears in the parcel.
 */
public class Location$$Parcelable implements Parcelable, ParcelWrapper<Location> {
  private Location location;

  public static final Parcelable.Creator<Location$$Parcelable> CREATOR
      = new Parcelable.Creator<Location$$Parcelable>() {
    @Override
    public Location$$Parcelable createFromParcel(Parcel parcel) {
      return new Location$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Location$$Parcelable[] newArray(int size) {
      return new Location$$Parcelable[size];
    }
  };

  public Location$$Parcelable(Location location) {
    this.location = location;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(location, parcel, flags, new IdentityCollection());
  }

  public static void write(Location location, Parcel parcel, int i, IdentityCollection identityMap) {
    // getKey gives -1 for a location not yet written. For one already written, only its key goes
    // into the parcel.
    int identity = identityMap.getKey(location);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(location));
      parcel.writeDouble(location.latitude);
      parcel.writeDouble(location.longitude);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Location getParcel() {
    return location;
  }

  public static Location read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved key belongs to an instance that is still being read, so meeting it again means
      // a reference loop.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (Location) identityMap.get(identity);
      }
    } else {
      // The reserved placeholder marks this read as in progress. The fields must be read in the
      // order write put them, latitude then longitude.
      int key = identityMap.reserve();
      Location location = new Location();
      identityMap.put(key, location);
      location.latitude = parcel.readDouble();
      location.longitude = parcel.readDouble();
      identityMap.put(identity, location);
      return location;
    }
  }
}
