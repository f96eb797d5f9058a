/*
 * Shows an OthersAnswersFragment in the content frame and forwards new intents and back presses to
 * it. setContentView runs first because the transaction targets content_frame.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OthersAnswersFragment;
import com.sina.sinaraider.support.R;

public class OthersAnswerActivity extends BaseActivity {

	protected OthersAnswersFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		showFragment();
	}
	
	/**
	 * Only builds the fragment when the field is null, so the same instance receives later intents
	 * and keys.
	 */
	public void showFragment() {
		if (fragment == null) {
			fragment = new OthersAnswersFragment();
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
		// When isBackIntercepted is true, the fragment's onKeyDown supplies the result. Otherwise
		// handleBack runs if getPendingData is non-null, and closePage runs if it is null. Back is
		// then reported as consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null && fragment.isBackIntercepted()) {
				handled = fragment.onKeyDown(keyCode, event);
			} else {
				if (fragment != null && fragment.getPendingData() != null) {
					fragment.handleBack();
				} else if (fragment != null) {
					fragment.closePage();
				}
				
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
