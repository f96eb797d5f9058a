/*
 * Stand-in for the push SDK's PushAssistant (outside push service, not rebuilt): the intent
 * actions a push notification opens its screen with, and the encoding of the push switches.
 * The screens test an intent's action with contains(), so no action is part of another.
 */
package com.sina.sinagame.push;

public class PushAssistant {

    public static final String ACTION_NOTIFRECOMMENDATION = "com.sina.sinagame.push.action.NOTIF_RECOMMENDATION";
    public static final String ACTION_RAIDERRECOMMENDATION = "com.sina.sinagame.push.action.RAIDER_RECOMMENDATION";
    public static final String ACTION_QUESTIONRECOMMENDATION = "com.sina.sinagame.push.action.QUESTION_RECOMMENDATION";
    public static final String ACTION_WEBRECOMMENDATION = "com.sina.sinagame.push.action.WEB_RECOMMENDATION";

    private static final PushAssistant instance = new PushAssistant();

    public static PushAssistant getInstance() {
        return instance;
    }

    /**
     * One character per switch, in this order: '1' for on, '0' for off
     * (system on, new answer on, comment off, praise off, no-disturb on gives "11001").
     */
    public String parseOnOrOff(boolean system, boolean newAnswer, boolean comment, boolean praise,
            boolean noDisturb) {
        StringBuilder onOff = new StringBuilder(5);
        for (boolean on : new boolean[] {system, newAnswer, comment, praise, noDisturb}) {
            onOff.append(on ? '1' : '0');
        }
        return onOff.toString();
    }
}
