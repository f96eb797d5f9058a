package com.sina.sinaraider.request.process;

/**
 * Told on the UI thread when GameAttentionManager has synced the game list (the games and which
 * of them are followed). Registered as a UI listener, or as a manager (QaManager).
 */
public interface ModifiedListener {

	/**
	 * Called on the UI thread, so no network or store work should run here.
	 */
	void onGameListModified();
}
