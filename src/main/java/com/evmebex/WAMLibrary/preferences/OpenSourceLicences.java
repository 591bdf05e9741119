package com.EvmeBex.WAMLibrary.preferences;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.EvmeBex.WorldAroundMeLite.R;

import com.evmebex.pridezo.ui.base.BaseActivity;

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
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setCustomView(R.layout.actionbar_title_text);
        // The title is set last, after the custom layout is given to the action bar, because
        // setActionBarTitle looks for actionbar_title inside the view returned by getCustomView().
        setActionBarTitle(getString(R.string.openSourceLicences));
    }

    private void setActionBarTitle(String title) {
        // The view must contain R.id.actionbar_title.
        TextView title_tv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.actionbar_title);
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
