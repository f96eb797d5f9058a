package com.sina.sinaraider.fragment;

/**
 * Defers deleteSelectedQuestions until AttentionActionDialog runs it.
 */
class DeleteSelectedTask implements Runnable {
    final AttentionQuestionsFragment fragment;

    DeleteSelectedTask(AttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.deleteSelectedQuestions();
    }
}
