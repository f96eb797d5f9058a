/*
 * Copies fan pages into the fragment's local store and reads one page back when the request layer
 * asks for cached data.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyFansModel;

import java.util.ArrayList;

class FansRequestCallback extends SimpleTaskCallback {
    final MyFansFragment fragment;
    
    FansRequestCallback(MyFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void saveCache(TaskModel item) {
        // Page 1 starts a new result set, so stored fans are wiped before it is written; later
        // pages are added to what is stored.
        if (item.getPage() == 1) {
            fragment.clearFansCache();
        }
        @SuppressWarnings({ "unchecked" })
        ArrayList<MyFansModel> list = (ArrayList<MyFansModel>)item.getReturnModel();
        if(list != null && list.size() > 0) {
            fragment.saveFans(list);
        }      
    }

    @Override
    public void loadCache(TaskModel item) {
        ArrayList<MyFansModel> dbList = fragment.loadFansFromDb();
        // A null or empty store result leaves the item's return model untouched.
        if (dbList != null && dbList.size() != 0) {
            item.setReturnModel(dbList);
        } 
    }
}
