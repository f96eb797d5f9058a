/*
 * Runnable that, when run, asks the owning answers fragment to delete all of its answers.
 */
package com.sina.sinaraider.fragment;

class ClearAllRunnable implements Runnable {
    final ClearDialogListener dialogListener;

    ClearAllRunnable(ClearDialogListener clearDialogListener) {
        dialogListener = clearDialogListener;
    }

    @Override
    public void run() {
        dialogListener.fragment.deleteAllAnswers();
    }
}
