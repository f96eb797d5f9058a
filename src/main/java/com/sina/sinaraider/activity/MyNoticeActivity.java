/*
 * Hosts a MyNoticeFragment in the content frame and passes new intents and back presses to it. The
 * layout is inflated before showFragment adds the fragment into content_frame.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyNoticeFragment;
import com.sina.sinaraider.support.R;

public class MyNoticeActivity extends BaseActivity {

	protected MyNoticeFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.content_frame);
		showFragment();
	}
	
	/**
	 * The fragment is built on first use only, and the field then keeps that instance for
	 * onNewIntent and onKeyDown.
	 */
	public void showFragment() {
		if (fragment == null) {
			fragment = new MyNoticeFragment();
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
		// If isBackHandled is true, the fragment's handleKeyDown decides. Otherwise returnToMain
		// runs when getRecommendation2 is non-null, and finishWithAnimation runs when it is null.
		// Back is then reported as consumed, including when the fragment field is null.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null && fragment.isBackHandled()) {
				handled = fragment.handleKeyDown(keyCode, event);
			} else {
				if (fragment != null && fragment.getRecommendation2() != null) {
					fragment.returnToMain();
				} else if (fragment != null) {
					fragment.finishWithAnimation();
				}
				
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
