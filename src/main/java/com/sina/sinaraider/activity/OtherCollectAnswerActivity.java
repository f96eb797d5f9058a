/*
 * Shows a fresh OtherCollectFragment in the content frame, entering with push_left_in, and relays
 * activity results to it. A static start helper launches it for a given id. Apart from onCreate
 * and onDestroy, the lifecycle overrides only call the superclass. onDestroy and the back path
 * both drop the fragment reference.
 */
package com.sina.sinaraider.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OtherCollectFragment;
import com.sina.sinaraider.support.R;

public class OtherCollectAnswerActivity extends BaseActivity {

	public OtherCollectFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		showFragment();
		
	}
	
	/**
	 * Builds an explicit intent for this activity, stores the id under the "user_gid" extra and
	 * starts it from the given activity.
	 */
	public static void start(Activity activity, String id){
		Intent intent = new Intent();
		intent.setClass(activity, OtherCollectAnswerActivity.class);
		intent.putExtra("user_gid", id);
		activity.startActivity(intent);
	}
	@Override
	public void onAttachFragment(Fragment fragment) {
	    super.onAttachFragment(fragment);
	}
	
	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  fragment =null;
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
	
	/**
	 * There is no null guard here. Each call constructs a new fragment, replaces the field and
	 * adds it to content_frame.
	 */
	public void showFragment() {
		fragment = new OtherCollectFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, fragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back ignores the fragment. The activity finishes with the push_still and push_right_out
		// transition, clears its fragment field and returns true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			 this.overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			 fragment = null;
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass processes the result first. The same request code, result code and data
		// are then handed to the fragment in the field.
		super.onActivityResult(requestCode, resultCode, data);
		fragment.onActivityResult(requestCode, resultCode, data);
	}

}
