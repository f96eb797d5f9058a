/*
 * Negative-button handler holding OthersAnswersFragment; a click only dismisses the dialog,
 * leaving the fragment's answers as they are.
 */
package com.sina.sinaraider.fragment;

import android.content.DialogInterface;

class OthersAnswersClearCancelListener implements DialogInterface.OnClickListener {
    final OthersAnswersFragment fragment;

    OthersAnswersClearCancelListener(OthersAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
