package com.sina.sinaraider.fragment;

/**
 * A screen that shows guides of its own; a guide it parents stays away while one of them shows.
 */
interface GuideGate {

	/**
	 * True while one of this screen's own guides is shown.
	 */
	boolean isGuideShowing();
}
