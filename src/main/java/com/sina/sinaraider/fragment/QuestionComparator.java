/*
 * Supplies the ordering for cached-question queries. compareModels returns 0 for every pair, so no
 * question is ever ranked ahead of another.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;

import java.util.Comparator;

class QuestionComparator implements Comparator{
	MyAttentionQuestionsFragment fragment;

	public QuestionComparator(MyAttentionQuestionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareModels((MyAttenQuestionsModel)obj1, (MyAttenQuestionsModel)obj2);
	}
	
	public int compareModels(MyAttenQuestionsModel user1, MyAttenQuestionsModel user2) {

		return 0;
	}
}
