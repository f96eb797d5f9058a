package com.sina.sinaraider.request.process;

import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.WithDrawRecordItemModel;

import java.util.List;

/**
 * The cache of the withdraw record list: the pages loaded since the last first page, kept on the
 * device for the current user, so the list shows before the network answers.
 */
public class GameListManager {

	private static final GameListManager instance = new GameListManager();

	public static GameListManager getInstance() {
		return instance;
	}

	/**
	 * Each call opens the store under the guid of whoever is signed in at that moment, so after an
	 * account change this field reads and writes that user's records.
	 */
	private final PagedStore<WithDrawRecordItemModel> records = new PagedStore<WithDrawRecordItemModel>(
			DBConstant.WITHDRAW_RECORD_DB_NAME, WithDrawRecordItemModel.class);

	private GameListManager() {
	}

	/**
	 * Call this before adding a fresh first page, or the new page lands after the pages already
	 * held.
	 */
	public void clear() {
		records.clear();
	}

	public void addAll(List<WithDrawRecordItemModel> list) {
		records.addAll(list);
	}

	/** Page page (from 1) of the cached records. */
	public List<WithDrawRecordItemModel> getRecords(int page) {
		return records.getPage(page);
	}
}
