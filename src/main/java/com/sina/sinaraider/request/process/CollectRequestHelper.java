package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.CollectRequestModel;

/**
 * Changes the signed-in user's raider collection on the server: collect a raider, remove one or
 * several, remove all. Each callback gets the answer on the UI thread; its message is meant for
 * the user.
 */
public class CollectRequestHelper {

	static final String COLLECT_ACTION = "raider_collect";

	/**
	 * Removing one raider and removing several share action 0; absId carries one id or the
	 * comma-separated ids.
	 */
	private static final int ACTION_REMOVE = 0;
	private static final int ACTION_COLLECT = 1;
	private static final int ACTION_CLEAR = 2;

	private CollectRequestHelper() {
	}

	public static void collect(String newsId, ResultCallback callback) {
		send(ACTION_COLLECT, newsId, callback);
	}

	public static void unCollect(String newsId, ResultCallback callback) {
		send(ACTION_REMOVE, newsId, callback);
	}

	/** ids: the raiders to remove, comma separated. */
	public static void deleteCollections(String ids, ResultCallback callback) {
		send(ACTION_REMOVE, ids, callback);
	}

	public static void clearCollections(ResultCallback callback) {
		// No id is sent; the action alone removes the whole collection.
		send(ACTION_CLEAR, null, callback);
	}

	private static void send(int action, String ids, ResultCallback callback) {
		CollectRequestModel model = UserRequests.signed(new CollectRequestModel(AppConstants.API_BASE, COLLECT_ACTION));
		model.setAbsId(ids);
		model.setAction(action);
		RequestProcessor.request(true, model, UserRequests.action(null), callback, null);
	}
}
