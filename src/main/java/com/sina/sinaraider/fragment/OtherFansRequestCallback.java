/*
 * Applies a fans request result to OtherFansFragment: on refresh it clears the old fans, appends
 * new ones after updateOwnerFlags, redraws, resets the pull listener and sets the state view. It
 * then stops the spinner and, when the task did not run, schedules another refresh or picks an
 * empty state.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.returnmodel.OtherFansModel;

import java.util.List;

class OtherFansRequestCallback implements ResultCallback
{
	final boolean	isRefresh;
	final OtherFansFragment	fragment;

	OtherFansRequestCallback(OtherFansFragment otherfansfragment, boolean flag)
	{
		fragment=otherfansfragment;
		isRefresh = flag;
	}

	@Override
	public void resultCallBack(TaskModel taskModel)
	{

		boolean isTaskRun = taskModel.isTaskRun();
		if (taskModel != null)
		{
			@SuppressWarnings("unchecked")
			List<OtherFansModel> newData = (List<OtherFansModel>) taskModel
					.getReturnModel();
			if (isRefresh)
			{
				// Clearing comes before the null check, so a refresh with no data empties the
				// list.
				fragment.fansList.clear();
			}
			if (newData != null)
			{
				fragment.updateOwnerFlags(newData);
				fragment.fansList.addAll(newData);
			}
			fragment.refreshList();
			fragment.pullEventListener.reset();
			fragment.loadStateView.setState(2);
		}

		fragment.refreshListView.onRefreshComplete();
		if (!isTaskRun)
		{
			if (taskModel.getIsAuToRefresh())
			{ // 刷新
				// The no-argument Handler binds to the calling thread's looper, so setRefreshing
				// runs on a later turn of that thread.
				new Handler().post(new OtherFansRefreshRunnable(this));

			} else
			{
				// An empty state is only chosen when no fans are loaded; result "200" picks state
				// 3, anything else state 1.
				if (fragment.fansList.size() <= 0)
				{
					if (String.valueOf(200).equalsIgnoreCase(
							taskModel.getResult()))
					{
						fragment.loadStateView.setState(3);
					} else
					{
						fragment.loadStateView.setState(1);
					}
				}
			}
		}
	}
}
