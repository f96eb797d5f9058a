/*
 * Orders cached rows for the paged db4o query in loadCachedModels. compareModels returns 0 for
 * every pair, so every pair compares as equal.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

import java.util.Comparator;

class ContentComparator implements Comparator<RaiderClassifyContentModel>{
	final RaiderClassifyContentFragment fragment;

	ContentComparator(RaiderClassifyContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public int compare(RaiderClassifyContentModel object1, RaiderClassifyContentModel object2) {
		return compareModels(object1, object2);
	}
	
	public int compareModels(RaiderClassifyContentModel object1, RaiderClassifyContentModel object2){
		return 0;
	}
}
