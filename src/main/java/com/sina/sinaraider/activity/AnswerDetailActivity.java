/*
 * Loads one answer by its id from the server and shows it once it arrives. onCreate wires the
 * clicks, then requestAnswer sends the request with this activity as the callback. resultCallBack
 * keeps the returned model in answer and fills the views through showAnswer. Until answer is set,
 * only custom_load_fail_button reloads, and every other click goes to the base handling. Tipping
 * asks for an amount in a dialog and hands a PayExtra to PayConfirmActivity.
 */
package com.sina.sinaraider.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.CustomAlertDialog;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.returnmodel.AuthorModel;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.util.BrowserLauncher;

import java.math.BigDecimal;

/**
 * One answer (extras answer_id, answer_ishot, from): its author, text and agrees, as the answer
 * list shows an answer (QuestionModel; bindId is its question). From here the user opens the
 * question or the author's page, tips the author, or sees who tipped the answer.
 */
public class AnswerDetailActivity extends TitleBarActivity implements ResultCallback {

	/**
	 * Read once in onCreate; each retry asks for the same answer.
	 */
	String answerId;
	/**
	 * Null until a request succeeds; onClick and the tip dialog read it.
	 */
	QuestionModel answer;
	private EmptyStateView stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitledContentView(R.string.newclasses_answer_detail_title, R.layout.newclasses_answer_detail);
		answerId = getIntent().getStringExtra("answer_id");
		findViewById(R.id.answer_question).setOnClickListener(this);
		findViewById(R.id.answer_author_layout).setOnClickListener(this);
		findViewById(R.id.answer_reward).setOnClickListener(this);
		findViewById(R.id.answer_reward_list).setOnClickListener(this);
		stateView = new EmptyStateView(this);
		stateView.attach((ViewGroup) findViewById(R.id.content_frame), this);
		stateView.setEmptyText(R.string.newclasses_answer_detail_none);
		requestAnswer();
	}

	void requestAnswer() {
		// Each request, first or retried, resets the state view from whatever outcome the last one
		// left.
		stateView.setState(0);
		AnswerViewerRequestModel model = new AnswerViewerRequestModel(AppConstants.SERVER_URL,
				AppConstants.ANSWER_DETAIL_ACTION);
		model.setAbsId(answerId);
		UserManager user = UserManager.getInstance();
		// Credentials go along only for a logged-in user; otherwise the answer is asked for
		// without them.
		if (user.isLogin()) {
			model.setGuid(user.getCurrentGuid());
			model.setGtoken(user.getCurrentGtoken());
			model.setDeadline(user.getCurrentDeadLine());
		}
		RequestBuilder builder = new RequestBuilder();
		// No cache is read or written, so each visit or retry gets the server's current answer,
		// parsed as one QuestionModel object.
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(QuestionModel.class);
		RequestProcessor.request(true, model, builder, this, null);
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// The reply can come after the user has left; the views of a finishing activity are not
		// touched.
		if (isFinishing()) {
			return;
		}
		// Success needs both the OK result and a parsed model. An OK without a model falls to the
		// last branch, like any other failure, while a show-message result gets a state of its
		// own.
		if (AppConstants.RESULT_OK.equalsIgnoreCase(taskModel.getResult()) && taskModel.getReturnModel() != null) {
			answer = (QuestionModel) taskModel.getReturnModel();
			showAnswer();
			stateView.setState(2);
		} else if (AppConstants.RESULT_SHOW_MESSAGE.equalsIgnoreCase(taskModel.getResult())) {
			stateView.setState(3);
		} else {
			stateView.setState(1);
		}
	}

	void showAnswer() {
		AuthorModel author = answer.getAuthor();
		if (author != null) {
			((TextView) findViewById(R.id.answer_author_name)).setText(author.getNickName());
			// An empty head image leaves the avatar view as it is rather than parsing an empty
			// URI.
			if (!TextUtils.isEmpty(author.getHeadImg())) {
				((SimpleDraweeView) findViewById(R.id.answer_author_avatar)).setImageURI(Uri.parse(author.getHeadImg()));
			}
		}
		((TextView) findViewById(R.id.answer_time)).setText(answer.getUpdateTime());
		((TextView) findViewById(R.id.answer_content)).setText(
				Html.fromHtml(answer.getAbstitle() == null ? "" : answer.getAbstitle()));
		((TextView) findViewById(R.id.answer_agree)).setText(getString(R.string.newclasses_answer_agree,
				answer.getAgreeCount()));
		// No tip to oneself.
		boolean own = author != null && author.getGuid() != null
				&& author.getGuid().equals(UserManager.getInstance().getCurrentGuid());
		// If the current guid doesn't equal the author's, for example when it is null, equals is
		// false and the tip button shows.
		findViewById(R.id.answer_reward).setVisibility(own ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// custom_load_fail_button is checked before answer because it is the one click that must
		// work when nothing has loaded.
		if (id == R.id.custom_load_fail_button) {
			requestAnswer();
		} else if (answer == null) {
			super.onClick(v);
		} else if (id == R.id.answer_question) {
			Intent intent = new Intent(this, QuestionDetailActivity.class);
			// bindId is the answer's question, so this opens the question the answer belongs to.
			intent.putExtra("id", answer.getBindId());
			intent.putExtra("from", "answer_detail");
			startActivity(intent);
		} else if (id == R.id.answer_author_layout) {
			if (answer.getAuthor() != null) {
				BrowserLauncher.openUserPage(answer.getAuthor().getGuid(), this);
			}
		} else if (id == R.id.answer_reward) {
			// A tip needs a logged-in payer; without one the user is sent to log in and must tap
			// again afterwards.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(this);
				return;
			}
			askRewardAmount();
		} else if (id == R.id.answer_reward_list) {
			Intent intent = new Intent(this, RewardListActivity.class);
			// Tippers are listed per answer, so the answer's own id is passed, not the question's.
			intent.putExtra("answer_reward_answerid", answer.getAbsId());
			startActivity(intent);
		} else {
			super.onClick(v);
		}
	}

	/** Asks the tip's amount in yuan; an empty or zero one is refused, any other opens the confirm page. */
	void askRewardAmount() {
		final EditText amount = new EditText(this);
		// Digits and a decimal point only, so the text is a plain decimal such as 12.5.
		amount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		CustomAlertDialog dialog = new CustomAlertDialog.AlertDialogBuilder(this)
				.setTitle(getString(R.string.newclasses_answer_reward))
				.setMessage(getString(R.string.newclasses_answer_reward_amount))
				.setPositiveButton(getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cents are cut, not rounded: 12.349 becomes 12.34, and 0.004 becomes
						// 0.00, whose signum of 0 is refused below just like a negative amount.
						BigDecimal yuan = new Money(amount.getText().toString()).getBigDecimal()
								.setScale(2, BigDecimal.ROUND_DOWN);
						if (yuan.signum() <= 0) {
							Toast.makeText(AnswerDetailActivity.this, R.string.newclasses_answer_reward_empty,
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Reached only after the amount passes, so a refused amount returns before
						// the dialog is dismissed.
						dialog.dismiss();
						PayExtra extra = new PayExtra();
						extra.setFromWho(UserManager.getInstance().getCurrentGuid());
						extra.setFromWhoNamed(UserManager.getInstance().getCurrentNickName());
						// Without an author the extra carries no payee.
						if (answer.getAuthor() != null) {
							extra.setToWho(answer.getAuthor().getGuid());
							extra.setToWhoNamed(answer.getAuthor().getNickName());
						}
						// The tip is for this answer.
						extra.setMark(answer.getAbsId());
						// PayConfirmActivity gets the truncated amount, not the typed text.
						extra.setMoney(new Money(yuan.toPlainString()));
						Intent intent = new Intent(AnswerDetailActivity.this, PayConfirmActivity.class);
						intent.putExtra("extra", extra);
						startActivity(intent);
					}
				})
				.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		// The builder takes no field: the number field goes below the message.
		((ViewGroup) dialog.findViewById(R.id.tv_dialog_text).getParent()).addView(amount, 3);
		dialog.show();
	}
}
