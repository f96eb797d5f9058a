/*
 * Sends each drawn gesture to the server for checking and acts on the reply. onGestureFinished
 * runs one check at a time. An accepted gesture goes to goOn, which either hands the PayExtra, now
 * carrying the gesture, to QaManager for payment or opens the screen for the target, then
 * finishes. A rejected gesture uses up one try, and a failed request uses none.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.gesturelock.base.GestureLockViewGroup;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.QaRequestModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * Asks for the reward (gesture) password before a guarded step and, once the server accepts it,
 * goes on: with a tip (extra, a PayExtra) to the payment, which carries the gesture; otherwise to
 * the target "to": 2000 withdraw, 2001 the withdraw account, 2003 my rewards, 2004 a new gesture.
 * Five wrong gestures close the screen.
 */
public class GestureVerifyActivity extends TitleBarActivity implements GestureLockViewGroup.OnGestureListener {

	/**
	 * Wrong gestures allowed before the screen closes.
	 */
	private static final int TRIES = 5;

	private GestureLockViewGroup lockView;
	private TextView hintView;
	int to;
	PayExtra extra;
	int triesLeft = TRIES;
	/**
	 * True while a check is pending; gestures drawn in the meantime are ignored.
	 */
	boolean checking;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitledContentView(R.string.newclasses_gesture_verify_title, R.layout.newclasses_gesture_verify);
		to = getIntent().getIntExtra("to", 0);
		extra = getIntent().getParcelableExtra("extra");
		hintView = (TextView) findViewById(R.id.gesture_hint);
		hintView.setText(R.string.newclasses_gesture_verify_hint);
		lockView = (GestureLockViewGroup) findViewById(R.id.gesture_lock);
		lockView.setOnGestureListener(this);
	}

	@Override
	public void onGestureFinished(final String code) {
		if (checking) {
			return;
		}
		checking = true;
		QaRequestModel model = new QaRequestModel(AppConstants.REQUEST_MODULE, AppConstants.API_GESTURE_VERIFY);
		UserManager user = UserManager.getInstance();
		// Credentials are always sent, so the screen expects a logged-in user.
		model.setGuid(user.getCurrentGuid());
		model.setGtoken(user.getCurrentGtoken());
		model.setDeadline(user.getCurrentDeadLine());
		model.setGestureCode(code);
		RequestBuilder builder = new RequestBuilder();
		builder.setHttpType(HttpTypeEnum.post).setNeedCache(false).setReadCache(false).setWriteCache(false)
				.setParseResult(false);
		RequestProcessor.request(true, model, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel taskModel) {
				// Cleared on every reply, before the isFinishing check.
				checking = false;
				if (isFinishing()) {
					return;
				}
				if (AppConstants.RESULT_OK.equalsIgnoreCase(taskModel.getResult())) {
					lockView.showResult(true);
					goOn(code);
				} else if (AppConstants.RESULT_SHOW_MESSAGE.equalsIgnoreCase(taskModel.getResult())) {
					// A show-message result counts as a wrong gesture. With 5 tries, the fourth
					// wrong one shows 1 left, and the fifth brings triesLeft to 0 and closes the
					// screen.
					lockView.showResult(false);
					triesLeft--;
					if (triesLeft <= 0) {
						close();
					} else {
						hintView.setText(getString(R.string.newclasses_gesture_wrong, triesLeft));
					}
				} else {
					// Any other result is a failed request: the pad resets and no try is used.
					lockView.reset();
					hintView.setText(R.string.newclasses_gesture_network_error);
				}
			}
		}, null);
	}

	void goOn(String code) {
		// A tip takes priority over the target.
		if (extra != null) {
			extra.setGestureCode(code);
			QaManager.getInstance().gotoPay(this, extra);
		} else {
			Class<?> next = null;
			if (to == 2000) {
				next = WithDrawActivity.class;
			} else if (to == 2001) {
				next = WithDrawAccountSettingsActivity.class;
			} else if (to == 2003) {
				next = MyRewardActivity.class;
			} else if (to == 2004) {
				next = GestureSettingsActivity.class;
			}
			if (next != null) {
				Intent intent = new Intent(this, next);
				// The target goes along to the next screen.
				intent.putExtra("to", to);
				startActivity(intent);
			}
		}
		// Runs on both paths, even when the target matches none of the four values and nothing was
		// started.
		finish();
	}
}
