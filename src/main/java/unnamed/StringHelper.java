/*
 * normalize turns null into an empty string and trims any other text; buildSpKey scopes a key to
 * the current user, so key becomes key_uid, or key_ when nobody is signed in.
 */
package unnamed;

import com.zenmen.palmchat.AppContext;
import com.zenmen.palmchat.account.AccountUtils;

public class StringHelper {

    public static String normalize(String url) {
        return url == null ? "" : url.trim();
    }

    public static String buildSpKey(String key) {
        return key + "_" + AccountUtils.getCurrentUid(AppContext.getContext());
    }
}
