/*
 * Shows the user's personal places as a vertical list and routes add, edit and view-switch
 * actions. onCreate binds views, injects the presenter, attaches this activity as its view and
 * asks it to observe places. The presenter then calls back showPlaces, showEmptyState or
 * showError, which swap between the list with its add button and an empty-state layout. Tapping a
 * row or either add button opens AddPersonalPlaceActivity for a result, and onActivityResult turns
 * the returned codes into a Snackbar. The toolbar spinner jumps to the AR or map screen.
 */
package com.EvmeBex.WAMLibrary.ui.feature.personalplaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import app.EvmeBex.WorldAroundMeLite.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.EvmeBex.WAMLibrary.PrideZo;
import com.EvmeBex.WAMLibrary.ui.base.BaseResultsViewActivity;
import com.EvmeBex.WAMLibrary.ui.feature.personalplaces.PersonalPlacesContract.PersonalPlacesPresenter;
import com.EvmeBex.WAMLibrary.ui.feature.personalplaces.PersonalPlacesContract.PersonalPlacesView;

import java.util.List;

import javax.inject.Inject;

import unnamed.ActivityComponent;
import unnamed.AnalyticsLogger;
import unnamed.ComponentBuilder;
import unnamed.Logger;
import unnamed.PersonalPlace;

public class PersonalPlacesListActivity extends BaseResultsViewActivity implements PersonalPlacesView, PersonalPlacesListAdapter.OnPlaceClickListener {

    /**
     * Plain explicit intent with no extras; callers such as the map screen add their own flags.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalPlacesListActivity.class);
    }

    private ActivityComponent component;
    private PersonalPlacesListAdapter adapter;

    /**
     * Filled by getComponent().inject(this) in onCreate and null before that, so nothing may use
     * it before injection has run.
     */
    @Inject PersonalPlacesPresenter<PersonalPlacesView> presenter;

    /**
     * These view fields are assigned by PersonalPlacesListActivity_ViewBinding when
     * ButterKnife.bind runs, and nulled again by its unbind.
     */
    @BindView(R.id.coordinatorlayout_personalplaces_list) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.listToolbar) Toolbar toolbar;
    @BindView(R.id.spinnerInToolbar) Spinner toolbarSpinner;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.fab_add_personalplace) FloatingActionButton fab;
    @BindView(R.id.layout_personalplaces_list_emptystate) ConstraintLayout layoutEmptyState;

    /**
     * Builds the component on first use and reuses it after that. The application must be a
     * PrideZo or the cast throws.
     */
    private ActivityComponent getComponent() {
        if(component == null) {
            component = ComponentBuilder.builder()
                    .appComponent(((PrideZo) getApplication()).getAppComponent())
                    .build();
        }
        return component;
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalplaces_list);
        // Binding must come first, because setupToolbarSpinner and setupRecyclerView read these
        // view fields.
        ButterKnife.bind(this);
        // Injection sets presenter, which attachView on the next line needs.
        getComponent().inject(this);
        presenter.attachView(this);

        /* Toolbar */
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view, 1, getString(R.string.personal_places), onItemSelectedListener);
        setupRecyclerView();

        // Runs after setupRecyclerView, so adapter already exists if the presenter answers at once
        // with showPlaces or showEmptyState.
        presenter.observePlaces();

        trackScreen("Events List");
    }

    @Override protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PersonalPlacesListAdapter(this);
        recyclerView.setAdapter(adapter);
    }
    @Override public void onPlaceClicked(PersonalPlace place) {
        Logger.d("Id %s", place.getId());
        Logger.d("Name %s", place.getName());
        // Request code 122 marks an edit; onActivityResult uses it to tell edits and deletes apart
        // from adds, which use 121.
        startActivityForResult(AddPersonalPlaceActivity.newEditIntent(this, place.getId()), 122);

        // The click is reported twice: once as a bundle through AnalyticsLogger and once through
        // the base class's trackEvent.
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        AnalyticsLogger.logEvent(this, "personal_places", bundle);

        trackEvent("personal_places", "click", "personal_places_list");
    }
    @OnClick(R.id.fab_add_personalplace) void onFabAddPersonalPlaceClick() {
        // Both add entry points use request code 121, so a successful add from either one shows
        // the same "place added" Snackbar.
        startActivityForResult(AddPersonalPlaceActivity.newIntent(this), 121);
    }
    @OnClick(R.id.button_personalplaces_list_emptystate) void onAddPersonalPlaceEmptyStateClick() {
        startActivityForResult(AddPersonalPlaceActivity.newIntent(this), 121);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, so a cancelled add or edit shows nothing. Example:
        // requestCode 122 with RESULT_OK and null data falls through to the "updated" branch.
        if (requestCode == 121 && resultCode == Activity.RESULT_OK) {
            Logger.i("onActivityResult: Place added");
            Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_added, Snackbar.LENGTH_LONG).show();
        }
        else if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            // The edit screen reports a deletion through a boolean extra named "deleted"; a
            // missing extra counts as false and reads as an update.
            if (data != null && data.getBooleanExtra("deleted", false)) {
                Logger.i("onActivityResult: Place Deleted");
                Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_deleted, Snackbar.LENGTH_LONG).show();
            }
            else {
                Logger.i("onActivityResult: Place updated");
                Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_updated, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override public void showPlaces(List<PersonalPlace> items) {
        // The list is made visible before the adapter is filled, so coming back from the empty
        // state shows the new rows.
        showList();
        // Logs each place's name and numeric sync status before the list is handed to the adapter.
        for (int i = 0; i < items.size(); i++) {
            PersonalPlace p = items.get(i);
            Logger.d("Name: %s, Status: %d", p.getName(), p.getSyncStatus().getValue());
        }
        adapter.setPlaces(items);
    }
    @Override public void showEmptyState() {
        // Empties the adapter so the hidden list holds no rows while the empty state is up.
        adapter.clear();
        showEmptyLayout();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * showList and showEmptyLayout are exact opposites. INVISIBLE, not GONE, keeps the hidden
     * views' space in the layout. The floating add button is hidden in the empty state, where the
     * empty-state button offers the same add action.
     */
    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        layoutEmptyState.setVisibility(View.INVISIBLE);
    }
    private void showEmptyLayout() {
        recyclerView.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.INVISIBLE);
        layoutEmptyState.setVisibility(View.VISIBLE);
    }

    /**
     * Field initializer runs before onCreate, so the listener already exists when
     * setupToolbarSpinner receives it. This screen passes 1 to setupToolbarSpinner; position 0
     * opens the AR screen and position 2 the map screen.
     */
    AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Don't switch views while the empty state is shown
            if (layoutEmptyState.getVisibility() == View.VISIBLE) return;

            // Any other position, including 1, starts nothing, yet the fade transition below still
            // runs.
            if (position == 0) {
                Intent intent = PersonalPlacesARActivity.createIntent(PersonalPlacesListActivity.this);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the back
                // stack and finishes the activities above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_list", "personal_places_ar");
            }
            else if (position == 2) {
                Intent intent = PersonalPlacesMapActivity.createIntent(PersonalPlacesListActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_list", "personal_places_map");
            }
            // Applies to whichever startActivity ran above; the empty-state early return skips it.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        @Override public void onNothingSelected(AdapterView<?> parent) {}
    };
}
