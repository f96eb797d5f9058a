/*
 * Connects the request engine's cache hooks to the fragment's db4o store. Saving is pushed off the
 * calling thread through ClassifyResultRunnable, while loading reads the page that follows the
 * rows the fragment already holds.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyContentModel;

import java.util.List;

class ClassifyTaskCallback extends SimpleTaskCallback{
	final RaiderClassifyContentFragment fragment;

	ClassifyTaskCallback(RaiderClassifyContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void saveCache(TaskModel taskModel) {
		RunningEnvironment.getInstance().runInBackground(new ClassifyResultRunnable(this, taskModel));
	}

	@Override
	public void loadCache(TaskModel taskModel) {
		List<RaiderClassifyContentModel> cacheModels = fragment.loadCachedModels();
		// An empty cache leaves the task's return model untouched.
		if(cacheModels.size()>0){
			taskModel.setReturnModel(cacheModels);
		}
	}
}
