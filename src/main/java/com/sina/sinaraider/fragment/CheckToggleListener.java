/*
 * On each click, flips the owning comment fragment's Weibo flag and copies the new value into its
 * checkbox, so the flag and the box stay in step.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class CheckToggleListener implements View.OnClickListener {
    final SendCommentFragment owner;

    CheckToggleListener(SendCommentFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        owner.weiboSelected = !owner.weiboSelected;
        owner.weiboCheckBox.setChecked(owner.weiboSelected);
    }
}
