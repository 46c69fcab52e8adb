/*
 * Plain fields that VoipManager writes out through Gson; Caller is nested, so it appears as a
 * caller object inside that JSON.
 */
package com.zenmen.palmchat.lxvoip.bean;

/**
 * What a call carries beside the callee: the charge, the receiver, the domain and the caller.
 */
public class VoipExtraInfo {
    public int earnSprout;
    public String payBean;
    public String receiverUid;
    public String receiverRtcId;
    public String domain;
    public int bizType;
    public String notice;
    public Caller caller;

    public static class Caller {
        public String uid;
        public String avatarImageUrl;
        public String nickName;
    }
}
