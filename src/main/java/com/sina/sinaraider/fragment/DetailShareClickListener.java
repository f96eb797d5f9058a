package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.fragment.RaiderDetailFragment.CommentListAdapter;

/**
 * Opens the share panel with a null argument.
 */
class DetailShareClickListener implements View.OnClickListener {
		final CommentListAdapter adapter;

		DetailShareClickListener(CommentListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			adapter.owner.showShare(null);
		}
	}
