/*
 * Passes the animator's result to the switch's listener on the handler's thread: what 1 calls
 * onSwitchOn, and any other value calls onSwitchOff.
 */
package com.sina.sinaraider.custom.view;

import android.os.Handler;
import android.os.Message;

class SwitchHandler extends Handler {
    final SlideSwitch slideSwitch;

    SwitchHandler(SlideSwitch slideSwitch) {
        this.slideSwitch = slideSwitch;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            slideSwitch.listener.onSwitchOn();
        } else {
            slideSwitch.listener.onSwitchOff();
        }
    }
}
