/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): the header
 * or footer shown while a pull or a refresh runs, a label and a "last updated" line.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final TextView label;
    private final TextView subLabel;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    /** The label now shown: 0 pull, 1 release, 2 refreshing. */
    private int shown;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        label = new TextView(context);
        label.setTextColor(Color.DKGRAY);
        subLabel = new TextView(context);
        subLabel.setTextColor(Color.GRAY);
        subLabel.setVisibility(View.GONE);
        addView(label);
        addView(subLabel);
        // Fixed texts here, where the library takes its labels from string resources.
        pullLabel = start ? "下拉刷新" : "上拉加载更多";
        releaseLabel = start ? "松开刷新" : "松开加载更多";
        refreshingLabel = "正在加载...";
        label.setText(pullLabel);
    }

    private void show(int which) {
        shown = which;
        label.setText(which == 0 ? pullLabel : which == 1 ? releaseLabel : refreshingLabel);
    }

    void pullToRefresh() {
        show(0);
    }

    void releaseToRefresh() {
        show(1);
    }

    void refreshing() {
        show(2);
    }

    void reset() {
        show(0);
    }

    CharSequence getLabel() {
        return label.getText();
    }

    @Override
    public void setPullLabel(CharSequence text) {
        pullLabel = text;
        // Redraws the current label at once, where the library only stores the text for its next
        // state change.
        show(shown);
    }

    @Override
    public void setReleaseLabel(CharSequence text) {
        releaseLabel = text;
        show(shown);
    }

    @Override
    public void setRefreshingLabel(CharSequence text) {
        refreshingLabel = text;
        show(shown);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence text) {
        subLabel.setText(text);
        subLabel.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
