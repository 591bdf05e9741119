/*
 * Makes the results toolbar the support action bar, with an up arrow and no built-in title, fills
 * an optional spinner from the placeResults array through DropDownAdapter, and stores the last
 * results view in the default shared preferences. The other setup and save methods are final
 * wrappers that pass their arguments unchanged to setupResultsToolbar or saveLastResultsView. Both
 * the back button and the home item navigate up to the parent activity.
 */
package com.evmebex.pridezo.ui.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;

import app.EvmeBex.WorldAroundMeLite.R;

import unnamed.DropDownAdapter;

/**
 * Adds the results toolbar with its view-switching spinner and stores the last chosen results
 * view.
 */
public abstract class BaseResultsViewActivity extends BaseActivity {

    /**
     * The spinner may be null, in which case only the toolbar is set up.
     */
    protected final void setupResultsToolbar(Toolbar toolbar, Spinner spinner, int layoutId, int selectedPosition, String toolbarTitle, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        // The toolbar has to be installed first so that getSupportActionBar below returns it; the
        // null check skips the up-arrow and title settings when no action bar is available.
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The built-in title is turned off; toolbarTitle goes to the spinner's adapter
            // instead.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The array is loaded even when the spinner is null, and it is then unused.
        String[] placeResults = this.getResources().getStringArray(R.array.placeResults);
        if (spinner != null) {
            // selectedPosition reaches both the adapter and setSelection, so it is meant to index
            // into placeResults.
            DropDownAdapter adapter = new DropDownAdapter(this, layoutId, placeResults, selectedPosition, toolbarTitle);
            spinner.setAdapter(adapter);
            // The selection is set after the adapter, and the listener is added only once both are
            // in place.
            spinner.setSelection(selectedPosition);
            spinner.setOnItemSelectedListener(onItemSelectedListener);
        }

    }

    /**
     * apply writes the preference in the background. The stored value is read back under
     * "prefsLastView".
     */
    protected final void saveLastResultsView(String lastResultsView) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("prefsLastView", lastResultsView);
        editor.apply();
    }

    /**
     * Identical to setupResultsToolbar, as are the next three methods, so a change to the setup
     * belongs in setupResultsToolbar alone.
     */
    protected final void setupToolbar(Toolbar toolbar, Spinner spinner, int layoutId, int selectedPosition, String toolbarTitle, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.setupResultsToolbar(toolbar, spinner, layoutId, selectedPosition, toolbarTitle, onItemSelectedListener);
    }

    protected final void setupToolbarSpinner(Toolbar toolbar, Spinner spinner, int layoutId, int selectedPosition, String toolbarTitle, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.setupResultsToolbar(toolbar, spinner, layoutId, selectedPosition, toolbarTitle, onItemSelectedListener);
    }

    protected final void setupToolbarWithSpinner(Toolbar toolbar, Spinner spinner, int layoutId, int selectedPosition, String toolbarTitle, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.setupResultsToolbar(toolbar, spinner, layoutId, selectedPosition, toolbarTitle, onItemSelectedListener);
    }

    protected final void setUpToolbarWithSpinner(Toolbar toolbar, Spinner spinner, int layoutId, int selectedPosition, String toolbarTitle, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.setupResultsToolbar(toolbar, spinner, layoutId, selectedPosition, toolbarTitle, onItemSelectedListener);
    }

    protected final void saveLastView(String lastResultsView) {
        this.saveLastResultsView(lastResultsView);
    }

    protected final void saveLastViewPreference(String lastResultsView) {
        this.saveLastResultsView(lastResultsView);
    }

    protected void trackNavigation(String category, String action, String label) {
        this.trackEvent(category, action, label);
    }

    @Override
    public void onBackPressed() {
        // Back leaves for the parent activity declared in the manifest instead of simply
        // finishing; NavUtils throws if no parent is declared.
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike BaseActivity, the home item navigates up directly instead of calling
        // onBackPressed, and true is still returned for every item.
        if (item.getItemId() == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
        }

        return true;
    }
}
