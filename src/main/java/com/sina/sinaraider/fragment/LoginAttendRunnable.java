/*
 * The action handed to the attention dialog for the clicked row's game. A logged-in user goes
 * through attendGame. Otherwise the game is requested with no callback, unless the manager already
 * follows its id, and success is reported at once.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;

class LoginAttendRunnable implements Runnable {
	final AttendGameFragment.NotAttendedGameAdapter.AttendClickListener listener;
	LoginAttendRunnable(
AttendGameFragment.NotAttendedGameAdapter.AttendClickListener attendClickListener) {
		this.listener = attendClickListener;
	}
	@Override
	public void run() {
		if (!UserManager.getInstance().isLogin()) {
			// 未登录时直接请求关注并提示成功
			RaidersHomeGameModel model = listener.model; 
			if (!GameAttentionManager.getInstance()
					.hasAttentionGameById(
							model.getAbsId())) {
				GameAttentionManager
.getInstance()
.requestToAttentionGame(
						model, null);
				listener
					.getFragment()
					.onAttendResult(
true, model);
			}
		} else {
			listener.getFragment().attendGame(
					listener.model);
		}		
	}
}
