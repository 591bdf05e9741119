/*
 * Moves a Name across an Android Parcel and back using the same id-or-fields scheme as the other
 * wrappers. write() and read() accept the caller's IdentityCollection, so an Event and its name
 * share one set of ids, while writeToParcel() and the CREATOR begin with a fresh set. The fields
 * are englishText then italianText, and both methods must keep that order.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Name$$Parcelable
    implements Parcelable, ParcelWrapper<Name> {
  private Name name$$0;

  public Name$$Parcelable(Name name) {
    name$$0 = name;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(name$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * If this instance was already written in this pass, only its id goes out; otherwise it is given
   * a new id and its two strings follow.
   */
  public static void write(Name name$$2, Parcel parcel$$1, int flags, IdentityCollection identityMap) {
      int identity$$1 = identityMap.getKey(name$$2);
      if (identity$$1 != -1) {
        parcel$$1.writeInt(identity$$1);
      } else {
        parcel$$1.writeInt(identityMap.put(name$$2));
        parcel$$1.writeString(name$$2.englishText);
        parcel$$1.writeString(name$$2.italianText);
      }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Name getParcel() {
    return name$$0;
  }

  public static final NameCreator CREATOR = new NameCreator();

  /**
   * Returns the instance already built for a known id, and throws if that id is still reserved
   * because the object refers back to itself. Otherwise it registers a new Name before reading its
   * texts.
   */
  public static Name read(Parcel parcel$$1, IdentityCollection identityMap) {
    int identity$$1 = parcel$$1.readInt();
    if (identityMap.containsKey(identity$$1)) {
      if (identityMap.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Name) identityMap.get(identity$$1);
    } else {
      int key$$1 = identityMap.reserve();
      Name name$$1 = new Name();
      identityMap.put(key$$1, name$$1);
      name$$1.englishText = parcel$$1.readString();
      name$$1.italianText = parcel$$1.readString();
      return name$$1;
    }
  }

  public static final class NameCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel$$1) {
      return createWrapper(parcel$$1);
    }

    @Override
    public Object[] newArray(int size) {
      return newWrapperArray(size);
    }

    /**
     * Starts a new IdentityCollection, so ids from another parcel never match here.
     */
    public Name$$Parcelable createWrapper(Parcel parcel$$1) {
      return new Name$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public Name$$Parcelable[] newWrapperArray(int size) {
      return new Name$$Parcelable[size];
    }
  }
}
