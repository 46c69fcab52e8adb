/*
 * Rejects repeated taps across the whole app by sharing one timestamp.
 */
package unnamed;

import android.os.SystemClock;

public class ClickHelper {

    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the last call that returned false.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A timestamp of 0 means no call has happened yet. For example, calls at 1000 and 1300 ms
        // return false and then true, and a call at 1600 returns false, since the call at 1300 did
        // not move the timestamp.
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
