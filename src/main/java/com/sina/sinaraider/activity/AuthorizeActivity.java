package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AuthorizeFragment;
import com.sina.sinaraider.support.R;

/**
 * 登录界面：hosts AuthorizeFragment (UserManager.doLogin opens it).
 */
public class AuthorizeActivity extends BaseActivity {

	public AuthorizeFragment authorizeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment is always added anew below, so none is restored here.
		super.onCreate(null);
		setContentView(R.layout.content_frame);
		// The fragment plays the enter animation itself.
		addFragment();
	}

	/**
	 * Replaces authorizeFragment, which from then on gets the key events.
	 */
	public void addFragment() {
		authorizeFragment = new AuthorizeFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, authorizeFragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment sees each key first. Only keys it does not handle go further.
		if (authorizeFragment != null && authorizeFragment.handleKeyDown(keyCode, event)) {
			return true;
		}
		// Back leaves through the fragment, which plays the exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK && authorizeFragment != null) {
			authorizeFragment.closeActivity();
			return true;
		}
		// With no fragment, keys take the default path.
		return super.onKeyDown(keyCode, event);
	}
}
