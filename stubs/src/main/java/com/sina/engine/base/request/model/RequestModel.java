/*
 * Stand-in for the request engine's request model base (com.sina.engine is outside code that no
 * registry serves). Every request model of the app extends it: the two constructor strings are the
 * server base and the action; the engine sends the other fields as the request's parameters.
 */
package com.sina.engine.base.request.model;

import java.io.Serializable;

public class RequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String serverUrl;
    private final String action;

    public RequestModel(String serverUrl, String action) {
        this.serverUrl = serverUrl;
        this.action = action;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    // Not getAction(): a request model may have an "action" field of its own.
    public String getRequestAction() {
        return action;
    }
}
