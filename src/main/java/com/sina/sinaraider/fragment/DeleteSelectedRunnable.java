/*
 * Runnable that onClick hands to an AttentionActionDialog; running it calls the fragment's
 * deleteSelected.
 */
package com.sina.sinaraider.fragment;

class DeleteSelectedRunnable implements Runnable {
	
	final MyAnswersFragment owner;
	DeleteSelectedRunnable(MyAnswersFragment fragment) {
		owner = fragment;
	}


    @Override
    public void run() {
        owner.deleteSelected();
    }
}
