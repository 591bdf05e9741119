/*
 * Wraps a Name so it can travel in an Android Parcel. The wrapper writes an integer identity id,
 * then the English and Italian text as two strings. write and read share an IdentityCollection, so
 * an instance seen a second time in the same parcel is sent as its id alone. CREATOR and
 * writeToParcel each start a fresh collection, so that sharing lasts only for one top-level write
 * or read.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Name$$Parcelable
    implements Parcelable, ParcelWrapper<Name>
{

    private Name name;
    public static final Creator<Name$$Parcelable> CREATOR = new Creator<Name$$Parcelable>() {

        public Name$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Name$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Name$$Parcelable[] newArray(int i)
        {
            return new Name$$Parcelable[i];
        }

    };

    public Name$$Parcelable(Name name1)
    {
        name = name1;
    }

    /**
     * Must consume exactly what write produced: an id, then, only when the object appears for the
     * first time, englishText and italianText in that order.
     */
    public static Name read(Parcel parcel, IdentityCollection identityMap)
    {
        int id = parcel.readInt();
        if (identityMap.containsKey(id))
        {
            // A reserved id means the object with that id is still being built further up this
            // same read, so handing it back would return a half-filled instance.
            if (identityMap.isReserved(id))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (Name)identityMap.get(id);
            }
        }
        Name name1 = new Name();
        // Reserving a slot before the strings are read marks this instance as under construction.
        int id0 = identityMap.reserve();
        identityMap.put(id0, name1);
        name1.englishText = parcel.readString();
        name1.italianText = parcel.readString();
        // Registering under the id read from the parcel lets a later repeat of that id return this
        // same object.
        identityMap.put(id, name1);
        return name1;
    }

    public static void write(Name name1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int id = identityMap.getKey(name1);
        // Already written into this parcel, so only its id goes out, which read resolves through
        // containsKey.
        if (id != -1)
        {
            parcel.writeInt(id);
        } else
        {
            // put assigns the key that read later sees as id.
            parcel.writeInt(identityMap.put(name1));
            parcel.writeString(name1.englishText);
            parcel.writeString(name1.italianText);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public Name getParcel()
    {
        return name;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(name, parcel, i, new IdentityCollection());
    }

}
