package com.EvmeBex.WAMLibrary;

import android.os.AsyncTask;

import com.velrora.tools.io.AssetsManager;

import java.io.IOException;

import unnamed.AppLogger;

/**
 * Work done once when Home starts, off the main thread: the AR view's assets (billboard, radar and
 * font files) are extracted, so the AR view finds them ready.
 */
public class StartupTask extends AsyncTask<String, Void, Void> {
    private final Home home;

    public StartupTask(Home home) {
        this.home = home;
    }

    @Override
    protected Void doInBackground(String... unused) {
        try {
            AssetsManager.extractAllAssets(home.getApplicationContext(), false);
        } catch (IOException e) {
            AppLogger.error(e, "AR assets not extracted");
        }
        return null;
    }
}
