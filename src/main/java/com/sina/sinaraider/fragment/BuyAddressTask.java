/*
 * Runnable for the buy button on the mash-up page: it opens the game's purchase link through the
 * fragment, then records one click event for statistics.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;

//立即购买按钮监听
class  BuyAddressTask implements Runnable
{

    final MashUpFragment fragment;

    BuyAddressTask(MashUpFragment fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void run()
    {
        // mashUpModel is read when the task runs, so the link comes from whatever model the
        // fragment holds at that moment.
        fragment.openLink(fragment.mashUpModel.getBuyAddress());
        // 统计购买按钮点击次数
        StatisticsAgent.onEvent(fragment.getActivity(), StatConstants.RAIDER_MASHUP_PAGE,
                StatConstants.BUY_BUTTON_CLICK, null);
    }

}
