/*
 * Shows the held events as a vertical scrolling list and opens an event's details when a row is
 * tapped. onCreate binds the views, sets the toolbar spinner to position 1 (this list), builds the
 * list from EventsHolder and reports the screen. The spinner moves to the AR screen at position 0
 * or the map at 2, and onResume records the list as the last events view.
 */
package com.EvmeBex.WAMLibrary.ui.feature.eventsexplore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.data.remote.model.genoa.Event;
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity;
import com.EvmeBex.WAMLibrary.ui.feature.eventdetails.EventDetailsActivity;

import java.util.List;

import unnamed.CurrentLocation;
import unnamed.EventsHolder;

public class ListActivity extends BaseResultsViewActivity implements EventsListAdapter.PageChangeCallbacks  {

  @BindView(R.id.listToolbar) Toolbar            toolbar;
  @BindView(R.id.spinnerInToolbar) Spinner            toolbarSpinner;
  @BindView(R.id.recyclerView) RecyclerView       recyclerView;

  /**
   * A plain intent for this screen, with no extras.
   */
  public static Intent createIntent(Context context) {
    return new Intent(context, ListActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_events_list);
    ButterKnife.bind(this);

    setupToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view, 1,
        getString(R.string.events), spinnerListener);

    // setupList needs the bound recyclerView, so it runs after ButterKnife.bind.
    setupList();

    trackScreen("Events List");
  }

  @Override
  protected void onResume() {
    super.onResume();
    SharedPreferences sharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(this);
    SharedPreferences.Editor spEdit = sharedPreferences.edit();
    // Same preference key as ARActivity with the list value, so the key holds whichever events
    // view was resumed last.
    spEdit.putString("prefsLastView", "prefsLastViewList");
    spEdit.apply();
  }

  private void setupList() {

    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

    // The list comes straight from EventsHolder, and this activity is passed in as the row click
    // callback.
    List<Event> places = EventsHolder.getEvents();
    EventsListAdapter adapter = new EventsListAdapter(places, this);
    recyclerView.setAdapter(adapter);
  }

  /**
   * Reached from a row click. It opens details for that event and logs the event's English name
   * under the current location's tracking name.
   */
  @Override public void onEventClick(Event event) {
    Intent intent = EventDetailsActivity.createIntent(this, event);
    startActivity(intent);
    trackEvent("list item click", CurrentLocation.trackingName, event.getName().getEnglishText());
  }

  /**
   * Spinner click listener. Open the respective activity chosen from the spinner.
   */
  AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
      // Position 1 is this screen and opens nothing, but the fade transition below still runs.
      if (i == 0) {
        Intent intent = new Intent(ListActivity.this, ARActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        trackEvent("List Navigation Spinner", "ar", CurrentLocation.trackingName);
      } else if (i == 2) {
        Intent intent = new Intent(ListActivity.this, MapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        trackEvent("List Navigation Spinner", "map", CurrentLocation.trackingName);
      }
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
  };
}
