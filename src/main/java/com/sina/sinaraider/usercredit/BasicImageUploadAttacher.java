package com.sina.sinaraider.usercredit;

import android.app.Activity;

/**
 * The attacher for a small heap: images keep at most 1024 px a side.
 */
public class BasicImageUploadAttacher extends ImageUploadAttacher {

	public BasicImageUploadAttacher(Activity activity) {
		super(activity);
	}

	@Override
	protected int getMaxSide() {
		return 1024;
	}
}
