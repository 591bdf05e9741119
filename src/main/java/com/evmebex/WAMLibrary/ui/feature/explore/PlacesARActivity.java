package com.EvmeBex.WAMLibrary.ui.feature.explore;

import android.os.Bundle;

import unnamed.LayoutRes;

public class PlacesARActivity extends ARViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The camera layout id is set before super.onCreate runs.
        setLayoutResId(LayoutRes.activity_camera);
        super.onCreate(savedInstanceState);
    }
}
