/*
 * Authorization listener sent with a QQ invite. It keeps the click listener that created it and
 * does nothing when the share completes.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;

class InviteQqCallback extends AuthorizeListener {
	final InviteQqClickListener clickListener;

	InviteQqCallback(InviteQqClickListener clicklistener) {
		super();
		this.clickListener = clicklistener;
	}

	@Override
	public void onShareDone(PlatformType type) {
	}
}
