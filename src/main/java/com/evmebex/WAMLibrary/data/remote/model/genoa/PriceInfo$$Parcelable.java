/*
 * Moves a PriceInfo across an Android Parcel and back. The static write() and read() share the
 * caller's IdentityCollection, so within an Event's pass each instance is written once and then
 * referred to by id. The texts go out English first, then Italian. read() must take them in the
 * same order, or the two languages swap.
 */
package com.EvmeBex.WAMLibrary.data.remote.model.genoa;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PriceInfo$$Parcelable
    implements Parcelable, ParcelWrapper<PriceInfo> {
  private PriceInfo priceInfo$$0;

  public PriceInfo$$Parcelable(PriceInfo priceInfo) {
    priceInfo$$0 = priceInfo;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(priceInfo$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * An instance already in identityMap is sent as its id only; a new one gets an id followed by
   * both texts.
   */
  public static void write(PriceInfo priceInfo$$2, Parcel parcel$$1, int flags, IdentityCollection identityMap) {
      int identity$$1 = identityMap.getKey(priceInfo$$2);
      if (identity$$1 != -1) {
        parcel$$1.writeInt(identity$$1);
      } else {
        parcel$$1.writeInt(identityMap.put(priceInfo$$2));
        parcel$$1.writeString(priceInfo$$2.englishText);
        parcel$$1.writeString(priceInfo$$2.italianText);
      }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public PriceInfo getParcel() {
    return priceInfo$$0;
  }

  /**
   * Android finds this field by name to rebuild the wrapper; getParcel() returns the PriceInfo
   * inside.
   */
  public static final PriceInfoCreator CREATOR = new PriceInfoCreator();

  /**
   * Returns the stored instance for a known id, or throws when that id is still reserved, since
   * the object would point to itself before it is built. A new PriceInfo is registered before its
   * two texts are read.
   */
  public static PriceInfo read(Parcel parcel$$1, IdentityCollection identityMap) {
    int identity$$1 = parcel$$1.readInt();
    if (identityMap.containsKey(identity$$1)) {
      if (identityMap.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (PriceInfo) identityMap.get(identity$$1);
    } else {
      int key$$1 = identityMap.reserve();
      PriceInfo priceInfo$$1 = new PriceInfo();
      identityMap.put(key$$1, priceInfo$$1);
      priceInfo$$1.englishText = parcel$$1.readString();
      priceInfo$$1.italianText = parcel$$1.readString();
      return priceInfo$$1;
    }
  }

  public static final class PriceInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel$$1) {
      return createWrapper(parcel$$1);
    }

    @Override
    public Object[] newArray(int size) {
      return newWrapperArray(size);
    }

    public PriceInfo$$Parcelable createWrapper(Parcel parcel$$1) {
      return new PriceInfo$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    public PriceInfo$$Parcelable[] newWrapperArray(int size) {
      return new PriceInfo$$Parcelable[size];
    }
  }
}
