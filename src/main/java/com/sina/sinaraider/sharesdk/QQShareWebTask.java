/*
 * Works like QQShareTask but without summary and imageUrl, so QQ gets only the title, link and app
 * name when run.
 */
package com.sina.sinaraider.sharesdk;

import android.os.Bundle;

import com.sina.sinagame.share.entity.ShareParams;
import com.tencent.connect.share.QQShare;

/**
 * 分享网页到QQ：hands a web page (title and link) to the QQ client.
 */
class QQShareWebTask implements Runnable {

	final QQShare shareClient;
	final ShareParams params;

	QQShareWebTask(QQShare shareClient, ShareParams params) {
		this.shareClient = shareClient;
		this.params = params;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("title", params.title);
		bundle.putString("targetUrl", params.web_url);
		bundle.putString("appName", params.appname);
		// Sends the bundle to the QQ client directly; no result comes back through this task.
		shareClient.shareToQQ(bundle);
	}
}
