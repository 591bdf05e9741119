package com.EvmeBex.WAMLibrary;

import android.view.View;

import com.evmebex.pridezo.ui.base.BaseActivity;

/**
 * The Lite screens' upgrade link: opens the full edition's store page, tracked with the screen's
 * name.
 */
public class UpgradeClickListener implements View.OnClickListener {
    private final BaseActivity activity;
    private final String screen;

    public UpgradeClickListener(PlacesList activity) {
        this(activity, "List");
    }

    protected UpgradeClickListener(BaseActivity activity, String screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        activity.showUpgradeBanner(activity, screen);
    }
}
