/*
 * Displays a MyAttentionQuestionsFragment in the content frame and routes new intents and back
 * presses to it. The layout must exist before the transaction adds the fragment to content_frame.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.MyAttentionQuestionsFragment;
import com.sina.sinaraider.support.R;

public class MyAttentionQuestionActivity extends BaseActivity {

	protected MyAttentionQuestionsFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		showFragment();
	}
	
	/**
	 * The fragment is only constructed when the field is still null, so forwarding always targets
	 * the added instance.
	 */
	public void showFragment() {
		if (fragment == null) {
			fragment = new MyAttentionQuestionsFragment();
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
		// If isBackIntercepted is true, back is answered by the fragment's handleKeyDown.
		// Otherwise goBack runs when getExtraData is non-null, and closePage runs when it is null.
		// The key is then consumed, even with no fragment.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null && fragment.isBackIntercepted()) {
				handled = fragment.handleKeyDown(keyCode, event);
			} else {
				if (fragment != null && fragment.getExtraData() != null) {
					fragment.goBack();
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
