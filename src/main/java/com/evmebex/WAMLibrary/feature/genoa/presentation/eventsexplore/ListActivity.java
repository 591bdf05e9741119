package com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventsexplore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.feature.genoa.data.model.Event;
import com.EvmeBex.WAMLibrary.feature.genoa.presentation.eventdetails.EventDetailsActivity;
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity;

import unnamed.EventRepository;
import unnamed.TrackingConstants;

/**
 * Events list view showing a scrollable list of the events from the shared repository.
 *
 */
public class ListActivity extends BaseResultsViewActivity implements EventsListAdapter.OnEventClickListener {

    /**
     * Package-private so that ListActivity_ViewBinding, in the same package, can assign these
     * fields during ButterKnife.bind.
     */
    Toolbar toolbar;
    Spinner toolbarSpinner;
    RecyclerView recyclerView;

    /**
     * Performs view setup and data initialization when the activity is created.
     *
     * @param savedInstanceState - previous instance field data on recreation
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        // Must follow setContentView, because the views are looked up in the inflated layout. Must
        // also come before the toolbar and list setup below, which use these fields.
        ButterKnife.bind(this);

        // 1 is this view's position in the AR/list/map spinner: 0 is AR, 1 is list, 2 is map.
        setupResultsToolbar(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view,
                1, getString(R.string.events), spinnerListener);
        initPlaceSearchTerms(); // get the search result data

        setupAdBanner("Events List");
    }

    /**
     * Stores the list as the last active view.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // store main list as last view
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // MapActivity writes the same key with "prefsLastViewMap", so the value holds whichever of
        // the two views resumed last.
        prefsEditor.putString("prefsLastView", "prefsLastViewList");
        prefsEditor.apply();
    }

    /**
     * Allows other classes to start this Activity via intents.
     * @param context the launching context
     * @return the intent to start the displayed activity
     */
    public static Intent createIntent(Context context) {
        Intent i = new Intent(context, ListActivity.class);
        return i;
    }

    /**
     * Opens the details of the clicked list item's event.
     *
     * @param event event to display
     */
    @Override
    public void onEventClick(Event event){
        startActivity(EventDetailsActivity.createIntent(this, event));
        // The English text is tracked so that the label is the same whatever the device language.
        trackEvent("list item click", TrackingConstants.EVENTS, event.getName().getEnglishText());
    }

    /**
     * Helper method to populate the event list view with data from the shared repository to
     * display.
     *
     */
    private void initPlaceSearchTerms(){
        // setup a vertical list layout manager
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // setup an adapter for the list that knows how to map event data to list item views
        EventsListAdapter adapter = new EventsListAdapter(EventRepository.getEvents(), this);
        // The event list is read from the repository once, when the activity is created.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Switches to the AR or map view when the toolbar spinner selection changes.
     */
    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {

        /**
         * Starts the view matching the selected spinner position.
         *
         * @param parent the spinner holding the items
         * @param view the selected item view
         * @param position position of the selected item
         * @param id the row id of the selected item
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // start intent of the chosen option
            if(position == 0) {
                // CLEAR_TOP reuses an AR activity already in the task and finishes the activities
                // above it, instead of stacking a new copy.
                Intent i = new Intent(ListActivity.this, ARActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                trackEvent("List Navigation Spinner", "ar", TrackingConstants.EVENTS);
            }
            else if (position == 2) {
                Intent i = new Intent(ListActivity.this, MapActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                trackEvent("List Navigation Spinner", "map", TrackingConstants.EVENTS);
            }

            // This also runs when position 1, this list's own entry, is selected, even though no
            // activity was started.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
            // no action
        }
    };
}
