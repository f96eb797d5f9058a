package com.sina.sinaraider.request.process;

import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.IDb4oDelle;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list the current user's pages were loaded into, kept in a local store of its own for each
 * user (a serial DBConstant store keyed by the guid), read back a page (AppConstants.PAGE_SIZE)
 * at a time.
 */
final class PagedStore<T> {

	private final DBConstant store;
	private final Class<T> type;

	PagedStore(DBConstant store, Class<T> type) {
		this.store = store;
		this.type = type;
	}

	/**
	 * Each call opens the store of whoever is signed in now. If the user changes between addAll
	 * and getPage, the second call reads a different store.
	 */
	private Db4oHelper open() {
		return new Db4oHelper(store.getPath(UserManager.getInstance().getCurrentGuid())).open();
	}

	void clear() {
		Db4oHelper helper = open();
		try {
			helper.deleteAll();
		} finally {
			helper.close();
		}
	}

	/** Adds the items after those held. */
	void addAll(List<T> items) {
		Db4oHelper helper = open();
		try {
			for (T item : items) {
				if (item != null) {
					helper.saveOrUpdate(item, new IDb4oDelle() {
						@Override
						public boolean match(Object stored, Object object) {
							// Matches only the very instance passed in, not an equal record
							// already stored.
							return stored == object;
						}
					}, type.getName());
				}
			}
		} finally {
			helper.close();
		}
	}

	/** Page page (from 1) of the items held; empty past the end. */
	List<T> getPage(int page) {
		Db4oHelper helper = open();
		try {
			List<T> all = helper.queryAll(type);
			// Pages count from 1, and page 0 or below reads as page 1. With a page size of 10,
			// page 3 is items 20 to 29.
			int from = Math.max(0, page - 1) * AppConstants.PAGE_SIZE;
			if (from >= all.size()) {
				return new ArrayList<T>();
			}
			// Returns a copy, not a view, so the caller's list doesn't rest on the queried list
			// after close.
			return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + AppConstants.PAGE_SIZE)));
		} finally {
			helper.close();
		}
	}
}
