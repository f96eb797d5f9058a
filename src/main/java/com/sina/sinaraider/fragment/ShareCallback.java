/*
 * Share-sheet callback that forwards the platform the user picks to the fragment's tracking
 * method. It holds the fragment only for that call and adds no other behavior.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;

/**
 * Records the platform picked in the share sheet in the statistics.
 */
class ShareCallback extends AuthorizeCallback {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    ShareCallback(com.sina.sinaraider.fragment.QuestionDetailFragment questiondetailfragment) {
        super();
        fragment = questiondetailfragment;
    }

    @Override
    public void onPlatformSelected(PlatformType platformtype) {
        fragment.trackSharePlatform(platformtype);
    }
}
