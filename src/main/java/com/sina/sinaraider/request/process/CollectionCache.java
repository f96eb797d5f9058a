package com.sina.sinaraider.request.process;

import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;

import java.util.List;

/**
 * The cache of the user's collected raiders: the pages loaded since the last first page, kept on
 * the device for the current user, so the list shows before the network answers.
 */
public class CollectionCache {

	private static final CollectionCache instance = new CollectionCache();

	public static CollectionCache getInstance() {
		return instance;
	}

	private final PagedStore<RaiderCollectionItemModel> items = new PagedStore<RaiderCollectionItemModel>(
			DBConstant.RAIDER_COLLECTION_DB_NAME, RaiderCollectionItemModel.class);

	private CollectionCache() {
	}

	public void clear() {
		items.clear();
	}

	public void save(List<RaiderCollectionItemModel> list) {
		// Appends after what is held; clear() before saving a new first page, or the old pages
		// stay ahead of it.
		items.addAll(list);
	}

	/** Page page (from 1) of the cached raiders. */
	public List<RaiderCollectionItemModel> getPage(int page) {
		return items.getPage(page);
	}
}
