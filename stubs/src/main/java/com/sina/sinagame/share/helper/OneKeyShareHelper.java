/*
 * Stand-in for the share SDK's OneKeyShareHelper (outside code that no registry serves): a share
 * menu with share targets and function buttons. Imported by the app from several packages; this is
 * the one.
 */
package com.sina.sinagame.share.helper;

import android.app.Activity;
import android.view.View;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.sharesdk.AuthorizeCallback;

public interface OneKeyShareHelper {

    /** The content every share button of the menu sends. */
    void setShareModel(ShareSelectModel model);

    /** Shows the menu for the item with this id. */
    void show(Activity activity, String id);

    boolean isShowing();

    void dismiss();

    void setMethodClickListener(ShareMethod method, View.OnClickListener listener);

    void setMethodEnabled(ShareMethod method, boolean enabled);

    /** Told the platform the user picked. */
    void setShareListener(AuthorizeCallback callback);
}
