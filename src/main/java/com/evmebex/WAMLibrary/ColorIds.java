package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Colour ids of the oldest screens, by the name each screen uses.
 */
public final class ColorIds {
    private ColorIds() {
    }

    public static final int ActionBarFlat = R.color.ActionBarFlat;
    public static final int Black = R.color.Black;
    public static final int FivePointZero = R.color.FivePointZero;
    public static final int FourPointFive = R.color.FourPointFive;
    public static final int FourPointZero = R.color.FourPointZero;
    public static final int ListItemNameAddress = R.color.ListItemNameAddress;
    public static final int OnePointFive = R.color.OnePointFive;
    public static final int SearchAdBackgroundColor = R.color.SearchAdBackgroundColor;
    public static final int ThreePointFive = R.color.ThreePointFive;
    public static final int ThreePointZero = R.color.ThreePointZero;
    public static final int TwoPointFive = R.color.TwoPointFive;
    public static final int TwoPointZero = R.color.TwoPointZero;
}
