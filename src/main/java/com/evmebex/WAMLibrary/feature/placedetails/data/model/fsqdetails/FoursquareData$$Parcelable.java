/*
 * Carries a FoursquareData through an Android Parcel. write records an identity int for each
 * object. Only an object not yet seen in the IdentityCollection is followed by its fields, in a
 * fixed order. Strings are written directly. Each list is written as a count, or −1 for null,
 * followed by its items. read consumes exactly that order and rebuilds the object, mapping
 * repeated identities back to a single instance. Any change to the field order must be made to
 * write and read together.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.fsqdetails;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelerRuntimeException;

public class FoursquareData$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<FoursquareData> {
  private FoursquareData foursquareData;

  public FoursquareData$$Parcelable(FoursquareData foursquareData) {
    this.foursquareData = foursquareData;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    // A fresh IdentityCollection per top-level write keeps identities scoped to this one parcel.
    write(foursquareData, parcel, flags, new org.parceler.IdentityCollection());
  }

  public static void write(FoursquareData object, Parcel parcel, int i, org.parceler.IdentityCollection identityMap) {
    // −1 means the object has not been written yet. An object already seen is written as its
    // identity int alone.
    int identity = identityMap.getKey(object);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // The identity returned by put goes out before the fields, so read can register the instance
      // under it.
      parcel.writeInt(identityMap.put(object));
      parcel.writeString(object.priceTier);
      parcel.writeString(object.wifi);
      // Null is encoded as −1, which keeps it distinct from an empty list (0). For example,
      // ["a","b"] is written as 2, "a", "b".
      if (object.photoUrls == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(object.photoUrls.size());
        for (String photoUrl : object.photoUrls) {
          parcel.writeString(photoUrl);
        }
      }
      // The order after photoUrls is reservations, canonicalUrl, outdoorSeating, tipUserNames,
      // tipDates, creditCard, photoClickers, tips. This differs from the field declaration order,
      // and read follows it.
      parcel.writeString(object.reservations);
      parcel.writeString(object.canonicalUrl);
      parcel.writeString(object.outdoorSeating);
      if (object.tipUserNames == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(object.tipUserNames.size());
        for (String s : object.tipUserNames) {
          parcel.writeString(s);
        }
      }
      if (object.tipDates == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(object.tipDates.size());
        for (String s : object.tipDates) {
          parcel.writeString(s);
        }
      }
      parcel.writeString(object.creditCard);
      if (object.photoClickers == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(object.photoClickers.size());
        for (String photoClicker : object.photoClickers) {
          parcel.writeString(photoClicker);
        }
      }
      if (object.tips == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(object.tips.size());
        for (String tip : object.tips) {
          parcel.writeString(tip);
        }
      }
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public FoursquareData getParcel() {
    return foursquareData;
  }

  public static final Creator<FoursquareData$$Parcelable> CREATOR = new Creator<FoursquareData$$Parcelable>() {
    @Override
    public FoursquareData$$Parcelable createFromParcel(Parcel parcel) {
      // Each unparcel starts a new IdentityCollection, matching the one write used.
      return new FoursquareData$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public FoursquareData$$Parcelable[] newArray(int size) {
      return new FoursquareData$$Parcelable[size];
    }
  };

  public static FoursquareData read(Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved but unfilled identity means the object is referenced while it is still being
      // built, so reading cannot go on.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (FoursquareData) identityMap.get(identity);
    }
    // A slot is reserved and the new instance is stored in it before any field is read.
    int berry = identityMap.reserve();
    // The constructor gives every list an empty value. The reads below replace each one, with null
    // wherever the stored count is negative.
    FoursquareData foursquareData = new FoursquareData();
    identityMap.put(berry, foursquareData);
    foursquareData.priceTier = parcel.readString();
    foursquareData.wifi = parcel.readString();
    int photoUrls = parcel.readInt();
    ArrayList<String> photoUrls1;
    // A negative count restores null instead of an empty list, mirroring the −1 that write uses.
    if (photoUrls < 0) {
      photoUrls1 = null;
    } else {
      photoUrls1 = new ArrayList<>(photoUrls);
      for (int photoUrlsIndex = 0; photoUrlsIndex < photoUrls; photoUrlsIndex++) {
        photoUrls1.add(parcel.readString());
      }
    }
    foursquareData.photoUrls = photoUrls1;
    foursquareData.reservations = parcel.readString();
    foursquareData.canonicalUrl = parcel.readString();
    foursquareData.outdoorSeating = parcel.readString();
    int len  = parcel.readInt();
    ArrayList<String> arrayList;
    if (len < 0) {
      arrayList = null;
    } else {
      arrayList = new ArrayList<>(len);
      for (int i = 0; i < len; i++) {
        arrayList.add(parcel.readString());
      }
    }
    foursquareData.tipUserNames = arrayList;
    int len1 = parcel.readInt();
    ArrayList<String> arrayList1;
    if (len1 < 0) {
      arrayList1 = null;
    } else {
      arrayList1 = new ArrayList<>(len1);
      for (int i = 0; i < len1; i++) {
        arrayList1.add(parcel.readString());
      }
    }
    foursquareData.tipDates = arrayList1;
    foursquareData.creditCard = parcel.readString();
    int photoClickers = parcel.readInt();
    ArrayList<String> photoClickers1;
    if (photoClickers < 0) {
      photoClickers1 = null;
    } else {
      photoClickers1 = new ArrayList<>(photoClickers);
      for (int j = 0; j < photoClickers; j++) {
        photoClickers1.add(parcel.readString());
      }
    }
    foursquareData.photoClickers = photoClickers1;
    int tips = parcel.readInt();
    ArrayList<String> tips1;
    if (tips < 0) {
      tips1 = null;
    } else {
      tips1 = new ArrayList<>(tips);
      for (int j = 0; j < tips; j++) {
        tips1.add(parcel.readString());
      }
    }
    foursquareData.tips = tips1;
    // The instance is also registered under the identity read from the parcel, so later references
    // to that identity return this same object.
    identityMap.put(identity, foursquareData);
    return foursquareData;
  }
}
