/*
 * Long-click handler on the scan game screen that builds and shows a confirmation dialog whose
 * buttons are FollowAllGamesConfirmListener and FollowAllGamesCancelListener.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;

class FollowAllGamesLongClickListener implements View.OnLongClickListener {
    final ScanGameFragment fragment;

    FollowAllGamesLongClickListener(ScanGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View paramAnonymousView) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.getActivity()).setTitle("提示").setMessage("放弃已编辑内容？").setPositiveButton("确定", new FollowAllGamesConfirmListener(this)).setNegativeButton("取消", new FollowAllGamesCancelListener(this));
        alertDialogBuilder.setMessage("是否要关注全部游戏？");
        alertDialogBuilder.create().show();
        // Returning false leaves the long click unconsumed, so the view's ordinary click handling
        // can still run when the press ends.
        return false;
    }
}
