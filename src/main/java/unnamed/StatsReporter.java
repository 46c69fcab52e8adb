/*
 * Reports analytics events as one info log line each, with event, action and params joined by
 * spaces; params prints as its JSON text.
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the analytics service, which is not rebuilt: each event is one log line under the
 * tag StatsReporter.
 */
public class StatsReporter {

    public static void report(String event, String action, JSONObject params) {
        Log.i("StatsReporter", event + " " + action + " " + params);
    }
}
