/*
 * Stand-in for the share SDK's ShareManager (outside code that no registry serves). It hands out
 * the share menus of the app's pages (a plain list dialog: share targets, then the functions the
 * page set) and keeps platforms waiting for their web pages. Sharing itself is not rebuilt: a
 * share reports that the platform is not available.
 */
package com.sina.sinagame.share;

import android.app.Activity;

import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.helper.OneKeyShareHelper;
import com.sina.sinagame.share.helper.PlatformCallback;
import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AgentCallback;
import com.sina.sinagame.sharesdk.AuthorizeListener;
import com.sina.sinagame.sharesdk.AuthorizeManager;

import java.util.HashMap;
import java.util.Map;

public class ShareManager {

    private static final ShareManager instance = new ShareManager();

    private final Map<String, AgentCallback> agents = new HashMap<String, AgentCallback>();

    public static ShareManager getInstance() {
        return instance;
    }

    public OneKeyShareHelper getQuestionPageOneKeyShare(Activity activity, PlatformCallback platformCallback) {
        return new OneKeyShareMenu(activity, platformCallback);
    }

    public OneKeyShareHelper getRaiderPageOneKeyShare(Activity activity, PlatformCallback platformCallback) {
        return new OneKeyShareMenu(activity, platformCallback);
    }

    public OneKeyShareHelper getWebBrowserPageOneKeyShare(Activity activity, PlatformCallback platformCallback) {
        return new OneKeyShareMenu(activity, platformCallback);
    }

    public void goToShare(Activity activity, PlatformType type, ShareParams params, AuthorizeListener listener) {
        if (listener != null) {
            listener.onPlatformClick(type);
        }
        PlatformManager.getInstance().getPlatform(activity, type,
                AuthorizeManager.getInstance().getAuthorizeAdapter(listener)).share(params);
    }

    public void goToInvite(Activity activity, PlatformType type, ShareParams params, AuthorizeListener listener) {
        PlatformManager.getInstance().getPlatform(activity, type,
                AuthorizeManager.getInstance().getAuthorizeAdapter(listener)).share(params);
    }

    public synchronized void addWxAgent(String transaction, AgentCallback agent) {
        agents.put(transaction, agent);
    }

    public synchronized AgentCallback removeWxAgent(String transaction) {
        return agents.remove(transaction);
    }
}
