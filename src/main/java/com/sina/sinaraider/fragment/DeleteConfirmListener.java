/*
 * Positive button of the clear-all dialog: it asks CollectionFragment to clear every collection
 * (mode 2), then closes the dialog.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class DeleteConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final CollectionFragment owner;

	DeleteConfirmListener(CollectionFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteCollections(2);
		dialog.dismiss();
	}
}
