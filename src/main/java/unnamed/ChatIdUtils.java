/*
 * Returns the item's own chat id unchanged; for a contact, that is its uid.
 */
package unnamed;

import com.zenmen.palmchat.chat.ChatItem;

public class ChatIdUtils {

    public static String getChatIdFor(ChatItem chatItem) {
        return chatItem.getChatId();
    }
}
