package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.view.AlertDialog2.AlertDialogBuilder;

/**
 * Long-click handler that builds and shows a two-button confirmation dialog.
 */
class EditDiscardLongClickListener implements View.OnLongClickListener {
    final ScanGameFragment fragment;

    EditDiscardLongClickListener(ScanGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View paramAnonymousView) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(fragment.getActivity()).setTitle("提示").setMessage("放弃已编辑内容？").setPositiveButton("确定", new DiscardConfirmListener(this)).setNegativeButton("取消", new CancelDialogListener3(this));
        // This message replaces the one set in the builder chain above, so this text is the one
        // shown.
        alertDialogBuilder.setMessage("是否要关注全部游戏？");
        alertDialogBuilder.create().show();
        // Returning false lets the view still treat the touch as a normal click.
        return false;
    }
}
