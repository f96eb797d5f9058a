package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.ShareWebFragment;
import com.sina.sinaraider.support.R;

/**
 * The in-app web browser (ads, videos, links, pushed web pages): hosts a ShareWebFragment, which
 * reads web_url, web_title and web_bottom_bar from the intent.
 */
public class WebBrowserActivity extends BaseActivity {

	protected ShareWebFragment webFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		addFragment();
	}

	public void addFragment() {
		if (webFragment == null) {
			webFragment = new ShareWebFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, webFragment);
		transaction.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The fragment reads web_url and the other extras from the intent, so the intent is
		// replaced before it is handed over.
		setIntent(intent);
		if (webFragment != null) {
			webFragment.onNewIntent(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// An open share panel takes back first; otherwise the browser closes.
			if (webFragment != null && webFragment.canHandleBack()) {
				// The panel's answer is returned and the browser stays open.
				return webFragment.handleBackKey(keyCode, event);
			}
			finish();
			// The close slides out to the right, the reverse of the opening.
			overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
