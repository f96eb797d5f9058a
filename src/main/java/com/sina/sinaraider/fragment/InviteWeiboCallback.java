/*
 * Authorization listener sent with a Weibo invite. It keeps its creating click listener and takes
 * no action when the share is done.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;

class InviteWeiboCallback extends AuthorizeListener {
	final InviteWeiboClickListener clickListener;

	InviteWeiboCallback(InviteWeiboClickListener clickListener) {
		super();
		this.clickListener = clickListener;
	}

	@Override
	public void onShareDone(PlatformType type) {
	}
}
