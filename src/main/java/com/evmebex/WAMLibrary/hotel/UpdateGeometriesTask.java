package com.EvmeBex.WAMLibrary.hotel;

/**
 * Queued on the renderer when the location changes: the hotels' geometries are placed again.
 */
class UpdateGeometriesTask implements Runnable {
    private final HotelsAR activity;

    UpdateGeometriesTask(HotelsAR activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshGeometries();
    }
}
