/*
 * Drives app launch inside child fragments. onCreate installs the crash handler, adds the start
 * page and registers listeners. scheduleStartup posts one StartupRunnable, which runs
 * startAppLogic2, may show an ad, and then calls chooseStartPage to put either the guide or the
 * home fragment in place. The startup flag, fragment fields and adLoader are shared with
 * StartupRunnable, AdDelayRunnable and ReviewStatusCallback. This fragment also handles the back
 * key with a double-press exit and passes activity results on to the home fragment.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.config.DebugConfig;
import com.sina.sinaadsdk.loader.AdLoader;
import com.sina.sinagame.push.PushManager;
import com.sina.sinaraider.appsearchlib.NASLib;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.PrefKeyConstant;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.FamilyAppManager;
import com.sina.sinaraider.request.process.StatusListener;
import com.sina.sinaraider.returnmodel.CheckStatusModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ArticleManager;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.StartupListener;
import com.sina.sinaraider.usercredit.StatisticsManager;
import com.sina.sinaraider.usercredit.UserCreditListener;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.PreferenceUtils;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

public final class MainFragment extends BaseFragment implements
        View.OnClickListener, GuideFragment.GuideFinishListener, StartupListener, UserCreditListener {

    // base callback for status check requests
    abstract class BaseStatusCallback implements StatusListener {

        /**
         * Read once when the callback is built, so later changes to StatisticsManager's
         * first-launch flag do not reach an existing callback.
         */
        protected boolean deviceFirstLaunch = StatisticsManager.getInstance().isDeviceFirstLaunch();

        public BaseStatusCallback() {

        }

        protected boolean isFirstLaunch() {
            return deviceFirstLaunch;
        }

        /**
         * Does nothing by default; ReviewStatusCallback overrides it to act on the result.
         */
        @Override
        public void onStatusChecked(CheckStatusModel checkStatusModel) {

        }

        @Override
        public void onStatusFailed() {
        }

    }

    private StartFragment startFragment;
    /**
     * Package-visible so StartupRunnable can read the ad's display delay.
     */
    AdFragment adFragment;
    private MainFragment2 homeFragment;
    private GuideFragment guideFragment;
    /**
     * Stays null until initAdLoader runs inside startAppLogic2, and StartupRunnable treats null as
     * no ad to show.
     */
    AdLoader adLoader;
    /**
     * Version code saved the last time home was persisted; chooseStartPage loads it, with 0 when
     * nothing was stored.
     */
    private int savedVersionCode;

    /**
     * Time of the last back press that did not exit; 0 means no press is recorded.
     */
    private long lastBackPressTime;

    /**
     * When false, onCreate starts at once instead of waiting for StatisticsManager or a startup
     * event.
     */
    boolean useUiListeners = true;
    /**
     * Guards scheduleStartup so the startup task is posted at most once, even if both onCreate and
     * onStartupCheck ask for it.
     */
    boolean startupScheduled = false;
    /**
     * Set by StartupRunnable after startAppLogic2 returns.
     */
    public boolean startupDone;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Thread.UncaughtExceptionHandler handler = new ApplicationUncaughtHandler(
                getActivity());
        // Becomes the default handler for uncaught exceptions on every thread, not only this
        // fragment's.
        Thread.setDefaultUncaughtExceptionHandler(handler);

        LogUtils.d("ENV", "MainFragment onCreate");

        startupScheduled = false;
        // initFragments must run before the listeners are added, because a startup event calls
        // scheduleStartup, which does nothing while guideFragment is null.
        initFragments();

        // add listeners after initFragments
        if (useUiListeners) {
            RunningEnvironment.getInstance().addUIListener(
                    UserCreditListener.class, this);
            RunningEnvironment.getInstance().addUIListener(
                    StartupListener.class, this);

            // if statistics manager has done request then schedule startup
            if (StatisticsManager.getInstance().isLoadComplete()) {
                scheduleStartup();
            }
        } else {
            scheduleStartup();
        }
    }

    //StartupListener
    @Override
    public void onStartupCheck() {
        scheduleStartup();
    }

    @Override
    public void onStartupSkipped() {
    }

    @Override
    public void onDestroy() {
        if (useUiListeners) {
            // remove listeners before calling super
            RunningEnvironment.getInstance().removeUIListener(
                    StartupListener.class, this);
            RunningEnvironment.getInstance().removeUIListener(
                    UserCreditListener.class, this);
        }

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When needCreateView() is false, the existing rootView is returned and is not inflated
        // again.
        if (!needCreateView()) {
            return rootView;
        }

        // A new view is inflated only when needCreateView() allows it, and onMainViewCreated is
        // called on that fresh view alone.
        rootView = inflater.inflate(R.layout.main_fragment, container, false);
        onMainViewCreated(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initAdLoader() {
        // The two null arguments are passed through to the loader as they are; the action listener
        // opens tapped ads in the in-app browser.
        adLoader = new AdLoader(getActivity(),
                AppConstants.AD_APP_ID, AppConstants.AD_SLOT_ID, null,
                null);

        adLoader.setOnAdActionListener(new AdActionListener(this));

    }

    public void onMainViewCreated(View rootView) {
    }

    /**
     * Only the start page is attached now; the ad, home and guide fragments are created here but
     * attached later by their own transactions.
     */
    public void initFragments() {
        // 初始化启动页
        startFragment = QaManager.getInstance().getStartFragment();

        // 初期化广告页
        adFragment = new AdFragment();

        // 初始化各个主界面
        homeFragment = new MainFragment2();

        // 初始化引导页
        guideFragment = new GuideFragment().setFinishListener(this);

        FragmentTransaction ft;
        ft = getChildFragmentManager().beginTransaction();

        ft.add(R.id.main_fragment_content, startFragment);

        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, at the cost of the change being lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * With persist true, the current version code is stored, so the next launch compares equal in
     * chooseStartPage and goes straight home.
     */
    public void showHomeFragment(boolean persist) {
        FamilyAppManager.getInstance().checkStatus(getActivity());

        // The guide is removed first so it cannot stay attached beside the home page.
        removeGuideFragment();

        if (homeFragment != null) {
            if (persist) {
                PreferenceUtils.putInt(getActivity(),
                        PrefKeyConstant.PREF_NAME,
                        PrefKeyConstant.KEY_VERSION,
                        AppConfigUtils.getVersionCode(getActivity()));
            }
            FragmentTransaction ft;
            ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.main_fragment_content, homeFragment);

            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Runs only while guideFragment exists, that is after initFragments and before resetState, and
     * posts the task to the main looper after 500 ms.
     */
    public void scheduleStartup() {
        if (!startupScheduled) {
            if (guideFragment != null) {
                startupScheduled = true;
                new Handler(Looper.getMainLooper()).postDelayed(
                        new StartupRunnable(this), 500L);
            }
        }
    }

    /**
     * Example: saved code 0 on a fresh install and current code 25 do not match, so the guide
     * replaces the content; the guide's onFinish then calls showHomeFragment(true), which stores
     * 25. When shouldShowGuide() is true, home is shown without storing the code.
     */
    final void chooseStartPage() {

        if (guideFragment == null || !guideFragment.shouldShowGuide()) {

            savedVersionCode = PreferenceUtils.getInt(getActivity(),
                    PrefKeyConstant.PREF_NAME,
                    PrefKeyConstant.KEY_VERSION, 0);

            if (isVersionUnchanged()) {
                // 进入雷达主界面
                showHomeFragment(true);
            } else {
                // 进入游戏指引界面
                FragmentTransaction ft;
                ft = getChildFragmentManager().beginTransaction();
                if (guideFragment != null) {
                    ft.replace(R.id.main_fragment_content, guideFragment);
                    ft.commitAllowingStateLoss();
                }

            }
        } else {
            showHomeFragment(false);
        }
    }

    /**
     * Any failure while reading the current version counts as changed, which sends the user to the
     * guide.
     */
    private boolean isVersionUnchanged() {
        try {
            return savedVersionCode == AppConfigUtils
                    .getVersionCode(getActivity());
        } catch (Exception e) {
            return false;
        }
    }

    private void removeGuideFragment() {
        FragmentTransaction ft;
        ft = getChildFragmentManager().beginTransaction();
        ft.remove(guideFragment);

        ft.commitAllowingStateLoss();
    }

    /**
     * The ad is added on top of the start page rather than replacing it, and nothing happens when
     * no loader exists.
     */
    final void showAdFragment() {
        if (adLoader != null) {
            adFragment.setAdLoader(adLoader);
            FragmentTransaction ft;
            ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.main_fragment_content, adFragment);

            ft.commitAllowingStateLoss();
        }
    }

    final void startAppLogic2() {
        LogUtils.d("ENV", "startAppLogic()");

        // handle user credit
        ArticleManager.getInstance().onStart();
        ConfigurationManager.getInstance().requestAppConfig();
        ArticleManager.getInstance().requestCurrentArticleCount();
        AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(
                SyncReason.ALL);
        // These requests are only started here; their results arrive through the managers' own
        // listeners.
        UserManager.getInstance().requestToCheckUserTokenExpired();

        // 检查审核状态
        FamilyAppManager.getInstance().checkStatus(getActivity(), new ReviewStatusCallback(this));

        PushManager.getInstance().initialize();

        // Must come before StartupRunnable checks adLoader.isAdReady(), which runs right after
        // this method returns.
        initAdLoader();

        NASLib.init(RunningEnvironment.getInstance()
                .getApplicationContext());

        applyNetworkImageSetting(getActivity());

        StatisticsManager.getInstance().launchStarted();

        QaManager.getInstance().handleStartAppLogic(getActivity());
    }

    /**
     * On Wi-Fi, image fetching and network access are allowed; on any other connection both are
     * forbidden. This is checked once, at startup.
     */
    private void applyNetworkImageSetting(Context context) {
        if (AppConfigUtils.isWifiConnected(context)) {
            FrescoManager.getInstance().forbidFetch(false);
            DebugConfig.getInstance().getNetworkConfig().setForbidden(false);
        } else {
            FrescoManager.getInstance().forbidFetch(true);
            DebugConfig.getInstance().getNetworkConfig().setForbidden(true);
        }
    }


    final void checkVersionUpdate() {
        //检测版本更新信息
        VersionUpdateManager.getInstance().request();
    }

    // ////////////////////// 以下辅助处理代码 /////////////////////////

    @Override
    public void onClick(View v) {
    }


    /**
     * Example: last press recorded at 0 and a press at 1000 ms records 1000 and returns false; a
     * press at 1300 ms is 300 ms later, within 500, and returns true. A true result does not
     * update the recorded time.
     */
    private boolean isBackPressedRecently() {
        if (System.currentTimeMillis() - lastBackPressTime > 500L) {
            lastBackPressTime = System.currentTimeMillis();
            return false;
        }
        return true;
    }

    /**
     * Drops the fragment references and the back-press time, and releases DebugConfig and
     * ScanManager before the activity finishes.
     */
    private void resetState() {
        startFragment = null;
        homeFragment = null;
        guideFragment = null;

        lastBackPressTime = 0;

        DebugConfig.getInstance().release();
        ScanManager.getInstance().destroy();
    }

    /**
     * The back key is always consumed, even when the app does not exit; a first press only records
     * its time.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // When the home fragment claims the back press, the key event is passed to it instead
            // of counting toward exit.
            if (homeFragment != null && homeFragment.handleBack()) {
                // let the home fragment handle the back key
                homeFragment.handleKeyEvent(keyCode, event);
            } else {
                if (isBackPressedRecently()) {
                    resetState();
                    getActivity().finish();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onFinish() {
        // When the guide finishes, home is shown and the version code is saved, so the guide is
        // not chosen again for this version.
        showHomeFragment(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The home fragment is added as a child, so results are forwarded here by hand.
        if (homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

}
