package com.EvmeBex.WAMLibrary;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Takes the user to the app's store page to rate it: the store app, or its web page without one.
 */
public class FeedbackClickListener implements DialogInterface.OnClickListener {
    private final Home home;

    public FeedbackClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.playStoreMarketIntent)));
        if (Home.isIntentAvailable(home, goToMarket)) {
            home.startActivity(goToMarket);
        } else {
            home.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(home.getString(R.string.playStoreUrl))));
        }
    }
}
