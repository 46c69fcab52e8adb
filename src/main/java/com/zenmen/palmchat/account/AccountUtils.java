/*
 * Gives the signed-in user's uid, read through AccountSession, or an empty string when there is no
 * current user.
 */
package com.zenmen.palmchat.account;

import android.content.Context;

import com.zenmen.palmchat.contacts.ContactInfoItem;

import unnamed.AccountSession;

public class AccountUtils {

    public static String getCurrentUid(Context context) {
        ContactInfoItem user = AccountSession.getInstance().getCurrentUser();
        return user != null ? user.getUid() : "";
    }
}
