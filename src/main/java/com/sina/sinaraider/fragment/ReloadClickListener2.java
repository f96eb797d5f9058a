package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {

	final ShareWebFragment owner;

	ReloadClickListener2(ShareWebFragment owner) {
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
