/*
 * Stand-in for the request engine's result callback (com.sina.engine is outside code that no
 * registry serves). The engine calls it on the UI thread with the finished task.
 */
package com.sina.engine.base.request.callback;

import com.sina.engine.base.request.model.TaskModel;

public interface ResultCallback {
    void resultCallBack(TaskModel taskModel);
}
