/*
 * Lists the user's personal places in a vertical RecyclerView, with an empty state, buttons to add
 * a place and a toolbar spinner that switches to the AR or map screen. onCreate binds views,
 * injects and attaches the presenter, builds the adapter and then asks the presenter to refresh.
 * The presenter answers through showPlaces, showEmpty or showError. Adding and editing run
 * AddPersonalPlaceActivity for a result, and onActivityResult turns request codes 121 and 122 into
 * a Snackbar message.
 */
package com.evmebex.pridezo.feature.personalplaces.presentation;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.evmebex.pridezo.ui.base.BaseResultsViewActivity;

import java.util.List;

import unnamed.AppComponents;
import unnamed.AppLogger;
import unnamed.DaggerInjectionComponent;
import unnamed.FirebaseTracker;

public class PersonalPlacesListActivity extends BaseResultsViewActivity implements PersonalPlacesListAdapter.OnPlaceClickListener, PersonalPlacesView {

    PersonalPlacesPresenter<PersonalPlacesView> presenter;

    @BindView(R.id.coordinatorlayout_personalplaces_list) CoordinatorLayout coordinatorLayout;
    @BindView(R.id.listToolbar) Toolbar toolbar;
    @BindView(R.id.spinnerInToolbar) Spinner toolbarSpinner;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.fab_add_personalplace) FloatingActionButton fab;
    @BindView(R.id.layout_personalplaces_list_emptystate) ConstraintLayout layoutEmptyState;

    private PersonalPlacesListAdapter adapter;

    /**
     * Returns an intent that can be used to start the {@link PersonalPlacesListActivity}.
     * @param context A Context of the application package implementing this class.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, PersonalPlacesListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_personalplaces_list);
        ButterKnife.bind(this);
        DaggerInjectionComponent
                .builder()
                .appComponent(AppComponents.INSTANCE.getComponent(getApplicationContext()))
                .build()
                .injectList(this);
        presenter.attachView(this);

        // 1 is this screen's index in the order the listener below uses: 0 AR, 1 list, 2 map.
        setupToolbarSpinner(toolbar, toolbarSpinner, R.layout.actionbar_spinner_title_view, 1, getString(R.string.personal_places), spinnerListener);

        setupRecyclerView();
        // The adapter must exist before this call, because the presenter's answer fills it.
        presenter.refreshPlaces();
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    // region RecyclerView

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PersonalPlacesListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.fab_add_personalplace)
    void onFabAddPersonalPlaceClick() {
        // Request code 121 marks an add, and onActivityResult shows the "added" message for it.
        startActivityForResult(AddPersonalPlaceActivity.createIntent(this), 121);
    }

    @Override
    public void onPlaceClick(PersonalPlace place) {
        AppLogger.info("Id %s", place.getId());
        AppLogger.info("Name %s", place.getName());
        // Request code 122 marks an edit, whose result may report the place as deleted.
        startActivityForResult(AddPersonalPlaceActivity.createEditIntent(this, place.getId()), 122);
        Bundle bundle = new Bundle();
        bundle.putString("action", "click");
        FirebaseTracker.INSTANCE.logEvent(this, "personal_places", bundle);
        trackEvent("personal_places", "click", "personal_places_list");
    }

    /**
     * The floating add button hides together with the list; the empty state's own button, handled
     * by onAddPersonalPlaceEmptyStateClick, adds places instead.
     */
    private void showEmptyState() {
        recyclerView.setVisibility(View.INVISIBLE);
        fab.setVisibility(View.INVISIBLE);
        layoutEmptyState.setVisibility(View.VISIBLE);
    }

    private void showList() {
        recyclerView.setVisibility(View.VISIBLE);
        fab.setVisibility(View.VISIBLE);
        layoutEmptyState.setVisibility(View.INVISIBLE);
    }

    // endregion RecyclerView

    // region PersonalPlaces

    @Override
    public void showPlaces(List<PersonalPlace> places) {
        showList();
        // Logs each place's name and sync code only; the adapter receives the list unchanged.
        for (int i = 0; i < places.size(); i++) {
            PersonalPlace place = places.get(i);
            AppLogger.info("Name: %s, Status: %d", place.getName(), place.getSyncStatus().getCode());
        }
        adapter.setPlaces(places);
    }

    @Override
    public void showEmpty() {
        adapter.clear();
        showEmptyState();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // endregion PersonalPlaces

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121 && resultCode == RESULT_OK)  {
            AppLogger.debug("onActivityResult: Place added");
            Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_added, Snackbar.LENGTH_LONG).show();
        } else if (requestCode == 122 && resultCode == RESULT_OK) {
            // An OK edit result whose boolean extra "deleted" is true reports a deletion. Missing
            // data, or a missing extra, counts as an update.
            if (data != null && data.getBooleanExtra("deleted", false)) {
                AppLogger.debug("onActivityResult: Place Deleted");
                Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_deleted, Snackbar.LENGTH_LONG).show();
            } else {
                AppLogger.debug("onActivityResult: Place updated");
                Snackbar.make(coordinatorLayout, R.string.personal_places_message_place_updated, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    // region Empty State

    @OnClick(R.id.button_personalplaces_list_emptystate)
    void onAddPersonalPlaceEmptyStateClick() {
        startActivityForResult(AddPersonalPlaceActivity.createIntent(this), 121);
    }

    // endregion Empty State

    // region Spinner

    AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // While the empty state is visible, spinner selections start nothing and skip the
            // fade.
            if (layoutEmptyState.getVisibility() == View.VISIBLE) {
                return;
            }
            if (position == 0) {
                Intent intent = PersonalPlacesARActivity.createIntent(PersonalPlacesListActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_list", "personal_places_ar");
            } else if (position == 2) {
                Intent intent = PersonalPlacesMapActivity.createIntent(PersonalPlacesListActivity.this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                trackEvent("personal_places", "view_switched personal_places_list", "personal_places_map");
            }
            // Runs even for position 1, this screen, which starts nothing.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    // endregion Spinner
}
