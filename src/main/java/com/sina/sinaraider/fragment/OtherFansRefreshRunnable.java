/*
 * Posted by OtherFansRequestCallback on auto refresh; when run it puts that callback's fragment's
 * list into its refreshing state.
 */
package com.sina.sinaraider.fragment;

class OtherFansRefreshRunnable implements Runnable
{

	final OtherFansRequestCallback	callback;

	OtherFansRefreshRunnable(OtherFansRequestCallback fansrequestcallback2)
	{
		callback=fansrequestcallback2;
	}

	@Override
	public void run()
	{

		callback.fragment.refreshListView.setRefreshing();
	}
}
