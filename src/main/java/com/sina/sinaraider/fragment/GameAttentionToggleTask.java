/*
 * Switches the mash-up page's game between followed and not followed. GameAttentionManager is
 * first asked whether the game id is already followed, and the answer picks follow or unfollow. A
 * visitor with an empty current user id is handled locally: a RaidersHomeGameModel is filled from
 * the mash-up data and the result message is shown at once. A logged-in user goes through the
 * fragment's attendGame or unattendGame instead.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * 切换游戏的关注状态
 *
 */
class  GameAttentionToggleTask implements Runnable
{

    final MashUpFragment fragment;

    GameAttentionToggleTask(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void run()
    {
        // With no mash-up model loaded nothing happens, because the local record is copied from
        // that model.
        if (fragment.mashUpModel != null)
        {
            // 是否已经添加
            boolean isHas = GameAttentionManager.getInstance().hasAttentionGameById(fragment.gameId);

            // 如果游客，本地保存游戏信息
            if (TextUtils.isEmpty(UserManager.getInstance().getCurrentGuid()))
            {
                RaidersHomeGameModel gameModel = new RaidersHomeGameModel();
                gameModel.setAbsId(fragment.gameId);
                gameModel.setAbsImage(fragment.mashUpModel.getAbsImage());
                gameModel.setAbstitle(fragment.mashUpModel.getAbstitle());
                gameModel.setPackageURL(fragment.mashUpModel.getPackageURL());
                gameModel.setAttentionCount(fragment.mashUpModel.getAttentionCount());

                if (!isHas) {
                    // A null callback is passed, so no result comes back; the success message is
                    // shown directly after the call.
                    GameAttentionManager.getInstance().requestToAttentionGame(gameModel, null);
                    fragment.showAttendResult(true);
                }
                else {
                    GameAttentionManager.getInstance().requestToUnAttentionGame(gameModel, null);
                    fragment.showCancelAttendResult(true);
                }

            }
            // 如果登录用户，请求服务器提交关注
            else {
                if (!isHas)
                {
                    fragment.attendGame();
                }
                else
                {
                    fragment.unattendGame();
                }

            }

        }
    }

}
