/*
 * Screen listing open source licences. onCreate sets the layout, binds recyclerView through
 * ButterKnife, configures the action bar with a custom title view, and then attaches a vertical
 * list backed by LicensesAdapter. The binding has to run before setupRecyclerView, because
 * recyclerView stays null until then.
 */
package com.EvmeBex.WAMLibrary.feature.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;

public class OpenSourceLicencesActivity extends BaseActivity {

	RecyclerView recyclerView;

	private void initPlaceSearchTerms() {
		ActionBar actionBar = x();
		// Without an action bar the whole title setup is skipped instead of failing.
		if (actionBar == null) {
			return;
		}
		actionBar.d(true);
		actionBar.e(true);
		actionBar.f(false);
		actionBar.a(R.layout.actionbar_title_text);
		setActionBarTitle(getString(R.string.openSourceLicences));
	}

	private void setupRecyclerView() {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new LicensesAdapter(this));
	}

	private void setActionBarTitle(String title) {

		// Guards the same missing action bar case again, since this method can be called on its
		// own.
		if (this.x() == null) {
			return;
		}

		TextView titleTextView = (TextView) x().g().findViewById(R.id.actionbar_title);
		titleTextView.setText(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licenses);
		ButterKnife.bind(this);

		initPlaceSearchTerms();
		setupRecyclerView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home: {
				this.onBackPressed();
				break;
			}
		}
		// Returns true for every item, so any selection counts as handled, while only Up triggers
		// a back action.
		return true;
	}
}
