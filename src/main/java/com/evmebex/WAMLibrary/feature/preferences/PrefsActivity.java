/*
 * Settings screen. onCreate configures the action bar with a custom title view and a background
 * drawable, then replaces the window's content area with a new SettingsFragment through the
 * framework fragment manager. No layout is set here, so the fragment supplies all of the content.
 */
package com.EvmeBex.WAMLibrary.feature.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;

public class PrefsActivity extends BaseActivity {

    private void initPlaceSearchTerms() {
        // There is no null check, so this activity needs an action bar or the first call throws.
        ActionBar actionBar = x();

        actionBar.d(true);

        actionBar.e(true);

        actionBar.f(false);

        actionBar.a(R.layout.actionbar_title_text);
        // The title must be set after the custom layout is applied on the line above, because
        // setActionBarTitle looks up actionbar_title inside it.
        setActionBarTitle(getString(R.string.menu_settings));

        actionBar.a(getResources().getDrawable(R.drawable.actionbar_background));
    }

    private void setActionBarTitle(String title) {
        TextView titleTextView = (TextView) x().g().findViewById(R.id.actionbar_title);
        titleTextView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPlaceSearchTerms();

        // The replace runs on every create, including after a configuration change, so a fresh
        // fragment takes the content area each time.
        getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            this.onBackPressed();
        }
        // Every menu item is reported as handled; only Up leads to onBackPressed.
        return true;
    }

}
