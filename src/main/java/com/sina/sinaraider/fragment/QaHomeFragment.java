/*
 * Hosts the Q&A home screen, a tab strip over a pager. The first page is a recommendation tab
 * built with the id "game_type_all", and each further page is a QaTabItemFragment for one followed
 * game, in the order GameAttentionManager returns them. loadGameTabs fills three parallel lists
 * (gameModels, fragments, tabTitles), and the inner pager adapter reads them by reference:
 * fragments index i and tabTitles index i describe the same page, and fragments index i ≥ 1 maps
 * to gameModels index i − 1. ChannelRefreshTask runs on resume, when the fragment is unhidden and
 * when the followed-game list changes; it rebuilds the lists only if QaManager reports a channel
 * change, and refreshTabs then pushes them to the adapter and the indicator. Game-list and
 * tab-refresh listeners are registered in onResume and removed in onPause.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.QaAttendGameActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.TabLikeViewPager;
import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.GuideManager;
import com.sina.sinaraider.request.process.ModifiedListener;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.QaTabRefreshListener;
import com.sina.sinaraider.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class QaHomeFragment extends AbstractTabFragment implements View.OnClickListener, ModifiedListener,
        QaTabRefreshListener {

    private TabUnderlinePageIndicator tabIndicator;

    private QaTabPagerAdapter pagerAdapter;
    private TabLikeViewPager viewPager;

    private View leftColumnView;
    /**
     * Package-private because TabPageChangeListener changes its visibility when the selected page
     * changes.
     */
    View rightColumnView;

    private View attendGameButton;

    /**
     * When true, the adapter's destroyItem nulls that page's slot in fragments, and getItem
     * rebuilds the fragment on the next visit.
     */
    protected boolean recycleFragments = true;

    /**
     * Shared by reference with pagerAdapter through setData, so clearing or adding here changes
     * what the adapter sees even before it is notified.
     */
    protected List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    protected List<String> tabTitles = new ArrayList<String>();

    /**
     * Followed games in tab order; entry i backs the pager page at position i + 1, because
     * position 0 is the recommendation tab.
     */
    protected List<RaidersHomeGameModel> gameModels = new ArrayList<RaidersHomeGameModel>();

    private TextView searchHintView;

    /**
     * Kept across rebuilds, so the recommendation page stays the same instance after
     * ChannelRefreshTask clears fragments.
     */
    private QaRecommendTabFragment allGameFragment;

    /**
     * Guards the follow-games button: the first tap clears it, and onCreate and onResume set it
     * again.
     */
    private boolean attendGameEnabled;

    private View questionsButton;
    private ViewGroup searchInputBar;
    private AddQuestionGuideFragment guideHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.qa_home_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installs a process-wide default handler for uncaught exceptions, built with the current
        // activity.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));

        // Initialized once, before loadGameTabs reads its sorted collection.
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }

        attendGameEnabled = true;

        loadGameTabs();
    }

    /**
     * Builds the tab lists from the followed games, but returns at once while fragments is
     * non-empty, so a rebuild must first clear all three lists, as ChannelRefreshTask does. The
     * map's key order gives the tab ids saved to QaManager, and its value order gives the game
     * tabs. For example, two followed games produce three tabs: the recommendation tab, then one
     * QaTabItemFragment per game, keyed by the game's id.
     */
    private void loadGameTabs() {
        if (fragments.size() > 0) {
            return;
        }

        List<String> tabIds = new ArrayList<String>();

        Map<String, RaidersHomeGameModel> gameids = GameAttentionManager.getInstance().getSortedAttentionCollectionsByMyself();
        tabIds.addAll(gameids.keySet());
        gameModels.addAll(gameids.values());

        // The saved ids follow the same order as the tabs built below.
        QaManager.getInstance().saveSortedQaTabIds(tabIds);

        if (allGameFragment == null) {
            allGameFragment = new QaRecommendTabFragment("game_type_all");
        }

        // The recommendation tab must be first, because the adapter's getItem treats position 0 as
        // allGameFragment.
        fragments.add(allGameFragment);
        tabTitles.add("推荐");

        for (RaidersHomeGameModel gameModel : gameModels) {
            fragments.add(new QaTabItemFragment(gameModel.getAbsId()));
            tabTitles.add(gameModel.getAbstitle());
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("QHTF", "onPause");

        // Removes the listeners that onResume added, so events arriving while the fragment is
        // paused are not handled here.
        RunningEnvironment.getInstance().removeUIListener(QaTabRefreshListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(ModifiedListener.class, this);

        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("QHTF", "onHiddenChanged:"+hidden);
        if (!hidden) {
            // Posted rather than run inline, so the rebuild happens after the current message on
            // this thread's looper.
            new Handler().post(new ChannelRefreshTask());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-arms the follow-games button after the user returns from QaAttendGameActivity.
        attendGameEnabled = true;

        LogUtils.d("QHTF", "onResume");
        new Handler().post(new ChannelRefreshTask());

        RunningEnvironment.getInstance().addUIListener(ModifiedListener.class, this);
        RunningEnvironment.getInstance().addUIListener(QaTabRefreshListener.class, this);
    }

    /**
     * Hands the same list objects back to the adapter and notifies the adapter and the indicator.
     * Because getItemPosition always answers POSITION_NONE, every page is rebuilt. Either view is
     * null until initContent has run, and in that case its step is skipped.
     */
    public void refreshTabs() {
        if (pagerAdapter != null) {
            pagerAdapter.setData(fragments, tabTitles);
            pagerAdapter.notifyDataSetChanged();
        }

        if (tabIndicator != null) {
            tabIndicator.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);

        // Inflates and wires the views only when needCreateView() allows it; otherwise the
        // existing rootView, with its pager and adapter, is returned unchanged.
        if (needCreateView()) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initContent(rootView);
        }

        return rootView;
    }

    @Override
    protected void initContent(View contentView) {
        searchHintView = (TextView) contentView.findViewById(R.id.tv_search_hint);

        // When search is restricted, the hint text is replaced by a default string resource.
        if (QaManager.getInstance().isSearchRestricted()) {
            searchHintView.setText(getActivity().getResources().getString(R.string.string_default_search));
        }

        View tabLayout = contentView.findViewById(R.id.ly_tab);
        if (QaManager.getInstance().isQaHomeTabVisiable()) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        questionsButton = rootView.findViewById(R.id.iv_questions);
        questionsButton.setOnClickListener(this);
        // 15 dp is converted to pixels for this screen's density and used to enlarge the ask
        // button's tap area on all four sides.
        int padding = DensityUtils.dip2px(getActivity(), 15.0F);
        DensityUtils.expandTouchArea(questionsButton, padding, padding, padding, padding);

        searchInputBar = (ViewGroup) rootView.findViewById(R.id.search_input_bar);
        searchInputBar.setOnClickListener(this);

        viewPager = (TabLikeViewPager) rootView.findViewById(R.id.viewpager_qa_list);
        // The QaManager setting turns both programmatic scrolling and finger swiping on or off
        // together.
        if (QaManager.getInstance().isQaViewPagerCanScroll()) {
            viewPager.setScrollEnabled(true);
            viewPager.setSwipeEnabled(true);
        } else {
            viewPager.setScrollEnabled(false);
            viewPager.setSwipeEnabled(false);
        }

        tabIndicator = (TabUnderlinePageIndicator) rootView.findViewById(R.id.indicator_qa_game);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        pagerAdapter = new QaTabPagerAdapter(getChildFragmentManager());
        pagerAdapter.setData(fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);

        leftColumnView = rootView.findViewById(R.id.coli_left);
        rightColumnView = rootView.findViewById(R.id.coli_right);
        // Page selections reach TabPageChangeListener, which shows or hides rightColumnView.
        tabIndicator.setOnPageSelectedListener(new TabPageChangeListener(this));
        tabIndicator.setViewPager(viewPager);

        attendGameButton = rootView.findViewById(R.id.iv_go_attend_game);
        attendGameButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_questions) {
            AskActivity.start(getActivity(), null, null, null, null);
            StatisticsAgent.onEvent(getActivity(), StatConstants.QA_ASK_GROUP, StatConstants.QA_ASK_CLICK,null);
        } else if (id == R.id.search_input_bar) {
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 2);
            intent.putExtra("need_search_game", true);
            startActivity(intent);
            StatisticsAgent.onEvent(getActivity(), StatConstants.QA_SEARCH_GROUP, StatConstants.QA_SEARCH_CLICK,null);
        } else if (id == R.id.iv_go_attend_game) {
            // One launch per resume: repeated taps before the activity opens do nothing until onResume()
            // sets the flag again.
            if (attendGameEnabled) {
                attendGameEnabled = false;
                Intent intentAttendGame = new Intent();
                intentAttendGame.setClass(getActivity(), QaAttendGameActivity.class);
                getActivity().startActivity(intentAttendGame);
            }
        }
    }

    @Override
    public void onGameListModified() {
        LogUtils.d("QHTF", "onGameListModified");
        // Posted to the main looper, so the rebuild and the view updates run on the UI thread
        // whatever thread delivered the event.
        new Handler(Looper.getMainLooper()).post(new ChannelRefreshTask());
    }

    @Override
    public void onQaTabRefreshed(String channel) { // 有其他channel刷新完了就尝试提示显示新手引导信息
        LogUtils.d("QHTF", "onQaTabRefreshed");
        showAddQuestionGuide();
    }

    /**
     * Acts only while GuideManager reports the guide as not yet shown. The guide fragment is
     * created once, reused across calls and anchored to the ask button, and it is shown only while
     * the activity exists and is not finishing.
     */
    private void showAddQuestionGuide() {
        boolean isAddQuestionGuideShown = GuideManager.getInstance().isAddQuestionGuideShown(false);
        if (!isAddQuestionGuideShown) {
            if (guideHelper == null) {
                guideHelper = new AddQuestionGuideFragment();
            }

            guideHelper.setAnchorView(questionsButton);
            if (getActivity() != null && !getActivity().isFinishing()) {
                guideHelper.showFragmentDelayed(getFragmentManager(), this, "addQuestionGuide", getActivity());
            }

        }
    }

    /**
     * Rebuilds the tabs only when QaManager.checkChannelChanged() is true. The three lists are
     * cleared first because loadGameTabs does nothing while fragments is non-empty.
     */
    class ChannelRefreshTask implements Runnable {

        @Override
        public void run() {
            if (QaManager.getInstance().checkChannelChanged()) {
                gameModels.clear();
                fragments.clear();
                tabTitles.clear();

                loadGameTabs();

                refreshTabs();
            }
        }
    }

    /**
     * Pager adapter over the host's lists, which it holds by reference through setData rather than
     * copying.
     */
    class QaTabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private List<BaseFragment> fragments;
        private List<String> tabTitles;
        android.support.v4.app.FragmentManager fragmentManager;

        public QaTabPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        public void setData(List<BaseFragment> fragments, List<String> tabTitles) {
            this.fragments = fragments;
            this.tabTitles = tabTitles;
        }

        // -2 (POSITION_NONE) makes the pager rebuild every page on a data change
        @Override
        public int getItemPosition(Object object) {
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            // If destroyItem has nulled this slot, the page is recreated here: position 0 reuses
            // allGameFragment, and any other position builds a new QaTabItemFragment from
            // gameModels at position − 1. For example, position 2 uses the second followed game.
            Fragment f = fragments.get(position);
            if (f == null && position < fragments.size()) {
                if (position == 0) {
                    if (allGameFragment == null) {
                        allGameFragment = new QaRecommendTabFragment("game_type_all");
                    }
                    f = allGameFragment;
                } else {
                    f = new QaTabItemFragment(gameModels.get(position - 1).getAbsId());
                }
            }

            return f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of tabTitles gets an empty title instead of an index error.
            return (tabTitles.size() > position ? tabTitles.get(position) : "");
        }

        @Override
        public int getCount() {
            // Zero until setData has been called.
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return (Fragment) super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Drops the adapter's reference so the page's fragment can be freed; getItem(int) recreates
            // it later.
            if (recycleFragments && position < fragments.size()) {
                fragments.set(position, null);
            }
        }
    }
}
