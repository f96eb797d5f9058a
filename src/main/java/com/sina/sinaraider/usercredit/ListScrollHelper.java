package com.sina.sinaraider.usercredit;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * Follows how far a list has scrolled, in pixels, and tells a ScrollCallback. The offset is
 * reported as a negative number (the top of the content moves up): 320 px down the list is
 * scrollY -320. Row heights are remembered as rows are seen, so the offset stays exact for rows
 * of different heights.
 */
public class ListScrollHelper implements AbsListView.OnScrollListener {

	public interface ScrollCallback {
		void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		void onScrollChanged(int delta, int scrollY, boolean isInTouchingMode);

		void onScrollIdle();
	}

	private final AbsListView listView;
	private final SparseIntArray heights = new SparseIntArray();
	private ScrollCallback callback;
	private int scrollState = SCROLL_STATE_IDLE;
	private int lastScrollY;

	public ListScrollHelper(AbsListView listView) {
		this.listView = listView;
		// A list holds one scroll listener, so a listener set on it later replaces this helper and
		// stops the callbacks.
		listView.setOnScrollListener(this);
	}

	public void setScrollCallback(ScrollCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE && callback != null) {
			callback.onScrollIdle();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With no callback nothing is measured, so rows scrolled past meanwhile have no remembered
		// height.
		if (callback == null) {
			return;
		}
		callback.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		View first = view.getChildAt(0);
		// An empty list has no row to measure; lastScrollY is kept as it was.
		if (first == null) {
			return;
		}
		for (int i = 0; i < view.getChildCount(); i++) {
			heights.put(firstVisibleItem + i, view.getChildAt(i).getHeight());
		}
		int above = 0;
		for (int position = 0; position < firstVisibleItem; position++) {
			// A row never seen is counted at the first visible row's height. Example: rows 0 and 1
			// seen at 100 px, row 2 unseen, first visible row 80 px with top -20: above = 280,
			// scrollY = -300.
			above += heights.get(position, first.getHeight());
		}
		int scrollY = first.getTop() - above;
		// Only a real change is reported; delta is negative while the list scrolls down.
		if (scrollY != lastScrollY) {
			int delta = scrollY - lastScrollY;
			lastScrollY = scrollY;
			callback.onScrollChanged(delta, scrollY, scrollState == SCROLL_STATE_TOUCH_SCROLL);
		}
	}

	public AbsListView getListView() {
		return listView;
	}
}
