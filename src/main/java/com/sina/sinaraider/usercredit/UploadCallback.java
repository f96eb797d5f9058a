package com.sina.sinaraider.usercredit;

/**
 * An image was uploaded: its url (null on failure) and its size.
 */
public interface UploadCallback {
	void onImageUploaded(String url, int width, int height);
}
