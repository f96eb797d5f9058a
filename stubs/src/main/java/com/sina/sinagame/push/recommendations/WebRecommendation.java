/*
 * Stand-in for the push SDK's WebRecommendation (outside push service, not rebuilt): a push that
 * opens a web page (messageId is its URL).
 */
package com.sina.sinagame.push.recommendations;

public class WebRecommendation extends Recommendation {

    private static final long serialVersionUID = 1L;
}
