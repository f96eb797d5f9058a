/*
 * Stand-in for the share SDK's PlatformResultCallback (outside code that no registry serves): a
 * platform as the share menus and screens hold it. Imported by the app from several packages; this
 * is the one.
 */
package com.sina.sinagame.share.api;

import android.content.Context;
import android.content.Intent;

import com.sina.sinagame.share.entity.ShareParams;

public interface PlatformResultCallback {

    void share(ShareParams params);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    Context getContext();
}
