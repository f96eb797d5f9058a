/*
 * Runnable that reaches the fragment through its listener's owner and calls deleteAll.
 */
package com.sina.sinaraider.fragment;

class DeleteAllRunnable implements Runnable {
	
	final ClearConfirmListener owner;


	DeleteAllRunnable(ClearConfirmListener listener) {
		owner = listener;
	}

    @Override
    public void run() {
        owner.owner.deleteAll();
    }
}
