/*
 * Comparator for notices. It casts both arguments to MyNoticeModel, so any other type throws
 * ClassCastException, then delegates to compareNotices, which returns 0 for every pair.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.MyNoticeModel;

import java.util.Comparator;

/** The Class NoticeComparator. */
class NoticeComparator implements Comparator<Object> {
	final MyNoticeFragment owner;
	
	NoticeComparator(MyNoticeFragment owner) {
		this.owner = owner;
	}

    @Override
    public int compare(Object left, Object right) {

    	MyNoticeModel l = (MyNoticeModel) left;
    	MyNoticeModel r = (MyNoticeModel) right;

        return compareNotices(l, r);
    }

    public int compareNotices(MyNoticeModel l, MyNoticeModel r) {
        return 0;

    }
}
