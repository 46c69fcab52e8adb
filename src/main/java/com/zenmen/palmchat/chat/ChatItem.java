/*
 * What a chat partner must supply for requests: its chat id and a business type, which picks the
 * domain.
 */
package com.zenmen.palmchat.chat;

public interface ChatItem {
    String getChatId();
    int getBizType();
}
