package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * The result of following or unfollowing a question; the question detail page listens.
 */
public interface QuestionChangeListener {
	void onAttentionSuccess(String account, List<String> questionIds);

	/**
	 * Called only for a successful unfollow with ids, not for unfollow-all.
	 */
	void onUnAttentionSuccess(String account, List<String> questionIds);

	void onAttentionFailed(String account, List<String> questionIds);
}
