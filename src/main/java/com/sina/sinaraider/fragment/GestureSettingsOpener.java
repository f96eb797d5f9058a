/*
 * Runs a UserCreditTask on the given activity. When the task reports success, it opens
 * GestureSettingsActivity with the payment extra taken from the GestureCallback's fragment and
 * closes the current activity.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;

import com.sina.sinaraider.activity.GestureSettingsActivity;
import com.sina.sinaraider.usercredit.UserCreditTask;

class GestureSettingsOpener extends UserCreditTask {
    final GestureCallback gestureCallback;

    GestureSettingsOpener(GestureCallback gestureCallback, Activity activity) {
        super(activity);
        this.gestureCallback = gestureCallback;
    }

    @Override
    protected void onSuccess() {
        // Uses the task's own activity, the one passed in by GestureCallback.onGestureDisabled.
        Intent intent = new Intent(this.getActivity(), GestureSettingsActivity.class);
        intent.putExtra("extra", this.gestureCallback.expenditureCallbackImpl.fragment.payExtra);
        this.getActivity().startActivity(intent);
        this.getActivity().finish();
    }
}
