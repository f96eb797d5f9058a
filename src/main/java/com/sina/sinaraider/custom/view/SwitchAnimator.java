/*
 * On a background thread, slides a SlideSwitch thumb toward the open or closed end in 3-pixel
 * steps about 3 ms apart, updating alpha and requesting a redraw at each step. It then snaps to
 * that end, sets isOpen and settledX and, when a listener is set, sends message 1 (on) or 0 (off)
 * to the handler.
 */
package com.sina.sinaraider.custom.view;

import android.os.Handler;

class SwitchAnimator implements Runnable {
    final boolean open;
    final Handler handler;
    final SlideSwitch switchView;

    SwitchAnimator(SlideSwitch switchView, boolean open, Handler handler) {
        this.switchView = switchView;
        this.open = open;
        this.handler = handler;
    }

    public void run() {
        if (open) {
            // The steps can pass the end by up to 3 pixels. Example: from 1 with maxX 140, they go
            // 1, 4, ..., 139 and stop at 142, and the line after the loop snaps thumbX to 140.
            for (; switchView.thumbX <= switchView.maxX; switchView.thumbX = 3 + switchView.thumbX) {
                switchView.alpha = (int) (switchView.thumbX * 255.0f / switchView.maxX);
                switchView.refresh();
                try {
                    Thread.sleep(3L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            switchView.alpha = 255;
            switchView.thumbX = switchView.maxX;
            switchView.isOpen = true;
            if (switchView.listener != null) {
                // Sent through the handler so the listener runs on the handler's thread, not on
                // this background thread.
                handler.sendEmptyMessage(1);
            }
            switchView.settledX = switchView.maxX;
        } else {
            for (; switchView.thumbX >= switchView.minX; switchView.thumbX -= 3) {
                switchView.alpha = (int) (switchView.thumbX * 255.0f / switchView.maxX);
                switchView.refresh();
                try {
                    Thread.sleep(3L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            switchView.alpha = 0;
            switchView.thumbX = switchView.minX;
            switchView.isOpen = false;
            if (switchView.listener != null) {
                handler.sendEmptyMessage(0);
            }
            switchView.settledX = switchView.minX;
        }
    }
}
