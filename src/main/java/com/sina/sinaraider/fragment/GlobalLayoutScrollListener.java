/*
 * One-shot layout listener for the mash-up page. On the next global layout it unregisters itself,
 * ends the pull-to-refresh state and scrolls the inner ScrollView back to the top.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewTreeObserver;
import android.widget.ScrollView;

// 等待ScrollView加载完毕，控制加载位置
class  GlobalLayoutScrollListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    final MashUpFragment fragment;

    GlobalLayoutScrollListener(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onGlobalLayout()
    {
        // It removes itself first, so later layout passes do not scroll the view back to the top
        // again.
        fragment.pullRefreshScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        fragment.pullRefreshScrollView.onRefreshComplete();

        if (fragment.pullRefreshScrollView != null && fragment.pullRefreshScrollView.getRefreshableView() != null)
        {
            ((ScrollView) fragment.pullRefreshScrollView.getRefreshableView()).scrollTo(0, 0);
        }
    }

}
