package com.EvmeBex.WAMLibrary;

/**
 * Closes the GPS dialog and leaves GPS off.
 */
public class GpsDialogCancelListener extends LocationDialogCancelListener {

    public GpsDialogCancelListener(Home home) {
        super(home);
    }
}
