/*
 * Stand-in for the request engine's request callback (com.sina.engine is outside code that no
 * registry serves): a result callback under the name some callers use.
 */
package com.sina.engine.base.request.callback;

public interface RequestCallback extends ResultCallback {
}
