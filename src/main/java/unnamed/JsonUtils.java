/*
 * Parses JSON with one shared Gson instance; null or empty text gives null from Gson rather than
 * an exception.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The object the JSON text describes, or null when the text isn't that JSON.
     */
    public static <T> T parse(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
