/*
 * Stand-in for the request engine's cache task listener (com.sina.engine is outside code that no
 * registry serves): cache hooks named saveToCache / loadFromCache.
 */
package com.sina.engine.base.request.listener;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;

public abstract class CacheTaskListener extends SimpleTaskCallback {

    public abstract void saveToCache(TaskModel task);

    public abstract void loadFromCache(TaskModel task);

    @Override
    public final void saveCache(TaskModel taskModel) {
        saveToCache(taskModel);
    }

    @Override
    public final void loadCache(TaskModel taskModel) {
        loadFromCache(taskModel);
    }
}
