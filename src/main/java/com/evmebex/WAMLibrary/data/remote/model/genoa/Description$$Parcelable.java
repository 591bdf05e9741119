/*
 * Moves a Description across an Android Parcel and back. The static write() and read() pair takes
 * an IdentityCollection from the caller, so when Event writes its description the ids are shared
 * with the rest of the event; writeToParcel() and the CREATOR each start a pass with a fresh
 * collection. The fields go out as englishText then italianText, and read() must take them in that
 * same order.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Description$$Parcelable
    implements Parcelable, ParcelWrapper<Description> {
  private Description description$$0;

  public Description$$Parcelable(Description description) {
    description$$0 = description;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(description$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A hit in identityMap means this exact instance was already written in this pass, so only its
   * id is written. Otherwise it is registered, the new id goes out, and the two strings follow.
   */
  public static void write(Description description$$2, Parcel parcel$$1, int flags, IdentityCollection identityMap) {
      int identity$$1 = identityMap.getKey(description$$2);
      if (identity$$1 != -1) {
        parcel$$1.writeInt(identity$$1);
      } else {
        parcel$$1.writeInt(identityMap.put(description$$2));
        parcel$$1.writeString(description$$2.englishText);
        parcel$$1.writeString(description$$2.italianText);
      }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Description getParcel() {
    return description$$0;
  }

  /**
   * Android finds this static field by name when rebuilding the object; it yields the wrapper, and
   * the Description comes from getParcel().
   */
  public static final DescriptionCreator CREATOR = new DescriptionCreator();

  /**
   * Mirrors write(). A known id returns the instance built earlier in the same pass. An id that is
   * still reserved means an object refers back to itself before it is finished, which cannot be
   * resolved, so it throws. A new instance is stored before its strings are read.
   */
  public static Description read(Parcel parcel$$1, IdentityCollection identityMap) {
    int identity$$1 = parcel$$1.readInt();
    if (identityMap.containsKey(identity$$1)) {
      if (identityMap.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Description) identityMap.get(identity$$1);
    } else {
      int key$$1 = identityMap.reserve();
      Description description$$1 = new Description();
      identityMap.put(key$$1, description$$1);
      description$$1.englishText = parcel$$1.readString();
      description$$1.italianText = parcel$$1.readString();
      return description$$1;
    }
  }

  public static final class DescriptionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel$$1) {
      return createWrapper(parcel$$1);
    }

    @Override
    public Object[] newArray(int size) {
      return newWrapperArray(size);
    }

    public Description$$Parcelable createWrapper(Parcel parcel$$1) {
      return new Description$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public Description$$Parcelable[] newWrapperArray(int size) {
      return new Description$$Parcelable[size];
    }
  }
}
