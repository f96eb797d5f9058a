/*
 * Stand-in for the share SDK's PlatformManager (outside code that no registry serves): hands out
 * platforms, none of which is reachable (see PlatformBase), and shows the "not available" notice.
 */
package com.sina.sinagame.share.platforms;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.sharesdk.ShareCallback;

public class PlatformManager {

    private static final PlatformManager instance = new PlatformManager();

    public static PlatformManager getInstance() {
        return instance;
    }

    public PlatformResultCallback getPlatform(Activity activity, PlatformType type, ShareCallback callback) {
        return new PlatformBase(activity, type, callback);
    }

    public static String label(PlatformType type) {
        if (type == null) {
            return "该平台";
        }
        switch (type) {
            case SinaWeibo: return "新浪微博";
            case Wechat: return "微信";
            case WechatMoment: return "微信朋友圈";
            case QQ: return "QQ";
            case QZone: return "QQ空间";
            default: return "手机";
        }
    }

    /** Tells the user, on the main thread, that the platform is not available. */
    public static void reportUnavailable(final Context context, final PlatformType type) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, label(type) + "暂不可用", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
