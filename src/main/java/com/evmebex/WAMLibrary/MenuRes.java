package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Menu ids of the oldest screens, by the name each screen uses.
 */
public final class MenuRes {
    private MenuRes() {
    }

    public static final int map_menu = R.menu.map_menu;
}
