/*
 * Parceler wrapper that carries a LocalisedObject through Android Parcels. A record is an identity
 * int, followed, when fields are written, by englishText and italianText, the same layout as a
 * Description record. CREATOR and writeToParcel start a fresh IdentityCollection, while the static
 * read and write accept one shared by a containing object.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LocalisedObject$$Parcelable
implements Parcelable, ParcelWrapper<LocalisedObject> {
    private LocalisedObject localisedObject$$0;
    public static final Parcelable.Creator<LocalisedObject$$Parcelable> CREATOR = new Parcelable.Creator<LocalisedObject$$Parcelable>(){

        public LocalisedObject$$Parcelable createFromParcel(Parcel parcel) {
            return new LocalisedObject$$Parcelable(LocalisedObject$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public LocalisedObject$$Parcelable[] newArray(int size) {
            return new LocalisedObject$$Parcelable[size];
        }
    };

    public LocalisedObject$$Parcelable(LocalisedObject localisedObject) {
        this.localisedObject$$0 = localisedObject;
    }

    /**
     * The opening branch either throws ParcelerRuntimeException or returns an instance from
     * identityMap without reading the two strings.
     */
    public static LocalisedObject read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.a(identity)) {
            if (identityMap.c(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (LocalisedObject)identityMap.b(identity);
        }
        int reservation = identityMap.reserve();
        // The new object is registered under the reserved slot before its fields are read, and
        // under the parcel's identity after.
        LocalisedObject localisedObject = new LocalisedObject();
        identityMap.put(reservation, localisedObject);
        // The read order must match write exactly: englishText first, then italianText.
        localisedObject.englishText = parcel.readString();
        localisedObject.italianText = parcel.readString();
        identityMap.put(identity, localisedObject);
        return localisedObject;
    }

    public static void write(LocalisedObject localisedObject, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.a(localisedObject);
        // Only the identity int is written here, and the two strings are skipped.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.b(localisedObject));
        parcel.writeString(localisedObject.englishText);
        parcel.writeString(localisedObject.italianText);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public LocalisedObject getParcel() {
        return this.localisedObject$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        LocalisedObject$$Parcelable.write(this.localisedObject$$0, parcel, flags, new IdentityCollection());
    }
}
