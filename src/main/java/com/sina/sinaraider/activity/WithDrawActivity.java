/*
 * Hosts the withdraw screen in a WithdrawFragment, and when an ActionSheet fragment is showing it
 * gives key presses to the sheet instead. Activity results always go to the withdraw fragment,
 * while the sheet is looked up by its tag on each key press and cached in keyFragment.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.custom.view.ActionSheet;
import com.sina.sinaraider.fragment.WithdrawFragment;
import com.sina.sinaraider.support.R;

public class WithDrawActivity extends BaseActivity {

	private WithdrawFragment withDrawFragment;
	private ActionSheet keyFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addWithDrawFragment();
	}
	
	private void addWithDrawFragment() {
		withDrawFragment = new WithdrawFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.content_frame, withDrawFragment);
		ft.commitAllowingStateLoss();
	}
	
	private boolean hasKeyFragment() {
		boolean returnValues = false;
		// Side effect: a found sheet is stored in keyFragment for onKeyDown, and when no sheet is
		// found the old value stays as it was.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(ActionSheet.Constants.FRAGMENT_TAG);
		if (fragment != null
				&& fragment instanceof ActionSheet) {
			keyFragment = (ActionSheet) fragment;
			returnValues = true;
		}
		return returnValues;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		withDrawFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// When a sheet is present only the sheet sees the event and false is returned. Otherwise
		// the withdraw fragment sees it and the base class result is returned.
		if(hasKeyFragment() && keyFragment != null) {
			keyFragment.onKeyDown(keyCode, event);
		}else {
			withDrawFragment.onKeyDown(keyCode, event);
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	
}
