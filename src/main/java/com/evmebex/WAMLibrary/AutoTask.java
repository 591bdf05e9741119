package com.EvmeBex.WAMLibrary;

import android.os.AsyncTask;

/**
 * Home's background task that it only ever cancels when it stops; nothing starts it.
 */
public class AutoTask extends AsyncTask<String, Void, Void> {

    public AutoTask(Home home) {
    }

    @Override
    protected Void doInBackground(String... unused) {
        return null;
    }
}
