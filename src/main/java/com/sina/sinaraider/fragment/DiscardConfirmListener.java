package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

/**
 * Positive button of the long-click dialog; it asks the fragment to follow every game.
 */
class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final EditDiscardLongClickListener owner;

    DiscardConfirmListener(EditDiscardLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.owner.fragment.requestAttentionAll();
        // The dialog is dismissed after the request is sent, whatever the request's outcome.
        paramDialogInterface.dismiss();
    }
}
