/*
 * Sends the user's feedback text and an optional contact to the server. onClick checks the text
 * and keeps the send button off while the request runs. send builds and posts the request and can
 * be called without this screen. On success the screen closes; on failure the text stays for
 * another try.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.FeedbackRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * Help and feedback: what the user writes (and a way to reach them) goes to the editors.
 */
public class FeedBackActivity extends TitleBarActivity {

	private EditText contentEdit;
	private EditText contactEdit;
	private View sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitledContentView(R.string.newclasses_feedback_title, R.layout.newclasses_feedback);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		contactEdit = (EditText) findViewById(R.id.feedback_contact);
		sendButton = findViewById(R.id.feedback_send);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.feedback_send) {
			// Trimmed first, so text made only of spaces counts as empty and nothing is sent.
			String content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, R.string.newclasses_feedback_empty, Toast.LENGTH_SHORT).show();
				return;
			}
			// Off while the request runs so one tap sends one message; every reply turns it back
			// on.
			sendButton.setEnabled(false);
			// The contact is sent even when empty.
			send(content, contactEdit.getText().toString().trim(), new ResultCallback() {
				@Override
				public void resultCallBack(TaskModel taskModel) {
					if (isFinishing()) {
						return;
					}
					sendButton.setEnabled(true);
					if (AppConstants.RESULT_OK.equalsIgnoreCase(taskModel.getResult())) {
						Toast.makeText(FeedBackActivity.this, R.string.newclasses_feedback_sent, Toast.LENGTH_SHORT).show();
						close();
					} else {
						Toast.makeText(FeedBackActivity.this, R.string.newclasses_feedback_failed, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			super.onClick(v);
		}
	}

	/** Sends one piece of feedback; callback hears the answer on the UI thread. */
	public static void send(String content, String contact, ResultCallback callback) {
		FeedbackRequestModel model = new FeedbackRequestModel(AppConstants.API_BASE, AppConstants.FEEDBACK_ACTION);
		UserManager user = UserManager.getInstance();
		// Credentials are added only for a logged-in user; otherwise the feedback goes without
		// them.
		if (user.isLogin()) {
			model.setGuid(user.getCurrentGuid());
			model.setGtoken(user.getCurrentGtoken());
			model.setDeadline(user.getCurrentDeadLine());
		}
		model.setContent(content);
		model.setContact(contact);
		RequestBuilder builder = new RequestBuilder();
		// The reply body is not parsed, so callers read only the result code.
		builder.setHttpType(HttpTypeEnum.post).setNeedCache(false).setReadCache(false).setWriteCache(false)
				.setParseResult(false);
		RequestProcessor.request(true, model, builder, callback, null);
	}
}
