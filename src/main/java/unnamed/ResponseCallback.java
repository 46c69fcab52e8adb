/*
 * For each request made through PayCallApi.post, exactly one of the two methods runs; onFail
 * receives the IO or JSON error.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Hears how a server request ended, on the UI thread; map is the whole answer.
 */
public interface ResponseCallback {
    void onFail(Exception e);
    void onSuccess(JSONObject map, ApiResponse response);
}
