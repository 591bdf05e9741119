/*
 * Moves a LocalisedObject across an Android Parcel and back. The static write() and read() take a
 * shared IdentityCollection, so one instance reached twice in a pass is written once and then
 * referred to by its id. The two strings go out English first, then Italian, and read() takes them
 * back in that order. read() always builds a plain LocalisedObject, so a subclass written through
 * this wrapper comes back as the base type.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalisedObject$$Parcelable
    implements Parcelable, ParcelWrapper<LocalisedObject> {
  private LocalisedObject localisedObject$$0;

  public LocalisedObject$$Parcelable(LocalisedObject localisedObject) {
    localisedObject$$0 = localisedObject;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(localisedObject$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * An id already in identityMap means this instance was already written, so only that id is sent;
   * otherwise it is registered and the two texts follow.
   */
  public static void write(LocalisedObject localisedObject$$2, Parcel parcel$$1, int flags, IdentityCollection identityMap) {
      int identity$$1 = identityMap.getKey(localisedObject$$2);
      if (identity$$1 != -1) {
        parcel$$1.writeInt(identity$$1);
      } else {
        parcel$$1.writeInt(identityMap.put(localisedObject$$2));
        parcel$$1.writeString(localisedObject$$2.englishText);
        parcel$$1.writeString(localisedObject$$2.italianText);
      }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public LocalisedObject getParcel() {
    return localisedObject$$0;
  }

  /**
   * Static field Android finds by name to rebuild the wrapper; callers unwrap it with getParcel().
   */
  public static final LocalisedObjectCreator CREATOR = new LocalisedObjectCreator();

  /**
   * A known id returns the earlier instance from this pass, and a still-reserved id means a
   * self-reference mid-build, so it throws. The new object is put in the map before its texts are
   * read.
   */
  public static LocalisedObject read(Parcel parcel$$1, IdentityCollection identityMap) {
    int identity$$1 = parcel$$1.readInt();
    if (identityMap.containsKey(identity$$1)) {
      if (identityMap.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (LocalisedObject) identityMap.get(identity$$1);
    } else {
      int key$$1 = identityMap.reserve();
      LocalisedObject localisedObject$$1 = new LocalisedObject();
      identityMap.put(key$$1, localisedObject$$1);
      localisedObject$$1.englishText = parcel$$1.readString();
      localisedObject$$1.italianText = parcel$$1.readString();
      return localisedObject$$1;
    }
  }

  public static final class LocalisedObjectCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel$$1) {
      return createWrapper(parcel$$1);
    }

    @Override
    public Object[] newArray(int size) {
      return newWrapperArray(size);
    }

    public LocalisedObject$$Parcelable createWrapper(Parcel parcel$$1) {
      return new LocalisedObject$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public LocalisedObject$$Parcelable[] newWrapperArray(int size) {
      return new LocalisedObject$$Parcelable[size];
    }
  }
}
