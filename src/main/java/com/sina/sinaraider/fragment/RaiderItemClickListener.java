/*
 * Handles a tap on a game in a horizontal list. It looks up the game at the tapped position in the
 * adapter's games list and opens the raider mash-up detail screen with the game's id and title as
 * extras. It then records a search-click statistics event carrying the host's current keyword and
 * the game title.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;

import java.util.HashMap;
import java.util.Map;

class RaiderItemClickListener implements HorizontalItemClickListener {
		
	final SearchResultFragment.GameAdapter holder;
	
	RaiderItemClickListener(SearchResultFragment.GameAdapter _holder) {
		holder = _holder;
	}

	@Override
	public void onItemClick(View view, int paramInt) {
		SearchGameItemModel gameItem = holder.games.get(paramInt);
		// A null entry at that position is ignored, so no screen opens and no event is sent.
		if (gameItem != null) {
			Intent raidersIntent = new Intent(holder.fragment.getActivity(),
					RaiderMashUpDetailActivity.class);
			raidersIntent.putExtra("gameId", gameItem.getAbsId());
			raidersIntent.putExtra("gameTitle", gameItem.getAbstitle());
			holder.fragment.getActivity().startActivity(raidersIntent);

			Map<String, String> map = new HashMap<String, String>();
			map.put(StatConstants.KEY_KEYWORD, holder.fragment.getHost().getKeyword());
			map.put(StatConstants.KEY_TITLE, gameItem.getAbstitle());
			StatisticsAgent.onEvent(holder.fragment.getActivity(),
					StatConstants.EVENT_SEARCH_CLICK, StatConstants.LABEL_GAME_CLICK, map);
		}
	}
	
}
