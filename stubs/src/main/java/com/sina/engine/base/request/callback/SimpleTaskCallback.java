/*
 * Stand-in for the request engine's cache hooks (com.sina.engine is outside code that no registry
 * serves). Before a request goes to the network the engine calls loadCache on a background thread;
 * a hook that sets the task's return model answers from the cache. After a successful network
 * answer it calls saveCache, also off the UI thread. Both do nothing unless overridden.
 */
package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.model.TaskModel;

public abstract class SimpleTaskCallback {

    public void loadCache(TaskModel taskModel) {
    }

    public void saveCache(TaskModel taskModel) {
    }
}
