/*
 * Cache hooks for the collection list request. A page-1 result empties CollectionCache before
 * saving, later pages add only non-empty results, and a cache read returns the cached page for the
 * fragment's current page.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.sinaraider.request.process.CollectionCache;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;

import java.util.List;

class CollectionRequestCallback extends SimpleTaskCallback {
	final CollectionFragment owner;

	CollectionRequestCallback(CollectionFragment fragment) {
		owner = fragment;
	}

	@Override
	public void saveCache(TaskModel t) {

		if (t.getPage() == 1) {
			CollectionCache.getInstance().clear();
		}
		List<RaiderCollectionItemModel> s = (List<RaiderCollectionItemModel>) t
				.getReturnModel();
		if (s != null && s.size() > 0) {
			CollectionCache.getInstance().save(s);
		}
	}

	@Override
	public void loadCache(TaskModel t) {
		// Reads owner.page when the cache is loaded, so it returns the page the fragment is about
		// to request.
		t.setReturnModel(CollectionCache.getInstance().getPage(owner.page));
	}
}
