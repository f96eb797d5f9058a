package com.sina.sinaraider.request.process;

import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The words the user searched, kept in the local store (DBConstant.SEARCH_HISTORY_DB_NAME): one
 * record a word, the last searched first. Safe to use from worker threads.
 */
public class SearchHistoryManager {

	private static final SearchHistoryManager instance = new SearchHistoryManager();

	public static SearchHistoryManager getInstance() {
		return instance;
	}

	private SearchHistoryManager() {
	}

	/**
	 * A new helper is opened for each call and closed in that method's finally, so nothing stays
	 * open between calls.
	 */
	private static Db4oHelper open() {
		return new Db4oHelper(DBConstant.SEARCH_HISTORY_DB_NAME.getPath()).open();
	}

	/** The records, the last searched first. */
	public List<SearchHistoryModel> getRecords() {
		Db4oHelper helper = open();
		try {
			List<SearchHistoryModel> records = helper.queryAll(SearchHistoryModel.class);
			Collections.sort(records, new Comparator<SearchHistoryModel>() {
				@Override
				public int compare(SearchHistoryModel a, SearchHistoryModel b) {
					// Newest first: a later record time sorts ahead. The times are compared rather
					// than subtracted, so large long values can't overflow an int.
					return a.getRecordTime() < b.getRecordTime() ? 1 : a.getRecordTime() > b.getRecordTime() ? -1 : 0;
				}
			});
			return records;
		} finally {
			helper.close();
		}
	}

	/** Keeps the record; an earlier record of the same word gives way to it. */
	public void addRecord(SearchHistoryModel record) {
		// A null name is turned away here, because SameName would throw on it when matching.
		if (record == null || record.getRecordName() == null) {
			return;
		}
		Db4oHelper helper = open();
		try {
			// The match is by word, so searching a word again updates its one record, and its
			// time, instead of adding a second.
			helper.saveOrUpdate(record, new SameName(record.getRecordName()), SearchHistoryModel.class.getName());
		} finally {
			helper.close();
		}
	}

	public void deleteRecord(SearchHistoryModel record) {
		if (record == null || record.getRecordName() == null) {
			return;
		}
		Db4oHelper helper = open();
		try {
			// Deletes by word, so any stored record with that name goes, not only this instance.
			helper.delete(new SameName(record.getRecordName()), SearchHistoryModel.class.getName());
		} finally {
			helper.close();
		}
	}

	public void clearRecords() {
		Db4oHelper helper = open();
		try {
			helper.deleteAll();
		} finally {
			helper.close();
		}
	}

	/** The record of one word. */
	static final class SameName extends Predicate<SearchHistoryModel> {

		private static final long serialVersionUID = 1L;

		private final String name;

		SameName(String name) {
			super(SearchHistoryModel.class);
			this.name = name;
		}

		@Override
		public boolean match(SearchHistoryModel candidate) {
			// The match is case-sensitive, so words that differ only in case are kept as separate
			// records.
			return name.equals(candidate.getRecordName());
		}
	}
}
