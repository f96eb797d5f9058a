/*
 * Receives the gesture-state result that GestureCheckRunnable asked for and acts on UserFragment:
 * an enabled gesture opens MyRewardActivity, a disabled one shows the password dialog for request
 * 2003, and an error shows a connection-failure message.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.sina.sinaraider.activity.MyRewardActivity;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.sharesdk.GestureVerifyCallback;

class GestureCheckCallback implements GestureVerifyCallback {
    final GestureCheckRunnable task;

    GestureCheckCallback(GestureCheckRunnable task) {
        this.task = task;
    }

    @Override
    public void onGestureEnabled() {
        Intent intent = new Intent(task.fragment.getActivity(),
                MyRewardActivity.class);
        task.fragment.getActivity().startActivity(intent);
    }

    @Override
    public void onGestureDisabled() {
        task.fragment.showPasswordDialog(2003);
    }

    @Override
    public void onError() {
        new MessageDialog(task.fragment.getActivity())
                .setMessage("connect failure").show();
    }
}
