/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): the common
 * part of the list wrappers. The footer sits at the end of the list as its last row; when a scroll
 * comes to rest with the last row in view and the mode allows pulls from the end, the next page is
 * asked for (onPullUpToRefresh). setHideFooterView(true) says there is no further page: the footer
 * goes and reaching the end asks for nothing.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class PullToRefreshAdapterViewBase<T extends ListView> extends PullToRefreshBase<T> {

    private FrameLayout footerFrame;
    private boolean footerHidden;
    private boolean lastItemVisible;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    LoadingLayout createFooterLayout(Context context) {
        LoadingLayout footer = new LoadingLayout(context, false);
        footerFrame = new FrameLayout(context);
        footerFrame.addView(footer);
        refreshableView.addFooterView(footerFrame, null, false);
        return footer;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /**
     * Sets the list's listener directly; the library keeps itself as the list's listener and
     * forwards to the one given.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        refreshableView.setOnScrollListener(listener);
    }

    /** True hides the "more" footer: the list holds its last page. */
    public void setHideFooterView(boolean hide) {
        footerHidden = hide;
        footerLayout.setVisibility(hide && !(isRefreshing() && getCurrentMode() == Mode.PULL_FROM_END)
                ? View.GONE : View.VISIBLE);
    }

    @Override
    void hideFooter() {
        footerLayout.setVisibility(footerHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T list = refreshableView;
        if (list.getChildCount() == 0) {
            return true;
        }
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T list = refreshableView;
        int count = list.getCount();
        if (list.getChildCount() == 0 || count == 0) {
            return true;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }

    /** Wraps the caller's scroll listener so the wrapper also sees the list reach its end. */
    AbsListView.OnScrollListener chain(final AbsListView.OnScrollListener listener) {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && lastItemVisible) {
                    onLastItemVisible();
                }
                if (listener != null) {
                    listener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                lastItemVisible = total > 0 && first + visible >= total - 1;
                if (listener != null) {
                    listener.onScroll(view, first, visible, total);
                }
            }
        };
    }

    /** Asks for the next page unless one is loading, the list has no rows or no page is left. */
    void onLastItemVisible() {
        ListView list = refreshableView;
        int rows = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        if (!footerHidden && rows > 0) {
            startRefreshFromEnd();
        }
    }
}
