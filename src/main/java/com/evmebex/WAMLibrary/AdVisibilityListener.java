package com.EvmeBex.WAMLibrary;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

/**
 * The Lite screens' banner: once an ad loads, the upgrade link beside it is hidden but keeps its
 * space.
 */
public class AdVisibilityListener extends AdListener {
    private final TextView upgradeText;

    public AdVisibilityListener(Activity activity, TextView upgradeText) {
        this.upgradeText = upgradeText;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        upgradeText.setVisibility(View.INVISIBLE);
    }
}
