/*
 * Reacts to the new-answer push switch in PushSettingFragment. It updates the owner's
 * pushNewAnswer flag, persists it under the pushSetting preferences and sends the full switch set
 * to the push service.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PreferenceUtils;

class NewAnswerSwitchListener implements
		SlideSwitch.OnSwitchChangeListener {
	final PushSettingFragment owner;

	NewAnswerSwitchListener(PushSettingFragment pushsettingfragment) {
		super();
		owner = pushsettingfragment;
	}

	@Override
	public void onSwitchOn() {
		// The confirmation dialog appears only when the flag actually changes, so a repeated on
		// event shows nothing.
		if (!owner.pushNewAnswer) {
			MessageDialog messagedialog = new MessageDialog(owner.getActivity());
			messagedialog.setMessage(owner.getString(R.string.push_setting_success));
			messagedialog.show();
		}
		// The field is set before savePushSettings because that method builds its string from the
		// owner's fields.
		owner.pushNewAnswer = true;
		PreferenceUtils.saveValue(owner.getActivity(), "pushSetting", "pushNewAnswer",
				Boolean.valueOf(owner.pushNewAnswer));
		owner.savePushSettings();
	}

	@Override
	public void onSwitchOff() {
		if (owner.pushNewAnswer) {
			MessageDialog messagedialog = new MessageDialog(owner.getActivity());
			messagedialog.setMessage(owner.getString(R.string.push_setting_success));
			messagedialog.show();
		}
		owner.pushNewAnswer = false;
		PreferenceUtils.saveValue(owner.getActivity(), "pushSetting", "pushNewAnswer",
				Boolean.valueOf(owner.pushNewAnswer));
		owner.savePushSettings();
	}
}
