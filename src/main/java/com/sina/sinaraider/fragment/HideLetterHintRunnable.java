/*
 * Hides the fragment's selected-letter hint; onLetterSelected posts it to run one second after a
 * letter is chosen.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class HideLetterHintRunnable implements Runnable {
	final AttendGameFragment fragment;
	HideLetterHintRunnable(AttendGameFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void run() {
        fragment.letterSelectView.setVisibility(
        		View.GONE);			
	}
}
