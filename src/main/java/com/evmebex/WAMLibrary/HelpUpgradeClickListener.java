package com.EvmeBex.WAMLibrary;

/**
 * The upgrade link of the help screen.
 */
public class HelpUpgradeClickListener extends UpgradeClickListener {

    public HelpUpgradeClickListener(Help activity) {
        super(activity, "Help");
    }
}
