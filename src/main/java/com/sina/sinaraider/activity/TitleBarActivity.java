package com.sina.sinaraider.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

/**
 * A screen of its own views under the app's title bar: back (the key or the bar's button) closes
 * it with the slide-out animation.
 */
abstract class TitleBarActivity extends BaseActivity implements View.OnClickListener {

	protected View titleLayout;

	/** Shows the title bar with titleRes over the layout layoutRes, and returns that layout's root. */
	protected View setTitledContentView(int titleRes, int layoutRes) {
		// Called from a subclass's onCreate, so the opening slide-in replaces the default
		// transition.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		setContentView(R.layout.title_content_frame);
		titleLayout = findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, titleRes);
		TitleBarHelper.setBackgroundColor(titleLayout, getResources().getColor(R.color.title_bar_bg_color));
		TitleBarHelper.setTitleColor(titleLayout, getResources().getColor(R.color.white));
		TitleBarHelper.setBackIcon(titleLayout, R.drawable.back_meun);
		TitleBarHelper.setClickListener(titleLayout, this);
		ViewGroup content = (ViewGroup) findViewById(R.id.content_frame);
		// Because the layout is attached to content_frame, inflate returns content_frame itself,
		// not the inflated layout's own root.
		return getLayoutInflater().inflate(layoutRes, content, true);
	}

	protected void close() {
		finish();
		// Set after finish so the close slides out to the right instead of using the default
		// transition.
		overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		// Subclasses handle their own ids and pass the rest here.
		if (v.getId() == R.id.title_turn_return) {
			close();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
