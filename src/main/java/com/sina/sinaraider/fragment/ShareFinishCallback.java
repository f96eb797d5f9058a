/*
 * Authorization callback given to the logout dialog. When logout completes it closes the settings
 * screen, unless the activity is already gone or finishing.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;

class ShareFinishCallback extends AuthorizeListener {
    final SettingFragment owner;

    ShareFinishCallback(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLogout(PlatformType platform) {
        if (owner.getActivity() == null || owner.getActivity().isFinishing()) {
            return;
        }
        owner.finishActivity();
    }
}
