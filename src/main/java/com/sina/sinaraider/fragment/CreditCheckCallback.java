package com.sina.sinaraider.fragment;

import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;

/**
 * Runs once the attention dialog confirms: applies the credit check, then records the attend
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
        RaiderBriefFragment.onCreditChecked(clickListener.fragment, clickListener.itemId);
        StatisticsAgent.onEvent(clickListener.fragment.j(), StatConstants.EVENT_ATTEND, StatConstants.LABEL_BRIEF_ATTEND, null);
    }
}
