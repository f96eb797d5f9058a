/*
 * Lists the visible entries of the given platform list in a plain dialog. On a pick, it copies the
 * current share model into ShareParams and calls share on the platform object that PlatformManager
 * returns. share reads shareModel when the item is tapped, so the last model set before the tap is
 * the one sent.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.helper.OneKeyShareHelper;
import com.sina.sinagame.share.helper.PlatformCallback;
import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;
import com.sina.sinagame.sharesdk.AuthorizeListener;
import com.sina.sinagame.sharesdk.AuthorizeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A share panel listing the platforms it was given: picking one tells the share listener, shares
 * the panel's content there (the share SDK reports whether the platform is reachable) and hands
 * the platform to the page, which passes it activity results.
 */
public class ShareSelectDialog implements OneKeyShareHelper {

    private final Activity activity;
    private final List<ShareSelectModel> platforms;
    private final PlatformCallback platformCallback;
    /**
     * Starts as an empty model so a pick made before setShareModel still has one to read;
     * setShareModel ignores null and keeps the current model.
     */
    private ShareSelectModel shareModel = new ShareSelectModel();
    private AuthorizeCallback shareListener;
    private AlertDialog dialog;

    public ShareSelectDialog(Activity activity, List<ShareSelectModel> platforms, PlatformCallback platformCallback) {
        this.activity = activity;
        this.platforms = platforms;
        this.platformCallback = platformCallback;
    }

    @Override
    public void setShareModel(ShareSelectModel model) {
        if (model != null) {
            shareModel = model;
        }
    }

    @Override
    public void show(final Activity host, String id) {
        dismiss();
        // shown and labels grow together, so an item's position in the dialog is its index in
        // shown.
        final List<ShareSelectModel> shown = new ArrayList<ShareSelectModel>();
        List<String> labels = new ArrayList<String>();
        for (ShareSelectModel model : platforms) {
            if (model.isVisible()) {
                shown.add(model);
                labels.add(model.getIcon_name());
            }
        }
        // A null host falls back to the activity given at construction, both for the dialog and
        // for the share.
        dialog = new AlertDialog.Builder(host != null ? host : activity)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        dismiss();
                        share(host != null ? host : activity, shown.get(which).getMethod());
                    }
                }).create();
        dialog.show();
    }

    private void share(Activity host, ShareMethod method) {
        // Needs a PlatformType constant named exactly like the ShareMethod; with no match, valueOf
        // throws IllegalArgumentException and nothing is shared.
        PlatformType type = PlatformType.valueOf(method.name());
        if (shareListener != null) {
            // The listener hears the choice before the share is started, whatever its outcome.
            shareListener.onPlatformSelected(type);
        }
        ShareParams params = new ShareParams();
        params.title = shareModel.getTitle();
        params.text = shareModel.getContent();
        params.web_url = shareModel.getWeb_url();
        params.img = shareModel.getImage();
        params.imgUrl = shareModel.getImgUrl();
        params.appname = shareModel.getAppname();
        // The adapter is built around an AuthorizeListener that overrides nothing, so this class
        // adds no handling of the share result.
        PlatformResultCallback platform = PlatformManager.getInstance().getPlatform(host, type,
                AuthorizeManager.getInstance().getAuthorizeAdapter(new AuthorizeListener() {
                }));
        platform.share(params);
        if (platformCallback != null) {
            // The page gets the platform after share has been called, not before.
            platformCallback.returnPlatform(platform);
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The panel holds share targets only; function buttons are not offered. */
    @Override
    public void setMethodClickListener(ShareMethod method, View.OnClickListener listener) {
    }

    /**
     * Ignored: which platforms appear depends only on isVisible of the given models.
     */
    @Override
    public void setMethodEnabled(ShareMethod method, boolean enabled) {
    }

    @Override
    public void setShareListener(AuthorizeCallback callback) {
        // Null is accepted and simply stops the notice in share.
        shareListener = callback;
    }
}
