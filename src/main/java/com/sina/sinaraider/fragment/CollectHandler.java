/*
 * Reacts to messages by code on the looper that was current when the handler was built, acting on
 * the fragment's package-visible fields: code 34212 sets the status view and redraws the list, and
 * code 34215 dismisses the waiting dialog and shows the string resource collect_fail in a new
 * message dialog.
 */
package com.sina.sinaraider.fragment;

import android.os.Handler;
import android.os.Message;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.support.R;

class CollectHandler extends Handler {
    final OtherCollectFragment fragment;

    CollectHandler(OtherCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 34212:
                // statusLayout stays null until the fragment's setupViews has run, so before that
                // this code does nothing.
                if (fragment.statusLayout != null) {
                    fragment.statusLayout.setState(2);
                    fragment.refreshList();
                }
                break;
            case 34215:
                fragment.waitingDialog.dismiss();
                MessageDialog messageDialog = new MessageDialog(fragment.getActivity());
                messageDialog.setMessage(fragment.getActivity().getResources()
                    .getString(R.string.collect_fail)).show();
                break;
            default:
                break;
        }
    }

}
