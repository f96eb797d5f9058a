package com.sina.sinaraider.fragment;

import android.view.View;

/**
 * Hides the letter hint that onLetterSelected showed.
 */
class HideLetterHintTask implements Runnable {

	final GameChooseFragment fragment;

	HideLetterHintTask(GameChooseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// GONE also frees the hint's layout space, not only its drawing.
		fragment.selectLetterView.setVisibility(View.GONE);
	}
}
