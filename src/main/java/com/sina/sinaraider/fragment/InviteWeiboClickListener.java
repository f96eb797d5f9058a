/*
 * Click handler that closes the fragment's Weibo share view if set and then starts a Sina Weibo
 * invite. The invite uses share parameters whose text is rewritten first.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.support.R;

class InviteWeiboClickListener
    implements View.OnClickListener {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    InviteWeiboClickListener(com.sina.sinaraider.fragment.QuestionDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.weiboShare != null) {
            fragment.weiboShare.dismiss();
        }
        ShareParams params = fragment.buildShareParams();
        // The text becomes the invite label, a colon, the original text and the web URL. The text
        // and URL are joined with no separator, so label "L", text "T" and URL "U" give "L:TU".
        params.text = fragment.getHostActivity().getString(R.string.question_detail_invite) + ":" + params.text + params.web_url;
        ShareManager.getInstance().goToInvite(fragment.getHostActivity(), PlatformType.SinaWeibo, params, new InviteWeiboCallback(this));
    }
}
