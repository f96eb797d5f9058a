/*
 * Passes the result of a game-attention request to MashUpFragment: success and failure both end in
 * showAttendResult, called with true or false.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameAttentionCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * 游戏关注、添加请求回调
 *
 */
class  AttendResultCallback implements GameAttentionCallback
{

    final MashUpFragment fragment;

    AttendResultCallback(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onSuccess(List<RaidersHomeGameModel> gameList)
    {
        // The returned game list is not read; only the fact of success reaches the fragment.
        fragment.showAttendResult(true);
    }


    @Override
    public void onFailure()
    {
        fragment.showAttendResult(false);
    }

}
