/*
 * Shows a WithdrawAccountFragment that slides in from the left, and forwards key presses and
 * activity results to it. The fragment is created in onCreate, and onKeyDown relies on that having
 * happened.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WithdrawAccountFragment;
import com.sina.sinaraider.support.R;

public class WithDrawAccountSettingsActivity extends BaseActivity {
	private WithdrawAccountFragment accountSettingsFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addAccountSettingsFragment();
	}
	
	private void addAccountSettingsFragment() {
		accountSettingsFragment = new WithdrawAccountFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.content_frame, accountSettingsFragment);
		// commitAllowingStateLoss lets the add go through even after the activity state has been
		// saved, at the cost that the transaction may be lost on restore.
		ft.commitAllowingStateLoss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		accountSettingsFragment.onKeyDown(keyCode, event);
		
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(accountSettingsFragment !=null) {
			accountSettingsFragment.onActivityResult(requestCode, resultCode, data);
		}else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
		
}
