/*
 * A plain holder that PayCallApi.post fills from the success, code and data keys of each answer.
 */
package unnamed;

/**
 * The server's answer; data is its "data" object, or null when it has none.
 */
public class ApiResponse {
    public boolean success;
    public int code;
    public Object data;
}
