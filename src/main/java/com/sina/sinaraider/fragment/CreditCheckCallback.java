package com.sina.sinaraider.fragment;

import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;

/**
 * Runs once the attention dialog confirms: opens the game's download address, then records the attend
 * statistic.
 */
class CreditCheckCallback implements Runnable
{
    final CreditCheckClickListener clickListener;

    CreditCheckCallback(final CreditCheckClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void run()
    {
        clickListener.fragment.openUrl(clickListener.itemId);
        StatisticsAgent.onEvent(clickListener.fragment.getActivity(), StatConstants.EVENT_ATTEND, StatConstants.LABEL_BRIEF_ATTEND, null);
    }
}
