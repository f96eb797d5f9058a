package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * All followed questions are no longer followed.
 */
public interface UnAttentionListener {
	/**
	 * Gets the ids of the questions that were followed until now.
	 */
	void onAllUnAttended(List<String> questionIds);
}
