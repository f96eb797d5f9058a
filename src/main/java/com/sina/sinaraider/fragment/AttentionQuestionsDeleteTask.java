/*
 * Wraps the questions fragment's deletion as a Runnable; each run calls deleteSelectedQuestions on
 * that fragment.
 */
package com.sina.sinaraider.fragment;

class AttentionQuestionsDeleteTask implements Runnable {
    final AttentionQuestionsFragment fragment;

    AttentionQuestionsDeleteTask(AttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.deleteSelectedQuestions();
    }
}
