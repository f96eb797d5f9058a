/*
 * Sends the fans list's pull gestures to OtherFansFragment.requestFans, true for pulling down and
 * false for pulling up.
 */
package com.sina.sinaraider.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OtherFansRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final OtherFansFragment	fragment;

	OtherFansRefreshListener(OtherFansFragment otherfansfragment)
	{
		fragment=otherfansfragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{

		// Nothing else happens on the gesture; requestFans does all the work.
		fragment.requestFans(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
	{

		fragment.requestFans(false);
	}
}
