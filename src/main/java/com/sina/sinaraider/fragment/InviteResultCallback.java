/*
 * Handles the reply to an invite request. It hides the loading dialog and sends a logged-out user
 * to log in. Otherwise, if the fragment is still attached to a live activity, result "200" marks
 * the user as invited, and any server message is shown in a dialog.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;

import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

class InviteResultCallback implements ResultCallback {

    final InviteClickListener parent;
    
    InviteResultCallback(InviteClickListener parent){
        this.parent = parent;
    }
    
    @Override
    public void resultCallBack(TaskModel task) {
        this.parent.adapter.fragment.hideLoading();
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(this.parent.adapter.fragment.getActivity());
        } else {
            // The reply arrives later, so a detached fragment or a missing or finishing activity
            // means there is no screen to update; the method returns with nothing changed.
            if (this.parent.adapter.fragment.isDetached()
                    || this.parent.adapter.fragment.getActivity() == null
                    || this.parent.adapter.fragment.getActivity().isFinishing()) {
                return;
            }

            String message = task.getMessage();
            if (String.valueOf(200).equalsIgnoreCase(task.getResult())) {
                // Sets the model flag as well as the button, so getView keeps the invited look
                // when the row is redrawn or recycled.
                this.parent.model.setHasInvited(true);
                this.parent.holder.inviteButton.setText("已邀请");
                this.parent.holder.inviteButton.setTextColor(this.parent.adapter.fragment.getActivity().getResources().getColor(R.color.game_detail_collect_cancel));
                this.parent.holder.inviteButton.setBackgroundResource(R.drawable.game_detail_collection_cancel_bg);
                this.parent.holder.inviteButton.setClickable(false);
            }

            // 提示信息
            if (!TextUtils.isEmpty(message)) {
                new MessageDialog(this.parent.adapter.fragment.getActivity()).setMessage(message)
                        .show();
            }
        }
    }
}
