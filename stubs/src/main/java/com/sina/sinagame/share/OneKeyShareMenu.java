/*
 * Part of the share SDK stand-in (see ShareManager): the share menu ShareManager hands out, a
 * plain list dialog. Picking a share target tells the page's share listener and tries the
 * platform, which reports that it is not available; picking a function runs the page's listener.
 */
package com.sina.sinagame.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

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
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class OneKeyShareMenu implements OneKeyShareHelper {

    private static final PlatformType[] TARGETS = {
            PlatformType.SinaWeibo, PlatformType.Wechat, PlatformType.WechatMoment, PlatformType.QQ, PlatformType.QZone };

    private final PlatformCallback platformCallback;
    private final Map<ShareMethod, View.OnClickListener> functions = new EnumMap<ShareMethod, View.OnClickListener>(ShareMethod.class);
    private final Set<ShareMethod> disabled = EnumSet.noneOf(ShareMethod.class);
    private ShareSelectModel model = new ShareSelectModel();
    private AuthorizeCallback shareListener;
    private AlertDialog dialog;

    OneKeyShareMenu(Activity activity, PlatformCallback platformCallback) {
        this.platformCallback = platformCallback;
    }

    @Override
    public void setShareModel(ShareSelectModel model) {
        if (model != null) {
            this.model = model;
        }
    }

    @Override
    public void show(final Activity activity, String id) {
        dismiss();
        final List<Object> entries = new ArrayList<Object>();
        List<String> labels = new ArrayList<String>();
        for (PlatformType t : TARGETS) {
            entries.add(t);
            labels.add(PlatformManager.label(t));
        }
        for (Map.Entry<ShareMethod, View.OnClickListener> e : functions.entrySet()) {
            if (!disabled.contains(e.getKey())) {
                entries.add(e.getKey());
                labels.add(functionLabel(e.getKey()));
            }
        }
        dialog = new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ListView list = dialog.getListView();
                        dismiss();
                        Object entry = entries.get(which);
                        if (entry instanceof PlatformType) {
                            share(activity, (PlatformType) entry);
                        } else {
                            functions.get(entry).onClick(list);
                        }
                    }
                }).create();
        dialog.show();
    }

    private void share(Activity activity, PlatformType type) {
        if (shareListener != null) {
            shareListener.onPlatformSelected(type);
        }
        PlatformResultCallback platform = PlatformManager.getInstance().getPlatform(activity, type,
                AuthorizeManager.getInstance().getAuthorizeAdapter(new AuthorizeListener() {
                }));
        ShareParams params = new ShareParams();
        params.title = model.getTitle();
        params.text = model.getContent();
        params.web_url = model.getWeb_url();
        params.img = model.getImage();
        params.imgUrl = model.getImgUrl();
        params.appname = model.getAppname();
        platform.share(params);
        if (platformCallback != null) {
            platformCallback.returnPlatform(platform);
        }
    }

    private static String functionLabel(ShareMethod method) {
        switch (method) {
            case COLLECT: return "收藏";
            case FONT: return "字体";
            case EDIT: return "编辑";
            case DELETE: return "删除";
            case REPORT: return "举报";
            case REFRESH: return "刷新";
            case COPY_URL: return "复制链接";
            case OPEN_URL: return "在浏览器中打开";
            case DOWNLOAD: return "下载";
            case LAUNCH: return "启动";
            case ACTIVATE: return "激活";
            default: return method.name();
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

    @Override
    public void setMethodClickListener(ShareMethod method, View.OnClickListener listener) {
        if (listener == null) {
            functions.remove(method);
        } else {
            functions.put(method, listener);
        }
    }

    @Override
    public void setMethodEnabled(ShareMethod method, boolean enabled) {
        if (enabled) {
            disabled.remove(method);
        } else {
            disabled.add(method);
        }
    }

    @Override
    public void setShareListener(AuthorizeCallback callback) {
        this.shareListener = callback;
    }
}
