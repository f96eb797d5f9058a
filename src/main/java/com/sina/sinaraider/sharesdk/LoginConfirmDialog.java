package com.sina.sinaraider.sharesdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;
import com.sina.sinaraider.custom.view.CustomAlertDialog;
import com.sina.sinaraider.support.R;

/**
 * Shown on the login screen when someone is already logged in: OK logs the current user out, so
 * another login can follow, and tells the listener; Cancel keeps the current user.
 */
public class LoginConfirmDialog {

    private final Context context;
    private final PlatformType platformType;
    private final AuthorizeListener listener;

    /**
     * With no platform type, the listener hears the platform just logged out of.
     */
    public LoginConfirmDialog(Context context, AuthorizeListener listener) {
        this(context, null, listener);
    }

    /** platformType: the platform the new login is to use, or null for a phone login. */
    public LoginConfirmDialog(Context context, PlatformType platformType, AuthorizeListener listener) {
        this.context = context;
        this.platformType = platformType;
        this.listener = listener;
    }

    /**
     * Overridable so subclasses show their own text with the same buttons.
     */
    protected String message() {
        String name = UserManager.getInstance().getCurrentNickName();
        // A missing nickname shows as blank rather than the text "null".
        return context.getString(R.string.login_confirm_message, name == null ? "" : name);
    }

    public Dialog create() {
        return new CustomAlertDialog.AlertDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title))
                .setMessage(message())
                .setPositiveButton(context.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Taken before logout so the platform being left is still known.
                        PlatformType loggedOut = UserManager.getInstance().getCurrentPlatformType();
                        UserManager.getInstance().logout();
                        if (listener != null) {
                            // Tells the listener the platform the new login will use; for a phone
                            // login (null) it gets the platform just logged out of.
                            listener.onLogout(platformType != null ? platformType : loggedOut);
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
