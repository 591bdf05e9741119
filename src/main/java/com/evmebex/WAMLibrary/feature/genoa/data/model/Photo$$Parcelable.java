/*
 * Wraps a Photo so it can travel in an Android Parcel as an integer identity id followed by its
 * download URL string. write and read share one IdentityCollection, so a photo repeated within a
 * single parcel is sent once and then referred to by id. CREATOR and writeToParcel each begin with
 * a new collection.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Photo$$Parcelable
    implements Parcelable, ParcelWrapper<Photo>
{

    private Photo photo;
    public static final Creator<Photo$$Parcelable> CREATOR = new Creator<Photo$$Parcelable>() {

        public Photo$$Parcelable createFromParcel(Parcel parcel)
        {
            return new Photo$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Photo$$Parcelable[] newArray(int i)
        {
            return new Photo$$Parcelable[i];
        }

    };

    public Photo$$Parcelable(Photo photo1)
    {
        photo = photo1;
    }

    /**
     * Mirrors write: it reads an id and, only for a first sighting, one string for downloadUrl.
     */
    public static Photo read(Parcel parcel, IdentityCollection identityMap)
    {
        int id = parcel.readInt();
        if (identityMap.containsKey(id))
        {
            // A reserved id belongs to an instance still being built in this same read, so it
            // cannot be returned yet.
            if (identityMap.isReserved(id))
            {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
            {
                return (Photo)identityMap.get(id);
            }
        }
        Photo photo1 = new Photo();
        // Marks the new Photo as under construction while its field is read.
        int id0 = identityMap.reserve();
        identityMap.put(id0, photo1);
        photo1.downloadUrl = parcel.readString();
        // Registers the finished Photo under the parcel's id so later references resolve to it.
        identityMap.put(id, photo1);
        return photo1;
    }

    public static void write(Photo photo1, Parcel parcel, int i, IdentityCollection identityMap)
    {
        int id = identityMap.getKey(photo1);
        // A photo already written is sent as its id only, with no fields.
        if (id != -1)
        {
            parcel.writeInt(id);
        } else
        {
            // The key returned by put is what read receives as id.
            parcel.writeInt(identityMap.put(photo1));
            parcel.writeString(photo1.downloadUrl);
        }
    }

    public int describeContents()
    {
        return 0;
    }

    public Photo getParcel()
    {
        return photo;
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        write(photo, parcel, i, new IdentityCollection());
    }

}
