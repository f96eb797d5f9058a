/*
 * Shows a RewardListFragment inside framelayout_content of reward_list_activity and forwards new
 * intents and back presses to it. The fragment reference is created in addFragment from onCreate
 * and cleared in onDestroy, so the forwarding methods check it for null. The other lifecycle
 * overrides only call the superclass.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RewardListFragment;
import com.sina.sinaraider.support.R;

/**
 *赏金活动列表
 *
 */
public class RewardListActivity extends BaseActivity {

	/**
	 * Public, so code outside this class can reach the fragment. It is null before onCreate and
	 * after onDestroy.
	 */
	public RewardListFragment rewardFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reward_list_activity);
		addFragment();
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared after super.onDestroy so the destroyed activity no longer holds the fragment.
		rewardFragment = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void addFragment() {
		// Builds a fresh fragment on each call and adds it to framelayout_content.
		rewardFragment = new RewardListFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.framelayout_content, rewardFragment);
		transaction.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (rewardFragment != null) {
			rewardFragment.onNewIntent(intent);
		}
	}

	/**
	 * Back handling goes in order through interception, popup, sub view and finally closeSelf. Back
	 * is always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the fragment intercepts back, the result of its own onKeyDown is returned. The
		// other three branches fall through to return true.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (rewardFragment != null && rewardFragment.interceptBack()) {
				return rewardFragment.onKeyDown(keyCode, event);
			} else if (rewardFragment != null && rewardFragment.getPlaceholder() != null) {
				rewardFragment.returnToMain();
			} else if (rewardFragment != null && rewardFragment.isFromAppLink()) {
				rewardFragment.openMainActivity();
			} else if (rewardFragment != null) {
				rewardFragment.closeSelf();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
