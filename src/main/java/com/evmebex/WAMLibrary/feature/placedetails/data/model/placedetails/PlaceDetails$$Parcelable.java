/*
 * Wraps a PlaceDetails so it can go into a Parcel. writeToParcel stores the whole object as one
 * Gson JSON string, and CREATOR parses that string back into a new PlaceDetails. What comes out is
 * a fresh object, not the one that was wrapped.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.parceler.ParcelWrapper;

/**
 * The Parcelable that Parcels.wrap finds for PlaceDetails: the details travel as their JSON.
 */
public class PlaceDetails$$Parcelable implements Parcelable, ParcelWrapper<PlaceDetails> {
    /**
     * One shared Gson serves both writeToParcel and the static CREATOR, which has no wrapper
     * instance of its own to use.
     */
    private static final Gson GSON = new Gson();
    private final PlaceDetails placeDetails;

    public PlaceDetails$$Parcelable(PlaceDetails placeDetails) {
        this.placeDetails = placeDetails;
    }

    @Override
    public PlaceDetails getParcel() {
        return placeDetails;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(GSON.toJson(placeDetails));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaceDetails$$Parcelable> CREATOR = new Creator<PlaceDetails$$Parcelable>() {
        @Override
        public PlaceDetails$$Parcelable createFromParcel(Parcel parcel) {
            return new PlaceDetails$$Parcelable(GSON.fromJson(parcel.readString(), PlaceDetails.class));
        }

        @Override
        public PlaceDetails$$Parcelable[] newArray(int size) {
            return new PlaceDetails$$Parcelable[size];
        }
    };
}
