/*
 * Moves a Photo, which holds only its download URL, across an Android Parcel and back. Event
 * passes its own IdentityCollection into write() and read(), so a photo that appears in both the
 * list and the thumbnail is written once and read back as one instance. writeToParcel() and the
 * CREATOR start their own collection.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Photo$$Parcelable
    implements Parcelable, ParcelWrapper<Photo> {
  private Photo photo$$0;

  public Photo$$Parcelable(Photo photo) {
    photo$$0 = photo;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(photo$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * A repeated instance writes only its id; a new one writes a new id and then the URL string.
   */
  public static void write(Photo photo$$2, Parcel parcel$$1, int flags, IdentityCollection identityMap) {
      int identity$$1 = identityMap.getKey(photo$$2);
      if (identity$$1 != -1) {
        parcel$$1.writeInt(identity$$1);
      } else {
        parcel$$1.writeInt(identityMap.put(photo$$2));
        parcel$$1.writeString(photo$$2.downloadUrl);
      }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Photo getParcel() {
    return photo$$0;
  }

  public static final PhotoCreator CREATOR = new PhotoCreator();

  /**
   * A known id returns the Photo already built in this pass, and a reserved id throws because it
   * cannot be resolved. A new Photo is registered before its URL is read.
   */
  public static Photo read(Parcel parcel$$1, IdentityCollection identityMap) {
    int identity$$1 = parcel$$1.readInt();
    if (identityMap.containsKey(identity$$1)) {
      if (identityMap.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Photo) identityMap.get(identity$$1);
    } else {
      int key$$1 = identityMap.reserve();
      Photo photo$$1 = new Photo();
      identityMap.put(key$$1, photo$$1);
      photo$$1.downloadUrl = parcel$$1.readString();
      return photo$$1;
    }
  }

  /**
   * Android calls createFromParcel and newArray; both give wrapper objects, not bare Photo
   * instances.
   */
  public static final class PhotoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel$$1) {
      return createWrapper(parcel$$1);
    }

    @Override
    public Object[] newArray(int size) {
      return newWrapperArray(size);
    }

    public Photo$$Parcelable createWrapper(Parcel parcel$$1) {
      return new Photo$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public Photo$$Parcelable[] newWrapperArray(int size) {
      return new Photo$$Parcelable[size];
    }
  }
}
