/*
 * Configures a QA manager variant with concrete fragments for the start, single-game and QA home
 * pages, plus fixed feature flags. The flags hide the raider home page, the attention page and the
 * QA home tab. They stop the QA pager from scrolling and block game list requests. They restrict
 * search and choosing, skip the prologue and guide, show the family app and select the Mi series
 * style. The static block registers this object as the shared instance; subclasses repeat the same
 * swap when they load.
 */
package com.sina.sinaraider.support;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.fragment.AbstractTabFragment;
import com.sina.sinaraider.fragment.SingleGameBaseFragment;
import com.sina.sinaraider.fragment.SingleGameFragment;
import com.sina.sinaraider.fragment.QaHomeFragment2;
import com.sina.sinaraider.fragment.StartFragment;
import com.sina.sinaraider.fragment.StartFragment2;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.Map;

public class SupportQaManager extends QaManager {

    static {
        // The manager the inherited instance field pointed to is removed first, because instance
        // is overwritten on the next line and the old object could no longer be reached for
        // removal.
        RunningEnvironment.getInstance().removeManager(instance);
        instance = new SupportQaManager();
        RunningEnvironment.getInstance().addManager(instance);
    }

    /**
     * A new fragment is created on every call, so two calls never return the same object.
     */
    @Override
    public StartFragment getStartFragment() {
        return new StartFragment2();
    }

    @Override
    public SingleGameBaseFragment getSingleGamePageFragment() {
        return new SingleGameFragment();
    }

    @Override
    public AbstractTabFragment getQaHomePageFragment() {
        return new QaHomeFragment2();
    }

    @Override
    public boolean isRaiderHomePageVisiable() {
        return false;
    }

    @Override
    public boolean isMyAttentionedGamePageVisiable() {
        return false;
    }

    @Override
    public boolean isQaHomeTabVisiable() {
        return false;
    }

    @Override
    public boolean isQaViewPagerCanScroll() {
        return false;
    }

    @Override
    public boolean isSearchRestricted() {
        return true;
    }

    @Override
    public boolean passPrologue() {
        return true;
    }

    @Override
    public boolean passGuide() {
        return true;
    }

    @Override
    public boolean isChooseRestricted() {
        return true;
    }

    @Override
    public boolean isFamilyAppVisible() {
        return true;
    }

    @Override
    public boolean allowRequestGameList() {
        return false;
    }

    @Override
    public boolean isMiSeriesStyle() {
        return true;
    }

    /**
     * Does nothing in this variant; SingleGameQaManager overrides it to initialize the Mi SDK.
     */
    @Override
    public void onApplicationCreated() {
    }

    @Override
    public void handleStartAppLogic(Activity activity) {
        LogUtils.d("QM", "handleStartAppLogic");
        // Login starts only when both conditions hold: the app is on the Mi channel and no user is
        // logged in.
        if (isMiChannel() && !UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(activity);
        }
    }

    @Override
    public Map<String, Integer> getStartPageScale() {
        // Keeps QaManager's sizes unchanged; overridden only so subclasses such as
        // SingleGameQaManager can supply their own map.
        return super.getStartPageScale();
    }
}
