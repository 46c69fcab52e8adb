/*
 * Wall-clock time in epoch milliseconds, which jumps if the device clock is changed.
 */
package unnamed;

public class TimeHelper {

    public static long now() {
        return System.currentTimeMillis();
    }
}
