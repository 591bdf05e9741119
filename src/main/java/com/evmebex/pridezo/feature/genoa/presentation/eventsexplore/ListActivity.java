/*
 * Shows every event from EventStore in a vertical list and lets the user switch to the AR or map
 * view through a toolbar spinner. On creation it binds views, sets up the spinner with this
 * screen's entry selected, and fills the RecyclerView. Each resume records this view as the last
 * one used in shared preferences, and tapping a row opens the event details screen.
 */
package com.evmebex.pridezo.feature.genoa.presentation.eventsexplore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmebex.pridezo.feature.genoa.data.model.Event;
import com.evmebex.pridezo.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.evmebex.pridezo.ui.base.BaseResultsViewActivity;

import unnamed.EventStore;
import unnamed.LastLocationProvider;

public class ListActivity extends BaseResultsViewActivity implements EventsListAdapter.ItemClickListener {

	@BindView(R.id.listToolbar) Toolbar toolbar;
	@BindView(R.id.spinnerInToolbar) Spinner toolbarSpinner;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;

	/**
	 * Spinner position 0 leads to ARActivity and 2 to MapActivity; position 1 is this list, so
	 * selecting it starts nothing but still runs the fade transition below.
	 */
	AdapterView.OnItemSelectedListener spinnerListener =  new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
			if (position == 0) {
				Intent intent = new Intent(ListActivity.this, ARActivity.class);
				// CLEAR_TOP reuses an existing instance of the target screen in the back stack
				// instead of stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				trackEvent("List Navigation Spinner", "ar", LastLocationProvider.EVENTS_LABEL);
			} else if (position == 2) {
				Intent intent = new Intent(ListActivity.this, MapActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				trackEvent("List Navigation Spinner", "map", LastLocationProvider.EVENTS_LABEL);
			}
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {}
	};

	public static Intent createIntent(Context context) {
		return new Intent(context, ListActivity.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_events_list);
		// Views must be bound before setupToolbarSpinner and setupRecyclerView, which use the
		// bound fields.
		ButterKnife.bind(this);
		// The position 1 passed here is the entry the listener leaves without navigation, matching
		// this screen.
		setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
				1, getString(R.string.events), spinnerListener);
		setupRecyclerView();
		trackScreen( "Events List");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// MapActivity writes "prefsLastViewMap" to the same key, so the value always names
		// whichever events view resumed most recently.
		editor.putString( "prefsLastView", "prefsLastViewList" );
		editor.apply();
	}

	private void setupRecyclerView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// The adapter receives the list returned by EventStore and this activity as its click
		// listener.
		recyclerView.setAdapter(new EventsListAdapter(EventStore.getEvents(), this));
	}

	@Override
	public void onEventClicked(Event event) {
		startActivity(EventDetailsActivity.createIntent(this, event));
		// Analytics always uses the English name, whatever the current locale.
		trackEvent( "list item click", LastLocationProvider.EVENTS_LABEL, event.getName().getEnglishText() );
	}
}
