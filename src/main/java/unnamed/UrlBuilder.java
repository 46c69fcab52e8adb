/*
 * Picks one of two paths by the running app's FLAG_DEBUGGABLE and prefixes the server_url
 * resource; for example, build("/a", "/a-test") gives server_url/a in a release build.
 */
package unnamed;

import android.content.pm.ApplicationInfo;

import com.zenmen.lianxiaoxin.R;
import com.zenmen.palmchat.AppContext;

public class UrlBuilder {

    /**
     * The page's URL on the server: the first path for a release build, the second for a
     * debuggable one.
     */
    public static String build(String path, String debugPath) {
        boolean debuggable = (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return AppContext.getContext().getString(R.string.server_url) + (debuggable ? debugPath : path);
    }
}
