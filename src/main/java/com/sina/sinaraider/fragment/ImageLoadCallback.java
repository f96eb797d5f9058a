/*
 * Image load listener that hands each outcome back to the fragment. A loaded bitmap goes, with its
 * source string, to be saved and swapped in. A failure marks that source as errored.
 */
package com.sina.sinaraider.fragment;

import android.graphics.Bitmap;

import com.sina.sinaraider.fresco.ImageLoadListener;

class ImageLoadCallback
    implements ImageLoadListener {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    ImageLoadCallback(com.sina.sinaraider.fragment.QuestionDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onImageLoaded(String s, Bitmap bitmap) {
        fragment.saveImageAndReplace(s, bitmap);
    }

    @Override
    public void onImageFailed(String s) {
        fragment.markImageError(s);
    }
}
