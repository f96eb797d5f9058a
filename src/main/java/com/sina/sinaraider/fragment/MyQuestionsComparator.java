/*
 * Compares MyQuestionsModel entries for MyQuestionsFragment through the raw Comparator interface
 * by casting both arguments and delegating to compareModels.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyQuestionsModel;

import java.util.Comparator;

class MyQuestionsComparator implements Comparator {
	final MyQuestionsFragment collectFragment;

	MyQuestionsComparator(MyQuestionsFragment collectFragment) {
		this.collectFragment = collectFragment;
	}

	@Override
	public int compare(Object object1, Object object2) {
		// An argument that is not a MyQuestionsModel makes this cast throw ClassCastException.
		return compareModels((MyQuestionsModel) object1, (MyQuestionsModel) object2);
	}

	public int compareModels(MyQuestionsModel aModel1, MyQuestionsModel aModel2) {
		return 0;
	}
}
