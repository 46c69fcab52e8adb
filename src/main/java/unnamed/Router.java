/*
 * Turns a route URI into a page address on the server and starts CordovaWebActivity with it; only
 * the pkgId and urlExtra parameters are read.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenmen.lianxiaoxin.R;
import com.zenmen.palmchat.activity.webview.CordovaWebActivity;

public class Router {

    /**
     * Opens the web package page that a route of the form SCHEME://activity?page=…&pkgId=…&urlExtra=…
     * names, in CordovaWebActivity.
     */
    public static void open(Context context, String route, boolean unused) {
        Uri uri = Uri.parse(route);
        // For example, pkgId p1 and urlExtra ?a=1 give server_url/p1?a=1, with urlExtra appended
        // directly after the pkgId without a separator.
        String url = context.getString(R.string.server_url) + "/" + uri.getQueryParameter("pkgId")
                + uri.getQueryParameter("urlExtra");
        Intent intent = new Intent(context, CordovaWebActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }
}
