/*
 * Stand-in for the request engine's task (com.sina.engine is outside code that no registry
 * serves): one request and its answer as the callbacks see it. result and message come from the
 * response envelope ("200" means success); returnModel is the parsed data (a model or an
 * ArrayList of models) or what a cache hook set; page is the page the caller asked for.
 * isTaskRun is true while the network request is still to come (a cache answer delivered first);
 * isAutoRefresh is true on a cache answer after which the caller should refresh from the network.
 */
package com.sina.engine.base.request.model;

public class TaskModel {

    private final RequestModel requestModel;
    private final int page;
    private final ReturnInfo returnInfo = new ReturnInfo();
    private String result;
    private String message;
    private Object returnModel;
    private boolean taskRun;
    private boolean autoRefresh;

    public TaskModel(RequestModel requestModel, int page) {
        this.requestModel = requestModel;
        this.page = page;
    }

    public RequestModel getRequestModel() {
        return requestModel;
    }

    public int getPage() {
        return page;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getReturnModel() {
        return returnModel;
    }

    public void setReturnModel(Object returnModel) {
        this.returnModel = returnModel;
    }

    public boolean isTaskRun() {
        return taskRun;
    }

    public void setTaskRun(boolean taskRun) {
        this.taskRun = taskRun;
    }

    public boolean getIsAuToRefresh() {
        return autoRefresh;
    }

    public void setIsAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public ReturnInfo getReturnInfo() {
        return returnInfo;
    }
}
