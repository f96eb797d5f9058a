/*
 * Stand-in for the share SDK's WeChat entry activity (outside code that no registry serves). The
 * WeChat client is not reachable, so nothing ever calls back here; if opened it closes at once.
 */
package com.sina.sinagame.sharesdk;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
