package com.EvmeBex.WAMLibrary;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Layout ids of the oldest screens, by the name each screen uses.
 */
public final class LayoutIds {
    private LayoutIds() {
    }

    public static final int actionbar_spinner_title_view = R.layout.actionbar_spinner_title_view;
    public static final int actionbar_spinner_title_view_ar = R.layout.actionbar_spinner_title_view_ar;
    public static final int actionbar_title_text = R.layout.actionbar_title_text;
    public static final int addplace = R.layout.addplace;
    public static final int ar = R.layout.ar;
    /** The program's help layout has no ad; this screen's help layout has its own. */
    public static final int help = R.layout.old_help;
    public static final int home_fragment = R.layout.home_fragment;
    public static final int home_item_blur = R.layout.home_item_blur;
    public static final int listview = R.layout.listview;
    public static final int map_v2 = R.layout.map_v2;
    public static final int place_description = R.layout.place_description;
    public static final int place_photos = R.layout.place_photos;
}
