/*
 * Keeps the fragment's do-not-disturb flag in step with a slide switch. Each toggle sets the
 * shared pushNoDisturb field, writes it to the "pushSetting" preferences under "pushNoDisturb",
 * then calls the fragment's savePushSettings.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PreferenceUtils;

class NoDisturbSwitchListener implements SlideSwitch.OnSwitchChangeListener {
    final PushSettingFragment fragment;

    NoDisturbSwitchListener(PushSettingFragment pushSettingFragment) {
        fragment = pushSettingFragment;
    }

    @Override
    public void onSwitchOn() {
        // The success dialog appears only when the flag actually changes, so an on event while
        // already on stays silent.
        if (!fragment.pushNoDisturb) {
            new MessageDialog(fragment.getActivity()).setMessage(fragment.getString(R.string.push_setting_success)).show();
        }

        fragment.pushNoDisturb = true;
        PreferenceUtils.saveValue(fragment.getActivity(), "pushSetting", "pushNoDisturb", fragment.pushNoDisturb);
        fragment.savePushSettings();

    }

    @Override
    public void onSwitchOff() {
        if (fragment.pushNoDisturb) {
            new MessageDialog(fragment.getActivity()).setMessage(fragment.getString(R.string.push_setting_success)).show();
        }

        // Example: flag true and switch off shows the dialog once; a second off event finds false
        // and shows nothing.
        fragment.pushNoDisturb = false;
        PreferenceUtils.saveValue(fragment.getActivity(), "pushSetting", "pushNoDisturb", fragment.pushNoDisturb);
        fragment.savePushSettings();

    }
}
