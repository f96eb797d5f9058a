package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MainFragment;
import com.sina.sinaraider.support.R;

/**
 * The launcher. Hosts MainFragment, which runs the start page, the guide and the home tabs, and
 * hands it the back key, activity results and new intents (detail screens return here with
 * SINGLE_TOP|CLEAR_TOP).
 */
public class MainActivity extends BaseActivity {

	private MainFragment mainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored; a single fresh MainFragment is added below.
		super.onCreate(null);
		setContentView(R.layout.content_frame);
		mainFragment = new MainFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, mainFragment);
		// State loss is allowed so this commit can't throw when the activity state has already
		// been saved.
		transaction.commitAllowingStateLoss();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent becomes the current one, so later getIntent calls see what brought the
		// screen back.
		setIntent(intent);
		mainFragment.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment sees every key first. Only keys it doesn't take reach the default handling.
		if (mainFragment.handleBackKey(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result asked for by a fragment (high bits set) has reached that fragment already.
		if ((requestCode >> 16) == 0) {
			mainFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
