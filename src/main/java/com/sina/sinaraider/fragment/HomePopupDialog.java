package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

/**
 * The hint the raiders home pops up once when the user runs a long way through the game list:
 * the letter index on the right finds a game at once. A tap ends it.
 */
public final class HomePopupDialog extends BaseGuideFragment {

	@Override
	public void initContent() {
		TextView hint = new TextView(getActivity());
		hint.setText(R.string.newclasses_home_popup_hint);
		hint.setTextColor(getResources().getColor(R.color.white));
		// A plain number is read as scaled pixels, so the text follows the user's font size.
		hint.setTextSize(16);
		hint.setGravity(Gravity.CENTER);
		hint.setBackgroundColor(getResources().getColor(R.color.title_bar_bg_color));
		// This is 16 dp in pixels: on a density 2.0 screen the padding is 32 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		hint.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centred whatever the text length, since the view wraps its content.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		containerLayout.addView(hint, params);
		// The first tap ends the hint.
		setMaxClickCount(0);
	}

	/** Shows the hint over parent's screen, a moment later and only if it is still on top. */
	public void show(FragmentManager manager, Fragment parent, String tag, Activity activity) {
		showFragmentDelayed(manager, parent, tag, activity);
	}
}
