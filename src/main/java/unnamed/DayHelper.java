/*
 * Tells whether a millisecond time falls on the current calendar day in the default time zone by
 * comparing year and day of year, so 23:59 yesterday gives false.
 */
package unnamed;

import java.util.Calendar;

public class DayHelper {

    public static boolean isToday(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
