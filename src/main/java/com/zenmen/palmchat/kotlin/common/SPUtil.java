/*
 * Keeps long values in one SharedPreferences file per SCENE, named sp_ plus the scene's name in
 * lower case, so CHAT_PAY uses sp_chat_pay. putLong writes through apply, so later reads see the
 * value at once while the disk write happens later.
 */
package com.zenmen.palmchat.kotlin.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmen.palmchat.AppContext;

public final class SPUtil {

    public static final SPUtil INSTANCE = new SPUtil();

    public enum SCENE {
        CHAT_PAY
    }

    private SharedPreferences prefs(SCENE scene) {
        return AppContext.getContext().getSharedPreferences("sp_" + scene.name().toLowerCase(), Context.MODE_PRIVATE);
    }

    public long getLong(SCENE scene, String key, long def) {
        return prefs(scene).getLong(key, def);
    }

    public void putLong(SCENE scene, String key, long value) {
        prefs(scene).edit().putLong(key, value).apply();
    }
}
