package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.content.DialogInterface;

import com.sina.sinaraider.custom.view.CustomAlertDialog;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

/**
 * Asks the user to confirm an action before it runs: shown as soon as it is made, it runs the
 * action on OK and drops it on Cancel or close.
 */
public class AttentionActionDialog {

    /** An action on the current account: told the user's guid and token. */
    public interface PassportOperation {
        void operatinCallback(String userId, String sina2);
    }

    public AttentionActionDialog(Context context, final Runnable action) {
        show(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                action.run();
            }
        });
    }

    public AttentionActionDialog(Context context, final PassportOperation operation) {
        show(context, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UserManager users = UserManager.getInstance();
                operation.operatinCallback(users.getCurrentGuid(), users.getCurrentGtoken());
            }
        });
    }

    private static void show(Context context, DialogInterface.OnClickListener confirm) {
        new CustomAlertDialog.AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title))
                .setMessage(context.getString(R.string.dialog_message))
                .setPositiveButton(context.getString(R.string.dialog_sure), confirm)
                .setNegativeButton(context.getString(R.string.dialog_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create().show();
    }
}
