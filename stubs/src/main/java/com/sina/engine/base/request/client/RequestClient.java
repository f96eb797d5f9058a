/*
 * Stand-in for the request engine's transport (com.sina.engine is outside code that no registry
 * serves): sends one request and returns the response body. A RequestBuilder may be given its own
 * (setClient / setFetcher); otherwise RequestClientFactory makes the default one.
 */
package com.sina.engine.base.request.client;

import com.sina.engine.base.enums.HttpTypeEnum;

import java.io.IOException;
import java.util.Map;

public interface RequestClient {

    /** Sends params to url (query string for get, form body for post); fails on any non-2xx answer. */
    String fetch(HttpTypeEnum httpType, String url, Map<String, String> params, int timeoutSeconds)
            throws IOException;
}
