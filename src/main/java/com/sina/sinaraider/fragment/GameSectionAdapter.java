package com.sina.sinaraider.fragment;

import android.view.LayoutInflater;
import android.widget.ListAdapter;

/**
 * The game list of the ask screen's game picker, under a header for each first letter.
 */
class GameSectionAdapter extends GameChooseFragment.SectionIndexerAdapter {

	/**
	 * The same instance that served as the outer instance for the superclass.
	 */
	final GameChooseFragment fragment;

	GameSectionAdapter(final GameChooseFragment fragment, LayoutInflater inflater, ListAdapter adapter) {
		// An inner class of the fragment needs its enclosing instance, which is given here
		// explicitly.
		fragment.super(inflater, adapter);
		this.fragment = fragment;
	}
}
