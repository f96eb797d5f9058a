/*
 * Negative button of the dialog built by FollowAllGamesLongClickListener; it only dismisses the
 * dialog, so no follow request is sent.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class FollowAllGamesCancelListener implements DialogInterface.OnClickListener {
    final FollowAllGamesLongClickListener owner;

    FollowAllGamesCancelListener(FollowAllGamesLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
