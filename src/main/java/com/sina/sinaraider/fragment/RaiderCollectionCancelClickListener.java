/*
 * Dialog button handler for RaiderCollectionFragment whose click only dismisses the dialog. It
 * leaves the fragment and its list untouched.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class RaiderCollectionCancelClickListener implements DialogInterface.OnClickListener {

    final RaiderCollectionFragment fragment;

    RaiderCollectionCancelClickListener(RaiderCollectionFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
	}

}
