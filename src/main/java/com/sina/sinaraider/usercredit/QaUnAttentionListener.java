package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * The result of unfollowing questions; my followed-questions page listens.
 */
public interface QaUnAttentionListener {
	/**
	 * The relay calls onUnAttentionAllSuccess instead when the id list is null.
	 */
	void onUnAttentionQuestionSuccess(String account, List<String> questionIds);

	void onUnAttentionFailed(String account);

	void onUnAttentionAllSuccess(String account);
}
