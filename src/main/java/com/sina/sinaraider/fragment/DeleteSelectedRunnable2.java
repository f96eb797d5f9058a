package com.sina.sinaraider.fragment;

/**
 * Passed to the confirmation dialog for deleting the selected answers.
 */
class DeleteSelectedRunnable2 implements Runnable {
    final OthersAnswersFragment fragment;

    DeleteSelectedRunnable2(OthersAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.deleteSelectedAnswers();
    }
}
