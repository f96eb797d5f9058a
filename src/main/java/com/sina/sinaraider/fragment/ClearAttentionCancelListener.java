/*
 * Negative-button handler for a dialog on the attention questions screen; a click only dismisses
 * the dialog and changes nothing in the held fragment.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ClearAttentionCancelListener implements DialogInterface.OnClickListener {
    final AttentionQuestionsFragment fragment;

    ClearAttentionCancelListener(AttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
