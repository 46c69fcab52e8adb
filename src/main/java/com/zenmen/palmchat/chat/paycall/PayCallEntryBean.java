/*
 * A plain data holder with no logic; both fields stay false and 0 until they are filled.
 */
package com.zenmen.palmchat.chat.paycall;

/**
 * The server's entry for a contact: whether the chip shows, and the user's role (1 caller, 2 inviter).
 */
public class PayCallEntryBean {
    public boolean displayButton;
    public int myRole;
}
