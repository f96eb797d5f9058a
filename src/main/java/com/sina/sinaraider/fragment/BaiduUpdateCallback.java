/*
 * Holds the review-status callback that asked for the Baidu update check, and declares no methods
 * of its own.
 */
package com.sina.sinaraider.fragment;

// baidu update callback
class BaiduUpdateCallback implements com.baidu.autoupdatesdk.b {

    final ReviewStatusCallback reviewCallback;

    BaiduUpdateCallback(ReviewStatusCallback reviewCallback) {
        this.reviewCallback = reviewCallback;
    }

}
