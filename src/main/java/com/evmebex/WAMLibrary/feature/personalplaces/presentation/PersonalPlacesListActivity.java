/*
 * Lists the user's personal places in a vertical RecyclerView, or shows an empty-state layout when
 * there are none. The presenter is attached in onCreate, where loading also starts, and it reports
 * back through onPlacesLoaded or onPlacesEmpty. Adding (from the floating button or the
 * empty-state button) and editing (by tapping a row) open the add/edit screen for a result, and
 * onActivityResult turns a successful result into a snackbar. A toolbar spinner switches to the AR
 * or map screen.
 */
package com.EvmeBex.WAMLibrary.feature.personalplaces.presentation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.ButterKnife;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import unnamed.Analytics;
import unnamed.AppComponent;
import unnamed.ComponentBuilder;
import unnamed.Logger;

public class PersonalPlacesListActivity extends BaseResultsViewActivity implements PlacesAdapter.PlacesAdapterListener, PersonalPlacesView {

    private PlacesAdapter adapter;

    ViewPresenter<PersonalPlacesView> presenter;

    CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;
    Spinner toolbarSpinner;
    RecyclerView recyclerView;
    FloatingActionButton fab;
    ConstraintLayout layoutEmptyState;

    /**
     * While the empty state is showing, spinner changes are ignored, so the AR and map screens
     * cannot be opened with no places. Position 1 matches the index this activity passes to
     * setupResultsToolbar and starts nothing.
     */
    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (layoutEmptyState.getVisibility() == View.VISIBLE) {
                // Do nothing.
                return;
            }

            if (position == 0) {
                Intent intent = PersonalPlacesARActivity.createIntent(PersonalPlacesListActivity.this);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and
                // finishes the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_list", "personal_places_ar");
            } else if (position == 2) {
                Intent intent = PersonalPlacesMapActivity.createIntent(PersonalPlacesListActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_list", "personal_places_map");
            }

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(app.EvmeBex.WorldAroundMeLite.R.layout.activity_personalplaces_list);
        ButterKnife.bind(this);

        getComponent().inject(this);
        presenter.attachView(this);

        setupResultsToolbar(toolbar,
                toolbarSpinner,
                R.layout.actionbar_spinner_title_view,
                1,
                getString(R.string.personal_places),
                spinnerListener);

        // The adapter must exist before loadPlaces, because both onPlacesLoaded and onPlacesEmpty
        // use it.
        setupRecyclerView();

        presenter.loadPlaces();
        setupAdBanner("Events List");
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the superclass tears the activity down.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * These request codes let onActivityResult tell an add result from an edit result.
     */
    private static final int REQUEST_PLACE_ADD = 121;
    private static final int REQUEST_PLACE_UPDATE = 122;

    void onAddPersonalPlaceEmptyStateClick() {
        startActivityForResult(AddPersonalPlaceActivity.createIntent(this), REQUEST_PLACE_ADD);
    }

    void onFabAddPersonalPlaceClick() {
        startActivityForResult(AddPersonalPlaceActivity.createIntent(this), REQUEST_PLACE_ADD);
    }

    /**
     * Only RESULT_OK shows a snackbar, so a cancelled add or edit is silent. For edits, the
     * "deleted" extra chooses the deleted message. A null intent or a missing extra counts as an
     * update.
     */
    @Override
    protected void
    onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PLACE_ADD) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.debug("onActivityResult: Place added");
                Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_added, Snackbar.LENGTH_LONG).show();
            }
        } else if(requestCode == REQUEST_PLACE_UPDATE) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isDeleted = data != null && data.getBooleanExtra("deleted", false);
                if(isDeleted) {
                    Logger.debug("onActivityResult: Place Deleted");
                    Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_deleted, Snackbar.LENGTH_LONG).show();
                } else {
                    Logger.debug("onActivityResult: Place updated");
                    Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_updated, Snackbar.LENGTH_LONG).show();
                }
            }
        }
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalPlacesListActivity.class);
    }

    @Override
    public void onPlaceClick(PersonalPlace place) {
        Logger.info("Id %s", place.getId());
        Logger.info("Name %s", place.getName());

        // The edit screen is opened for a result under REQUEST_PLACE_UPDATE, so a delete or update
        // there produces a snackbar here.
        startActivityForResult(AddPersonalPlaceActivity.createEditIntent(this, place.getId()), REQUEST_PLACE_UPDATE);

        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        Analytics.INSTANCE.logEvent(this, "personal_places", bundle);
        trackEvent("personal_places", "click", "personal_places_list");
    }

    @Override
    public void onPlacesLoaded(List<PersonalPlace> places) {
        // Switches from the empty state back to the list, which also lets the spinner switch
        // screens again.
        showList();

        for (int i = 0; i < places.size(); i++) {
            PersonalPlace place = places.get(i);
            // Logs each place's name with its numeric sync status code.
            Logger.info("Name: %s, Status: %d", place.getName(), place.getSyncStatus().getCode());
        }

        adapter.setPlaces(places);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new PlacesAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.INVISIBLE);
        layoutEmptyState.setVisibility(View.VISIBLE);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        layoutEmptyState.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlacesEmpty() {
        // Clears the adapter before showing the empty layout, so no stale rows remain behind it.
        adapter.clear();
        showEmptyView();
    }

    private AppComponent component;

    /**
     * Built once on first use and cached, so later calls reuse the same component.
     */
    private AppComponent getComponent() {
        if (component == null) {
            component = ComponentBuilder
                .builder()
                .setAppComponent(((PrideZo) getApplication()).initAds())
                .build();
        }
        return component;
    }
}
