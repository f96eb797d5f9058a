/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): a real
 * ListView wrapped for pull-to-refresh and paging at its end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new InternalListView(context);
        list.setId(android.R.id.list);
        list.setOnScrollListener(null);
        return list;
    }

    /** Keeps the wrapper's end-of-list watch when callers set their own scroll listener. */
    class InternalListView extends ListView {
        InternalListView(Context context) {
            super(context);
        }

        @Override
        public void setOnScrollListener(AbsListView.OnScrollListener listener) {
            super.setOnScrollListener(chain(listener));
        }
    }
}
