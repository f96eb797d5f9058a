package com.sina.sinaraider.usercredit;

import android.app.Activity;

/**
 * The attacher for a large heap: images keep at most 2048 px a side.
 */
public class LargeImageUploadAttacher extends ImageUploadAttacher {

	public LargeImageUploadAttacher(Activity activity) {
		super(activity);
	}

	/**
	 * Only the side limit is overridden; everything else comes from ImageUploadAttacher.
	 */
	@Override
	protected int getMaxSide() {
		return 2048;
	}
}
