package com.EvmeBex.WAMLibrary.ui.widget;

import android.content.Context;
import android.widget.Toast;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * The toast that tells the user a timed-out places request is being sent again.
 */
public final class RetryToast {
    private RetryToast() {
    }

    public static Toast create(Context context) {
        return Toast.makeText(context, R.string.retryingSlowNetwork, Toast.LENGTH_SHORT);
    }
}
