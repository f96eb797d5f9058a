package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * The followed questions were refreshed elsewhere.
 */
public interface QaAnswerListener {
	/**
	 * questionIds holds the ids of the refreshed questions.
	 */
	void onQuestionListRefresh(List<String> questionIds);
}
