/*
 * Authorization listener sent with a Wechat invite. It holds a reference to the click listener
 * that created it, and its share-done hook ignores the platform it receives.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;

class InviteWechatCallback extends AuthorizeListener {
	final com.sina.sinaraider.fragment.InviteWechatClickListener clickListener;

	InviteWechatCallback(
			com.sina.sinaraider.fragment.InviteWechatClickListener clicklistener) {
		super();
		this.clickListener = clicklistener;
	}

	@Override
	public void onShareDone(PlatformType type) {
	}
}
