/*
 * A text dialog that shows the debug cache log. It keeps the long-click listener that created it,
 * and the caller sets its content after construction.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;

import com.sina.sinaraider.usercredit.TextDialog;

class CacheLogDialog extends TextDialog {
    final SettingFragment.CacheInfoLongClickListener listener;

    CacheLogDialog(SettingFragment.CacheInfoLongClickListener listener, final Activity context) {
        super(context);
        this.listener = listener;
    }
}
