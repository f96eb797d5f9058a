/*
 * Applies a finished fan request to the fragment: it merges the returned rows into fansList,
 * redraws the adapter, resets the pull header and chooses the empty-state view. The isRefresh flag
 * it carries decides whether earlier rows are dropped first.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Looper;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.MyFansModel;

import java.util.List;

class FansResultCallback implements ResultCallback {
    final MyFansFragment fragment;
    final boolean isRefresh;
    
    FansResultCallback(MyFansFragment fragment, boolean isRefresh) {
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public void resultCallBack(TaskModel item) {
        boolean isTaskRun = item.isTaskRun();
        if (item != null) {
            List<MyFansModel> list = (List<MyFansModel>) item.getReturnModel();
            // A refresh replaces the list, so rows from earlier pages are dropped before the new
            // page is added; a null page then leaves the list empty.
            if (isRefresh) {
                fragment.fansList.clear();
            }
            if (list != null) {              
                fragment.fansList.addAll(list);
            }

            fragment.refreshAdapter();
            fragment.pullEventListener.reset();
            fragment.stateView.setState(2);
        } 

        fragment.refreshListView.onRefreshComplete();
        // Once the task has stopped running, an auto-refresh item starts the pull view's
        // refreshing state on the main thread. Otherwise, if the list is still empty, state 3 is
        // shown when the result is "200" and state 1 for any other result.
        if (!isTaskRun) {
            if (item.getIsAuToRefresh()) {
                new Handler(Looper.getMainLooper()).post(new FansRefreshRunnable(this));
            } else if (fragment.fansList.size() <= 0) {
                String result = item.getResult();

                if (String.valueOf(200).equalsIgnoreCase(result)) {
                    fragment.stateView.setState(3);
                } else {
                    // 提示网络连接失败
                    fragment.stateView.setState(1);
                }
            }
        }
    }
}
