/*
 * Shows five push-notification switches and loads their states from the pushSetting preferences
 * when the fragment is created. Each switch gets its own listener class. Those listeners change
 * the package-visible flags here, persist them and call savePushSettings, which sends all five
 * flags to PushManager at once.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PreferenceUtils;

public final class PushSettingFragment extends BaseFragment implements
		View.OnClickListener,SlideSwitch.OnSwitchChangeListener {
	private SlideSwitch newAnswerSwitch,commentSwitch,praiseSwitch,systemSwitch,noDisturbSwitch;
	boolean pushNewAnswer,pushComment,pushPraise,pushSystem,pushNoDisturb;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When nothing is stored, system, new-answer and no-disturb default to on, and comment and
		// praise default to off.
		pushSystem = PreferenceUtils.getBoolean(getActivity(), "pushSetting", "pushSystem", true);
		pushNewAnswer = PreferenceUtils.getBoolean(getActivity(), "pushSetting", "pushNewAnswer", true);
		pushComment = PreferenceUtils.getBoolean(getActivity(), "pushSetting", "pushComment", false);
		pushPraise = PreferenceUtils.getBoolean(getActivity(), "pushSetting", "pushPraise", false);
		pushNoDisturb = PreferenceUtils.getBoolean(getActivity(), "pushSetting", "pushNoDisturb", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		// The enter animation is set before the reuse check, so it applies even when the cached
		// root view is returned.
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.push_setting_fragment, container, false);
		// Switch states are set from the loaded flags before setSwitchListeners attaches the
		// listeners.
		bindSwitches(rootView);
		setSwitchListeners();
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void bindSwitches(View view){
		newAnswerSwitch = (SlideSwitch) view.findViewById(R.id.switch_newanswer);
		newAnswerSwitch.setState(pushNewAnswer);
		commentSwitch = (SlideSwitch) view.findViewById(R.id.switch_commentanswer);
		commentSwitch.setState(pushComment);
		praiseSwitch = (SlideSwitch) view.findViewById(R.id.switch_praiseanswer);
		praiseSwitch.setState(pushPraise);
		systemSwitch = (SlideSwitch) view.findViewById(R.id.switch_system);
		systemSwitch.setState(pushSystem);
		noDisturbSwitch = (SlideSwitch) view.findViewById(R.id.switch_notdisturb);
		noDisturbSwitch.setState(pushNoDisturb);
	}
	
	public void setSwitchListeners(){
		newAnswerSwitch.setOnSwitchChangeListener(new NewAnswerSwitchListener(this));
		commentSwitch.setOnSwitchChangeListener(new CommentSwitchListener(this));
		praiseSwitch.setOnSwitchChangeListener(new PushPraiseSwitchListener(this));
		systemSwitch.setOnSwitchChangeListener(new PushSystemSwitchListener(this));
		noDisturbSwitch.setOnSwitchChangeListener(new NoDisturbSwitchListener(this));
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
	}

	@Override
	public void onSwitchOn() {
		
	}

	@Override
	public void onSwitchOff() {
		
	}

	protected void savePushSettings() {
		PushAssistant assist = PushAssistant.getInstance();
		// The argument order is system, new answer, comment, praise, no-disturb; parseOnOrOff
		// turns the five flags into one string that is sent to PushManager.
		String onOff = assist.parseOnOrOff(pushSystem,pushNewAnswer,pushComment,pushPraise,pushNoDisturb);
		PushManager.getInstance().manualSetPushSwitches(onOff);
	}
}
