/*
 * Chooses which heritage-places screen to open. An explicit "camera", "list" or "map" preference
 * wins. Any other value falls back to the last view saved in shared preferences, so the user
 * returns to the screen they last used.
 */
@file:JvmName("HeritageIntentFactory")

package com.evmebex.pridezo.feature.heritage.presentation

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

fun createIntent(
    context: Context,
    prefPlaceResultsView: String,
    sharedPreferences: SharedPreferences
): Intent {
    return if (prefPlaceResultsView.contentEquals("camera")) {
        HeritageARActivity.createIntent(context)
    } else if (prefPlaceResultsView.contentEquals("list")) {
        HeritageListActivity.createIntent(context)
    } else if (prefPlaceResultsView.contentEquals("map")) {
        HeritageMapActivity.createIntent(context)
    } else {
        // No explicit preference: reopen the view the user last used
        val lastView =
            sharedPreferences.getString("prefsLastView", "prefsLastViewAR") as String
        if (lastView.contentEquals("prefsLastViewList")) {
            HeritageListActivity.createIntent(context)
        } else if (lastView.contentEquals("prefsLastViewMap")) {
            HeritageMapActivity.createIntent(context)
        } else {
            // A missing key yields the "prefsLastViewAR" default, and any unrecognised stored
            // value also lands on the AR screen here.
            HeritageARActivity.createIntent(context)
        }
    }
}
