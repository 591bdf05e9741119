package unnamed;

import app.EvmeBex.WorldAroundMeLite.R;

/**
 * Icons of the event categories. The index order (art exhibition, congress, entertainment, faire,
 * kids, live Genoa, music, sports, theatre) is the order of the icon lists the screens build.
 */
public final class CategoryIcons {
    private CategoryIcons() {
    }

    private static final String[] CATEGORIES = {"art_exhibition", "congress", "entertainment",
            "faire_exhibition", "kids_event", "live_genoa", "music", "sports_event", "theatre"};

    private static final int[] ICONS = {R.drawable.ic_events_billboard_category_art,
            R.drawable.ic_events_billboard_category_congress,
            R.drawable.ic_events_billboard_category_entertainment,
            R.drawable.ic_events_billboard_category_faire,
            R.drawable.ic_events_billboard_category_kids,
            R.drawable.ic_events_billboard_category_live_genoa,
            R.drawable.ic_events_billboard_category_music,
            R.drawable.ic_events_billboard_category_sports,
            R.drawable.ic_events_billboard_category_theatre};

    private static final int[] MARKERS = {R.drawable.ic_map_marker_art,
            R.drawable.ic_map_marker_congress, R.drawable.ic_map_marker_entertainment,
            R.drawable.ic_map_marker_faire, R.drawable.ic_map_marker_kids,
            R.drawable.ic_map_marker_live_genoa, R.drawable.ic_map_marker_music,
            R.drawable.ic_map_marker_sports, R.drawable.ic_map_marker_theatre};

    /**
     * -1 for a category that is not one of the nine.
     */
    public static int getIconIndex(String category) {
        for (int i = 0; i < CATEGORIES.length; i++) {
            if (CATEGORIES[i].equals(category)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(String category) {
        return getIconIndex(category);
    }

    /**
     * 0, no drawable, for an unknown category.
     */
    public static int getIconRes(String category) {
        int index = getIconIndex(category);
        return index < 0 ? 0 : ICONS[index];
    }

    public static int getCategoryIcon(String category) {
        return getIconRes(category);
    }

    public static int iconFor(String category) {
        return getIconRes(category);
    }

    public static int getMarkerIcon(String category) {
        int index = getIconIndex(category);
        return index < 0 ? 0 : MARKERS[index];
    }
}
