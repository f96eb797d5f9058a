package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

/**
 * A game tapped in the ask screen's game picker: the host goes on with that game.
 */
class GameItemClickListener implements View.OnClickListener {

	final GameChooseFragment.GameListAdapter adapter;

	GameItemClickListener(GameChooseFragment.GameListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The row view carries its game model as a tag under R.id.add.
		RaidersHomeGameModel game = (RaidersHomeGameModel) v.getTag(R.id.add);
		// Taps on rows without that tag, or outside a MainFragmentHost, are ignored.
		if (game != null && v.getContext() instanceof MainFragmentHost) {
			((MainFragmentHost) v.getContext()).openPage(game.getAbsId(), game.getAbstitle());
		}
	}
}
