package com.EvmeBex.WAMLibrary.hotel;

/**
 * Queued on the renderer: shows or hides the radar's help by the billboards on screen.
 */
class RefreshRadarTask implements Runnable {
    private final HotelsAR activity;

    RefreshRadarTask(HotelsAR activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateContextualHelp();
    }
}
