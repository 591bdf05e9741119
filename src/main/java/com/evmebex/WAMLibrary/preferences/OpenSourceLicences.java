package com.EvmeBex.WAMLibrary.preferences;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.TextView;

import app.EvmeBex.WorldAroundMeLite.R;

import com.EvmeBex.WAMLibrary.BaseActivity;

/**
 * A static screen with the licences layout and a custom title view.
 */
public class OpenSourceLicences extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_source_licences);

        setupActionBar();
    }

    private void setupActionBar() {
        // There is no null check here, so the screen needs an action bar from its theme.
        ActionBar actionBar = getSupportActionBar();
        actionBar.c(true);
        actionBar.e(true);
        actionBar.d(false);
        actionBar.a(R.layout.actionbar_title_text);
        // The title is set last, after the custom layout is given to the action bar, because
        // setActionBarTitle looks for actionbar_title inside the view returned by c().
        setActionBarTitle(getString(R.string.openSourceLicences));
    }

    private void setActionBarTitle(String title) {
        // The view must contain R.id.actionbar_title.
        TextView title_tv = (TextView) getSupportActionBar().c().findViewById(R.id.actionbar_title);
        title_tv.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

}
