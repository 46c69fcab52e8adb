/*
 * A single shared instance. Each getCurrentUser call reads the preferences again and parses them
 * anew, so a profile written later is seen at once, and every call returns a new ContactInfoItem.
 */
package unnamed;

import android.content.Context;

import com.zenmen.palmchat.AppContext;
import com.zenmen.palmchat.contacts.ContactInfoItem;

/**
 * Sign-in is not rebuilt: this plain stand-in reads the profile that sign-in leaves as JSON under
 * "user" in the "account" SharedPreferences file.
 */
public class AccountSession {

    private static final AccountSession INSTANCE = new AccountSession();

    public static AccountSession getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public ContactInfoItem getCurrentUser() {
        String json = AppContext.getContext().getSharedPreferences("account", Context.MODE_PRIVATE).getString("user", null);
        // Text that does not parse as a ContactInfoItem also gives null, because JsonUtils.parse
        // returns null on parse errors.
        return json == null ? null : JsonUtils.parse(json, ContactInfoItem.class);
    }
}
