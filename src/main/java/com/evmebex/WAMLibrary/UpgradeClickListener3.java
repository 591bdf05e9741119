package com.EvmeBex.WAMLibrary;

/**
 * The upgrade link of the help screen.
 */
public class UpgradeClickListener3 extends UpgradeClickListener {

    public UpgradeClickListener3(Help activity) {
        super(activity, "Help");
    }
}
