package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard: as a touch listener on blank parts of a form (the touch is not
 * consumed), or run at once.
 */
public class KeyboardHider implements View.OnTouchListener, Runnable {

	private final Activity activity;

	public KeyboardHider(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			run();
		}
		return false;
	}

	@Override
	public void run() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
