package com.sina.sinaraider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.sinaraider.activity.OtherAttendUserActivity;
import com.sina.sinaraider.activity.OtherFansUserActivity;
import com.sina.sinaraider.activity.OtherUserActivity;
import com.sina.sinaraider.activity.OwnerUserActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.sharesdk.UserManager;

/**
 * Opens the pages of users (their profile, whom they follow, their fans) and web pages in the
 * app's browser.
 */
public final class BrowserLauncher {

    private BrowserLauncher() {
    }

    /**
     * The page of the user {@code guid}: the signed-in user's own page for their own guid,
     * another user's page otherwise. Nothing for no guid.
     */
    public static void openUserPage(String guid, Context context) {
        if (TextUtils.isEmpty(guid) || context == null) {
            return;
        }
        Intent intent;
        // When no one is signed in, the other-user page is always used.
        if (UserManager.getInstance().isLogin()
                && guid.equals(UserManager.getInstance().getCurrentGuid())) {
            // The own page is given no guid extra.
            intent = new Intent(context, OwnerUserActivity.class);
        } else {
            intent = new Intent(context, OtherUserActivity.class);
            // "user_gid" is the key all three user pages are given; it must match what they read.
            intent.putExtra("user_gid", guid);
        }
        start(context, intent);
    }

    /**
     * The users {@code guid} follows.
     */
    public static void openAttendPage(String guid, Context context) {
        if (TextUtils.isEmpty(guid) || context == null) {
            return;
        }
        Intent intent = new Intent(context, OtherAttendUserActivity.class);
        intent.putExtra("user_gid", guid);
        start(context, intent);
    }

    /**
     * The fans of {@code guid}.
     */
    public static void openFansPage(String guid, Context context) {
        if (TextUtils.isEmpty(guid) || context == null) {
            return;
        }
        Intent intent = new Intent(context, OtherFansUserActivity.class);
        intent.putExtra("user_gid", guid);
        start(context, intent);
    }

    /**
     * Shows {@code url} in the app's browser under {@code title}, with or without the browser's
     * bottom bar.
     */
    public static void openWebPage(Context context, String title, String url, boolean showBottomBar) {
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        // A boolean extra; a null title is passed as it stands.
        intent.putExtra("web_bottom_bar", showBottomBar);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context can start an activity only into a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Unlike AppConfigUtils.start, ActivityNotFoundException reaches the caller here.
        context.startActivity(intent);
    }
}
