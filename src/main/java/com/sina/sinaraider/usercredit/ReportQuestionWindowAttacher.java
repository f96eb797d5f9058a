/*
 * Shows a window of report reasons over a question page and sends the chosen one to the server as
 * a report request. The question id has to be set before a reason is tapped, because send puts it
 * into the request. Choosing a reason always closes the window. A user who is not signed in is
 * sent to login, and nothing is reported. When the reply arrives, a toast tells the user whether
 * the report went through.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.view.View;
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
import com.sina.sinaraider.returnmodel.EmptyReturnModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * The window over the question page where a signed-in user reports the question: report() shows
 * the reasons; the chosen one (type 1 advertising, 2 porn, 3 abuse, 4 other) is sent to the server.
 */
public class ReportQuestionWindowAttacher extends WindowAttacher {

	/**
	 * Sent as the request's mark; it stays null until setQuestionId is called.
	 */
	private String questionId;

	public ReportQuestionWindowAttacher(Activity activity) {
		super(activity, R.layout.window_report_question, R.id.report_window_panel);
	}

	@Override
	public void initViews(View contentView) {
		// The array order fixes the type sent: index i sends i + 1, so the porn reason, at index
		// 1, sends type 2.
		int[] reasons = { R.id.report_reason_ad, R.id.report_reason_porn, R.id.report_reason_abuse,
				R.id.report_reason_other };
		for (int i = 0; i < reasons.length; i++) {
			// A final copy is needed because the anonymous listener captures it; the loop index i
			// changes.
			final int type = i + 1;
			contentView.findViewById(reasons[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					send(type);
				}
			});
		}
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		contentView.findViewById(R.id.report_window_cancel).setOnClickListener(close);
		// A tap on the background outside the panel closes the window, just as cancel does.
		contentView.findViewById(R.id.report_window_background).setOnClickListener(close);
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	/** Shows the reasons to choose from. */
	public void report() {
		show();
	}

	void send(int type) {
		// The window closes first, so it is gone whether the report is sent or login is started.
		dismiss();
		// When the user is not signed in, the chosen reason is discarded, and the user has to open
		// the window and choose again after login.
		if (!UserManager.getInstance().isLogin()) {
			UserManager.getInstance().doLogin(getActivity());
			return;
		}
		QaRequestModel requestModel = new QaRequestModel(AppConstants.REQUEST_MODULE,
				AppConstants.API_QUESTION_REPORT);
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		requestModel.setMark(questionId);
		requestModel.setType(type);
		RequestBuilder builder = new RequestBuilder();
		// A GET request that neither reads nor writes the cache, so each report reaches the
		// server.
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false);
		// The reply body is not used; only the task's result code matters.
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.generic).setReturnModelClass(EmptyReturnModel.class);
		RequestProcessor.request(true, requestModel, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				// The reply can arrive after the page has closed, and then no toast is shown.
				if (getActivity() == null || getActivity().isFinishing()) {
					return;
				}
				// Any result other than RESULT_OK, including a request that failed outright, shows
				// the failure message.
				boolean done = AppConstants.RESULT_OK.equals(task.getResult());
				Toast.makeText(getActivity(), done ? R.string.report_window_done : R.string.report_window_failed,
						Toast.LENGTH_SHORT).show();
			}
		}, null);
	}
}
