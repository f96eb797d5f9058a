/*
 * Click handler that reloads the web view only when the fragment has a non-empty url and a web
 * view. After reloading, it dismisses the shareController if there is one.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

class ShareWebReloadClickListener implements View.OnClickListener {

	final ShareWebFragment owner;

	ShareWebReloadClickListener(ShareWebFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.url != null && !TextUtils.isEmpty(owner.url) && owner.webView != null) {
			owner.webView.reload();

			if (owner.shareController != null) {
				owner.shareController.dismiss();
			}
		}
	}

}
