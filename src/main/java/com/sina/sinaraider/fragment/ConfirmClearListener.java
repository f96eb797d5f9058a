/*
 * Positive-button handler of the clear confirmation: it opens AttentionActionDialog with a
 * ClearAllTask bound to this listener, then dismisses the confirmation dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

import com.sina.sinaraider.usercredit.AttentionActionDialog;

class ConfirmClearListener implements DialogInterface.OnClickListener {
    final AttentionQuestionsFragment fragment;

    ConfirmClearListener(AttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new AttentionActionDialog(fragment.getActivity(), new ClearAllTask(this));
        dialog.dismiss();
    }
}
