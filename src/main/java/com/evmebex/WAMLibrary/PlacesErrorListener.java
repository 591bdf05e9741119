package com.EvmeBex.WAMLibrary;

import android.widget.Toast;

import com.android.volley.VolleyError;

import app.EvmeBex.WorldAroundMeLite.R;
import unnamed.ErrorListener;

/**
 * A places search failed: Home stops loading and says so; the places list stops loading its next
 * page.
 */
public class PlacesErrorListener implements ErrorListener {
    private Home home;
    private PlacesListFragment list;

    public PlacesErrorListener(Home home) {
        this.home = home;
    }

    public PlacesErrorListener(PlacesListFragment list) {
        this.list = list;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (home != null) {
            home.loading = false;
            home.setSupportProgressBarIndeterminateVisibility(false);
            Toast.makeText(home, R.string.placesSearchFailed, Toast.LENGTH_SHORT).show();
        } else {
            list.loading = false;
            list.listView.removeFooterView(list.loadingFooter);
        }
    }
}
