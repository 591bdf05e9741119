package com.EvmeBex.WAMLibrary.ui.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.EvmeBex.WorldAroundMeLite.R;

import unnamed.ResultsSpinnerAdapter;

/**
 * Adds the results toolbar with its view-switching spinner and stores the last chosen results
 * view.
 */
public abstract class BaseResultsViewActivity extends BaseActivity {

    /**
     * The spinner may be null, in which case only the toolbar is set up.
     */
    protected final void setupResultsToolbar(Toolbar toolbar, Spinner spinner, int layoutId, int selectedPosition, String toolbarTitle, AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.d(true);
            actionBar.f(false);
        }

        String[] placeResults = this.getResources().getStringArray(R.array.placeResults);
        if (spinner != null) {
            ResultsSpinnerAdapter adapter = new ResultsSpinnerAdapter(this, layoutId, placeResults, selectedPosition, toolbarTitle);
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

    @Override
    public void onBackPressed() {
        androidx.core.app.f.c(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            androidx.core.app.f.c(this);
        }

        return true;
    }
}
