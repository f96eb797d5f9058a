package com.sina.sinaraider.fragment;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import java.util.List;

import com.sina.sinaraider.request.process.GameAttentionCallback;

class AttendGameCallback implements GameAttentionCallback
{
    final AttendClickListener parent;
    
    AttendGameCallback(final AttendClickListener inParent)
    {
        this.parent = inParent;
    }
    
    @Override
    public void onSuccess(List<RaidersHomeGameModel> gameModelList)
    {
        // The callback can arrive after the host activity is gone or closing; showing a toast then
        // would touch a dead window, so it returns early.
        if (null == parent.fragment.j() || parent.fragment.j().isFinishing())
        {
            return;
        }
        
        if (null != parent.fragment.toast)
        {
            parent.fragment.toast.setMessage(R.string.mashup_attend_game_success);
            parent.fragment.toast.show();
        }
    }

    @Override
    public void onFailure()
    {
        // Same guard as on success: no feedback once the activity is null or finishing.
        if (null == parent.fragment.j() || parent.fragment.j().isFinishing())
        {
            return;
        }
        
        // The toast may not exist yet, so success is shown only when it has been created.
        if (null != parent.fragment.toast)
        {
            parent.fragment.toast.setMessage(R.string.mashup_attend_game_fail);
            parent.fragment.toast.show();
        }
    }
}
