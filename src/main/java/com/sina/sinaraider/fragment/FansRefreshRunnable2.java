package com.sina.sinaraider.fragment;

class FansRefreshRunnable2 implements Runnable
{

	final FansRequestCallback2	callback;

	FansRefreshRunnable2(FansRequestCallback2 fansrequestcallback2)
	{
		callback=fansrequestcallback2;
	}

	@Override
	public void run()
	{

		// Calls setRefreshing on the list view instead of calling requestFans directly.
		callback.fragment.refreshListView.setRefreshing();
	}
}
