/*
 * Opens the game detail screen for one game id when its view is clicked.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.GameDetailActivity;

class GameDetailClickListener implements View.OnClickListener
{
    final RaiderBriefFragment fragment;
    final String              gameId;

    GameDetailClickListener(final RaiderBriefFragment fragment, final String gameId)
    {
        this.fragment = fragment;
        this.gameId = gameId;
    }

    @Override
    public void onClick(View v)
    {
        // The intent is built from and started by the fragment's host activity, and it carries the
        // same gameId and from extras that JuheGameDetailClickListener sends.
        Intent intent = new Intent(fragment.getActivity(), GameDetailActivity.class);
        intent.putExtra("gameId", this.gameId);
        intent.putExtra("from", "juhe_recommend");
        // getActivity() returns null once the fragment is detached, and this call then throws
        // NullPointerException.
        fragment.getActivity().startActivity(intent);
    }
}
