/*
 * On a click, opens SearchActivity with extras from=2 and need_search_game=true, then records a
 * home search event through StatisticsAgent using the hosting HomeFragment's activity.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;

class SearchClickListener implements View.OnClickListener {

    final HomeFragment fragment;

    SearchClickListener(HomeFragment hmf) {
        fragment = hmf;
    }

    @Override
    public void onClick(View arg0) {
        Intent search = new Intent(fragment.getActivity(), SearchActivity.class);
        search.putExtra("from", 2);
        search.putExtra("need_search_game", true);
        fragment.startActivity(search);
        // The event is logged after startActivity has been called, with no extra value attached.
        StatisticsAgent.onEvent(fragment.getActivity(), StatConstants.EVENT_HOME,
                StatConstants.EVENT_HOME_SEARCH, null);
    }
}
