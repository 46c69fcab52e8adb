/*
 * Builds a command message as JSON text with the keys from, type, to, chatId, domain and bizType.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdMessageBuilder {

    public static String build(int from, int type, String to, String chatId, String domain, int bizType) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("from", from);
            msg.put("type", type);
            // A null to, chatId or domain leaves that key out, because JSONObject.put with a null
            // value removes the key.
            msg.put("to", to);
            msg.put("chatId", chatId);
            msg.put("domain", domain);
            msg.put("bizType", bizType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg.toString();
    }
}
