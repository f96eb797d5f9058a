/*
 * On click, opens the question list for one game by passing the fragment's activity and the game
 * id and title captured at construction to QaListForGameActivity.startForGame.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.activity.QaListForGameActivity;

class QaListClickListener implements View.OnClickListener
{
    final RaiderBriefFragment fragment;
    final String              gameId;
    final String              gameTitle;
    
    QaListClickListener(final RaiderBriefFragment inFragment, final String inGameId, final String inGameTitle)
    {
        this.fragment = inFragment;
        this.gameId = inGameId;
        this.gameTitle = inGameTitle;
    }
    
    @Override
    public void onClick(View v)
    {
        QaListForGameActivity.startForGame(fragment.getActivity(), gameId, gameTitle);
    }
}
