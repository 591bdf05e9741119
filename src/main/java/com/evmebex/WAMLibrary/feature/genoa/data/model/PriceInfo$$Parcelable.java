/*
 * Wraps a PriceInfo so it can travel in an Android Parcel as an integer identity id followed by
 * English and Italian text. An IdentityCollection, created fresh by CREATOR and by writeToParcel,
 * is shared by write and read within that one parcel. Through it, an instance written a second
 * time is sent as its id alone and read back as the same object.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PriceInfo$$Parcelable
    implements Parcelable, ParcelWrapper<PriceInfo>
{

    private PriceInfo priceInfo;
    public static final Creator<PriceInfo$$Parcelable> CREATOR = new Creator<PriceInfo$$Parcelable>() {

        public PriceInfo$$Parcelable createFromParcel(Parcel parcel)
        {
            return new PriceInfo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public PriceInfo$$Parcelable[] newArray(int i)
        {
            return new PriceInfo$$Parcelable[i];
        }

    };

    public PriceInfo$$Parcelable(PriceInfo priceinfo1)
    {
        priceInfo = priceinfo1;
    }

    /**
     * The reads must match write's order exactly: the id first, then, only for a new object,
     * englishText followed by italianText. Swapping the two strings would swap the languages.
     */
    public static PriceInfo read(Parcel parcel, IdentityCollection identityMap)
    {
        int id = parcel.readInt();
        if (identityMap.containsKey(id))
        {
            // A reserved id points at an instance that this same read has not finished filling, so
            // deserialisation stops with an exception.
            if (identityMap.isReserved(id))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (PriceInfo)identityMap.get(id);
            }
        }
        PriceInfo priceinfo1 = new PriceInfo();
        // The slot is reserved before the strings are read, marking this PriceInfo as under
        // construction.
        int id0 = identityMap.reserve();
        identityMap.put(id0, priceinfo1);
        priceinfo1.englishText = parcel.readString();
        priceinfo1.italianText = parcel.readString();
        // Storing under the id from the parcel lets any later repeat of that id return this
        // instance.
        identityMap.put(id, priceinfo1);
        return priceinfo1;
    }

    public static void write(PriceInfo priceinfo1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int id = identityMap.getKey(priceinfo1);
        // Seen before in this parcel: only the id is written.
        if (id != -1)
        {
            parcel.writeInt(id);
        } else
        {
            // put gives the new key, which read sees as id, before the two strings.
            parcel.writeInt(identityMap.put(priceinfo1));
            parcel.writeString(priceinfo1.englishText);
            parcel.writeString(priceinfo1.italianText);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public PriceInfo getParcel()
    {
        return priceInfo;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(priceInfo, parcel, i, new IdentityCollection());
    }

}
