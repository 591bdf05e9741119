/*
 * Parceler wrapper that moves a Photo, which holds only a download URL, through an Android Parcel.
 * Event$$Parcelable calls the static write and read for each list photo and for the thumbnail,
 * passing its own IdentityCollection. A Photo object referenced in several places is therefore
 * written in full once and as a bare id afterwards.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Photo$$Parcelable implements Parcelable, ParcelWrapper<Photo> {
  private Photo photo;

  public static final Parcelable.Creator<Photo$$Parcelable> CREATOR
      = new Parcelable.Creator<Photo$$Parcelable>() {
    @Override
    public Photo$$Parcelable createFromParcel(Parcel parcel) {
      return new Photo$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Photo$$Parcelable[] newArray(int size) {
      return new Photo$$Parcelable[size];
    }
  };

  public Photo$$Parcelable(Photo photo) {
    this.photo = photo;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(photo, parcel, flags, new IdentityCollection());
  }

  public static void write(Photo photo, Parcel parcel, int i, IdentityCollection identityMap) {
    int identity = identityMap.getKey(photo);
    // This object was already written in the current pass, so only its id goes out, and read
    // returns the earlier instance.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(photo));
      parcel.writeString(photo.downloadUrl);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Photo getParcel() {
    return photo;
  }

  public static Photo read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (Photo) identityMap.get(identity);
      }
    } else {
      int key = identityMap.reserve();
      Photo photo = new Photo();
      identityMap.put(key, photo);
      // The URL is the only field, matching the single writeString call in write.
      photo.downloadUrl = parcel.readString();
      identityMap.put(identity, photo);
      return photo;
    }
  }
}
