/*
 * Runs once the ad has been shown for its delay and hands control back to MainFragment, which then
 * chooses the start page.
 */
package com.sina.sinaraider.fragment;

// delay task after ad finish
class AdDelayRunnable implements Runnable {

    final StartupRunnable startupTask;

    AdDelayRunnable(StartupRunnable startupTask) {
        this.startupTask = startupTask;
    }

    @Override
    public void run() {
        startupTask.mainFragment.chooseStartPage();
    }

}
