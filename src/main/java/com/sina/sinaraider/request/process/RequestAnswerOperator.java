package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.AnswerCollectRequestModel;
import com.sina.sinaraider.returnmodel.EmptyReturnModel;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Requests that change the signed-in user's collected answers.
 */
public class RequestAnswerOperator {

	/** What answerCollect does; the request carries its ordinal as action. */
	public enum AnswerCollectAction {
		/** drops the answers named by ids */
		CANCEL_COLLECT,
		/** drops every collected answer */
		CANCEL_ALL_COLLECT
	}

	private RequestAnswerOperator() {
	}

	/**
	 * ids: the answers' ids, comma-joined. The callback reads the action back from the task's
	 * request model.
	 */
	public static void answerCollect(AnswerCollectAction action, String ids, ResultCallback callback) {
		AnswerCollectRequestModel model = new AnswerCollectRequestModel(AppConstants.SERVER_URL,
				AppConstants.ANSWER_COLLECT_ACTION);
		// The account is set unconditionally here. UserRequests.signed, by contrast, leaves it out
		// when nobody is logged in.
		model.setGuid(UserManager.getInstance().getCurrentGuid());
		model.setGtoken(UserManager.getInstance().getCurrentGtoken());
		model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		// The ordinal is what the server gets: CANCEL_COLLECT is 0 and CANCEL_ALL_COLLECT is 1.
		// Reordering or inserting constants changes what the request asks for.
		model.setAction(action.ordinal());
		model.setIds(ids);
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.post).setNeedCache(false)
				.setReturnDataClassType(ReturnDataClassTypeEnum.generic).setReturnModelClass(EmptyReturnModel.class);
		RequestProcessor.request(true, model, builder, callback, null);
	}
}
