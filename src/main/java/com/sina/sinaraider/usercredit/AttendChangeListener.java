package com.sina.sinaraider.usercredit;

/**
 * The signed-in account came or went; lists that belong to it reload.
 */
public interface AttendChangeListener {
	void onLogin(String account);

	void onLogout(String account);
}
