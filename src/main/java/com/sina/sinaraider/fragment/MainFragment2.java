/*
 * Hosts the main screen's tabs (home, Q&A, more, single game) as child fragments in one shared
 * content container and switches among them with hide/show transactions. onCreate builds the four
 * child fragments and commits the tab saved in TabPrefs, or a fallback. onCreate runs before
 * onCreateView, so selectedTabId is already set when initViews binds the titles and styles them. A
 * title click goes through onClick, which locks clicks for 50 ms and calls switchTab; switchTab
 * adds the target if needed, hides the others, restyles the titles and saves the tab. Account
 * updates arrive through the AccountUiListener registered between onResume and onPause and refresh
 * a dot badge on the more tab.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.PrefKeyConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.BadgeView;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.AccountUiListener;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.PreferenceUtils;
import com.sina.sinaraider.util.TabPrefs;

/**
 * 主界面，使用Fragment管理首页、问答、更多和单机游戏四个tab
 */
public final class MainFragment2 extends BaseFragment implements View.OnClickListener, AccountUiListener {

    /**
     *  the current selected tab id
     */
    public int selectedTabId;
    /**
     * Child fragments for each tab, created in initFragments; only one is added at first, and the
     * others are added by switchTab on their first visit.
     */
    private AbstractTabFragment qaFragment;
    private HomeFragment homeFragment;
    private SingleGameBaseFragment singleGameFragment;
    private UserFragment moreFragment;
    /**
     * Tab title views; their ids double as the values stored in selectedTabId.
     */
    private TextView qaTitle;
    private TextView homeTitle;
    private TextView moreTitle;
    private TextView singleGameTitle;
    /**
     * Shown or hidden by the single-game config flag; the title inside still gets a click listener
     * either way.
     */
    private ViewGroup singleGameLayout;
    /**
     * Looked up by the same id as moreTitle, so the badge is anchored to the more title itself.
     */
    private View moreTitleContainer;

    /**
     * Set by onClick and cleared by ClickUnlockTask 50 ms later on the main looper;
     * package-private so that task can write it. While true, title clicks are dropped.
     */
    boolean clickLocked = false;

    /**
     * Null until initViews runs, which updateBadge checks before touching it.
     */
    private BadgeView badgeView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Commits the first tab and sets selectedTabId before any view exists.
        initFragments();

        // 初始化各个Fragment以后再初始化ScanManager
        if(QaManager.getInstance().isRaiderHomePageVisiable()){
            initScanManager();
        }
    }

    private void initScanManager() {
        ScanManager.getInstance().setScanManagerState(1);
        ScanManager.getInstance().initScanApp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // needCreateView comes from BaseFragment; when it is false the earlier rootView is
        // returned as is and initViews does not run again.
        if(needCreateView()) {
            rootView = inflater.inflate(R.layout.my_main_fragment, container, false);
            initViews(rootView);
            return this.rootView;
        } else {
            return this.rootView;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, since the restore below may start an activity.
        openRecentNewsDetail();
    }

    /**
     * Reopens the detail page saved in the RAIDER_DETAIL prefs if it was saved within the last
     * hour. Example: saved 30 minutes ago with a news id, the detail activity opens at the saved
     * position (default 1); saved 2 hours ago, the whole pref group is cleared and nothing opens.
     */
    private void openRecentNewsDetail() {
        int position = PreferenceUtils.getInt(getActivity(), PrefKeyConstant.RAIDER_DETAIL, PrefKeyConstant.SCROLL_POSITION, 1);
        String newsIdString = PreferenceUtils.getString(getActivity(), PrefKeyConstant.RAIDER_DETAIL, PrefKeyConstant.NEWS_ID, null);
        long shutdowntime = PreferenceUtils.getLong(getActivity(), PrefKeyConstant.RAIDER_DETAIL, PrefKeyConstant.SAVE_TIME, 0L);
        long now = System.currentTimeMillis();
        // Elapsed time in milliseconds despite the name; with no saved time the default 0 makes it
        // very large, so the prefs are cleared.
        long timeValueInHour = (now - shutdowntime);
        // 60 * 60 * 1000 = 3,600,000 ms, one hour.
        if (timeValueInHour > 60 * 60 * 1000) {
            PreferenceUtils.clear(getActivity(), PrefKeyConstant.RAIDER_DETAIL);
        } else if (!TextUtils.isEmpty(newsIdString)) {
            Intent intent = new Intent(getActivity(), RaiderDetailActivity.class);
            // With CLEAR_TOP plus SINGLE_TOP, a detail activity already in the task has the
            // activities above it cleared and receives this intent instead of a second one
            // starting.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("news_detail_position", position);
            intent.putExtra("news_detail_newsid", newsIdString);
            startActivity(intent);
        }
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Removed before super.onPause so no account callbacks reach this fragment while paused;
        // paired with the add in onResume.
        RunningEnvironment.getInstance().removeUIListener(AccountUiListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume, then the badge is refreshed at once and an account refresh
        // is requested; its result comes back through onAccountInfoUpdated.
        RunningEnvironment.getInstance().addUIListener(AccountUiListener.class, this);
        updateBadge();
        LogUtils.d("MM", SyncReason.ALL.name());
        AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Binds the titles, click listeners and badge, then styles the titles from selectedTabId.
     * Every title gets a listener even when its layout is GONE.
     */
    public void initViews(View layout) {
        // 仅在攻略首页可见时显示首页tab
        final View titleHomeLayout = layout.findViewById(R.id.main_fragment_title_home_layout);
        if(QaManager.getInstance().isRaiderHomePageVisiable()){
            titleHomeLayout.setVisibility(View.VISIBLE);
        }else{
            titleHomeLayout.setVisibility(View.GONE);
        }

        // init titles
        homeTitle = (TextView)layout.findViewById(R.id.main_fragment_title_home);
        homeTitle.setOnClickListener(this);
        qaTitle = (TextView)layout.findViewById(R.id.main_fragment_title_qa);
        qaTitle.setOnClickListener(this);
        moreTitle = (TextView)layout.findViewById(R.id.main_fragment_title_more);
        moreTitle.setOnClickListener(this);

        singleGameLayout = (ViewGroup)layout.findViewById(R.id.main_fragment_title_single_game_layout);
        // Single-game tab visibility follows the app config, checked again at each view creation.
        if(AppConfigUtils.isSingleGameEnabled(getActivity())) {
            singleGameLayout.setVisibility(View.VISIBLE);
        } else {
            singleGameLayout.setVisibility(View.GONE);
        }
        singleGameTitle = (TextView)layout.findViewById(R.id.main_fragment_title_single_game);
        singleGameTitle.setOnClickListener(this);

        moreTitleContainer = layout.findViewById(R.id.main_fragment_title_more);
        badgeView = new BadgeView(getActivity(), moreTitleContainer);
        // 10 and 5 are dp margins that setupBadge converts to pixels.
        setupBadge(badgeView, 10, 5);
        //initTabs
        updateTabStyles();
    }

    /**
     * Styles the badge as an 8x8 dp dot; x and y are dp margins turned into pixels by
     * DensityUtils.
     */
    private void setupBadge(BadgeView badgeView, int x, int y) {
        badgeView.setBackgroundResource(R.drawable.notif_back);
        badgeView.setBadgePosition(2);
        badgeView.setBadgeMargin(DensityUtils.dip2px(getActivity(), x), DensityUtils.dip2px(getActivity(), y));
        badgeView.setWidth(DensityUtils.dip2px(getActivity(), 8.0F));
        badgeView.setHeight(DensityUtils.dip2px(getActivity(), 8.0F));
        badgeView.setDotMode(true);
    }

    /**
     * Shows the dot whenever UserManager reports any new messages and hides it at zero.
     */
    private void updateBadge(){
        if(badgeView != null) {
            if(UserManager.getInstance().getCurrentNewMsgCount() == 0) {
                badgeView.hide();
            } else {
                badgeView.show();
            }
        }
    }

    /**
     * 确定第一次显示哪个tab
     */
    private void commitTabFragment(android.support.v4.app.FragmentTransaction ft){
        // The saved tag picks the single tab added now. A saved single-game tag is used even if
        // that feature is off; an unmatched tag falls back to single game when enabled, else home.
        String tag = TabPrefs.getLastTab(getActivity());

            if(tag.equals("tag_raider_home")) {
                selectedTabId = R.id.main_fragment_title_home;
                ft.add(R.id.my_main_fragment_content, this.homeFragment);
                ft.commitAllowingStateLoss();
            } else if(tag.equals("tag_qa_home")) {
                selectedTabId = R.id.main_fragment_title_qa;
                ft.add(R.id.my_main_fragment_content, this.qaFragment);
                ft.commitAllowingStateLoss();
            } else if(tag.equals("tag_more")) {
                selectedTabId = R.id.main_fragment_title_more;
                ft.add(R.id.my_main_fragment_content, this.moreFragment);
                ft.commitAllowingStateLoss();
            } else if (tag.equals("tag_single_game_main")){
                selectedTabId = R.id.main_fragment_title_single_game;
                ft.add(R.id.my_main_fragment_content, singleGameFragment);
                ft.commitAllowingStateLoss();
            } else if(AppConfigUtils.isSingleGameEnabled(getActivity())) {
                selectedTabId = R.id.main_fragment_title_single_game;
                ft.add(R.id.my_main_fragment_content, singleGameFragment);
                ft.commitAllowingStateLoss();
            } else {
                selectedTabId = R.id.main_fragment_title_home;
                ft.add(R.id.my_main_fragment_content, this.homeFragment);
                ft.commitAllowingStateLoss();
            }
    }

    /**
     * 初始化各个子fragment
     */
    private void initFragments() {
        // All four fragments are created here but only one is added; the transaction is handed on
        // to be committed.
        android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        singleGameFragment = QaManager.getInstance().getSingleGamePageFragment();
        homeFragment = new HomeFragment();
        qaFragment = QaManager.getInstance().getQaHomePageFragment();
        moreFragment = new UserFragment();

        // Passing true routes to commitTabFragment and the saved tab.
        showInitialFragment(true, ft);
    }

    /**
     * With rightNow true the saved tab is restored; otherwise single game is shown when enabled,
     * else home, the same fallback as in commitTabFragment.
     */
    private void showInitialFragment(boolean rightNow, android.support.v4.app.FragmentTransaction ft) {
        if(rightNow) {
            // show the saved fragment
            commitTabFragment(ft);
        } else if(AppConfigUtils.isSingleGameEnabled(getActivity())) {
            ft.add(R.id.my_main_fragment_content, singleGameFragment);
            ft.commitAllowingStateLoss();
            selectedTabId = R.id.main_fragment_title_single_game;
        } else {
            ft.add(R.id.my_main_fragment_content, homeFragment);
            ft.commitAllowingStateLoss();
            selectedTabId = R.id.main_fragment_title_home;
        }
    }

    /**
     * 切换tab
     */
    public void switchTab(int id) {
        // Clicking the already selected tab does nothing: no transaction, restyle, pref write or
        // stat event.
        if(selectedTabId != id) {
            selectedTabId = id;
            // Kept when id matches no title: the commit, restyle, save of home and an event with
            // an empty id still run.
            String tab = "tag_raider_home";
            String statid = "";
            android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if(id == R.id.main_fragment_title_home) {
                if(homeFragment == null)
                    homeFragment = new HomeFragment();

                // Added only on the first visit; later visits just show it, so each fragment keeps
                // its state while hidden.
                if(!homeFragment.isAdded()){
                    ft.add(R.id.my_main_fragment_content, homeFragment);
                }

                // The other three are hidden so only the chosen tab is visible in the shared
                // container.
                ft.hide(qaFragment);
                ft.hide(moreFragment);
                ft.hide(singleGameFragment);

                ft.show(homeFragment);
                tab = "tag_raider_home";
                statid = StatConstants.CLICK_TAB_HOME;
            } else if(id == R.id.main_fragment_title_qa) {
                if(qaFragment == null)
                    qaFragment = QaManager.getInstance().getQaHomePageFragment();

                if(!qaFragment.isAdded()){
                    ft.add(R.id.my_main_fragment_content, qaFragment);
                }

                ft.hide(homeFragment);
                ft.hide(moreFragment);
                ft.hide(singleGameFragment);

                ft.show(qaFragment);
                tab = "tag_qa_home";
                statid = StatConstants.CLICK_TAB_QA;
            }  else if(id == R.id.main_fragment_title_more) {
                if(moreFragment == null)
                    moreFragment = new UserFragment();

                if(!moreFragment.isAdded()){
                    ft.add(R.id.my_main_fragment_content, moreFragment);
                }

                ft.hide(homeFragment);
                ft.hide(qaFragment);
                ft.hide(singleGameFragment);

                ft.show(moreFragment);
                tab = "tag_more";
                statid = StatConstants.CLICK_TAB_MORE;
            } else if(id == R.id.main_fragment_title_single_game) {
                if(singleGameFragment == null)
                    singleGameFragment = QaManager.getInstance().getSingleGamePageFragment();

                if(!singleGameFragment.isAdded()){
                    ft.add(R.id.my_main_fragment_content, singleGameFragment);
                }

                ft.hide(homeFragment);
                ft.hide(qaFragment);
                ft.hide(moreFragment);

                ft.show(singleGameFragment);
                tab = "tag_single_game_main";
                statid = StatConstants.CLICK_TAB_SINGLE_GAME;
            }
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // at the cost that it may be lost on restore.
            ft.commitAllowingStateLoss();
            // selectedTabId was updated first, so the restyle highlights the new tab.
            updateTabStyles();
            // This tag is what commitTabFragment reads on the next creation.
            TabPrefs.saveLastTab(getActivity(), tab);

            // 添加埋点
            StatisticsAgent.onEvent(getActivity().getApplicationContext(), statid, "", null);
        }
    }

    /**
     * 更新tab样式
     */
    private void updateTabStyles() {
        // Resets all four titles to unselected color, transparent background and normal icon, then
        // overrides the one matching selectedTabId; if none matches, all stay unselected.
        homeTitle.setTextColor(getActivity().getResources().getColor(R.color.main_tab_title_unselect));
        qaTitle.setTextColor(getActivity().getResources().getColor(R.color.main_tab_title_unselect));
        moreTitle.setTextColor(getActivity().getResources().getColor(R.color.main_tab_title_unselect));
        singleGameTitle.setTextColor(getActivity().getResources().getColor(R.color.main_tab_title_unselect));

        homeTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        qaTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        moreTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        singleGameTitle.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));

        Drawable homeTabDrawable = loadTabDrawable(R.drawable.tab_home);
        // The icon sits above the text and needs bounds already set, which loadTabDrawable
        // provides.
        homeTitle.setCompoundDrawables(null, homeTabDrawable, null, null);
        Drawable qaTabDrawable = loadTabDrawable(R.drawable.tab_gift);
        qaTitle.setCompoundDrawables(null, qaTabDrawable, null, null);
        Drawable moreTabDrawable = loadTabDrawable(R.drawable.tab_more);
        moreTitle.setCompoundDrawables(null, moreTabDrawable, null, null);
        Drawable singleGameDrawable = loadTabDrawable(R.drawable.tab_game_home);
        singleGameTitle.setCompoundDrawables(null, singleGameDrawable, null, null);

        if(selectedTabId == R.id.main_fragment_title_home) {
            homeTitle.setTextColor(getActivity().getResources().getColor(R.color.main_tab_title_select));

            homeTabDrawable = loadTabDrawable(R.drawable.tab_home_down);
            homeTitle.setCompoundDrawables(null, homeTabDrawable, null, null);
        } else if(selectedTabId == R.id.main_fragment_title_qa) {
            qaTitle.setTextColor(getActivity().getResources().getColor(R.color.main_tab_title_select));

            qaTabDrawable = loadTabDrawable(R.drawable.tab_gift_down_m);
            qaTitle.setCompoundDrawables(null, qaTabDrawable, null, null);
        } else if(selectedTabId == R.id.main_fragment_title_more){
            moreTitle.setTextColor(getActivity().getResources().getColor(R.color.main_tab_title_select));

            moreTabDrawable = loadTabDrawable(R.drawable.tab_more_down);
            moreTitle.setCompoundDrawables(null, moreTabDrawable, null, null);
        } else if(selectedTabId == R.id.main_fragment_title_single_game) {
            singleGameTitle.setTextColor(getActivity().getResources().getColor(R.color.main_tab_title_select));

            singleGameDrawable = loadTabDrawable(R.drawable.tab_game_home_down);
            singleGameTitle.setCompoundDrawables(null, singleGameDrawable, null, null);
        }

    }

    /**
     * Loads a drawable and sets its bounds to its minimum size, since setCompoundDrawables does
     * not size drawables itself.
     */
    private Drawable loadTabDrawable(int id) {
        Drawable drawable = getActivity().getResources().getDrawable(id);
        // Set the size
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 点击事件，切换tab，并在50毫秒内忽略重复点击
     */
    @Override
    public void onClick(View v) {
        // Drops any click arriving while the lock is set, so a fast double tap switches only once.
        if(!clickLocked){
            clickLocked = true;
            switchTab(v.getId());
            // Posted after switchTab returns, so the 50 ms counts from the end of the switch.
            new Handler(Looper.getMainLooper()).postDelayed(new ClickUnlockTask(this), 50);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to home and more; the Q&A and single-game fragments do not
        // get them here.
        if(homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(moreFragment != null) {
            moreFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns homeFragment.isDrawerOpen() when home is visible, else false.
     */
    public boolean handleBack() {
        boolean result = false;
        if(homeFragment != null && homeFragment.isVisible()) {
            result = homeFragment.isDrawerOpen();
        }
        return result;
    }

    /**
     * 把按键事件交给可见的首页处理
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the visible home tab gets keys; with any other tab shown, false is returned.
        if(homeFragment != null && homeFragment.isVisible()){
            result = homeFragment.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Forwarded only to the more fragment, which onCreate has already created.
        moreFragment.onNewIntent(intent);
    }

    @Override
    public void onAccountInfoUpdated(String message) {
        // Called through the listener registered in onResume; the message text is not used.
        updateBadge();
    }
}
