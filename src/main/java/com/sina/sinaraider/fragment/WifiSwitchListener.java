/*
 * Saves each switch change to app config, then asks the settings fragment to reapply the image
 * fetch ban. The save must come first because updateWifiForbid reads the saved config.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.util.AppConfigUtils;

class WifiSwitchListener implements SlideSwitch.OnSwitchChangeListener {
    final SettingFragment owner;

    WifiSwitchListener(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onSwitchOn() {
        AppConfigUtils.setWifiSwitchOn(owner.getActivity(), true);
        owner.updateWifiForbid();
    }

    @Override
    public void onSwitchOff() {
        AppConfigUtils.setWifiSwitchOn(owner.getActivity(), false);
        owner.updateWifiForbid();
    }
}
