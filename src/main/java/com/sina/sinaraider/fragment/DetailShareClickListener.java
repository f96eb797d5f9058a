package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.fragment.RaiderDetailFragment.CommentListAdapter;

/**
 * Opens the share panel (once the article has loaded).
 */
class DetailShareClickListener implements View.OnClickListener {
		final CommentListAdapter adapter;

		DetailShareClickListener(CommentListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			adapter.owner.onShareClicked();
		}
	}
