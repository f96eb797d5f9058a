package com.sina.sinaraider.usercredit;

/**
 * The signed-in account changed; lists that belong to it reload.
 */
public interface FansListChangeListener {
	void onAccountChanged(String account);
}
