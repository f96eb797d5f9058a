/*
 * Cache hooks for the notice request. After a fetch, saveCache writes the returned list into the
 * notice fragment's database. When the request engine asks for cached data, loadCache fills the
 * task from that database.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.sinaraider.returnmodel.MyNoticeModel;

import java.util.ArrayList;
import java.util.List;

/** The Class LocalCacheRequestListener. */
class LocalCacheRequestListener extends SimpleTaskCallback {
	final MyNoticeFragment owner;
	
	LocalCacheRequestListener(MyNoticeFragment owner) {
		this.owner = owner;	
	}

    /*
     * (non-Javadoc)
     * @see com.sina.engine.base.request.callback.SimpleTaskCallback#saveCache(com.sina.engine.base.request.model.TaskModel)
     */
    @Override
    public void saveCache(TaskModel task) {
        // A first-page result wipes the stored notices first. Results for later pages are added on
        // top of what is already stored.
        if (task.getPage() == 1) {
            owner.clearDb();
        }
        ArrayList listJson = (ArrayList) task.getReturnModel();
        // A null or empty result writes nothing. After a page-1 wipe, this leaves the store empty.
        if (listJson != null && listJson.size() > 0) {
            owner.saveNoticesToDb(listJson);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.sina.engine.base.request.callback.SimpleTaskCallback#loadCache(com.sina.engine.base.request.model.TaskModel)
     */
    @Override
    public void loadCache(TaskModel task) {
        List<MyNoticeModel> notices = owner.loadNoticesFromDb();
        // The task's return model is left untouched when the database yields null or no notices.
        if (notices != null && notices.size() != 0) {
            task.setReturnModel(notices);
        }
    }
}
