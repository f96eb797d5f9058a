package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.GuideFragment;
import com.sina.sinaraider.support.R;

/**
 * Replays the guide pages from the settings. The guide is told it runs in an activity
 * ("from" = "activity"), so finishing it finishes this screen.
 */
public class GuideActivity extends BaseActivity {

	protected GuideFragment guideFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		addFragment();
	}

	public void addFragment() {
		// The arguments are set only when the fragment is made, before it is ever added, as
		// setArguments requires.
		if (guideFragment == null) {
			guideFragment = new GuideFragment();
			Bundle args = new Bundle();
			args.putString("from", "activity");
			guideFragment.setArguments(args);
		}
		// Called once from onCreate; each call commits a fresh add of the fragment into
		// content_frame.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, guideFragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen at once; the key is not passed on to the guide.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
