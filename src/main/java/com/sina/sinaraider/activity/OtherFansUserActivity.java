/*
 * Displays an OtherFansFragment in the content frame and forwards new intents and back presses to
 * it. The layout comes first because the fragment is added into content_frame.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OtherFansFragment;
import com.sina.sinaraider.support.R;

public class OtherFansUserActivity extends BaseActivity {

	protected OtherFansFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		showFragment();
	}
	
	/**
	 * The fragment is created only while the field is null, so the field keeps the one added
	 * instance.
	 */
	public void showFragment() {
		if (fragment == null) {
			fragment = new OtherFansFragment();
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
		// When isBackHandled is true, the result comes from the fragment's handleKeyBack.
		// Otherwise the activity finishes with the push_still and push_right_out transition and
		// reports the key handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null && fragment.isBackHandled()) {
				handled = fragment.handleKeyBack(keyCode, event);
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
