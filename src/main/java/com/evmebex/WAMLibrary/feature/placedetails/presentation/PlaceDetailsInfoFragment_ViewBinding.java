/*
 * Links PlaceDetailsInfoFragment's view fields to the views in its layout and clears them again.
 * The constructor looks up each id under the given root view with
 * ViewFinder.findRequiredViewAsType. For each of the fragment's twenty fields it passes the id, a
 * text naming the field and the expected widget class, and it assigns the result directly to that
 * field. unbind sets the same twenty fields back to null and can run only once per binding.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class PlaceDetailsInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private PlaceDetailsInfoFragment target;

  /**
   * The source must be the inflated root that contains every listed id. Each lookup is marked
   * required, and its view is cast to the class given beside it.
   */
  public PlaceDetailsInfoFragment_ViewBinding(PlaceDetailsInfoFragment target, View source) {
    this.target = target;

    target.descriptionCard = ViewFinder.findRequiredViewAsType(source, R.id.include1, "field 'descriptionCard'", RelativeLayout.class);
    target.mPlaceNameTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsName, "field 'mPlaceNameTextView'", TextView.class);
    target.mPhoneNumberTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsPhone, "field 'mPhoneNumberTextView'", TextView.class);
    target.mAddressTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsAddress, "field 'mAddressTextView'", TextView.class);
    target.mTypesTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsTypes, "field 'mTypesTextView'", TextView.class);
    target.mRatingTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsRating, "field 'mRatingTextView'", TextView.class);
    target.poweredByGoogle = ViewFinder.findRequiredViewAsType(source, R.id.poweredbygoogleDescription, "field 'poweredByGoogle'", ImageView.class);
    target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.description_progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.fourSquareInfo = ViewFinder.findRequiredViewAsType(source, R.id.include3, "field 'fourSquareInfo'", LinearLayout.class);
    target.fourSquareInfoTitle = ViewFinder.findRequiredViewAsType(source, R.id.descriptionFoursquareInfoTitle, "field 'fourSquareInfoTitle'", TextView.class);
    target.mPriceTierTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsPriceTier, "field 'mPriceTierTextView'", TextView.class);
    target.mWifiTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsWifi, "field 'mWifiTextView'", TextView.class);
    target.mCreditTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsCreditCard, "field 'mCreditTextView'", TextView.class);
    target.mOutdoorSeatingTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsOutdoorSeating, "field 'mOutdoorSeatingTextView'", TextView.class);
    target.mReservationsTextView = ViewFinder.findRequiredViewAsType(source, R.id.placeDetailsReservations, "field 'mReservationsTextView'", TextView.class);
    // Each optional detail row (price tier, wifi, credit card, outdoor seating, reservations) has
    // both its container layout and its text view bound above.
    target.mPriceTierLayout = ViewFinder.findRequiredViewAsType(source, R.id.relativePriceTier, "field 'mPriceTierLayout'", RelativeLayout.class);
    target.mWifiLayout = ViewFinder.findRequiredViewAsType(source, R.id.relativeWifi, "field 'mWifiLayout'", RelativeLayout.class);
    target.mCreditCardLayout = ViewFinder.findRequiredViewAsType(source, R.id.relativeCreditCard, "field 'mCreditCardLayout'", RelativeLayout.class);
    target.mOutdoorSeatingLayout = ViewFinder.findRequiredViewAsType(source, R.id.relativeOutdoorSeating, "field 'mOutdoorSeatingLayout'", RelativeLayout.class);
    target.mReservarionsLayout = ViewFinder.findRequiredViewAsType(source, R.id.relativeReservations, "field 'mReservarionsLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and then nulls the field. A second call finds null and throws
    // IllegalStateException.
    PlaceDetailsInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the fragment holds no view references after unbind. Any field
    // added to the constructor must also be cleared here.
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
