/*
 * Receives image-upload results for the EditorFragment that passes it to QaManager when building
 * its upload attacher.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.UploadCallback;

import com.sina.sinaraider.usercredit.UploadCallback;

class UploadListener implements UploadCallback {
    final EditorFragment owner;

    UploadListener(EditorFragment editorfragment) {
    	super();
        owner = editorfragment;
    }

    @Override
    public void onImageUploaded(String s, int i, int j) {
        if (owner.editText != null){
        }
    }
}
