/*
 * Stand-in for the request engine's return info (com.sina.engine is outside code that no registry
 * serves): says where a task's return model came from.
 */
package com.sina.engine.base.request.model;

import com.sina.engine.base.enums.TaskTypeEnum;

public class ReturnInfo {

    private TaskTypeEnum taskType = TaskTypeEnum.getNet;

    public TaskTypeEnum getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskTypeEnum taskType) {
        this.taskType = taskType;
    }
}
