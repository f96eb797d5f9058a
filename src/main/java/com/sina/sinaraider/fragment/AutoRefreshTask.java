/*
 * Runnable posted by resultCallBack for auto-refresh; it starts the list's pull-to-refresh on a
 * later loop pass.
 */
package com.sina.sinaraider.fragment;

class AutoRefreshTask implements Runnable {
    final AttentionQuestionsFragment fragment;

    AutoRefreshTask(AttentionQuestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshList.setRefreshing();
    }
}
