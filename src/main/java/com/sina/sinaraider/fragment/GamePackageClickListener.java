/*
 * On click, launches a game's installed app, finding its package name by game id through the scan
 * manager.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.util.AppConfigUtils;

class GamePackageClickListener implements View.OnClickListener
{
    final RaiderBriefFragment fragment;
    final String              gameId;
    
    GamePackageClickListener(final RaiderBriefFragment inFragment, final String inGameId)
    {
        this.fragment = inFragment;
        this.gameId = inGameId;
    }
    
    @Override
    public void onClick(View v)
    {
        // The package name is looked up on each click rather than when the listener is built, so
        // it reflects the scan results at that moment.
        String packageName = ScanManager.getInstance().getGamePackageName(gameId);
        
        AppConfigUtils.launchApp(fragment.getActivity(), packageName);
    }
}
