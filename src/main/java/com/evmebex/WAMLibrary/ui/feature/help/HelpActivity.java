/*
 * Shows the help screen with a running compass-calibration animation and, only in the
 * app.EvmeBex.WorldAroundMeLite package, an ad banner with an upgrade prompt. onCreate binds
 * views, starts the animation and reads the promo-code flag, then sets up the action bar and the
 * ads; setupAds relies on that flag being read first. adView stays null in any other package, so
 * pause, resume and destroy reach it only when it is set.
 */
package com.EvmeBex.WAMLibrary.ui.feature.help;

import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.AdRequestFactory;

public class HelpActivity extends BaseActivity {

	private AdView adView;

	private boolean hasPromoCode;

	@BindView(R.id.helpItemImage5)
	ImageView compassCalibrationImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help);
		getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.HelpBackground));
		ButterKnife.bind(this);

		startCompassAnimation();

		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		hasPromoCode = sharedPref.getBoolean("prefPromoCode", false);

		setupActionBar();
		setupAds();
	}

	private void startCompassAnimation() {
		// Needs ButterKnife.bind to have run, and the image's drawable must be an
		// AnimationDrawable or this cast throws.
		AnimationDrawable compassAnimation = (AnimationDrawable) compassCalibrationImageView.getDrawable();
		compassAnimation.start();
	}

	private void setupActionBar() {
		ActionBar ab = c_();
		ab.a(true);
		ab.c(true);
		ab.b(false);
		ab.a(R.layout.actionbar_title_text);
		setActionBarTitle(getString(R.string.help));
	}

	private void setActionBarTitle(String title) {
		View abView = c_().a();
		TextView actionbarTitle = abView.findViewById(R.id.actionbar_title);
		actionbarTitle.setText(title);
	}

	private void setupAds() {
		if (getPackageName().contentEquals("app.EvmeBex.WorldAroundMeLite")) {
			TextView upgradeHelpView = findViewById(R.id.upgradeHelp);
			adView = findViewById(R.id.adViewHelp);
			// With a stored promo code, both the upgrade text and the ad are removed from the
			// layout and no ad is requested.
			if (hasPromoCode) {
				upgradeHelpView.setVisibility(View.GONE);
				adView.setVisibility(View.GONE);
			} else {
				upgradeHelpView.setOnClickListener(this::onUpgradeHelpClicked);
				AdRequest adRequest = AdRequestFactory.create();
				adView.loadAd(adRequest);
				adView.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						// INVISIBLE hides the upgrade text once an ad shows but keeps its space in
						// the layout, unlike GONE above.
						upgradeHelpView.setVisibility(View.INVISIBLE);
					}
				});
			}
		}
	}

	private void onUpgradeHelpClicked(View upgradeHelp) {
		openUpgrade(getApplicationContext(), "Help");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every item, so no item is passed on for further handling.
		return true;
	}

		@Override
	protected void onPause() {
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
}
