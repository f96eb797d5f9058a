/*
 * Stand-in for the push SDK's QuestionRecommendation (outside push service, not rebuilt): a push that
 * opens a question.
 */
package com.sina.sinagame.push.recommendations;

public class QuestionRecommendation extends Recommendation {

    private static final long serialVersionUID = 1L;
}
