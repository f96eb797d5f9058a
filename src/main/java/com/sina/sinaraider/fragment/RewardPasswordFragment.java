/*
 * Settings screen for the reward password with two entries. One opens gesture verification with a
 * purpose code in the extras, and the other opens phone-number change. The title-bar back button
 * and the back key both finish the host activity with a slide-out animation.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.activity.PhoneNumberChangeActivity;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

public class RewardPasswordFragment extends BaseFragment implements View.OnClickListener {
	
	private View titleLayout;
	private RelativeLayout gestureLayout;
	private RelativeLayout phoneLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.reward_password_fragment, container, false);
			initViews(rootView);
		}
		return rootView;
	}
	
	private void initViews(View rootView) {
		initTitleBar(rootView);
		gestureLayout = (RelativeLayout)rootView.findViewById(R.id.change_gesture_layout);
		phoneLayout = (RelativeLayout)rootView.findViewById(R.id.change_phone_number);
		gestureLayout.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
	}
	
	private void initTitleBar(View rootView) {
		titleLayout = rootView.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, "打赏密码");
		TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
		TitleBarHelper.setClickListener(titleLayout, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Finishes the whole host activity rather than popping this fragment. The transition override
	 * is applied after finish() so that it takes effect on this close.
	 */
	protected void goBack() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}

	/**
	 * Returns true for every key code, so any key routed here is reported as consumed even when it
	 * is not back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			goBack();
		return true;
	}

	@Override
	public void onClick( View v ) {
		int id = v.getId();
		if (id == R.id.title_turn_return) {
			goBack();
		} else if (id == R.id.change_gesture_layout) {
			Intent intent = new Intent(getActivity(), GestureVerifyActivity.class);
			// The target activity reads this fixed code from the "to" extra; its meaning is
			// defined there.
			intent.putExtra("to", 2004);
			getActivity().startActivity(intent);
		} else if (id == R.id.change_phone_number) {
			Intent intent = new Intent(getActivity(), PhoneNumberChangeActivity.class);
			getActivity().startActivity(intent);
		}
	}
}
