/*
 * Click handler for a fans row: the clicked view's id indexes the adapter's data, and a non-null
 * entry there makes the fragment refresh its list.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.OtherFansModel;

class OtherFansItemClickListener implements View.OnClickListener
{
	final OtherFansFragment.FansAdapter	adapter;

	OtherFansItemClickListener(OtherFansFragment.FansAdapter fansadapter)
	{
		adapter=fansadapter;
	}

	@Override
	public void onClick(View v)
	{

		// The row view's id must have been set to its data index for this lookup to find the right
		// fan.
		int whichClick = v.getId();
		OtherFansModel model = adapter.data.get(whichClick);
		if (model != null)
		{
			adapter.fragment.refreshList();
		}

	}
}
