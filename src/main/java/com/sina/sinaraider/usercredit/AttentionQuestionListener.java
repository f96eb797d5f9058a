package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * Questions were followed or unfollowed; the list of one's followed questions listens.
 */
public interface AttentionQuestionListener {
	void onAttentionCallback(String account, List<String> questionIds);

	void onUnAttentionSucceed(String account, List<String> questionIds);
}
