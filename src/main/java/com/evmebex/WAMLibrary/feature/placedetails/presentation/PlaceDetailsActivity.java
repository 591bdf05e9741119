/*
 * Hosts the place details screen. On a fresh start it adds one fragment to the description frame
 * and passes it the intent's "bundle" extra: PlaceDetailsInfoFragment on tablets and
 * PlaceDescriptionFragment on phones. As the callback target for its fragments, it stores the
 * reviews tab tag reported through setReviewsTab. It later uses that tag to find the
 * PlaceTabsFragment and forward Google reviews and Foursquare tips to it, and it forwards contact
 * info to the description fragment. In the lite package it shows an upgrade link and a banner ad
 * unless the promo preference is set, and the ad's pause, resume and destroy follow the activity's
 * lifecycle.
 */
package com.EvmeBex.WAMLibrary.feature.placedetails.presentation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Review;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;

public class PlaceDetailsActivity extends BaseActivity implements PlaceTabsFragment.PlaceDetailsCallbacks, PlaceDetailsInfoFragment.ReviewsHandler {

    /**
     * Tag of the PlaceTabsFragment, set through setReviewsTab or restored from saved state.
     * showGoogleReviews and showFoursquareTips look the fragment up by this tag, so it must be set
     * before either of them runs.
     */
    private String reviewsTab;
    private String placeDetailsTab;
    private int placeDetailsTabId;
    private PlaceDescriptionFragment descriptionFragment;
    private AdView adView3;
    /**
     * Null means the activity started fresh; showContactInfo forwards data only in that case.
     */
    private Bundle savedState;
    /**
     * Read from the "prefPromoCode" preference in onCreate before initPlaceSearchTerms runs. When
     * true, the upgrade link and the ad are hidden.
     */
    private boolean promoCodeEnabled = false;

    /**
     * Acts only for the "app.EvmeBex.WorldAroundMeLite" package. In any other package adView3
     * stays null, and the lifecycle methods skip it.
     */
    private void initPlaceSearchTerms() {


        if (getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")) {
            final TextView upgradeView = (TextView) this.findViewById(R.id.upgradeDetails);
            adView3 = (AdView) findViewById(R.id.adViewDetails);
            if (promoCodeEnabled) {

                upgradeView.setVisibility(View.GONE);
                adView3.setVisibility(View.GONE);

            } else {

                upgradeView.setOnClickListener((View.OnClickListener) v -> openUpgradePage(getApplicationContext(),"Details"));
                AdRequest adRequest2 = AdRequestFactory.create();
                adView3.loadAd(adRequest2);

                // Once an ad loads, the upgrade link becomes INVISIBLE rather than GONE, so it
                // still keeps its space in the layout.
                adView3.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        upgradeView.setVisibility(View.INVISIBLE);
                    }
                });


            }

        }

    }

    @Override
    public void showGoogleReviews(List<Review> result) {

        // Expects reviewsTab to name an attached PlaceTabsFragment, so setReviewsTab must have
        // been called before this.
        PlaceTabsFragment tabsFragment = (PlaceTabsFragment)
                getSupportFragmentManager().findFragmentByTag(reviewsTab);
        tabsFragment.setGoogleReviews(result);

    }

    @Override
    public void setReviewsTab(String tag) {
        reviewsTab = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the tab tags and id under the same keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {

            reviewsTab = savedInstanceState.getString("reviewstab");
            placeDetailsTab = savedInstanceState.getString("placeDetailsTab");
            placeDetailsTabId = savedInstanceState.getInt("placeDetailsTabId");

        }

        savedState = savedInstanceState;

        setContentView(R.layout.place_description);

        Intent intent = getIntent();
        Bundle intentExtras = intent.getBundleExtra("bundle");

        // After recreation the FragmentManager restores the fragments it already holds, so adding
        // them only on a fresh start keeps them from being duplicated.
        if (savedInstanceState == null) {

            // Both branches use descriptionFramePhone. Only a phone layout assigns
            // descriptionFragment.
            if (getResources().getBoolean(R.bool.isTablet)) {

                Fragment infoFragment = new PlaceDetailsInfoFragment();
                infoFragment.setArguments(intentExtras);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.descriptionFramePhone, infoFragment);
                transaction.commit();

            } else {

                descriptionFragment = new PlaceDescriptionFragment();
                descriptionFragment.setArguments(intentExtras);
                placeDetailsTabId = descriptionFragment.getId();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.descriptionFramePhone, descriptionFragment);
                transaction.commit();

                placeDetailsTab = descriptionFragment.getTag();

            }
        }

        // Must run before initPlaceSearchTerms, which branches on promoCodeEnabled.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        promoCodeEnabled = sharedPref.getBoolean("prefPromoCode", false);

        initPlaceSearchTerms();
    }

    @Override
    public void onDestroy() {
        // adView3 is null outside the lite package, or before initPlaceSearchTerms has run.
        if (adView3 != null)
            adView3.destroy();

        super.onDestroy();
}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, including those it doesn't handle.
        return true;
    }

    @Override
    protected void onPause() {
        if (adView3 != null)
            adView3.pause();
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView3 != null)
            adView3.resume();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreate.
        outState.putString("reviewstab", reviewsTab);
        outState.putString("placeDetailsTab", placeDetailsTab);
        outState.putInt("placeDetailsTabId", placeDetailsTabId);

    }

    @Override
    public void showFoursquareTips(ArrayList<String> foursquareReviewDate, ArrayList<String> reviewPerson, ArrayList<String> foursquareReviewText ) {

        PlaceTabsFragment tabsFragment = (PlaceTabsFragment)
                getSupportFragmentManager().findFragmentByTag(reviewsTab);
        tabsFragment.setFoursquareTips(
                foursquareReviewDate,
                reviewPerson,
                foursquareReviewText);
    }

    @Override
    public void showContactInfo(String latitude, String longitude, Double wifi, Double ratingTextView) {
            // Forwards only on a fresh start, because the descriptionFragment field is not
            // reassigned after a recreation.
            if (savedState == null)
                descriptionFragment.setContactInfo(latitude, longitude, wifi, ratingTextView);
        }
}
