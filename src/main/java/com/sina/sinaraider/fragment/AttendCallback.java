/*
 * Forwards the result of one attention request to the fragment: success reports the game this
 * callback was built with and ignores the returned list, and failure reports no game.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.request.process.GameAttentionCallback;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

class AttendCallback implements GameAttentionCallback {
	final AttendGameFragment fragment;
	final RaidersHomeGameModel model;
	AttendCallback(AttendGameFragment fragment, RaidersHomeGameModel model) {
		this.fragment = fragment;
		this.model = model;
	}
	@Override
	public void onSuccess(List<RaidersHomeGameModel> modelList) {
		fragment.onAttendResult(true, model);
	}
	@Override
	public void onFailure() {
		fragment.onAttendResult(false, null);
	}
}
