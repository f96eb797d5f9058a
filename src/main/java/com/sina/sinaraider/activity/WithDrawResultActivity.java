/*
 * Shows a WithDrawResultFragment that slides in from the left, and lets it see every key press
 * before the base class handles it.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WithDrawResultFragment;
import com.sina.sinaraider.support.R;

public class WithDrawResultActivity extends BaseActivity {
	
	private WithDrawResultFragment resultFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addResultFragment();
	}
	
	private void addResultFragment() {
		resultFragment = new WithDrawResultFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.content_frame, resultFragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment's return value is dropped, so the base class always receives the key as
		// well.
		resultFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
	
}
