/*
 * Supplies the ordering that loadFromDatabase passes to its database query.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyAttendUserModel;

import java.util.Comparator;

/**
 * AttendUserComparator
 */
final class AttendUserComparator implements Comparator<MyAttendUserModel> {
	private final MyAttendUserFragment fragment;

	AttendUserComparator(MyAttendUserFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(MyAttendUserModel lhs, MyAttendUserModel rhs) {
		// Every pair compares as equal, so this comparator adds no order of its own.
		return 0;
	}
}
