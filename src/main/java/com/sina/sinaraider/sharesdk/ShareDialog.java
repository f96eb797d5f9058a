package com.sina.sinaraider.sharesdk;

import android.content.Context;

import com.sina.sinagame.sharesdk.AuthorizeListener;
import com.sina.sinaraider.support.R;

/**
 * The logout box of the settings screen: OK logs the current user out and tells the listener.
 */
public class ShareDialog extends LoginConfirmDialog {

    /**
     * Own copy of the context, since the parent's is private.
     */
    private final Context context;

    public ShareDialog(Context context, AuthorizeListener listener) {
        super(context, listener);
        this.context = context;
    }

    @Override
    protected String message() {
        // Same buttons as the login box; only the message differs.
        return context.getString(R.string.logout_confirm_message);
    }
}
