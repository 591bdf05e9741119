package unnamed;

import android.content.Context;

import androidx.preference.PreferenceManager;

import app.EvmeBex.WorldAroundMeLite.R;

import com.pridezo.base.database.Location;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Distances from the device to a place, and their text in the unit chosen in the settings.
 */
public final class AddressFormatter {
    private AddressFormatter() {
    }

    /**
     * Whole metres between the two points.
     */
    public static int distanceBetween(android.location.Location from, Location to) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                to.getLatitude(), to.getLongitude(), results);
        return (int) results[0];
    }

    public static int getDistance(android.location.Location from, Location to) {
        return distanceBetween(from, to);
    }

    /**
     * Uses the "prefDistanceUnit" setting, kilometres when none is saved.
     */
    public static String formatDistance(Context context, int metres) {
        String distanceUnit = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("prefDistanceUnit", context.getString(R.string.kilometres));
        return format(context, distanceUnit, metres);
    }

    /**
     * A unit that contains the miles label gives yards, or miles from one mile on; any other gives
     * metres, or kilometres from 1000 m on. For example 850 gives "850 m" and 1234 "1.2 km".
     */
    public static String format(Context context, String distanceUnit, int metres) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setMinimumFractionDigits(1);
        numberFormat.setMaximumFractionDigits(1);
        if (distanceUnit != null && distanceUnit.contains(context.getString(R.string.miles))) {
            int yards = (int) (metres / 0.9144);
            return yards < 1760 ? yards + " yd" : numberFormat.format(yards / 1760.0) + " mi";
        }
        return metres < 1000 ? metres + " m" : numberFormat.format(metres / 1000.0) + " km";
    }
}
