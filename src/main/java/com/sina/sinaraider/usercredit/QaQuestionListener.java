package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * The followed questions changed elsewhere.
 */
public interface QaQuestionListener {
	/**
	 * questionIds holds the ids of the questions whose follow state changed.
	 */
	void onQuestionListChanged(List<String> questionIds);
}
