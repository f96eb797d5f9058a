/*
 * Deferred task from ReviewStatusCallback that starts MainFragment's version-update request once
 * the review-mode delay has passed.
 */
package com.sina.sinaraider.fragment;

// version update runnable task
class VersionUpdateRunnable implements Runnable {

    final ReviewStatusCallback reviewCallback;

    VersionUpdateRunnable(ReviewStatusCallback reviewCallback) {
        this.reviewCallback = reviewCallback;
    }

    @Override
    public void run() {
        reviewCallback.mainFragment.checkVersionUpdate();
    }
}
