/*
 * Positive-button handler for the clear-all confirmation. It calls deleteItems with type 2, which
 * clears every collection through DeleteCallback(true), then dismisses the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final RaiderCollectionFragment fragment;

    ConfirmClickListener(RaiderCollectionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
        fragment.deleteItems(2);
        dialog.dismiss();
	}

}
