/*
 * Runnable that, when run, calls deleteSelectedAnswers() on the OthersAnswersFragment it was built
 * with.
 */
package com.sina.sinaraider.fragment;

class OthersAnswersDeleteRunnable implements Runnable {
    final OthersAnswersFragment fragment;

    OthersAnswersDeleteRunnable(OthersAnswersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.deleteSelectedAnswers();
    }
}
