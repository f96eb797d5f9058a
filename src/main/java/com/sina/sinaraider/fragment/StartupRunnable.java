/*
 * Runs MainFragment's startup work on the main looper. It makes the start screen last at least one
 * second, then either shows a ready ad and defers the start-page choice by the ad's delay, or
 * chooses the start page at once.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Looper;

import com.android.overlay.utils.LogUtils;

class StartupRunnable implements Runnable {

    final MainFragment mainFragment;

    StartupRunnable(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();

        //start app logic
        mainFragment.startAppLogic2();

        // Marked done only after every startup request has been issued.
        mainFragment.startupDone = true;

        long endTime = System.currentTimeMillis();
        final long uiTime = 1000L;

        // wait until at least uiTime has passed since the start
        long uiSleepTime = uiTime - (endTime - startTime);
        if (uiSleepTime < 0) {
            uiSleepTime = 0;
        }

        if (uiSleepTime > 0) {
            try {
                // The sleep holds the thread this task was posted to, and an interrupt only cuts
                // the wait short.
                Thread.sleep(uiSleepTime);
            } catch (Exception e) {
            }
        }

        if (mainFragment.adLoader != null && mainFragment.adLoader.isAdReady()) {
            mainFragment.showAdFragment();

            // Example: a delay of 3 seconds becomes 3000 ms; the default is used only when no ad
            // fragment exists.
            long delaySeconds = AdFragment.defaultDelaySeconds;
            if (mainFragment.adFragment != null) {
                delaySeconds = mainFragment.adFragment.getDelaySeconds();
            }

            long delayMillis = delaySeconds * 1000;

            LogUtils.d("ADLOG", "ad fragment sleeptime:" + delayMillis);
            new Handler(Looper.getMainLooper()).postDelayed(
                    new AdDelayRunnable(this), delayMillis);
            // Returns so the start page is not chosen now as well; AdDelayRunnable chooses it
            // after the delay.
            return;
        }

        // chooseStartPage
        mainFragment.chooseStartPage();
    }

}
