/*
 * Hosts a WithdrawRecordFragment2 that slides in from the left, and hands it activity results, new
 * intents and key presses. Each callback uses the fragment without a null check, so it relies on
 * onCreate having added it first.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WithdrawRecordFragment2;
import com.sina.sinaraider.support.R;

public class WithDrawRecordListActivity extends BaseActivity{
	
	private WithdrawRecordFragment2 recordListFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addRecordListFragment();
	}
	
	private void addRecordListFragment() {
		recordListFragment = new WithdrawRecordFragment2();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.content_frame, recordListFragment);
		ft.commitAllowingStateLoss();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		recordListFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		recordListFragment.onNewIntent(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment sees each key event first, but its return value is ignored, and the base
		// class result decides whether the key counts as handled.
		recordListFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
