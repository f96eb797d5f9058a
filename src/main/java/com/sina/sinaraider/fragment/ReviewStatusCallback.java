/*
 * Acts on the review-status result requested during MainFragment's startup. In review mode it
 * schedules the app's own version check on the UI thread; otherwise, on the Baidu channel, it
 * calls the Baidu update SDK with a BaiduUpdateCallback.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.returnmodel.CheckStatusModel;
import com.sina.sinaraider.usercredit.ConfigurationManager;

// review status callback task
class ReviewStatusCallback extends MainFragment.BaseStatusCallback {
    final MainFragment mainFragment;

    ReviewStatusCallback(MainFragment mainFragment) {
        // The qualified super call is required because BaseStatusCallback is an inner class of
        // MainFragment and needs an enclosing instance.
        mainFragment.super();
        this.mainFragment = mainFragment;
    }

    @Override
    public void onStatusChecked(CheckStatusModel reviewStatus) {
        if (reviewStatus != null && reviewStatus.isReview()) {

            // Example: 1000 ms normally, and 1000 + 5000 = 6000 ms on a device's first launch.
            Long v = 1000L;

            if (this.isFirstLaunch()) {
                // 第一次启动时再延时5秒检测更新
                v += 5000;
            }

            LogUtils.d("DLF", ">>>delayMillis=" + v);

            RunningEnvironment.getInstance().runOnUiThreadDelay(
                    new VersionUpdateRunnable(this), v);
        } else if (reviewStatus != null
                && !reviewStatus.isReview()
                && ConfigurationManager.getInstance().isBaiduChannel()) {

            // 百度检测版本更新
            com.baidu.autoupdatesdk.a.a(mainFragment.getActivity(),
                    new BaiduUpdateCallback(this));
        }
    }
}
