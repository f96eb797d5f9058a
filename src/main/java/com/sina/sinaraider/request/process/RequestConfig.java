package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.model.RequestModel;
import com.sina.sinaraider.constant.AppConstants;

/**
 * A request model with no parameters of its own, for requests that need only the server: the
 * action comes from the RequestBuilder (setRequestPath).
 */
public class RequestConfig extends RequestModel {

	private static final long serialVersionUID = 1L;

	public RequestConfig(String serverUrl, String action) {
		super(serverUrl, action);
	}

	/** The app's server, no action. */
	public static RequestConfig getDefault() {
		// The action is null, so the request path has to come from the RequestBuilder.
		return new RequestConfig(AppConstants.API_BASE, null);
	}
}
