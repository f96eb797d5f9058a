/*
 * Hosts one editor fragment in the content frame and forwards new intents, activity results and
 * the back key to it. onCreate sets the layout before showFragment, because the fragment is added
 * to the content_frame container that the layout supplies. The fragment class depends on the
 * platform level. Ice Cream Sandwich and later get AnswerEditorFragment, and older releases get
 * EditorFragment.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AnswerEditorFragment;
import com.sina.sinaraider.fragment.BaseViewFragment;
import com.sina.sinaraider.fragment.EditorFragment;
import com.sina.sinaraider.support.R;

public class EditorActivity extends BaseActivity {
	
	protected BaseViewFragment fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		showFragment();
	}
	
	/**
	 * Builds a fragment only when the field is null, so later intent, result and key forwarding
	 * reach the same instance that was added here.
	 */
	public void showFragment() {
		if (fragment == null) {
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				fragment = new AnswerEditorFragment();
			} else {
				fragment = new EditorFragment();
			}
			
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
		// Back goes to the fragment's onKeyDown only when isBackHandled is true. Otherwise the
		// page leaves through exitPage if getExtraData is non-null, or through finishActivity if
		// it is null. The key is reported as consumed even when the fragment field is null.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null && fragment.isBackHandled()) {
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		
		
	}
	
}
