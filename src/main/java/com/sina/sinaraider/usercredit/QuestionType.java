package com.sina.sinaraider.usercredit;

/**
 * Where an answer of a question's answer list comes from: the hot answers, the new ones, or the
 * placeholder row shown when there are none.
 */
public enum QuestionType {
	/**
	 * EMPTY marks the placeholder row, not a real answer.
	 */
	EMPTY, HOT, NEW
}
