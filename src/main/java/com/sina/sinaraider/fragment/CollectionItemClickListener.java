package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.fragment.CollectionFragment.CollectionAdapter;

/**
 * Click handler for one collection row that remembers the row's position; outside manage mode it
 * opens the raider detail screen for the item at that position, with the source "favorite".
 */
class CollectionItemClickListener implements android.view.View.OnClickListener {
			final CollectionAdapter adapter;
			final int position;

			CollectionItemClickListener(CollectionAdapter adapter, int position) {
				this.adapter = adapter;
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// In manage mode a tap does nothing here.
				if (!adapter.owner.manageMode) {
					RaiderDetailActivity.start(adapter.owner.getActivity(), adapter.owner.items.get(position).getAbsId(), null, null, null, null,
							"favorite");
				}
			}

}
