/*
 * An empty EventBus event that VoipManager posts each time a call starts.
 */
package com.zenmen.palmchat.chat.event;

public class CallStatusEvent {
}
