package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RaiderClassifyFragment;
import com.sina.sinaraider.support.R;

/**
 * One raider category of a game: hosts a RaiderClassifyFragment, which reads classfy_gameid,
 * classfy_title, qa_gametitle and classfy_model from the intent and has its own title bar.
 */
public class RaiderClassfyContentListActivity extends BaseActivity {

	protected RaiderClassifyFragment classifyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides in from the right over a still screen; back plays the reverse pair.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.content_frame);
		addFragment();
	}

	public void addFragment() {
		if (classifyFragment == null) {
			classifyFragment = new RaiderClassifyFragment();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, classifyFragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Set after finish so that this closing slide-out replaces the default transition.
			overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
