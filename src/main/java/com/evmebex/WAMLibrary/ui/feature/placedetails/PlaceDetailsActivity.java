/*
 * Shows one place's details and, in the lite package, an ad banner and an upgrade button, while
 * passing data between the screen's fragments. On first creation it picks a fragment by the
 * isTablet flag: PlaceDetailsInfoFragment on tablets, DetailsFragment on phones, both placed in
 * the same frame. Through the two callback interfaces, the info fragment reports the reviews tab
 * tag and its reviews or tips, which are handed to the ReviewsFragment found by that tag.
 * Place-detail requests go to DetailsFragment only when the activity was not recreated. The tab
 * tags and id are kept in the saved state.
 */
package com.EvmeBex.WAMLibrary.ui.feature.placedetails;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.data.api.model.placedetails.Review;
import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdRequestFactory;

public class PlaceDetailsActivity extends BaseActivity implements PlaceDetailsInfoFragment.ReviewsHandler, ReviewsFragment.Callback {

    private DetailsFragment detailsFragment;
    private Bundle savedState;
    private String reviewsTab, detailsTab;
    private int detailsTabId;
    private AdView adView;
    private boolean promoCodeApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tab tags and id come back only when the activity is recreated. On first creation
        // they stay null and zero until they are set below or through setReviewsTab.
        if (savedInstanceState != null) {
            reviewsTab = savedInstanceState.getString("reviewstab");
            detailsTab = savedInstanceState.getString("placeDetailsTab");
            detailsTabId = savedInstanceState.getInt("placeDetailsTabId");
        }
        // Kept so requestPlaceDetails can tell a first start (null) from a recreation.
        savedState = savedInstanceState;
        setContentView(R.layout.place_description);

        Bundle bundle = getIntent().getBundleExtra("bundle");

        // Fragments are added only on first creation, because after recreation the fragment
        // manager restores the ones it already had.
        if (savedInstanceState == null) {
            //add fragment depending on screen size
            if (getResources().getBoolean(R.bool.isTablet)) {
                PlaceDetailsInfoFragment fragment = new PlaceDetailsInfoFragment();
                fragment.setArguments(bundle);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.descriptionFramePhone, fragment);
                ft.commit();
            } else {
                // Only this phone branch assigns detailsFragment, which requestPlaceDetails later
                // calls.
                detailsFragment = new DetailsFragment();
                detailsFragment.setArguments(bundle);
                detailsTabId = detailsFragment.getId();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.descriptionFramePhone, detailsFragment);
                ft.commit();
                detailsTab = detailsFragment.getTag();
            }
        }

        // This must be read before setupAds, which uses it to choose between hiding or showing the
        // ad and the upgrade button.
        promoCodeApplied = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("prefPromoCode", false);

        setupAds();

    }


    /**
     * Check whether this is the lite app and whether it has a promo code.
     * If the promo code hasn't been applied,
     * load an ad and set an upgrade button
     */
    private void setupAds() {
        // Ads exist only in the lite package. Elsewhere adView stays null, which is why onPause,
        // onResume and onDestroy check it.
        if (getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")) {
            final TextView upgradeTextView = findViewById(R.id.upgradeDetails);
            adView = findViewById(R.id.adViewDetails);
            //if the user already has upgraded
            if (promoCodeApplied) {
                //hide the upgrade button and the ad space
                upgradeTextView.setVisibility(View.GONE);
                adView.setVisibility(View.GONE);
            } else {
                //set the click listener for the upgrade button
                upgradeTextView.setOnClickListener(this::launchUpgrade);
                //request an ad
                adView.loadAd(AdRequestFactory.create());
                // Once an ad arrives the upgrade button becomes INVISIBLE rather than GONE, so the
                // layout keeps its space.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        //if the ad has been received, hide the upgrade button
                        upgradeTextView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }


    private void launchUpgrade(View view) {
        promoCode(getApplicationContext(), "Details");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the tab state so it can be restored when the activity is recreated
        outState.putString("reviewstab", reviewsTab);
        outState.putString("placeDetailsTab", detailsTab);
        outState.putInt("placeDetailsTabId", detailsTabId);
    }


    @Override
    protected void onPause() {
        // The ad is paused before super here and resumed after super in onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like Back. Every item is reported as handled, since true is
        // returned whatever the id.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }


    @Override
    public void setReviewsTab(String tab) {
        reviewsTab = tab;
    }

    @Override
    public void showReviews(List<Review> reviews) {
        //get to the reviews fragment
        ReviewsFragment reviewsFragment = (ReviewsFragment) getSupportFragmentManager().findFragmentByTag(reviewsTab);
        // The fragment is looked up on each call rather than cached, so the instance currently
        // held by the fragment manager is used.
        reviewsFragment.showReviews(reviews);
    }

    @Override
    public void showTips(ArrayList<String> tipsText, ArrayList<String> tipsByFirstName, ArrayList<String> tipsByLastName) {
        //get to the reviews fragment
        ReviewsFragment reviewsFragment = (ReviewsFragment) getSupportFragmentManager().findFragmentByTag(reviewsTab);
        reviewsFragment.showTips(tipsText, tipsByFirstName, tipsByLastName);
    }

    @Override
    public void requestPlaceDetails(String placeId, String reference, Double latitude, Double longitude) {
        //dont request place details when the activity is recreated
        if (savedState == null) {
            // This relies on detailsFragment, which is set only in the phone branch on first
            // creation.
            detailsFragment.requestPlaceDetails(placeId, reference, latitude, longitude);
        }
    }

}
