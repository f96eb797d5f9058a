/*
 * Stand-in for Tencent's QQShare (com.tencent is outside code that no registry serves). Sharing to
 * QQ is not rebuilt: a share tells the user that QQ is not available.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class QQShare {

    private final Activity activity;

    public QQShare(Activity activity, String token) {
        this.activity = activity;
    }

    public void shareToQQ(Bundle params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This only shows a toast, while Tencent's QQShare hands the content to the QQ
                // app.
                Toast.makeText(activity, "QQ暂不可用", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
