package com.sina.sinaraider.request.process;

import android.content.Context;

import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.IDb4oDelle;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.util.PreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the last scan of the installed games left: the installed games not followed then, the
 * games recommended when there were none, which of them have been followed since, and how far
 * the scan got. Kept on the device (DBConstant.SCANNED_GAME_DB_NAME and the preferences), so the
 * scan page and the red dot on the raiders home show it after a restart.
 */
public class AttendGameProcessor {

	private static final String PREF_NAME = "scanGame";
	private static final String KEY_PROGRESS = "lastProgress";

	/** The stored record of a scan. */
	static final class ScanRecord implements Serializable {

		private static final long serialVersionUID = 1L;

		final List<RaidersHomeGameModel> noAttentionList = new ArrayList<RaidersHomeGameModel>();
		final List<RaidersHomeGameModel> recommendList = new ArrayList<RaidersHomeGameModel>();
	}

	/**
	 * Loaded from the store on first use, then held for the process; reached only under the class
	 * lock.
	 */
	private static ScanRecord record;

	private AttendGameProcessor() {
	}

	/** Keeps a finished scan's result: the installed games not followed, and the recommended ones. */
	public static synchronized void saveScanResult(List<RaidersHomeGameModel> noAttentionList,
			List<RaidersHomeGameModel> recommendList) {
		ScanRecord r = record();
		r.noAttentionList.clear();
		if (noAttentionList != null) {
			// Copied in, so the caller's lists can change afterwards without touching the record.
			r.noAttentionList.addAll(noAttentionList);
		}
		r.recommendList.clear();
		if (recommendList != null) {
			r.recommendList.addAll(recommendList);
		}
		store();
	}

	/** The installed games the last scan found not followed (the list held here). */
	public static synchronized List<RaidersHomeGameModel> getNoAttentionList() {
		// The held list itself, not a copy: saveScanResult clears and refills it in place, and
		// changes made through it are written by the next store().
		return record().noAttentionList;
	}

	/** The scanned games the raiders home marks with its red dot: the same list. */
	public static synchronized List<RaidersHomeGameModel> getScannedGames() {
		// The same object getNoAttentionList returns.
		return record().noAttentionList;
	}

	public static synchronized List<RaidersHomeGameModel> getRecommendList() {
		return record().recommendList;
	}

	/** These games of the scanned list are followed now. */
	public static synchronized void saveAttendedGames(List<RaidersHomeGameModel> games) {
		markAttended(record().noAttentionList, games);
		store();
	}

	/** These games of the recommended list are followed now. */
	public static synchronized void updateAttendedGames(List<RaidersHomeGameModel> games) {
		markAttended(record().recommendList, games);
		store();
	}

	/** How far (percent) the last scan got. */
	public static int getLastProgress(Context context) {
		// 0 when no scan has stored its progress yet.
		return PreferenceUtils.getInt(context, PREF_NAME, KEY_PROGRESS, 0);
	}

	public static void update(Context context, int progress) {
		PreferenceUtils.putInt(context, PREF_NAME, KEY_PROGRESS, progress);
	}

	private static void markAttended(List<RaidersHomeGameModel> list, List<RaidersHomeGameModel> games) {
		if (games == null) {
			return;
		}
		for (RaidersHomeGameModel game : games) {
			for (RaidersHomeGameModel held : list) {
				// Matched by absId; held games with no id never match, and every held copy of a
				// matching id is marked.
				if (game != null && held.getAbsId() != null && held.getAbsId().equals(game.getAbsId())) {
					held.setAttentioned(true);
				}
			}
		}
	}

	private static ScanRecord record() {
		if (record == null) {
			Db4oHelper helper = new Db4oHelper(DBConstant.SCANNED_GAME_DB_NAME.getPath()).open();
			try {
				List<ScanRecord> stored = helper.queryAll(ScanRecord.class);
				// Only the first stored record counts; with none, an empty record is used and
				// written on the next change.
				record = stored.isEmpty() ? new ScanRecord() : stored.get(0);
			} finally {
				helper.close();
			}
		}
		return record;
	}

	private static void store() {
		Db4oHelper helper = new Db4oHelper(DBConstant.SCANNED_GAME_DB_NAME.getPath()).open();
		try {
			helper.saveOrUpdate(record, new IDb4oDelle() {
				@Override
				public boolean match(Object stored, Object object) {
					// Every stored ScanRecord matches, so each save updates the one record rather
					// than adding another.
					return true;
				}
			}, ScanRecord.class.getName());
		} finally {
			helper.close();
		}
	}
}
