package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import com.sina.sinaraider.custom.gesturelock.base.GestureLockPreViewGroup;
import com.sina.sinaraider.custom.gesturelock.base.GestureLockViewGroup;
import com.sina.sinaraider.support.R;

/**
 * Sets the reward (gesture) password: drawn once (at least four points; the small picture above
 * shows it) and again to confirm. The server keeps it when the phone is bound, so the password
 * goes on to the phone binding (PhoneNumberSetActivity) with the target "to" and the tip
 * (extra) that led here.
 */
public class GestureSettingsActivity extends TitleBarActivity implements GestureLockViewGroup.OnGestureListener {

	private static final int MIN_POINTS = 4;

	private GestureLockViewGroup lockView;
	private GestureLockPreViewGroup preView;
	private TextView hintView;
	/** the first drawing, null until it is accepted */
	String firstCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitledContentView(R.string.newclasses_gesture_settings_title, R.layout.newclasses_gesture_settings);
		preView = (GestureLockPreViewGroup) findViewById(R.id.gesture_preview);
		hintView = (TextView) findViewById(R.id.gesture_hint);
		hintView.setText(R.string.newclasses_gesture_draw);
		lockView = (GestureLockViewGroup) findViewById(R.id.gesture_lock);
		lockView.setOnGestureListener(this);
	}

	@Override
	public void onGestureFinished(String code) {
		if (firstCode == null) {
			// A code shorter than MIN_POINTS characters is refused, and firstCode stays null, so
			// the next drawing is again the first.
			if (code.length() < MIN_POINTS) {
				lockView.showResult(false);
				hintView.setText(getString(R.string.newclasses_gesture_too_short, MIN_POINTS));
				return;
			}
			// Accepted: the small picture shows it, and the lock is cleared for the confirm
			// drawing.
			firstCode = code;
			preView.setCode(code);
			lockView.reset();
			hintView.setText(R.string.newclasses_gesture_again);
		} else if (!firstCode.equals(code)) {
			// Starts over from the first drawing.
			firstCode = null;
			preView.setCode(null);
			lockView.showResult(false);
			hintView.setText(R.string.newclasses_gesture_mismatch);
		} else {
			lockView.showResult(true);
			Intent intent = new Intent(this, PhoneNumberSetActivity.class);
			intent.putExtra("gesturePwd", code);
			// PhoneBindFragment reads the target under the empty key.
			intent.putExtra("", getIntent().getIntExtra("to", 0));
			Parcelable extra = getIntent().getParcelableExtra("extra");
			if (extra != null) {
				intent.putExtra("extra", extra);
			}
			startActivity(intent);
			// Finished so Back from the phone binding does not return here.
			finish();
		}
	}
}
