/*
 * A contact that is read only through getters; its fields are filled by JSON parsing, as
 * AccountSession and the example activity do, since the class has no setters or constructor.
 */
package com.zenmen.palmchat.contacts;

import com.zenmen.palmchat.chat.ChatItem;

public class ContactInfoItem implements ChatItem {
    private String uid;
    private String nickName;
    private String iconURL;
    private int bizType;
    private boolean isStranger;

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconURL() {
        return iconURL;
    }

    @Override
    public int getBizType() {
        return bizType;
    }

    public boolean getIsStranger() {
        return isStranger;
    }

    /**
     * The chat id is the uid, so PayCallApi's fuid parameter for a contact is the contact's uid.
     */
    @Override
    public String getChatId() {
        return uid;
    }
}
