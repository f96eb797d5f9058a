package com.sina.sinaraider.usercredit;

/**
 * Something a notice points at was read.
 */
public interface NoticeReadListener {
	/**
	 * QaUIListenerRelay forwards onQaReaded here; param is the id the notice points at.
	 */
	void markNoticeRead(NoticeType type, String param);
}
