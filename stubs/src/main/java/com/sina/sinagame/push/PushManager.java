/*
 * Stand-in for the push SDK's PushManager (com.sina.sinagame.push is an outside push service that
 * is not rebuilt). No push connection is made and no message ever arrives, so no recommendation is
 * ever stored: getRecommendation finds none and the screens fall back to the ids in their intent.
 * initialize and the switches chosen in the push settings are kept here, in memory.
 */
package com.sina.sinagame.push;

import com.sina.sinagame.push.recommendations.Recommendation;

public class PushManager {

    private static final PushManager instance = new PushManager();

    private boolean initialized;
    private String pushSwitches;

    public static PushManager getInstance() {
        return instance;
    }

    public synchronized void initialize() {
        initialized = true;
    }

    /** Keeps the switches string made by PushAssistant.parseOnOrOff. */
    public synchronized void manualSetPushSwitches(String onOff) {
        pushSwitches = onOff;
    }

    /** No push message is ever received, so there is no stored recommendation to return. */
    public Recommendation getRecommendation(String type, String identify) {
        return null;
    }

    /** Nothing is stored, so removing a received recommendation leaves nothing to do. */
    public void removeRecommendation(Recommendation recommendation) {
    }

    public void removeRecommendation(String identify, String notifyId, String markedId) {
    }
}
