/*
 * Reacts to the comment-push switch in PushSettingFragment. It updates the owner's pushComment
 * flag, persists it under the pushSetting preferences and sends the full switch set to the push
 * service.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PreferenceUtils;

class CommentSwitchListener implements
		SlideSwitch.OnSwitchChangeListener {
	final PushSettingFragment owner;

	CommentSwitchListener(PushSettingFragment pushsettingfragment) {
		super();
		owner = pushsettingfragment;
	}

	@Override
	public void onSwitchOn() {
		// The confirmation dialog appears only when the flag actually changes, so a repeated on
		// event shows nothing.
		if (!owner.pushComment) {
			MessageDialog messagedialog = new MessageDialog(owner.getActivity());
			messagedialog.setMessage(owner.getString(R.string.push_setting_success));
			messagedialog.show();
		}
		// The field is set before savePushSettings because that method builds its string from the
		// owner's fields.
		owner.pushComment = true;
		PreferenceUtils.saveValue(owner.getActivity(), "pushSetting", "pushComment",
				Boolean.valueOf(owner.pushComment));
		owner.savePushSettings();
	}

	@Override
	public void onSwitchOff() {
		if (owner.pushComment) {
			MessageDialog messagedialog = new MessageDialog(owner.getActivity());
			messagedialog.setMessage(owner.getString(R.string.push_setting_success));
			messagedialog.show();
		}
		owner.pushComment = false;
		PreferenceUtils.saveValue(owner.getActivity(), "pushSetting", "pushComment",
				Boolean.valueOf(owner.pushComment));
		owner.savePushSettings();
	}
}
