/*
 * Checks DistanceUtils: distances stay whole below a kilometre or mile and take one decimal above
 * it, a JSON array of type names becomes readable text, and right-to-left names are detected and
 * their words reordered.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Locale;

/**
 * The distances and texts of the oldest places screens.
 */
public class DistanceUtilsTest {

    @Test
    public void distancesInMetresBelowAKilometreOrAMileElseInOneDecimal() {
        Locale locale = Locale.getDefault();
        // The UK locale fixes the decimal point as "."; finally restores the old default so other
        // tests are unaffected.
        Locale.setDefault(Locale.UK);
        try {
            assertEquals("999 m", DistanceUtils.formatMetric(999, "km", "m"));
            assertEquals("1.2 km", DistanceUtils.formatMetric(1234, "km", "m"));
            // 1000 m is about 1094 yd, under a mile (1609 m), so it stays in yards; 2414 m is
            // about 1.5 mi.
            assertEquals("1094 yd", DistanceUtils.formatImperial(1000, "mi", "yd"));
            assertEquals("1.5 mi", DistanceUtils.formatImperial(2414, "mi", "yd"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void typesAsTextAndRightToLeftNamesInDrawingOrder() {
        assertEquals("cafe, point of interest", DistanceUtils.formatTypes("[\"cafe\",\"point_of_interest\"]"));
        assertFalse(DistanceUtils.needsReordering("Corner Cafe"));
        assertTrue(DistanceUtils.needsReordering("مقهى الزاوية"));
        // reorder reverses the order of the words.
        assertEquals("الزاوية مقهى", DistanceUtils.reorder("مقهى الزاوية"));
    }
}
