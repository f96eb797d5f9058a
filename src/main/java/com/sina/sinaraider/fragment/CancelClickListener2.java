package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {

    final RaiderCollectionFragment fragment;

    CancelClickListener2(RaiderCollectionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // Cancel only closes the dialog and leaves the collection unchanged.
        dialog.dismiss();
	}

}
