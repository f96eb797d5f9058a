/*
 * Positive button of the follow-all dialog: it asks the scan game fragment, reached through the
 * long-click listener, to follow all games, then closes the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class FollowAllGamesConfirmListener implements DialogInterface.OnClickListener {
    final FollowAllGamesLongClickListener owner;

    FollowAllGamesConfirmListener(FollowAllGamesLongClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The request starts before the dismiss, within the same click.
        this.owner.fragment.requestAttentionAll();
        paramDialogInterface.dismiss();
    }
}
