/*
 * On click, opens the game detail screen for one game id and passes the juhe_recommend source tag,
 * the same extras GameDetailClickListener sends.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.GameDetailActivity;

class JuheGameDetailClickListener implements View.OnClickListener
{
    final RaiderBriefFragment fragment;
    final String              gameId;
    
    JuheGameDetailClickListener(final RaiderBriefFragment inFragment, final String inGameId)
    {
        this.fragment = inFragment;
        this.gameId = inGameId;
    }
    
    @Override
    public void onClick(View v)
    {
        final Intent intent = new Intent(this.fragment.getActivity(), GameDetailActivity.class);
        intent.putExtra("gameId", this.gameId);
        intent.putExtra("from", "juhe_recommend");
        // This depends on the fragment still being attached: getActivity() is null after detach,
        // and this call would then throw NullPointerException.
        this.fragment.getActivity().startActivity(intent);
    }
}
