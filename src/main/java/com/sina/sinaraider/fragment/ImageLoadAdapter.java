/*
 * Passes image loader results to RaiderDetailFragment: a loaded bitmap goes to onImageFetched with
 * its url, and a failure goes to markImageError with the url.
 */
package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;

import com.sina.sinaraider.fresco.ImageLoadListener;

class ImageLoadAdapter implements ImageLoadListener {
	final RaiderDetailFragment owner;

	ImageLoadAdapter(RaiderDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		owner.onImageFetched(url, bitmap);
	}

	@Override
	public void onImageFailed(String url) {
		owner.markImageError(url);
	}
}
