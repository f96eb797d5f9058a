package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.RequestEngine;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.RequestModel;

/**
 * Sends the app's requests through the request engine.
 * <p>
 * refresh: true asks the network straight away (a pull-down refresh, a retry, an action); false
 * lets the cache hooks answer a first page first. page is handed back in the TaskModel so the
 * callbacks can tell a first page from a later one. callback gets the answer on the UI thread;
 * cacheCallback (may be null) loads and saves the caller's cache.
 */
public class RequestProcessor {

	private RequestProcessor() {
	}

	public static void request(boolean refresh, int page, RequestModel requestModel, RequestBuilder builder,
			ResultCallback callback, SimpleTaskCallback cacheCallback) {
		RequestEngine.submit(refresh, page, requestModel, builder, callback, cacheCallback);
	}

	/**
	 * A request that is not paged (an action or a single object): it counts as the first page.
	 */
	public static void request(boolean refresh, RequestModel requestModel, RequestBuilder builder,
			ResultCallback callback, SimpleTaskCallback cacheCallback) {
		// Page 1 means that, when refresh is false, a cache hook may answer before the network
		// does.
		request(refresh, 1, requestModel, builder, callback, cacheCallback);
	}

	/**
	 * Sends the request again to the server and drops the answer: the server records the visit
	 * and the next read gets fresh data.
	 */
	public static void refreshCache(RequestModel requestModel) {
		// This always goes to the network and is not parsed. It has no callbacks, so nobody hears
		// of a failure.
		request(true, requestModel, new RequestBuilder().setHttpType(HttpTypeEnum.get).setParseResult(false), null, null);
	}
}
