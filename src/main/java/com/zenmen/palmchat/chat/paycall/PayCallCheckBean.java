/*
 * Plain public fields holding a paid-call check answer, with no logic or validation.
 */
package com.zenmen.palmchat.chat.paycall;

public class PayCallCheckBean {
    public String text;
    public int earnMoney;
    public String payBean;
    public String toRtcId;
    public String notice;
}
