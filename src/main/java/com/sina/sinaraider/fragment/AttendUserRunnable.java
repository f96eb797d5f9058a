/*
 * Performs the follow action for one reward-list row. An empty guid does nothing, a logged-out
 * user is sent to login, and otherwise a follow request is sent for that guid and a statistics
 * event is recorded.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.QaManager;

class AttendUserRunnable implements Runnable {
    
	final RewardListFragment.RewardListAdapter.AttendClickListener listener;
    
     AttendUserRunnable(RewardListFragment.RewardListAdapter.AttendClickListener listener)
    {
		this.listener = listener;
    }

    @Override
    public void run()
    {
    	// The model is read from the listener when this runs, not when it is built, so it is
    	// whichever row that listener is bound to at that moment.
    	String guid = listener.model.getGuid();
		if (!TextUtils.isEmpty(guid)) {
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(listener.getFragment().getActivity());
			} else {
				QaManager.getInstance().requestToAttentionUser(guid);
				StatisticsAgent.onEvent(
						RunningEnvironment.getInstance()
								.getApplicationContext(),
						StatConstants.REWARD_LIST_ATTEND, "", null);

			}
		}
    }
}
