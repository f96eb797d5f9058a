package com.sina.sinaraider.custom.view;

import android.view.View;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Words the pull header and footer of a pull-to-refresh view: "pull down to refresh" at the top,
 * "pull up to load more" at the end, and under the header the time of the last successful load.
 */
public class PullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    private final ILoadingLayout loadingLayout;
    private long lastRefreshTime;

    public PullEventListener(ILoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    /**
     * Called after each successful load: remembers its time, which the header then shows.
     */
    public void reset() {
        // Until the first reset, lastRefreshTime stays 0 and the header shows no time at all.
        lastRefreshTime = System.currentTimeMillis();
        loadingLayout.setLastUpdatedLabel(lastUpdatedLabel());
    }

    private CharSequence lastUpdatedLabel() {
        if (lastRefreshTime == 0) {
            return "";
        }
        return "最后更新: " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                .format(new Date(lastRefreshTime));
    }

    @Override
    public void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State state,
                            PullToRefreshBase.Mode direction) {
        // Every pull event sets all four labels, so the wording always matches the direction being
        // pulled, even if one layout serves both ends.
        if (direction == PullToRefreshBase.Mode.PULL_FROM_END) {
            loadingLayout.setPullLabel("上拉加载更多");
            loadingLayout.setReleaseLabel("松开加载更多");
            loadingLayout.setRefreshingLabel("正在加载...");
            // The footer shows no time; only the header does.
            loadingLayout.setLastUpdatedLabel("");
        } else {
            loadingLayout.setPullLabel("下拉刷新");
            loadingLayout.setReleaseLabel("松开刷新");
            loadingLayout.setRefreshingLabel("正在刷新...");
            loadingLayout.setLastUpdatedLabel(lastUpdatedLabel());
        }
    }
}
