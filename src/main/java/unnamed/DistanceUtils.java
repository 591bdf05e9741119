package unnamed;

import android.location.Location;
import android.net.Uri;

import java.text.Bidi;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Text helpers of the oldest places screens: distances in metric or imperial units, a place's
 * short address and types, right-to-left names put in drawing order, and a search's URL and a
 * place's distance.
 */
public final class DistanceUtils {
    private static final double YARDS_PER_METRE = 1.0936133;
    private static final double YARDS_PER_MILE = 1760;

    private DistanceUtils() {
    }

    /**
     * Whole metres below a kilometre ("850 m"), kilometres with one decimal above ("1.2 km").
     */
    public static String formatMetric(int metres, String kilometreUnit, String metreUnit) {
        if (metres < 1000) {
            return metres + " " + metreUnit;
        }
        return oneDecimal().format(metres / 1000.0) + " " + kilometreUnit;
    }

    /**
     * Whole yards below a mile ("300 yd"), miles with one decimal above ("1.5 mi").
     */
    public static String formatImperial(int metres, String mileUnit, String yardUnit) {
        long yards = Math.round(metres * YARDS_PER_METRE);
        if (yards < YARDS_PER_MILE) {
            return yards + " " + yardUnit;
        }
        return oneDecimal().format(yards / YARDS_PER_MILE) + " " + mileUnit;
    }

    /**
     * The address as shown under a place name; no address gives "".
     */
    public static String formatAddress(String address) {
        return address == null ? "" : address.trim();
    }

    /**
     * A types list as stored from the places response (["cafe","food"]) as text: "cafe, food".
     */
    public static String formatTypes(String types) {
        if (types == null) {
            return "";
        }
        return types.replaceAll("[\\[\\]\"]", "").replace(",", ", ").replace('_', ' ');
    }

    /**
     * True when the text holds right-to-left script, which is drawn word by word.
     */
    public static boolean needsReordering(String text) {
        return Bidi.requiresBidi(text.toCharArray(), 0, text.length());
    }

    /**
     * The words of a right-to-left text in the order they are drawn from left to right.
     */
    public static String reorder(String text) {
        String[] words = text.trim().split(" ");
        StringBuilder reordered = new StringBuilder();
        for (int i = words.length - 1; i >= 0; i--) {
            reordered.append(words[i]);
            if (i > 0) {
                reordered.append(' ');
            }
        }
        return reordered.toString();
    }

    /**
     * The URL with each parameter appended to its query, encoded.
     */
    public static Uri buildUri(String url, Map<String, String> parameters) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
        }
        return builder.build();
    }

    /**
     * Whole metres from the device to a place of a places search answer.
     */
    public static int distanceBetween(Location from, com.EvmeBex.WAMLibrary.feature.placedetails.data.model.placedetails.Location to) {
        float[] results = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLat(), to.getLng(), results);
        return Math.round(results[0]);
    }

    private static NumberFormat oneDecimal() {
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);
        return format;
    }
}
