/*
 * Hosts a RewardFragment in the content frame, entering with push_left_in, and forwards back
 * presses and activity results to it. The fragment decides what leaving the page does.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RewardFragment;
import com.sina.sinaraider.support.R;

/*
 * 我的悬赏
 */
public class MyRewardActivity extends BaseActivity{
	private RewardFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		showFragment();
	}

	/**
	 * Always creates a new fragment and overwrites the field before adding it to content_frame.
	 */
	private void showFragment() {
		fragment = new RewardFragment();
		FragmentTransaction t=getSupportFragmentManager().beginTransaction();
		t.add(R.id.content_frame, fragment);
		// Commits with commitAllowingStateLoss() rather than the commit() used by the sibling activities.
		t.commitAllowingStateLoss();		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// While isSharePanelShowing is true, the fragment's onKeyDown supplies the result.
		// Otherwise goBack runs on the fragment, if there is one, and the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(fragment != null && fragment.isSharePanelShowing()){
				handled=fragment.onKeyDown(keyCode,event);
			}else{
				if(fragment!=null){
					fragment.goBack();
				}
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The result reaches the fragment only when the field is non-null, after the superclass
		// has handled it.
		if(fragment!=null){
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
