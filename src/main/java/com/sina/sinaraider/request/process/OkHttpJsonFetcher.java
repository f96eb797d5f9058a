package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.client.RequestClient;
import com.sina.engine.base.request.client.RequestClientFactory;

import java.io.IOException;
import java.util.Map;

/**
 * A fetcher that accepts only a JSON object as the answer: anything else (an error page, an empty
 * body) fails the request instead of reaching the parser.
 */
public class OkHttpJsonFetcher implements RequestClient {

	private final RequestClient client = new RequestClientFactory().create();

	@Override
	public String fetch(HttpTypeEnum httpType, String url, Map<String, String> params, int timeoutSeconds)
			throws IOException {
		String body = client.fetch(httpType, url, params, timeoutSeconds);
		// A null body counts as empty and fails below like any other answer that isn't an object.
		String trimmed = body == null ? "" : body.trim();
		// Only a body opening with { passes, so a JSON array fails too.
		if (!trimmed.startsWith("{")) {
			throw new IOException("not a JSON object from " + url);
		}
		// The trimmed body is returned, so leading whitespace never reaches the parser.
		return trimmed;
	}
}
