package com.sina.sinaraider.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Records usage events (StatConstants names) locally, in the log. Nothing is sent anywhere.
 */
public final class StatisticsAgent {

    public static final String TAG = "StatisticsAgent";

    private StatisticsAgent() {
    }

    /**
     * Records one event: its id, a label telling which of its kinds or sources it was (may be
     * empty) and optional parameters.
     */
    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        // Gives one line such as "event=open label=qa params={id=5}".
        StringBuilder line = new StringBuilder("event=").append(eventId);
        // A null or empty label is left out, and so are null or empty params.
        if (label != null && label.length() > 0) {
            line.append(" label=").append(label);
        }
        if (params != null && !params.isEmpty()) {
            line.append(" params=").append(params);
        }
        Log.i(TAG, line.toString());
    }
}
