/*
 * An empty event class with no fields; it carries meaning only by its type.
 */
package com.zenmen.palmchat.chat.paycall;

public class PayCallUnlockEvent {
}
