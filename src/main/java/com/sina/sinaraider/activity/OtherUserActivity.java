/*
 * Hosts an OtherUserFragment in the content frame and forwards new intents and back presses to it.
 * The entering push_left_in transition is set after the layout. On every start, NASLib.init runs
 * before the superclass onStart. The other lifecycle overrides only call through to the
 * superclass.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.appsearchlib.NASLib;
import com.sina.sinaraider.fragment.OtherUserFragment;
import com.sina.sinaraider.support.R;

public class OtherUserActivity extends BaseActivity {
	private OtherUserFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		showFragment();
	}
	
	@Override
	protected void onStart() {
		// Runs NASLib.init with the application context before the superclass onStart.
		NASLib.init(OtherUserActivity.this.getApplicationContext());
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (fragment != null) {
			fragment.onNewIntent(intent);
		}
		
	}

	/**
	 * Always creates a new fragment, stores it in the field and commits an add into content_frame.
	 */
	private void showFragment() {
		fragment = new OtherUserFragment();
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.add(R.id.content_frame, fragment);
		t.commit();		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// If isBackHandled is true, the fragment's onKeyDown decides. Otherwise the activity
		// finishes with push_still and push_right_out and consumes the key. All other keys fall
		// through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null && fragment.isBackHandled()) {
				handled = fragment.onKeyDown(keyCode, event);
			} else {
				this.finish();
				this.overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
