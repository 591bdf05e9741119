/*
 * Parceler wrapper that carries a Description through Android Parcels. A record is an identity
 * int, followed, when fields are written, by englishText and then italianText. writeToParcel and
 * the CREATOR each start a fresh IdentityCollection. The static read and write take one from the
 * caller, so an Event can pass its own while handling a nested description.
 */
package com.EvmeBex.WAMLibrary.feature.genoa.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Description$$Parcelable
implements Parcelable, ParcelWrapper<Description> {
    private Description description$$0;
    public static final Parcelable.Creator<Description$$Parcelable> CREATOR = new Parcelable.Creator<Description$$Parcelable>(){

        public Description$$Parcelable createFromParcel(Parcel parcel) {
            return new Description$$Parcelable(Description$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Description$$Parcelable[] newArray(int size) {
            return new Description$$Parcelable[size];
        }
    };

    public Description$$Parcelable(Description description) {
        this.description$$0 = description;
    }

    /**
     * The opening branch either throws ParcelerRuntimeException or returns an instance from
     * identityMap without reading any strings.
     */
    public static Description read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.a(identity)) {
            if (identityMap.c(identity)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Description)identityMap.b(identity);
        }
        // The new object is put under a reserved slot before its strings are read, and under the
        // parcel's identity once they are set.
        int reservation = identityMap.reserve();
        Description description = new Description();
        identityMap.put(reservation, description);
        // The order must mirror write: englishText, then italianText. Swapping either side alone
        // would swap the two languages; for example, "Hi"/"Ciao" would come back as "Ciao"/"Hi".
        description.englishText = parcel.readString();
        description.italianText = parcel.readString();
        identityMap.put(identity, description);
        return description;
    }

    public static void write(Description description, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.a(description);
        // In this case only the int is written, and both strings are skipped.
        if (identity != -1) {
            parcel.writeInt(identity);
            return;
        }
        parcel.writeInt(identityMap.b(description));
        parcel.writeString(description.englishText);
        parcel.writeString(description.italianText);
    }

    /**
     * 0 tells Android the parcel holds no file descriptors or other special objects.
     */
    public int describeContents() {
        return 0;
    }

    public Description getParcel() {
        return this.description$$0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Description$$Parcelable.write(this.description$$0, parcel, flags, new IdentityCollection());
    }
}
