package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * Some followed questions are no longer followed.
 */
public interface QuestionStatusListener {
	/**
	 * questionIds holds the ids of the questions no longer followed.
	 */
	void onListUnAttended(List<String> questionIds);
}
