/*
 * One process-wide instance tracks the call in progress. startCall stores the extra info as
 * currentCall, logs the callee's uid, the RTC id, the media type and the info as Gson JSON, and
 * then posts a CallStatusEvent. isBusy only tells whether currentCall is set.
 */
package com.zenmen.palmchat.lxvoip;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.zenmen.palmchat.chat.event.CallStatusEvent;
import com.zenmen.palmchat.contacts.ContactInfoItem;
import com.zenmen.palmchat.lxvoip.bean.VoipExtraInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the RTC call engine, which is not rebuilt: a started call is kept as the current
 * one and logged under the tag VoipManager, and open chips are told on the EventBus.
 */
public class VoipManager {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_VIDEO
    }

    private static VoipManager instance;

    public VoipExtraInfo currentCall;

    /**
     * Created on first use; the method is synchronized, so two threads asking first still get the
     * same instance.
     */
    public static synchronized VoipManager getInstance() {
        if (instance == null) {
            instance = new VoipManager();
        }
        return instance;
    }

    public boolean isBusy() {
        return currentCall != null;
    }

    public void startCall(Activity activity, ContactInfoItem contact, String toRtcId,
                          CallMediaType type, VoipExtraInfo extraInfo) {
        // currentCall is set before the event is posted, so subscribers that react to
        // CallStatusEvent already see isBusy true.
        currentCall = extraInfo;
        Log.i("VoipManager", "startCall " + contact.getUid() + " " + toRtcId + " " + type + " "
                + new Gson().toJson(extraInfo));
        EventBus.getDefault().post(new CallStatusEvent());
    }
}
