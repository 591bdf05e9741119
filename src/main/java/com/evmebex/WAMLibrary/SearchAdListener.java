package com.EvmeBex.WAMLibrary;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The places list's search ad: once it loads the upgrade link is hidden; when none loads, its
 * frame goes.
 */
public class SearchAdListener extends AdVisibilityListener {
    private final FrameLayout adFrame;

    public SearchAdListener(PlacesList activity, TextView upgradeText, FrameLayout adFrame) {
        super(activity, upgradeText);
        this.adFrame = adFrame;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        adFrame.setVisibility(View.GONE);
    }
}
