/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): a
 * PinnedSectionListView wrapped for pull-to-refresh and paging at its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;

public class PullToRefreshPinnedSectionListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshPinnedSectionListView(Context context) {
        super(context);
    }

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        PinnedSectionListView list = new InternalListView(context);
        list.setId(android.R.id.list);
        list.setOnScrollListener(null);
        return list;
    }

    @Override
    public PinnedSectionListView getRefreshableView() {
        return (PinnedSectionListView) super.getRefreshableView();
    }

    /** Keeps the wrapper's end-of-list watch when callers set their own scroll listener. */
    class InternalListView extends PinnedSectionListView {
        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener listener) {
            super.setOnScrollListener(chain(listener));
        }
    }
}
