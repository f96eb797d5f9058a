/*
 * Keeps the fragment's pushPraise flag in step with a slide switch. Every toggle sets the shared
 * field, stores it in the "pushSetting" preferences under "pushPraise", and then calls
 * savePushSettings on the fragment.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.PreferenceUtils;

class PushPraiseSwitchListener implements SlideSwitch.OnSwitchChangeListener {
    final PushSettingFragment fragment;

    PushPraiseSwitchListener(PushSettingFragment pushSettingFragment) {
        fragment = pushSettingFragment;
    }

    @Override
    public void onSwitchOn() {
        // The success message shows only on a real change, so a repeated on event while already
        // enabled stays silent.
        if (!fragment.pushPraise) {
            new MessageDialog(fragment.getActivity()).setMessage(fragment.getString(R.string.push_setting_success)).show();
        }

        fragment.pushPraise = true;
        PreferenceUtils.saveValue(fragment.getActivity(), "pushSetting", "pushPraise", fragment.pushPraise);
        fragment.savePushSettings();
    }

    @Override
    public void onSwitchOff() {
        if (fragment.pushPraise) {
            new MessageDialog(fragment.getActivity()).setMessage(fragment.getString(R.string.push_setting_success)).show();
        }

        // The field is set first because the preference write stores its current value, here
        // false.
        fragment.pushPraise = false;
        PreferenceUtils.saveValue(fragment.getActivity(), "pushSetting", "pushPraise", fragment.pushPraise);
        fragment.savePushSettings();

    }
}
