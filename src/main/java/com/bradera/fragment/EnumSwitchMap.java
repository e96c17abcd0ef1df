/*
 * Holds ordinal-indexed tables so that switches on the two enums can use small fixed case numbers.
 */
package com.bradera.fragment;

import com.bradera.service.ServiceErrorCode;
import com.bradera.service.MessageType;

/**
 * Ordinal-to-case tables for switches on MessageType and ServiceErrorCode. Unlisted constants map
 * to 0.
 */
final class EnumSwitchMap {
    static final int[] byValue = new int[MessageType.values().length];
    static final int[] byFriendAddResult;

    static {
        // If the constant is missing from the enum at run time, the NoSuchFieldError is swallowed
        // and its slot stays 0, which is the default case.
        try {
            byValue[MessageType.PERSONCONTACT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }

        byFriendAddResult = new int[ServiceErrorCode.values().length];
        try {
            byFriendAddResult[ServiceErrorCode.ALLREADY_A_FRIEND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
