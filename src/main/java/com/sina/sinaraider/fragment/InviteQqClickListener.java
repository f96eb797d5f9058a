/*
 * Click handler that closes the fragment's Weibo share view if one exists and builds share
 * parameters from the fragment. It then starts a QQ invite through the share manager, with a fresh
 * callback for each click.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.platforms.PlatformType;

class InviteQqClickListener implements View.OnClickListener {
	final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

	InviteQqClickListener(
			com.sina.sinaraider.fragment.QuestionDetailFragment questiondetailfragment) {
		super();
		fragment = questiondetailfragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.weiboShare != null) {
			fragment.weiboShare.dismiss();
		}
		ShareParams shareparams = fragment.buildShareParams();
		ShareManager.getInstance().goToInvite(fragment.getHostActivity(), PlatformType.QQ,
				shareparams, new InviteQqCallback(this));
	}
}
