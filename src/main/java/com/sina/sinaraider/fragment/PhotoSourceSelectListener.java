package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.sina.sinaraider.custom.view.ActionSheet;

/**
 * The photo source sheet of the avatar and pay-code pickers: item 0 picks a picture from the
 * gallery, item 1 takes one with the camera. The result comes back to the fragment's
 * onActivityResult: 10018 from the camera or, below Android 4.4, the gallery; 10019 from the
 * gallery on 4.4 and above. The camera hands its picture back in the "data" extra.
 */
class PhotoSourceSelectListener implements ActionSheet.ActionSheetListener {

	final Fragment fragment;

	PhotoSourceSelectListener(Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(ActionSheet actionSheet, int index) {
		// Any index other than 0 or 1 starts nothing.
		if (index == 0) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				fragment.startActivityForResult(intent, 10018);
			} else {
				// From 4.4 on, ACTION_PICK on the external images URI is used, and its own request
				// code lets the result be told apart.
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				fragment.startActivityForResult(intent, 10019);
			}
		} else if (index == 1) {
			// No output URI is given, so the picture comes back only in the data extra.
			fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 10018);
		}
	}

	@Override
	public void onMenuToggle(ActionSheet actionSheet, boolean shown) {
	}
}
