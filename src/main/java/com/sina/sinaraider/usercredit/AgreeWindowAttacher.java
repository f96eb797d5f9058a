/*
 * setAgreeData must be called before the window shows. onShow picks each button's label from
 * hasAgree and hasCombat, and a click passes the matching flag to vote, so pressing a vote already
 * cast takes it back. vote closes the window first, then either opens the login screen or sends
 * the request. The result callback reads ids copied when the request was sent. Failures show the
 * server's message, or a fallback string, only while the activity is alive.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.windowattacher.WindowAttacher;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.QaRequestModel;
import com.sina.sinaraider.returnmodel.AnswerVoteModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * The window over the question page where the user agrees with or opposes an answer, or takes
 * that back. The vote goes to the server (type 1 agree, 2 oppose; action 0 votes, 1 takes back);
 * its answer is told through QaManager.notifyVoteStateChanged, so every list showing the answer
 * updates. A user who is not signed in is asked to sign in first.
 */
public class AgreeWindowAttacher extends WindowAttacher {

	/**
	 * These values are sent as the request's type. The answer carries both flags and both counts,
	 * whichever button was pressed.
	 */
	static final int TYPE_AGREE = 1;
	static final int TYPE_COMBAT = 2;

	private TextView agreeView;
	private TextView combatView;

	/**
	 * This is the answer the window acts on, set by setAgreeData. The two flags say what the user
	 * has already voted on it.
	 */
	String gameId;
	String questionId;
	String answerId;
	boolean hasAgree;
	boolean hasCombat;

	public AgreeWindowAttacher(Activity activity) {
		super(activity, R.layout.window_agree, R.id.agree_window_panel);
	}

	@Override
	public void initViews(View contentView) {
		agreeView = (TextView) contentView.findViewById(R.id.agree_window_agree);
		combatView = (TextView) contentView.findViewById(R.id.agree_window_combat);
		agreeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pressing agree while hasAgree is true sends action 1 and takes the agree back.
				// Otherwise it sends action 0 and votes.
				vote(TYPE_AGREE, hasAgree);
			}
		});
		combatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vote(TYPE_COMBAT, hasCombat);
			}
		});
		// The cancel button and the background both close the window without voting.
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		contentView.findViewById(R.id.agree_window_cancel).setOnClickListener(close);
		contentView.findViewById(R.id.agree_window_background).setOnClickListener(close);
	}

	@Override
	public void onShow(View contentView) {
		agreeView.setText(hasAgree ? R.string.agree_window_agree_cancel : R.string.agree_window_agree);
		combatView.setText(hasCombat ? R.string.agree_window_combat_cancel : R.string.agree_window_combat);
	}

	public void setAgreeData(String gameId, String questionId, String answerId, boolean hasAgree,
			boolean hasCombat) {
		this.gameId = gameId;
		this.questionId = questionId;
		this.answerId = answerId;
		this.hasAgree = hasAgree;
		this.hasCombat = hasCombat;
	}

	void vote(int type, boolean takeBack) {
		// The window closes before the login check, so a signed-out user is left on the login
		// screen and nothing is sent.
		dismiss();
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(getActivity());
			return;
		}
		QaRequestModel requestModel = new QaRequestModel(AppConstants.REQUEST_MODULE, AppConstants.API_ANSWER_VOTE);
		// These are read after the login check, while a user is current.
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		requestModel.setMark(answerId);
		requestModel.setType(type);
		// Example: with hasCombat true, pressing oppose gives type 2 and action 1, which withdraws
		// the opposition.
		requestModel.setAction(takeBack ? 1 : 0);
		RequestBuilder builder = new RequestBuilder();
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(AnswerVoteModel.class);
		// The ids are copied now so that a later setAgreeData for another answer cannot redirect
		// this result.
		final String voteGameId = gameId;
		final String voteQuestionId = questionId;
		final String voteAnswerId = answerId;
		RequestProcessor.request(true, requestModel, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				// Success needs both the OK result and a parsed AnswerVoteModel.
				if (AppConstants.RESULT_OK.equals(task.getResult())
						&& task.getReturnModel() instanceof AnswerVoteModel) {
					AnswerVoteModel votes = (AnswerVoteModel) task.getReturnModel();
					// The server's flags and counts are passed on as they are, not worked out
					// here.
					QaManager.getInstance().notifyVoteStateChanged(voteGameId, voteQuestionId, voteAnswerId,
							votes.isAgree(), votes.isCombat(), votes.getAgreeCount(), votes.getCombatCount());
				} else if (getActivity() != null && !getActivity().isFinishing()) {
					String message = task.getMessage();
					// A null or empty server message falls back to the agree_window_failed string.
					Toast.makeText(getActivity(), message != null && message.length() > 0 ? message
							: getActivity().getString(R.string.agree_window_failed), Toast.LENGTH_SHORT).show();
				}
			}
		}, null);
	}
}
