/*
 * Stand-in for the push SDK's RaiderRecommendation (outside push service, not rebuilt): a push that
 * opens a raider (article).
 */
package com.sina.sinagame.push.recommendations;

public class RaiderRecommendation extends Recommendation {

    private static final long serialVersionUID = 1L;
}
