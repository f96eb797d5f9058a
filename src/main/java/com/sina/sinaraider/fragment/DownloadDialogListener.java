/*
 * Closes the current dialog, then opens an AttentionActionDialog on the fragment's activity and
 * gives it a DownloadRunnable bound to this listener.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

class DownloadDialogListener implements DialogInterface.OnClickListener {
    final UserFragment fragment;

    DownloadDialogListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The first dialog is dismissed before the next is built, so only one is on screen.
        dialog.dismiss();
        new AttentionActionDialog(
                fragment.getActivity(),
                new DownloadRunnable(this));

    }

}
