/*
 * Parceler wrapper for Name, used by Event$$Parcelable for an event's name. write emits a per-pass
 * id and, the first time it sees the object, its English and Italian strings. read takes the id
 * and either returns the instance already built for it or creates a new Name and reads the two
 * strings in the same order.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Name$$Parcelable implements Parcelable, ParcelWrapper<Name> {
  private Name name;

  public static final Parcelable.Creator<Name$$Parcelable> CREATOR
      = new Parcelable.Creator<Name$$Parcelable>() {
    @Override
    public Name$$Parcelable createFromParcel(Parcel parcel) {
      return new Name$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Name$$Parcelable[] newArray(int size) {
      return new Name$$Parcelable[size];
    }
  };

  public Name$$Parcelable(Name name) {
    this.name = name;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(name, parcel, flags, new IdentityCollection());
  }

  public static void write(Name name, Parcel parcel, int i, IdentityCollection identityMap) {
    int identity = identityMap.getKey(name);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(name));
      parcel.writeString(name.englishText);
      parcel.writeString(name.italianText);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Name getParcel() {
    return name;
  }

  public static Name read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // An id that is still marked as reserved cannot be returned as an object, so reading stops
      // with a ParcelerRuntimeException.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (Name) identityMap.get(identity);
      }
    } else {
      // The instance is registered before its strings are read, and registered again under the
      // parcel's id once they are filled in.
      int key = identityMap.reserve();
      Name name = new Name();
      identityMap.put(key, name);
      name.englishText = parcel.readString();
      name.italianText = parcel.readString();
      identityMap.put(identity, name);
      return name;
    }
  }
}
