/*
 * Runs in the background after a request result arrives and writes the returned rows into the
 * fragment's local cache. A first-page result wipes the cache before saving, so a refresh replaces
 * the cache rather than adding to it. Each row is stamped with the fragment's classId and saved by
 * its id.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

import java.util.List;

class ClassifyResultRunnable implements Runnable {
	final ClassifyTaskCallback classifyTaskCallback;
	final TaskModel taskModel;

	ClassifyResultRunnable(ClassifyTaskCallback classifyTaskCallback, TaskModel taskModel) {
		this.classifyTaskCallback = classifyTaskCallback;
		this.taskModel = taskModel;
	}

	@Override
	public void run() {
		if(taskModel.getPage() == 1){
			classifyTaskCallback.fragment.clearCache();
		}
		List<RaiderClassifyContentModel> dataSource = (List<RaiderClassifyContentModel>) taskModel.getReturnModel();
		if(dataSource!=null){
			for(RaiderClassifyContentModel element:dataSource){
				element.setClassId(classifyTaskCallback.fragment.classId);
				classifyTaskCallback.fragment.saveModel(element);
			}
		}
	}
}
