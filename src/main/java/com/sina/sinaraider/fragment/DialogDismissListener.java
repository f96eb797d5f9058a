/*
 * Negative button of the clear-all dialog in CollectionFragment: it closes the dialog and leaves
 * the collection unchanged.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class DialogDismissListener implements
		android.content.DialogInterface.OnClickListener {
	final CollectionFragment owner;

	DialogDismissListener(CollectionFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
