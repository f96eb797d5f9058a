/*
 * Shows the result of a game-attention request as a success or failure message on the fragment's
 * shared toast, and does nothing once the host activity is gone or finishing.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.List;

import com.sina.sinaraider.request.process.GameAttentionCallback;

class AttendGameCallback implements GameAttentionCallback
{
    final RaiderBriefFragment fragment;
    
    AttendGameCallback(final RaiderBriefFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onSuccess(List<RaidersHomeGameModel> gameModelList)
    {
        // The result can arrive after the screen has closed, so it is dropped instead of touching
        // a missing or finishing activity.
        if (null == fragment.getActivity() || fragment.getActivity().isFinishing())
        {
            return;
        }
        
        // The toast belongs to the fragment and may be unset, so it is checked before use.
        if (null != fragment.toast)
        {
            fragment.toast.setMessage(R.string.mashup_attend_game_success);
            fragment.toast.show();
        }
    }

    @Override
    public void onFailure()
    {
        if (null == fragment.getActivity() || fragment.getActivity().isFinishing())
        {
            return;
        }
        
        if (null != fragment.toast)
        {
            fragment.toast.setMessage(R.string.mashup_attend_game_fail);
            fragment.toast.show();
        }
    }
}
