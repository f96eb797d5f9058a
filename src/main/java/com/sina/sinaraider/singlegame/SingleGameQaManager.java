/*
 * Swaps in a single-game variant of the QA manager and adds channel-specific startup on top of
 * SupportQaManager. When the class loads, the static block replaces the shared instance registered
 * with RunningEnvironment. On the Mi channel, onApplicationCreated initializes the Mi SDK with the
 * app id and key from ConfigurationManager. handleStartAppLogic then starts login on that channel
 * if no user is logged in. It also supplies fixed start page image sizes.
 */
package com.sina.sinaraider.singlegame;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.mi.channel.sdk.MiSdkInitializer;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.SupportQaManager;
import com.sina.sinaraider.usercredit.ConfigurationManager;

import java.util.HashMap;
import java.util.Map;

class SingleGameQaManager extends SupportQaManager {

    static {
        // The manager held in the inherited instance field is unregistered before the field is
        // reassigned, and the new one is registered afterwards; reversing these steps would
        // unregister the new object instead of the old one.
        RunningEnvironment.getInstance().removeManager(instance);
        instance = new SingleGameQaManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    public SingleGameQaManager() {
    }

    @Override
    public void onApplicationCreated() {
        // Off the Mi channel nothing is initialized, so Mi SDK calls elsewhere should not assume
        // init ran.
        if (isMiChannel()) {
            String AppId = ConfigurationManager.getInstance().getMiAppId();
            String AppKey = ConfigurationManager.getInstance().getMiAppKey();
            com.mi.channel.sdk.config.MiAppConfig miConfig = new com.mi.channel.sdk.config.MiAppConfig();
            miConfig.setAppId(AppId);
            miConfig.setAppKey(AppKey);
            MiSdkInitializer.init(RunningEnvironment.getInstance().getApplicationContext(), miConfig);
        }
    }

    @Override
    public void handleStartAppLogic(Activity activity) {
        LogUtils.d("QM", "handleStartAppLogic");
        if (isMiChannel() && !UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(activity);
        }
    }

    @Override
    public Map<String, Integer> getStartPageScale() {
        // The name image is 1242 by 531, about 2.34 to 1 wide, and the thumbnail is 1242 by 1369,
        // slightly taller than wide; callers read the values by these four string keys.
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("name_w", 1242);
        map.put("name_h", 531);
        map.put("thumb_w", 1242);
        map.put("thumb_h", 1369);
        return map;
    }
}
