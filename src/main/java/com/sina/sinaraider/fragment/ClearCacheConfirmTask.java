/*
 * Runnable given to AttentionActionDialog that calls the notice fragment's clearAll when run.
 */
package com.sina.sinaraider.fragment;

/**
 * 删除缓存的任务
 */
class ClearCacheConfirmTask implements Runnable {
	final ClearCacheConfirmListener owner;

	ClearCacheConfirmTask(ClearCacheConfirmListener owner) {
		this.owner = owner;
	}

    @Override
    public void run() {
        owner.owner.clearAll();
    }
}
