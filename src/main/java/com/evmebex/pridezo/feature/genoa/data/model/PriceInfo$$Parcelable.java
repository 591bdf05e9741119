/*
 * Lets a PriceInfo travel inside an Android Parcel by writing and reading its English and Italian
 * text. write and read each take an IdentityCollection that lasts for one pass. The first time an
 * instance appears, write stores a new key and then its fields. Later appearances store only that
 * key, so read hands back the object it already built. CREATOR starts every read with a fresh
 * collection.
 */
package com.evmebex.pridezo.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PriceInfo$$Parcelable implements Parcelable, ParcelWrapper<PriceInfo> {
    private PriceInfo priceInfo;

    public static final Parcelable.Creator<PriceInfo$$Parcelable> CREATOR = new Parcelable.Creator<PriceInfo$$Parcelable>() {
		@Override
		public PriceInfo$$Parcelable createFromParcel(Parcel parcel) {
			return new PriceInfo$$Parcelable(PriceInfo$$Parcelable.read(parcel, new IdentityCollection()));
		}

		@Override
		public PriceInfo$$Parcelable[] newArray(int size) {
			return new PriceInfo$$Parcelable[size];
		}

	};

    public PriceInfo$$Parcelable(final PriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        write(this.priceInfo, parcel, flags, new IdentityCollection());
    }

    /**
     * The identity is read first. If that identity is already mapped, the existing PriceInfo is
     * returned rather than a new copy, so shared references stay shared. If it is mapped but still
     * reserved, the instance is still being built, and reading throws.
     */
    public static PriceInfo read(final Parcel parcel, final IdentityCollection identityMap) {
		final int identity = parcel.readInt();
		if(identityMap.containsKey(identity)) {
			if(identityMap.isReserved(identity)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			else return (PriceInfo) identityMap.get(identity);
		}
		else {
			final PriceInfo priceInfo = new PriceInfo();
			final int reservation = identityMap.reserve();
			identityMap.put(reservation, priceInfo);
			// These fields are read in the order write stores them, English first and then
			// Italian. Changing only one side would misalign the parcel.
			priceInfo.englishText = parcel.readString();
			priceInfo.italianText = parcel.readString();
			identityMap.put(identity, priceInfo);
			return priceInfo;
		}
	}

    public static void write(final PriceInfo priceInfo, final Parcel parcel, final int flags, final IdentityCollection identityMap) {
		// A key of -1 means this instance has not been written in the current pass, so a new key
		// is stored and the fields follow it. Otherwise only the known key is written.
		final int key = identityMap.getKey(priceInfo);
		if(key != -1) {
			parcel.writeInt(key);
		}
		else {
			parcel.writeInt(identityMap.put(priceInfo));
			parcel.writeString(priceInfo.englishText);
			parcel.writeString(priceInfo.italianText);
		}
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public PriceInfo getParcel() {
        return this.priceInfo;
    }

}
