/*
 * Parceler wrapper that lets a Description travel through an Android Parcel as its two text
 * fields. Writing and reading each share one IdentityCollection per pass. The first time an object
 * appears, write emits a new id followed by its fields; a later appearance of the same object
 * emits only that id, and read resolves it back to the one instance. CREATOR and writeToParcel
 * start each pass with a fresh collection, while the static write and read let enclosing wrappers
 * such as Event$$Parcelable pass in theirs.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Description$$Parcelable implements Parcelable, ParcelWrapper<Description> {
  private Description description;

  public static final Parcelable.Creator<Description$$Parcelable> CREATOR
      = new Parcelable.Creator<Description$$Parcelable>() {
    @Override
    public Description$$Parcelable createFromParcel(Parcel parcel) {
      return new Description$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Description$$Parcelable[] newArray(int size) {
      return new Description$$Parcelable[size];
    }
  };

  public Description$$Parcelable(Description description) {
    this.description = description;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(description, parcel, flags, new IdentityCollection());
  }

  public static void write(Description description, Parcel parcel, int i, IdentityCollection identityMap) {
    // A key of -1 means this object has not been written yet in the current pass.
    int identity = identityMap.getKey(description);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(description));
      // The English text goes first and the Italian second; read must consume them in this same
      // order.
      parcel.writeString(description.englishText);
      parcel.writeString(description.italianText);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Description getParcel() {
    return description;
  }

  public static Description read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (Description) identityMap.get(identity);
      }
    } else {
      int key = identityMap.reserve();
      Description description = new Description();
      identityMap.put(key, description);
      description.englishText = parcel.readString();
      description.italianText = parcel.readString();
      identityMap.put(identity, description);
      return description;
    }
  }
}
