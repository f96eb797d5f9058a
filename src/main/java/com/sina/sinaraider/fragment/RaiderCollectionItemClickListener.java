/*
 * Click handler for one row of the collection list. Unless the fragment is in edit mode, it opens
 * RaiderDetailActivity for the item at the stored position and passes "favorite" as the source.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.activity.RaiderDetailActivity;

class RaiderCollectionItemClickListener implements android.view.View.OnClickListener {

    final RaiderCollectionFragment.CollectionAdapter adapter;
    /**
     * Captured when the handler is built and used to look up the fragment's items at click time.
     */
    final int position;

    RaiderCollectionItemClickListener(RaiderCollectionFragment.CollectionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

	@Override
	public void onClick(View v) {
        //管理模式下不进入详情
        if (!adapter.fragment.editMode) {
            //直接启动攻略详情
            RaiderDetailActivity.start(adapter.fragment.getActivity(), adapter.fragment.items.get(position).getAbsId(),
                    null, null, null, null, "favorite");
        }
	}

}
