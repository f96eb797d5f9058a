/*
 * Packs ShareParams into the bundle keys QQShare reads and calls shareToQQ when run.
 */
package com.sina.sinaraider.sharesdk;

import android.os.Bundle;

import com.sina.sinagame.share.entity.ShareParams;
import com.tencent.connect.share.QQShare;

/**
 * 分享到QQ：hands the share's title, text, link and image address to the QQ client.
 */
class QQShareTask implements Runnable {

	final QQShare shareClient;
	final ShareParams params;

	QQShareTask(QQShare shareClient, ShareParams params) {
		this.shareClient = shareClient;
		this.params = params;
	}

	@Override
	public void run() {
		// Fields left null in params are put as null values; the title, summary, link, image
		// address and app name go as given.
		Bundle bundle = new Bundle();
		bundle.putString("title", params.title);
		bundle.putString("summary", params.text);
		bundle.putString("targetUrl", params.web_url);
		bundle.putString("imageUrl", params.imgUrl);
		bundle.putString("appName", params.appname);
		shareClient.shareToQQ(bundle);
	}
}
