/*
 * Stand-in for the request engine's task listener (com.sina.engine is outside code that no
 * registry serves): cache hooks named onSaveCache / onLoadCache.
 */
package com.sina.engine.base.request.listener;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;

public abstract class TaskListener extends SimpleTaskCallback {

    public abstract void onSaveCache(TaskModel task);

    public abstract void onLoadCache(TaskModel task);

    @Override
    public final void saveCache(TaskModel taskModel) {
        onSaveCache(taskModel);
    }

    @Override
    public final void loadCache(TaskModel taskModel) {
        onLoadCache(taskModel);
    }
}
