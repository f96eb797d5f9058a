/*
 * Runnable run after clear-all is confirmed; it reaches the fragment through the listener and
 * calls deleteAllQuestions.
 */
package com.sina.sinaraider.fragment;

class ClearAllTask implements Runnable {
    final ConfirmClearListener listener;

    ClearAllTask(ConfirmClearListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.deleteAllQuestions();
    }
}
