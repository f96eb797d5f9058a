/*
 * Hosts the nickname edit fragment in content_frame. Back closes the screen with a slide-out
 * animation without asking the fragment.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.UserEditNickNameFragment;
import com.sina.sinaraider.support.R;

/**
 * 昵称编辑界面
 * 
 */
public class UserEditNickNameActivity extends BaseActivity {

	/**
	 * Public and set by addFragment; the key handling in this class does not use it.
	 */
	public UserEditNickNameFragment nickNameFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		 addFragment();
		 overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}

	public void addFragment() {
		nickNameFragment = new UserEditNickNameFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, nickNameFragment);
		transaction.commit();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the superclass never sees it; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
