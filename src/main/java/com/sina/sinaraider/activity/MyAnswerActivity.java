/*
 * Shows a MyAnswersFragment in the content frame and passes new intents and back presses to it.
 * The layout is set first because the transaction adds into content_frame.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyAnswersFragment;
import com.sina.sinaraider.support.R;

public class MyAnswerActivity extends BaseActivity {

	protected MyAnswersFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		showFragment();
	}
	
	/**
	 * The fragment is created only when the field is null, so the field keeps the instance that
	 * onNewIntent and onKeyDown later talk to.
	 */
	public void showFragment() {
		if (fragment == null) {
			fragment = new MyAnswersFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, fragment);
		transaction.commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		if (fragment != null) {
			fragment.onNewIntent(intent);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// If handleBack returns true, the fragment's onKeyDown supplies the result. Otherwise the
		// page exits through exitPage when getExtraData is non-null, or through finishActivity
		// when it is null. In both cases back counts as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null && fragment.handleBack()) {
				handled = fragment.onKeyDown(keyCode, event);
			} else {
				if (fragment != null && fragment.getExtraData() != null) {
					fragment.exitPage();
				} else if (fragment != null) {
					fragment.finishActivity();
				}
				
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
