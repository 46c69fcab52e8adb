/*
 * Sends a chat message by posting it as the msg form field to /message/send through
 * PayCallApi.post. The answer is reduced to a boolean: false on a network or JSON failure, and the
 * server's success flag otherwise.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

public class MessageSender {

    public interface SendCallback {
        void onResult(boolean result);
    }

    private static final MessageSender INSTANCE = new MessageSender();

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    /**
     * The result is true when the server accepted the message; it arrives on the UI thread.
     */
    public void send(Context context, String message, long unused, SendCallback callback) {
        PayCallApi.post("/message/send", new Uri.Builder().appendQueryParameter("msg", message), new ResponseCallback() {
            @Override
            public void onFail(Exception e) {
                callback.onResult(false);
            }

            @Override
            public void onSuccess(JSONObject map, ApiResponse response) {
                // A server that answers with success false also gives false, so the callback
                // cannot tell a refusal from a network failure.
                callback.onResult(response.success);
            }
        });
    }
}
