package com.sina.sinaraider.sharesdk;

/**
 * 帐户提示信息的界面监听：told on the UI thread when the user's new-message count has changed.
 */
public interface AccountUiListener {

	/**
	 * Only the guid comes along; read the changed values from the stored account.
	 */
	void onAccountInfoUpdated(String guid);
}
