package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;

/**
 * Sends the platform picked in the share sheet to the fragment's share logic.
 */
class ShareCallback extends AuthorizeCallback {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    ShareCallback(com.sina.sinaraider.fragment.QuestionDetailFragment questiondetailfragment) {
        super();
        fragment = questiondetailfragment;
    }

    @Override
    public void onPlatformSelected(PlatformType platformtype) {
        fragment.shareTo(platformtype);
    }
}
