/*
 * Builds human-readable strings for event start and end times from epoch milliseconds, using
 * SimpleDateFormat with the device's default locale and time zone. One method gives a date plus
 * time range, and the other puts a localized "today" or "tomorrow" label in place of the date
 * where it applies. Two private helpers compare calendar days by matching year and day-of-year.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import app.EvmeBex.WorldAroundMeLite.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Output has the form "dd MMMM[ - dd MMMM], HH:mm - HH:mm". For example, 10 March 22:00 to 11
     * March 02:00 gives "10 March, 22:00 - 02:00", because the span is only 4 hours.
     */
    public static String formatEventRange(long startMillis, long endMillis) {
        final Date startDate = new Date(startMillis);
        final Date endDate = new Date(endMillis);

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM", Locale.getDefault());
        String dateString = sdf2.format(new Date(startMillis));

        // The end date is shown only when the two times fall on different days and the span
        // exceeds 24 hours (86,400,000 ms). Both conditions are needed: a short overnight event
        // shows only its start date.
        if (!isSameDay(startDate, endDate) && (endMillis - startMillis > 86_400_000L)) {
            dateString += " - " + sdf2.format(new Date(endMillis));
        }
        dateString += ", ";

        sdf2 = new SimpleDateFormat("HH:mm", Locale.getDefault());

        dateString += sdf2.format(new Date(startMillis));
        dateString += " - ";
        dateString += sdf2.format(new Date(endMillis));

        return dateString;
    }

    public static String formatEventTimeRange(Context context, long startMillis, long endMillis) {

        final Date startDate = new Date(startMillis);
        String startDateString;

        final Date endDate = new Date(endMillis);

        long now = System.currentTimeMillis();
        // An event already in progress counts as today even if it started on an earlier day. The
        // "today" label therefore wins over the date, and over "tomorrow".
        if (DateUtils.isToday(startMillis) ||
                (startMillis < now && now < endMillis)
        ) {
            startDateString = context.getString(R.string.events_date_today);
            SimpleDateFormat sdf = new SimpleDateFormat(", HH:mm", Locale.getDefault());
            startDateString += sdf.format(startDate);
        } else {
            if(isTomorrow(startDate)) {
                startDateString = context.getString(R.string.events_date_tomorrow);
                SimpleDateFormat sdf = new SimpleDateFormat(", HH:mm", Locale.getDefault());
                startDateString += sdf.format(startDate);
            } else {
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM, HH:mm", Locale.getDefault());
                startDateString = sdf2.format(startDate);
            }
        }

        AppLogger.log("start: %s", startDateString);

        // The end always shows as time only, even when it falls on a later day than the start.
        SimpleDateFormat sdf3 = new SimpleDateFormat(" - HH:mm", Locale.getDefault());

        String endDateString = sdf3.format(endDate);
        AppLogger.log("end: %s", endDateString);

        startDateString += endDateString;

        return startDateString;
    }

    private static boolean isTomorrow(Date date) {
        final Calendar calDateA = Calendar.getInstance();
        final Calendar calDateB = Calendar.getInstance();

        calDateA.setTime(date);
        // "Tomorrow" means the calendar day of now plus 24 hours. On a day with a clock change
        // this can differ from the next calendar day.
        calDateB.setTime(new Date(System.currentTimeMillis() + 86_400_000L));

        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR);
    }

    private static boolean isSameDay(Date date1, Date date2) {
        final Calendar calDateA = Calendar.getInstance();
        final Calendar calDateB = Calendar.getInstance();

        calDateA.setTime(date1);
        calDateB.setTime(date2);

        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR);
    }

}
