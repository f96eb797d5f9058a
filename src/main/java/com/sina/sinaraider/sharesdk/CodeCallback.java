package com.sina.sinaraider.sharesdk;

/**
 * 验证码请求的回调。
 */
public interface CodeCallback {

	/** The code was sent to the phone; codeNumber says how long it is valid. */
	void onCodeNumber(String phone, CodeNumber codeNumber);

	/** No code was sent; message says why. */
	void onCodeMessage(String phone, String message);
}
