/*
 * Splits business types at 5000: a value of 5000 or more counts as private and maps to
 * DOMAIN_PRIVATE, and anything lower maps to DOMAIN_DEFAULT.
 */
package unnamed;

import com.zenmen.palmchat.messaging.smack.DomainHelper;

public class BizTypeUtils {

    public static boolean isPrivateBizType(int bizType) {
        return bizType >= 5000;
    }

    public static DomainHelper.Domains getDomainByBizType(int bizType) {
        return isPrivateBizType(bizType) ? DomainHelper.Domains.DOMAIN_PRIVATE : DomainHelper.Domains.DOMAIN_DEFAULT;
    }
}
