/*
 * Shows the help screen, starts the compass calibration frame animation and, only when the package
 * is the lite one, either hides or fills the upgrade text and the ad banner. onCreate fixes the
 * order: it sets the layout, binds the views, starts the animation, reads the promo flag from the
 * default shared preferences, builds the action bar and then sets up the ad. The ad view is looked
 * up only in the lite branch, so the pause, resume and destroy hooks act on it only when that
 * lookup happened.
 */
package com.EvmeBex.WAMLibrary.feature.help;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import unnamed.AdRequestFactory;

public class HelpActivity extends BaseActivity {

    /**
     * Filled in by ButterKnife.bind in onCreate, so it is null until then and must be bound before
     * startCompassAnimation runs.
     */
    ImageView compassCalibrationImageView;

    /**
     * Read from "prefPromoCode" (default false) in onCreate before initPlaceSearchTerms reads it.
     */
    private boolean promoCodeEnabled;

    /**
     * Assigned only inside the lite-package branch, so it stays null otherwise, and each lifecycle
     * hook checks it first.
     */
    private AdView adView2;

    // Show the upgrade text and the ad in the lite version, unless a promo code has been redeemed
    private void initPlaceSearchTerms() {
        // In any other package the upgrade text and the ad stay as the help layout defines them.
        if(getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")) {
            final TextView upgradeHelp = (TextView) findViewById(R.id.upgradeHelp);

            adView2 = (AdView) findViewById(R.id.adViewHelp);

            if (promoCodeEnabled) {
                upgradeHelp.setVisibility(View.GONE);
                adView2.setVisibility(View.GONE);
            } else {
                // Clicking the upgrade text opens the upgrade page
                upgradeHelp.setOnClickListener(view -> openUpgradePage(getApplicationContext(), "Help"));

                // The listener is attached after the load call; while no ad has loaded, including
                // when the load fails, the upgrade text stays visible in its place.
                adView2.loadAd(AdRequestFactory.create());
                adView2.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // INVISIBLE rather than GONE keeps the text's space in the layout, so the
                        // surrounding views do not shift when the ad appears.
                        upgradeHelp.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    // Setup the action bar with the custom title layout
    private void setupActionBar() {

        final ActionBar actionBar = getSupportActionBar();

        actionBar.d(true);
        actionBar.e(true);
        actionBar.f(false);
        // The custom view must be set here, before setActionBarTitle looks up R.id.actionbar_title
        // inside it.
        actionBar.setCustomView(R.layout.actionbar_title_text);

        // Set the title
        setActionBarTitle(getString(R.string.help));
    }

    private void startCompassAnimation() {
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable frameAnimation = (AnimationDrawable) compassCalibrationImageView.getDrawable();
        frameAnimation.start();
    }

    // Set the title of the custom action bar
    private void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Depends on setupActionBar having installed the custom title layout; without it
        // getCustomView has no title view to find.
        TextView actionBarTitle = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
        actionBarTitle.setText(title);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the view
        setContentView(R.layout.help);
        View decorView = getWindow().getDecorView();
        decorView.setBackgroundColor(getResources().getColor(R.color.HelpBackground));
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, which fills the image view this uses.
        startCompassAnimation();

        // Get shared preferences
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        promoCodeEnabled = sharedPrefs.getBoolean("prefPromoCode", false);

        // Set up the action bar
        setupActionBar();

        // Set up the upgrade text and the ad
        initPlaceSearchTerms();
    }

    @Override
    public void onDestroy() {
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }

    // Handling back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                break;
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }

    @Override
    protected void onPause() {
        if (adView2 != null) {
            adView2.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView2 != null) {
            adView2.resume();
        }
    }
}
