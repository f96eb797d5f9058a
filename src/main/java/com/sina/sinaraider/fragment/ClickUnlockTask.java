/*
 * Runnable that clears the owning MainFragment2's click lock so tab clicks are accepted again.
 */
package com.sina.sinaraider.fragment;

/**
 * 解除tab点击锁定
 */
class ClickUnlockTask implements Runnable {
    final MainFragment2 owner;

    ClickUnlockTask(MainFragment2 ownerIn) {
        owner = ownerIn;
    }

    @Override
    public void run() {
        owner.clickLocked = false;
    }

}
