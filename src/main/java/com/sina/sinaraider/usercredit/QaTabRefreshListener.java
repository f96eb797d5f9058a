package com.sina.sinaraider.usercredit;

/**
 * A QA tab (channel) was refreshed.
 */
public interface QaTabRefreshListener {
	/**
	 * The relay forwards onQuestionHasRefreshed here with the refreshed tab's qaId.
	 */
	void onQaTabRefreshed(String qaId);
}
