/*
 * Every request is a form-encoded POST to server_url plus a path. fetchEntry sends only fuid,
 * while checkCall and sendInvite also send the chat's domain and bizType through chatParams. post
 * runs each request on a new thread and hands the outcome back on the main looper, so callbacks
 * may touch views. A request fails only on an IO or JSON error; a server answer with success false
 * still reaches onSuccess.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zenmen.lianxiaoxin.R;
import com.zenmen.palmchat.AppContext;
import com.zenmen.palmchat.chat.ChatItem;
import com.zenmen.palmchat.contacts.ContactInfoItem;
import com.zenmen.palmchat.messaging.smack.DomainHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The paid-call requests to the app's server, whose address is the server_url setting.
 */
public class PayCallApi {

    public static void fetchEntry(String uid, ResponseCallback callback) {
        post("/paycall/entry", new Uri.Builder().appendQueryParameter("fuid", uid), callback);
    }

    public static void checkCall(ContactInfoItem contact, ResponseCallback callback) {
        post("/paycall/check", chatParams(contact), callback);
    }

    public static void sendInvite(ChatItem chatItem, ResponseCallback callback) {
        post("/paycall/invite", chatParams(chatItem), callback);
    }

    /**
     * For example, a contact with uid u1 and bizType 5000 gives
     * fuid=u1&domain=private&bizType=5000.
     */
    private static Uri.Builder chatParams(ChatItem chatItem) {
        return new Uri.Builder()
                .appendQueryParameter("fuid", chatItem.getChatId())
                .appendQueryParameter("domain", DomainHelper.getDomainInfo(chatItem).domain)
                .appendQueryParameter("bizType", String.valueOf(chatItem.getBizType()));
    }

    // Posts the form off the UI thread; the JSON answer goes to the callback on the UI thread
    public static void post(String path, Uri.Builder form, ResponseCallback callback) {
        final String url = AppContext.getContext().getString(R.string.server_url) + path;
        // The form is encoded once on the caller's thread, so the background thread only sends
        // text that is already built.
        final String body = form.build().getEncodedQuery();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                Exception error = null;
                try {
                    // An HTTP error status, an empty body or a non-JSON body all end as onFail,
                    // because getInputStream throws an IOException for error codes and JSONObject
                    // rejects the text.
                    answer = new JSONObject(send(url, body));
                } catch (IOException | JSONException e) {
                    error = e;
                }
                // Copied into final locals because the inner Runnable can capture only effectively
                // final variables.
                final JSONObject map = answer;
                final Exception failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFail(failure);
                            return;
                        }
                        ApiResponse response = new ApiResponse();
                        // Missing keys read as false, 0 and null instead of failing, so an answer
                        // of {} reaches onSuccess with success false.
                        response.success = map.optBoolean("success");
                        response.code = map.optInt("code");
                        response.data = map.optJSONObject("data");
                        callback.onSuccess(map, response);
                    }
                });
            }
        }).start();
    }

    private static String send(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting gives up after 5 seconds and a stalled read after 10, each with an
            // IOException.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            // Enabling output makes HttpURLConnection send a POST; the body is written before the
            // response is read.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            // disconnect runs on every path, including when an exception is thrown.
            connection.disconnect();
        }
    }
}
