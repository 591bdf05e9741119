/*
 * Writes a FoursquareData into an Android Parcel and rebuilds it from one, field by field. The
 * static write and read methods do the work. writeToParcel and the CREATOR each start them with a
 * fresh IdentityCollection, which maps each object already handled to an integer key. A repeated
 * reference is therefore stored once and read back as the same instance. write and read must visit
 * the fields in exactly the same order, because the parcel holds only values, not field names.
 */
package com.EvmeBex.WAMLibrary.data.api.model.fsqdetails;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class FoursquareData$$Parcelable implements Parcelable, ParcelWrapper<FoursquareData> {
    /**
     * The wrapped object, kept as the constructor received it and returned unchanged by getParcel.
     */
    private FoursquareData foursquareData;

    /**
     * Android looks up this static CREATOR field by name to rebuild the wrapper when the parcel is
     * read.
     */
    public static final FoursquareData$$Parcelable.Creator CREATOR = new FoursquareData$$Parcelable.Creator();

    public static final class Creator implements android.os.Parcelable.Creator<FoursquareData$$Parcelable> {
        public FoursquareData$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets its own IdentityCollection, so keys are resolved against
            // what has been read from this parcel.
            return new FoursquareData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public FoursquareData$$Parcelable[] newArray(int size) {
            return new FoursquareData$$Parcelable[size];
        }

    }


    public FoursquareData$$Parcelable(FoursquareData foursquareData) {
        this.foursquareData = foursquareData;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Keys start fresh for every write, matching the fresh collection that createFromParcel
        // uses when reading.
        write(foursquareData, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        // 0 signals that the parcel has no special contents such as file descriptors.
        return 0;
    }

    public FoursquareData getParcel() {
        return foursquareData;
    }

    public static void write(FoursquareData foursquareData, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // -1 means this object has not yet been written in this pass; any other value is the key
        // it already has.
        int identity = identityCollection.getKey(foursquareData);
        if (identity != -1) {
            // A repeated reference stores only the key, and read then returns the instance it
            // already built for that key.
            parcel.writeInt(identity);
        } else {
            // put assigns and returns a new key, which goes ahead of the fields so read can
            // register the object before reading them.
            parcel.writeInt(identityCollection.put(foursquareData));
            parcel.writeString(foursquareData.priceTier);
            parcel.writeString(foursquareData.wifi);
            // Each list is written as a count followed by its elements, with -1 standing for a
            // null list; for example ["a", "b"] becomes 2, "a", "b", and an empty list becomes
            // just 0.
            if (foursquareData.photoUrls == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(foursquareData.photoUrls.size());
                for (String photoUrl : foursquareData.photoUrls) {
                    parcel.writeString(photoUrl);
                }

            }
            parcel.writeString(foursquareData.reservations);
            parcel.writeString(foursquareData.canonicalUrl);
            parcel.writeString(foursquareData.outdoorSeating);
            if (foursquareData.tipUserNames == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(foursquareData.tipUserNames.size());
                for (String tipUserName : foursquareData.tipUserNames) {
                    parcel.writeString(tipUserName);
                }

            }
            if (foursquareData.tipDates == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(foursquareData.tipDates.size());
                for (String tipDate : foursquareData.tipDates) {
                    parcel.writeString(tipDate);
                }

            }
            parcel.writeString(foursquareData.creditCard);
            if (foursquareData.photoClickers == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(foursquareData.photoClickers.size());
                for (String photoClicker : foursquareData.photoClickers) {
                    parcel.writeString(photoClicker);
                }

            }
            if (foursquareData.tips == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(foursquareData.tips.size());
                for (String tip : foursquareData.tips) {
                    parcel.writeString(tip);
                }

            }
        }
    }

    public static FoursquareData read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known key means this object was already met earlier in the parcel.
        if (identityCollection.containsKey(identity)) {
            // If a key is still only reserved, with no instance stored against it, the object is
            // needed before it exists, so reading stops with an exception.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (FoursquareData) identityCollection.get(identity);
        }
        // The object is reserved and stored under its key before any field is read, so a nested
        // reference to it resolves to this same instance.
        int reservation = identityCollection.reserve();
        FoursquareData foursquareData = new FoursquareData();
        identityCollection.put(reservation, foursquareData);
        foursquareData.priceTier = parcel.readString();
        foursquareData.wifi = parcel.readString();
        int photoUrlsSize = parcel.readInt();
        String photoUrl;
        ArrayList<String> photoUrls;
        // A negative count restores null rather than the empty list the field starts with, so null
        // and empty each survive the round trip as written.
        if (photoUrlsSize < 0) {
            photoUrls = null;
        } else {
            photoUrls = new ArrayList<String>(photoUrlsSize);

            int i = 0;
            for (; i < photoUrlsSize; i++) {
                photoUrl = parcel.readString();
                photoUrls.add(photoUrl);
            }
        }

        foursquareData.photoUrls = photoUrls;
        // Fields are read in the exact order write emitted them; moving one line here without the
        // matching line in write shifts every later value.
        foursquareData.reservations = parcel.readString();
        foursquareData.canonicalUrl = parcel.readString();
        foursquareData.outdoorSeating = parcel.readString();
        int tipUserNamesSize = parcel.readInt();
        String tipUserName;
        ArrayList<String> tipUserNames;
        if (tipUserNamesSize < 0) {
            tipUserNames = null;
        } else {
            tipUserNames = new ArrayList<String>(tipUserNamesSize);

            int i = 0;
            for (; i < tipUserNamesSize; i++) {
                tipUserName = parcel.readString();
                tipUserNames.add(tipUserName);
            }
        }

        foursquareData.tipUserNames = tipUserNames;
        int tipDatesSize = parcel.readInt();
        String tipDate;
        ArrayList<String> tipDates;
        if (tipDatesSize < 0) {
            tipDates = null;
        } else {
            tipDates = new ArrayList<String>(tipDatesSize);

            int i = 0;
            for (; i < tipDatesSize; i++) {
                tipDate = parcel.readString();
                tipDates.add(tipDate);
            }
        }

        foursquareData.tipDates = tipDates;
        foursquareData.creditCard = parcel.readString();
        int photoClickersSize = parcel.readInt();
        String photoClicker;
        ArrayList<String> photoClickers;
        if (photoClickersSize < 0) {
            photoClickers = null;
        } else {
            photoClickers = new ArrayList<String>(photoClickersSize);

            int i = 0;
            for (; i < photoClickersSize; i++) {
                photoClicker = parcel.readString();
                photoClickers.add(photoClicker);
            }
        }

        foursquareData.photoClickers = photoClickers;
        int tipsSize = parcel.readInt();
        String tip;
        ArrayList<String> tips;
        if (tipsSize < 0) {
            tips = null;
        } else {
            tips = new ArrayList<String>(tipsSize);

            int i = 0;
            for (; i < tipsSize; i++) {
                tip = parcel.readString();
                tips.add(tip);
            }
        }

        foursquareData.tips = tips;
        return foursquareData;
    }

}
