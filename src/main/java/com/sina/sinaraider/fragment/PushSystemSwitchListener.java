/*
 * Keeps the fragment's pushSystem flag in step with a slide switch. Every toggle sets the shared
 * field, stores it in the "pushSetting" preferences under "pushSystem", and then calls
 * savePushSettings on the fragment.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PreferenceUtils;

class PushSystemSwitchListener implements SlideSwitch.OnSwitchChangeListener {
    final PushSettingFragment fragment;

    PushSystemSwitchListener(PushSettingFragment pushSettingFragment) {
        fragment = pushSettingFragment;
    }

    @Override
    public void onSwitchOn() {
        // The success message shows only on a real change, so an on event while already enabled
        // stays silent.
        if (!fragment.pushSystem) {
            new MessageDialog(fragment.getActivity()).setMessage(fragment.getString(R.string.push_setting_success)).show();
        }

        fragment.pushSystem = true;
        PreferenceUtils.saveValue(fragment.getActivity(), "pushSetting", "pushSystem", fragment.pushSystem);
        fragment.savePushSettings();

    }

    @Override
    public void onSwitchOff() {
        if (fragment.pushSystem) {
            new MessageDialog(fragment.getActivity()).setMessage(fragment.getString(R.string.push_setting_success)).show();
        }

        // The field is set first because the preference write stores its current value, here
        // false.
        fragment.pushSystem = false;
        PreferenceUtils.saveValue(fragment.getActivity(), "pushSetting", "pushSystem", fragment.pushSystem);
        fragment.savePushSettings();

    }
}
