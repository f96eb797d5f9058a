/*
 * Runnable that asks the settings fragment to request a version update check.
 */
package com.sina.sinaraider.fragment;

class VersionCheckTask implements Runnable {
    final SettingFragment owner;

    VersionCheckTask(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        owner.checkVersion();
    }
}
