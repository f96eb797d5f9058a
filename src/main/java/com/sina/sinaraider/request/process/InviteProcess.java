package com.sina.sinaraider.request.process;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.InviteRequestModel;

/**
 * Invites a user to answer a question, in the signed-in user's name. The server's message says
 * how it went (sent, or sent before).
 */
public class InviteProcess {

	static final String INVITE_ACTION = "invite_answer";

	private InviteProcess() {
	}

	/** uid: the user invited; type 1: to answer questionId. callback gets the answer on the UI thread. */
	public static void invite(String uid, String questionId, int type, ResultCallback callback) {
		// The request is signed only when someone is logged in. Otherwise it goes out without
		// guid, gtoken and deadline.
		InviteRequestModel model = UserRequests.signed(new InviteRequestModel(AppConstants.API_BASE, INVITE_ACTION));
		model.setUid(uid);
		model.setQuestionId(questionId);
		model.setType(type);
		// This is an action: posted, not cached, and its data is not parsed, so the callback gets
		// no return model.
		RequestProcessor.request(true, model, UserRequests.action(null), callback, null);
	}
}
