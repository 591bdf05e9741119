/*
 * Parceler wrapper that carries a LocalisedObject through an Android Parcel as its English and
 * Italian strings, using the same id scheme as Description$$Parcelable and Name$$Parcelable. Each
 * write or read pass shares one IdentityCollection, so an object met twice is written once and
 * read back as the same instance.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalisedObject$$Parcelable implements Parcelable, ParcelWrapper<LocalisedObject> {
  private LocalisedObject localisedObject;

  public static final Parcelable.Creator<LocalisedObject$$Parcelable> CREATOR
      = new Parcelable.Creator<LocalisedObject$$Parcelable>() {
    @Override
    public LocalisedObject$$Parcelable createFromParcel(Parcel parcel) {
      return new LocalisedObject$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public LocalisedObject$$Parcelable[] newArray(int size) {
      return new LocalisedObject$$Parcelable[size];
    }
  };

  public LocalisedObject$$Parcelable(LocalisedObject localisedObject) {
    this.localisedObject = localisedObject;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(localisedObject, parcel, flags, new IdentityCollection());
  }

  public static void write(LocalisedObject localisedObject, Parcel parcel, int i,
      IdentityCollection identityMap) {
    int identity = identityMap.getKey(localisedObject);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the id that read will later look up; the two strings follow in the order read
      // expects.
      parcel.writeInt(identityMap.put(localisedObject));
      parcel.writeString(localisedObject.englishText);
      parcel.writeString(localisedObject.italianText);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public LocalisedObject getParcel() {
    return localisedObject;
  }

  public static LocalisedObject read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        // An id already seen in this pass returns the instance built earlier, without reading any
        // fields, because the writer emitted only the id.
        return (LocalisedObject) identityMap.get(identity);
      }
    } else {
      int key = identityMap.reserve();
      // read always builds a plain LocalisedObject, so a Name or Description written through this
      // wrapper comes back as the base class.
      LocalisedObject localisedObject = new LocalisedObject();
      identityMap.put(key, localisedObject);
      localisedObject.englishText = parcel.readString();
      localisedObject.italianText = parcel.readString();
      identityMap.put(identity, localisedObject);
      return  localisedObject;
    }
  }
}
