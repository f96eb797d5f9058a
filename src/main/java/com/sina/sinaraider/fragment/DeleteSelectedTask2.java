package com.sina.sinaraider.fragment;

/**
 * Defers deleteSelectedQuestions until AttentionActionDialog runs it.
 */
class DeleteSelectedTask2 implements Runnable {
    final AttentionQuestionsFragment fragment;

    DeleteSelectedTask2(AttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.deleteSelectedQuestions();
    }
}
