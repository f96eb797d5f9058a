/*
 * Stand-in for the push SDK's RoyaltyIntentBuilder (outside push service, not rebuilt): reads the
 * push fields a notification's intent carries as extras. An intent without them gives null.
 */
package com.sina.sinagame.push.intentbuilders;

import android.content.Intent;

public class RoyaltyIntentBuilder {

    private static final String EXTRA_TYPE_NAME = "royal_type_name";
    private static final String EXTRA_IDENTIFY = "royal_identify";
    private static final String EXTRA_MESSAGES = "royal_messages";
    private static final String EXTRA_NOTIFY_ID = "royal_notify_id";
    private static final String EXTRA_MARKED_ID = "royal_marked_id";

    public static String getRoyalTypeName(Intent intent) {
        return getExtra(intent, EXTRA_TYPE_NAME);
    }

    public static String getRoyalIdentify(Intent intent) {
        return getExtra(intent, EXTRA_IDENTIFY);
    }

    public static String getRoyalMessages(Intent intent) {
        return getExtra(intent, EXTRA_MESSAGES);
    }

    public static String getRoyalNotifyId(Intent intent) {
        return getExtra(intent, EXTRA_NOTIFY_ID);
    }

    public static String getRoyalMarkedId(Intent intent) {
        return getExtra(intent, EXTRA_MARKED_ID);
    }

    private static String getExtra(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }
}
