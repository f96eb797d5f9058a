/*
 * Shows a search tip as white, centred text aligned to the top right and closes it on the first
 * tap. initContent() builds the text, aligns it 50 dp from the anchor's right and top edges (or
 * from the screen edges without an anchor), and replaces the container's children with it. show()
 * skips the display when the parent is a HomeFragment whose content is already loaded.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.sinaraider.support.R;

public final class GuideDialogFragment extends BaseGuideFragment {

	private TextView tipText;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate(), so it replaces the base style with the transparent variant
		// before the dialog is built.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Fullscreen_Except_Status_Bar_transparent);
		if (getArguments() != null) {
			// not used
		}
	}
	
	@Override
	public void initContent() {
		tipText = new TextView(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipText.setLayoutParams(params);
		tipText.setBackgroundResource(R.drawable.search_tips_bg);
		tipText.setText("找不到感兴趣的游戏吗？\n试试搜索吧！");
		tipText.setGravity(Gravity.CENTER);
		tipText.setTextSize(14);
		tipText.setTextColor(getResources().getColor(android.R.color.white));

		alignTopRight(tipText, 50, 50);
		containerLayout.removeAllViews();
		containerLayout.addView(tipText);
		
		setMaxClickCount(1);
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		// When the display is skipped, the base show() is not called and showing stays false.
		if (parentFragment != null && parentFragment instanceof HomeFragment) {
			HomeFragment homeFragment = (HomeFragment) parentFragment;
			if (!homeFragment.isContentLoaded()) {
				super.show(manager, tag);
			}
		} else {
			super.show(manager, tag);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick() has already counted the tap. With a maximum of 1, the first tap moves
		// clickCount from 0 to 1, and this case then dismisses at once.
		switch (clickCount) {
		case 1:
			dismissGuide();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void dismissGuide() {
		super.dismissGuide();
	}

}
