/*
 * AR screen that only sets the ar_view_activity layout before passing creation on to
 * ARViewActivity.
 */
package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.os.Bundle;

import app.EvmeBex.WorldAroundMeLite.R;

public class PlacesARActivity extends ARViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLayoutResId(R.layout.ar_view_activity);
        super.onCreate(savedInstanceState);
    }
}
