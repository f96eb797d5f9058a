package com.sina.sinaraider.usercredit;

/**
 * An image was attached: the path of its file and its size in pixels.
 */
public interface UploadCallback {
	void onImageUploaded(String path, int width, int height);
}
