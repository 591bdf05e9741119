/*
 * Binds the views of a place-details fragment's layout to its fields and clears them again. The
 * constructor looks up each view by id in the given root and stores it straight into the matching
 * field of the fragment. unbind nulls the same fields and drops the fragment reference, so the
 * pair must be used once, in that order.
 */
package com.EvmeBex.WAMLibrary.ui.feature.placedetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ButterKnifeFinder;

public class PlaceDetailsInfoFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind has run, which is how a second unbind is detected.
     */
    private PlaceDetailsInfoFragment target;

    public PlaceDetailsInfoFragment_ViewBinding(PlaceDetailsInfoFragment target, View source) {
        this.target = target;

        // Each lookup passes the root view, the view id, a description naming the target field,
        // and the expected view class. Because the results are assigned directly, these fragment
        // fields must not be private.
        target.descriptionCard = ButterKnifeFinder.find(source, R.id.include1, "field 'descriptionCard'", RelativeLayout.class);
        target.mPlaceNameTextView = ButterKnifeFinder.find(source, R.id.placeDetailsName, "field 'mPlaceNameTextView'", TextView.class);
        target.mPhoneNumberTextView = ButterKnifeFinder.find(source, R.id.placeDetailsPhone, "field 'mPhoneNumberTextView'", TextView.class);
        target.mAddressTextView = ButterKnifeFinder.find(source, R.id.placeDetailsAddress, "field 'mAddressTextView'", TextView.class);
        target.mTypesTextView = ButterKnifeFinder.find(source, R.id.placeDetailsTypes, "field 'mTypesTextView'", TextView.class);
        target.mRatingTextView = ButterKnifeFinder.find(source, R.id.placeDetailsRating, "field 'mRatingTextView'", TextView.class);
        target.poweredByGoogle = ButterKnifeFinder.find(source, R.id.poweredbygoogleDescription, "field 'poweredByGoogle'", ImageView.class);
        target.mProgressBar = ButterKnifeFinder.find(source, R.id.description_progressBar, "field 'mProgressBar'", ProgressBar.class);
        // The include ids give the containers of the description card and the Foursquare section,
        // and the rows inside them are found by their own ids from the same root.
        target.fourSquareInfo = ButterKnifeFinder.find(source, R.id.include3, "field 'fourSquareInfo'", LinearLayout.class);
        target.fourSquareInfoTitle = ButterKnifeFinder.find(source, R.id.descriptionFoursquareInfoTitle, "field 'fourSquareInfoTitle'", TextView.class);
        target.mPriceTierTextView = ButterKnifeFinder.find(source, R.id.placeDetailsPriceTier, "field 'mPriceTierTextView'", TextView.class);
        target.mWifiTextView = ButterKnifeFinder.find(source, R.id.placeDetailsWifi, "field 'mWifiTextView'", TextView.class);
        target.mCreditTextView = ButterKnifeFinder.find(source, R.id.placeDetailsCreditCard, "field 'mCreditTextView'", TextView.class);
        target.mOutdoorSeatingTextView = ButterKnifeFinder.find(source, R.id.placeDetailsOutdoorSeating, "field 'mOutdoorSeatingTextView'", TextView.class);
        target.mReservationsTextView = ButterKnifeFinder.find(source, R.id.placeDetailsReservations, "field 'mReservationsTextView'", TextView.class);
        // Each attribute text view above has a row layout here, so a row can be handled as a whole
        // as well as its text.
        target.mPriceTierLayout = ButterKnifeFinder.find(source, R.id.relativePriceTier, "field 'mPriceTierLayout'", RelativeLayout.class);
        target.mWifiLayout = ButterKnifeFinder.find(source, R.id.relativeWifi, "field 'mWifiLayout'", RelativeLayout.class);
        target.mCreditCardLayout = ButterKnifeFinder.find(source, R.id.relativeCreditCard, "field 'mCreditCardLayout'", RelativeLayout.class);
        target.mOutdoorSeatingLayout = ButterKnifeFinder.find(source, R.id.relativeOutdoorSeating, "field 'mOutdoorSeatingLayout'", RelativeLayout.class);
        target.mReservarionsLayout = ButterKnifeFinder.find(source, R.id.relativeReservations, "field 'mReservarionsLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PlaceDetailsInfoFragment target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so the binding itself no longer refers to the fragment.
        this.target = null;

        // Every field set in the constructor is nulled here, so the fragment keeps no views once
        // it is unbound. A field added to the constructor needs a matching line here.
        target.descriptionCard = null;
        target.mPlaceNameTextView = null;
        target.mPhoneNumberTextView = null;
        target.mAddressTextView = null;
        target.mTypesTextView = null;
        target.mRatingTextView = null;
        target.poweredByGoogle = null;
        target.mProgressBar = null;
        target.fourSquareInfo = null;
        target.fourSquareInfoTitle = null;
        target.mPriceTierTextView = null;
        target.mWifiTextView = null;
        target.mCreditTextView = null;
        target.mOutdoorSeatingTextView = null;
        target.mReservationsTextView = null;
        target.mPriceTierLayout = null;
        target.mWifiLayout = null;
        target.mCreditCardLayout = null;
        target.mOutdoorSeatingLayout = null;
        target.mReservarionsLayout = null;
    }
}
