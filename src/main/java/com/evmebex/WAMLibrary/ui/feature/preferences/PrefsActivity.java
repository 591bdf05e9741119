/*
 * Hosts the settings screen. It styles the action bar with a custom title view, the settings title
 * and a background drawable, then puts a PrefsFragment in place of the window's content area. The
 * up button leaves the screen through onBackPressed.
 */
package com.EvmeBex.WAMLibrary.ui.feature.preferences;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.ui.base.BaseActivity;

/**
 * The class responsible which contains PrefsFragment
 */

public class PrefsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpActionBar();
        // replace rather than add, so a recreated activity swaps in a fresh fragment instead of
        // stacking a second one over a restored one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PrefsFragment())
                .commit();
    }

    private void setUpActionBar() {
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // The custom layout must contain the actionbar_title view, which setActionBarTitle looks
        // up next.
        actionBar.setCustomView(R.layout.actionbar_title_text);
        setActionBarTitle(getString(R.string.menu_settings));

        Drawable d = getResources().getDrawable(R.drawable.actionbar_background);
        actionBar.setBackgroundDrawable(d);
    }

    /**
     * Set the title of the action bar
     *
     * @param title The String which will be new title of the action bar
     */
    private void setActionBarTitle(String title) {
        TextView titleView = getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
        titleView.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return true;
    }
}
