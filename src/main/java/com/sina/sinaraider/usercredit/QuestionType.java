package com.sina.sinaraider.usercredit;

/**
 * Which section of a question list an item belongs to: hot, new, or the empty placeholder.
 */
public enum QuestionType {
	EMPTY, HOT, NEW
}
