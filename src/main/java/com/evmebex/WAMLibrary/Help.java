/*
 * Shows the help screen: onCreate inflates the layout, styles the action bar with a custom title
 * view and, only under one exact package name, wires an upgrade link and loads a banner ad. The ad
 * view is kept in a field so the pause, resume and destroy callbacks can forward to it; under any
 * other package it stays null, which is why each callback checks it first.
 */
package com.EvmeBex.WAMLibrary;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.EvmeBex.WorldAroundMeLite.R;
import com.evmebex.pridezo.ui.base.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Help extends BaseActivity {

	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_help);
		setupActionBar();
		setupUpgradeAd();
	}

	private void setupActionBar() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		// Must come before setActionBarTitle, which looks up the title TextView inside this custom
		// view.
		ab.setCustomView(R.layout.actionbar_title_text);
		setActionBarTitle(getString(R.string.help));
		ab.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_background));
		ab.setIcon(R.drawable.app_icon);
	}

	private void setActionBarTitle(String text) {
		ActionBar supportActionBar = getSupportActionBar();
		View actionBarLayout = supportActionBar.getCustomView();
		TextView actionBarTitle = (TextView) actionBarLayout.findViewById(R.id.actionbar_title);
		actionBarTitle.setText(text);
	}

	private void setupUpgradeAd() {
		String packageName = getPackageName();
		// Under any other package the link and ad views are left untouched and adView stays null.
		if (packageName.contentEquals("app.EvmeBex.WorldAroundMeLite")) {
			TextView upgradeAdTextView = (TextView) findViewById(R.id.upgradeHelp);
			upgradeAdTextView.setOnClickListener( new HelpUpgradeClickListener(Help.this) );
			adView = (AdView) findViewById(R.id.adViewHelp);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			adView.setAdListener(new AdVisibilityListener(Help.this, upgradeAdTextView));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Unlike the base class, the home button acts as a back press rather than up
			// navigation.
			onBackPressed();
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			// Paused before super.onPause, and released in onDestroy before the activity is torn
			// down.
			adView.pause();
		}
		super.onPause();
	}

	/** Called before the activity is destroyed. */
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
