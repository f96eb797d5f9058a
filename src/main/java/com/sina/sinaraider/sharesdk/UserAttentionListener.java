/*
 * Screen callbacks for count changes. UserManager's sync fires both when either count differs.
 */
package com.sina.sinaraider.sharesdk;

/**
 * 关注与粉丝数的界面监听。
 */
public interface UserAttentionListener {

	void onUserAttentionCountChanged(String guid);

	void onUserFansCountChanged(String guid);
}
