package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.UploadCallback;

import com.sina.sinaraider.usercredit.UploadCallback;

/**
 * Receives finished uploads and inserts them into the owner's editor.
 */
class AnswerImageUploadListener implements UploadCallback {
    final AnswerEditorFragment owner;

    AnswerImageUploadListener(AnswerEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onImageUploaded(String path, int width, int height) {
        // The editor may be gone by the time the upload ends; the image is then dropped.
        if (owner.editor != null) {
            owner.editor.a("file://" + path, width, height, "IMG_0");
        }
    }
}
