package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * The result of following questions; my followed-questions page listens.
 */
public interface QaAttentionListener {
	/**
	 * The relay calls one of these for each follow result, with the ids it was given.
	 */
	void onAttentionQuestionSuccess(String account, List<String> questionIds);

	void onAttentionQuestionFailed(String account, List<String> questionIds);
}
