/*
 * Maps a chat item to the domain of its business type through BizTypeUtils; each Domains constant
 * carries the text that is sent as the domain request parameter.
 */
package com.zenmen.palmchat.messaging.smack;

import com.zenmen.palmchat.chat.ChatItem;
import com.zenmen.palmchat.contacts.ContactInfoItem;

import unnamed.BizTypeUtils;

public class DomainHelper {

    public enum Domains {
        DOMAIN_DEFAULT("default"),
        DOMAIN_PRIVATE("private");

        public final String domain;

        Domains(String domain) {
            this.domain = domain;
        }
    }

    /**
     * For example, bizType 5000 gives DOMAIN_PRIVATE, so PayCallApi sends domain=private.
     */
    public static Domains getDomainInfo(ChatItem item) {
        return BizTypeUtils.getDomainByBizType(item.getBizType());
    }

    public static int getBizType(ContactInfoItem contact) {
        return contact.getBizType();
    }
}
