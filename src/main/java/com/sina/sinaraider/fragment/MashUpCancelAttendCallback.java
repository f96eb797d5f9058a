/*
 * Receives the outcome of a cancel-attention request for the mash-up page: success and failure
 * both go to showCancelAttendResult, with true or false.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameAttentionCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class MashUpCancelAttendCallback implements GameAttentionCallback
{

    final MashUpFragment fragment;

    MashUpCancelAttendCallback(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<RaidersHomeGameModel> items)
    {
        // The returned game list is not passed on; only the outcome is reported.
        this.fragment.showCancelAttendResult(true);
    }

    @Override
    public void onFailure()
    {
        this.fragment.showCancelAttendResult(false);
    }

}
