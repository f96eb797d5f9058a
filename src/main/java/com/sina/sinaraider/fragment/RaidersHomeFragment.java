/*
 * Shows the home list of games. The header holds a horizontal strip of recommended games, a grid
 * of attended games with new-article dots and a scan entry, and below it sits a pinned-section
 * list of all games with a letter index. requestData sends an asynchronous request whose result
 * comes back through resultCallBack. A network result is handed to GameAttentionManager, and the
 * three refresh methods then read their sorted lists back from that manager into the adapters. UI
 * listeners registered with RunningEnvironment push scan progress, attention changes and list
 * changes into the same refresh paths. Item clicks open drawer content in the parent HomeFragment
 * and highlight the row, and a later scroll closes the drawer and clears the highlight.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.manager.LogManager;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.ScanManagerAppActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.engine.base.config.DebugConfig;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.BaseViewHolder;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.EntireSpaceGridView;
import com.sina.sinaraider.custom.view.LetterFilterListView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.AttendGameProcessor;
import com.sina.sinaraider.request.process.GameAttentionListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.ModifiedListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.request.process.ScanResetListener;
import com.sina.sinaraider.requestmodel.RaidersHomeRequestModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.scan.ScanProgressListener;
import com.sina.sinaraider.sharesdk.AccountRefreshListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ArticleManager;
import com.sina.sinaraider.usercredit.HomeCallback;
import com.sina.sinaraider.usercredit.TextDialog;
import com.sina.sinaraider.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each implemented listener interface is a way in for outside events. The scan, attention,
 * modification and account callbacks all end in one of the refresh methods or in header view
 * changes.
 */
public final class RaidersHomeFragment
		extends BaseFragment
		implements View.OnClickListener, AbsListView.OnScrollListener, ResultCallback, LetterFilterListView.LetterFilterListener, HomeFragment.DrawerStateListener, GameAttentionListener, ScanResetListener, ModifiedListener, ScanProgressListener, AccountRefreshListener {

    /**
     * Shown only when the manager's recommended list is not empty.
     */
    protected HorizontalRecyclerView recommendList;
    /**
     * Inflated without a parent and attached to the list only in refreshRecommendList, so it is
     * not visible before the first result arrives.
     */
    private ViewGroup headerView;
    private View recommendTitleView;
    private View recommendDividerView;
    private EntireSpaceGridView attentionGridView;
    private AttendGameAdapter attentionAdapter;
    /**
     * Every delivered result ends its refresh in resultCallBack's finally block, even when the
     * fragment is no longer added.
     */
    PullToRefreshPinnedSectionListView pullToRefreshList;
    /**
     * Reset on each network result so the pull header returns to its initial text.
     */
    private PullEventListener<ListView> pullEventListener;

    private GameListAdapter gameListAdapter;
    /**
     * Fed through sectionAdapter, which wraps gameListAdapter, rather than from gameListAdapter
     * directly.
     */
    private PinnedSectionListView listView;
    /**
     * The same instance is given to letterFilterView, so list positions and letter sections come
     * from one source.
     */
    private PinnedSectionAdapter sectionAdapter;

    protected RecommendAdapter recommendAdapter;

    private RelativeLayout mainLayout;

    private TextView myAttentionText;
    private TextView scanGameText;

    /**
     * Taken from scanAnimView's drawable only when the view type changes to 1, so it stays null
     * until then; each stop call checks for null first.
     */
    private AnimationDrawable scanAnimation;
    private ImageView scanAnimView;
    private ImageView addGameView;
    private ImageView notAttentionRemainderView;
    private View attentionGridLineView;

    /**
     * Shown with the chosen letter on each letter selection and hidden again by HideViewTask after
     * 1000 ms.
     */
    View selectLetterView;
    private TextView selectLetterText;

    /**
     * States used here: 0 before the first load and on retry, 2 after a model is applied, 1 on an
     * exception or a non-200 result, and 3 when the result is "200" but nothing was loaded.
     */
    private EmptyStateView loadingHelper;
    private LetterFilterListView letterFilterView;
    private HomeCallback userCreditCallback;

    /**
     * Rebuilt from gameList on every refreshGameList. The first entry is a placeholder character,
     * followed by one entry per run of equal first letters.
     */
    private List<Character> letterList = null;
    /**
     * Replaced by the manager's sorted list on each refresh, not copied. onLetterSelected and
     * onDrawerClosed read this reference, while the adapter holds its own copy of the same model
     * objects.
     */
    private List<RaidersHomeGameModel> gameList = new ArrayList<RaidersHomeGameModel>();
    /**
     * Set true as soon as any return model arrives, whether cached or from the network. In this
     * class it is only ever set to true. It keeps onCreate from requesting again and keeps the
     * retry button inactive once data exists.
     */
    private boolean dataLoaded = false;

    /**
     * Starts at 1, so scan progress and finish callbacks restore the add icon until
     * onViewTypeChanged stores another value.
     */
    private int scanViewType = 1;

    /**
     * True during touch scrolling and flinging, false once the list is idle.
     */
    private boolean isScrolling = false;
    /**
     * These scroll fields are written from the background threads started in postListUpdate, and
     * only inside the synchronized onItemVisible path.
     */
    private int scrollDirection = 0;       // 0:静止, 1:向上滑动, 2:向下滑动
    private int lastScrollDirection = 0;
    private int scrollDistance = 0;
    private int lastVisiblePosition = 0;
    boolean debugMode = false;// 为true时不再统计列表可见项
    /**
     * Collects every game reported visible by getView. It is cleared only when the highlighted
     * game shows up during a letter jump.
     */
    private List<RaidersHomeGameModel> visibleGames = new ArrayList<RaidersHomeGameModel>();
    /**
     * Set to the last game in gameList whose first letter equals the selected letter.
     */
    private RaidersHomeGameModel highlightGame = null;
    /**
     * Set by onLetterSelected and cleared by any scroll state change, so only item reports that
     * arrive between a letter tap and the next scroll state change are treated as a jump.
     */
    private boolean letterJumping = false;

    boolean resumedOnce = false;

    /**
     * 标示点击列表项打开侧滑内容后，是否需要恢复列表项背景并关闭侧滑
     */
    private boolean needRefreshBackground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 异常捕获
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));

        // Debug mode needs both the "debug" extra and the intent action to equal "debug_gamelist",
        // compared case-insensitively. It must run before the list adapter is built, because
        // GameListAdapter reads DebugConfig.debug when it is constructed.
        if (getActivity().getIntent() != null && "debug_gamelist".equalsIgnoreCase(getActivity().getIntent().getStringExtra("debug")) && "debug_gamelist"
                .equalsIgnoreCase(getActivity().getIntent().getAction())) {
            DebugConfig.debug = true;
            LogManager.getInstance().manualDebugEnable();
        }

        LogUtils.d("DEBUG", "DEBUG:" + DebugConfig.debug);
        initData();
        // The request is asynchronous, so it is sent here before onCreateView and its result is
        // handled later in resultCallBack.
        loadDataIfNotLoaded();
        // These three listeners stay registered from onCreate() until onDestroy(). The scan-progress and account
        // listeners are paired separately in onResume() and onPause().
        RunningEnvironment.getInstance().addUIListener(ScanResetListener.class, this);
        RunningEnvironment.getInstance().addUIListener(GameAttentionListener.class, this);
        RunningEnvironment.getInstance().addUIListener(ModifiedListener.class, this);
    }

    @Override
    public void onDestroy() {
        // Removes exactly the three listeners added in onCreate. The scan-progress and account
        // listeners are already gone by this point through onPause.
        super.onDestroy();
        RunningEnvironment.getInstance().removeUIListener(ScanResetListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(GameAttentionListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(ModifiedListener.class, this);
    }

    /**
     * Issues a non-auto request only while no model has been delivered yet.
     */
    private void loadDataIfNotLoaded() {
        if (!dataLoaded) {
            requestData(false);
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("RHLF", "onPause");

        // Removed before super.onPause(), so no scan or account callback reaches views while the
        // fragment is paused.
        RunningEnvironment.getInstance().removeUIListener(ScanProgressListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AccountRefreshListener.class, this);

        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("RHLF", "onHiddenChanged:" + hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!resumedOnce) {
            resumedOnce = true;
        }
        LogUtils.d("RHLF", "onResume");
        // Registered again on every resume, paired with the removals in onPause.
        RunningEnvironment.getInstance().addUIListener(AccountRefreshListener.class, this);

        RunningEnvironment.getInstance().addUIListener(ScanProgressListener.class, this);
        // Brings the header in line with a scan state that may have changed while no progress
        // listener was registered.
        updateScanAnimation();
    }

    /**
     * For any ScanManager state other than 2, stops the animation and shows the add icon. In state
     * 2 the views are left as they are. This needs the header views, which onCreateView builds
     * before the first onResume.
     */
    private void updateScanAnimation() {
        if (ScanManager.getInstance().getScanManagerState() != 2) {
            if (scanAnimation != null && scanAnimation.isRunning()) {
                scanAnimation.stop();
            }
            addGameView.setVisibility(View.VISIBLE);
            scanAnimView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // needCreateView comes from BaseFragment. When it returns false, the earlier rootView is
        // returned with its views and adapters as they were, and initViews is not run again.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.raiders_homelist_fragment, container, false);
            // 初始化控件
            initViews(rootView);
            return rootView;
        } else {
            return rootView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initData() {
    }

    /**
     * The header is built first but is attached to the list later, in refreshRecommendList.
     */
    private void initViews(View rootView) {
        initHeaderView();
        initListView(rootView);
        initLoadingView(rootView);
    }

    /**
     * The fragment is passed as the click listener, and onClick handles the
     * custom_load_fail_button id for retry. State 0 is set only while nothing is loaded, so a view
     * rebuilt after a load does not show the loading state.
     */
    private void initLoadingView(View rootView) {
        loadingHelper = new EmptyStateView(getActivity());
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.ly_main);
        loadingHelper.attach(mainLayout, this);

        if (!dataLoaded) {
            loadingHelper.setState(0);
        }
    }

    private void initListView(View rootView) {
        selectLetterView = rootView.findViewById(R.id.select_letter_view);
        selectLetterText = (TextView) rootView.findViewById(R.id.tv_select_letter);
        letterFilterView = (LetterFilterListView) rootView.findViewById(R.id.letterFilterView);

        pullToRefreshList = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.raiders_home_list);
        pullToRefreshList.setTouchEnable(true);
        // Pull to refresh works only from the top of the list, and the refresh listener is handed
        // this fragment.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshList.setOnRefreshListener(new AttentionRefreshListener(this));

        pullEventListener = new PullEventListener<ListView>(pullToRefreshList.getLoadingLayoutProxy());
        pullToRefreshList.setOnPullEventListener(pullEventListener);

        listView = (PinnedSectionListView) pullToRefreshList.getRefreshableView();
        listView.initShadow(false);
        // The inner list's scroll states drive isScrolling, the highlight reset and letterJumping.
        listView.setOnScrollListener(this);

        gameListAdapter = new GameListAdapter();

        // The section adapter wraps gameListAdapter, so each gameListAdapter.notifyDataSetChanged
        // is seen through it.
        sectionAdapter = new HomeSectionViewAdapter(this, getActivity().getLayoutInflater(), gameListAdapter);

        listView.setAdapter(sectionAdapter);

        letterFilterView.setAdapter(sectionAdapter);
        letterFilterView.setLetterFilterListener(this);
    }

    /**
     * 判断列表是否正在滚动
     *
     * @return
     */
    public boolean isScrolling() {
        return isScrolling;
    }

    /**
     * Inflated with a null parent, then added as a list header only after a result arrives.
     */
    private void initHeaderView() {
        headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.raiders_home_list_header, null);
        recommendTitleView = headerView.findViewById(R.id.ll_hot_recomment_title);
        recommendList = (HorizontalRecyclerView) headerView.findViewById(R.id.recomment_list);
        recommendAdapter = new RecommendAdapter();
        recommendList.setAdapter(recommendAdapter);
        recommendDividerView = headerView.findViewById(R.id.divider_rec);

        attentionGridView = (EntireSpaceGridView) headerView.findViewById(R.id.my_attention_game_grid);
        attentionAdapter = new AttendGameAdapter(getActivity());
        attentionGridView.setAdapter(attentionAdapter);

        myAttentionText = (TextView) headerView.findViewById(R.id.tv_my_attention);

        scanGameText = (TextView) headerView.findViewById(R.id.tv_scan_game);
        scanGameText.setClickable(true);
        // A tap reaches the tv_scan_game branch of onClick.
        scanGameText.setOnClickListener(this);

        addGameView = (ImageView) headerView.findViewById(R.id.iv_add_game);
        scanAnimView = (ImageView) headerView.findViewById(R.id.iv_scan_anim);
        notAttentionRemainderView = (ImageView) headerView.findViewById(R.id.iv_not_attention_remainder);
        attentionGridLineView = headerView.findViewById(R.id.my_attention_game_grid_line);
    }

    /**
     * Builds a cached asynchronous GET that expects a RaidersHomeModel object. A logged-in user
     * adds guid, token and deadline. autoRefresh and the constant 1 go through RequestProcessor,
     * and the result comes back to this fragment's resultCallBack along with a
     * HomeDataRequestCallback.
     */
    void requestData(boolean autoRefresh) {
        String ver = AppConstants.REQUEST_VERSION;
        String stat = AppConstants.REQUEST_STAT;
        // With caching on, a result may be a cached one. resultCallBack treats only
        // TaskTypeEnum.getNet results as fresh network data.
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(true)
                .setUsePost(false).setAsync(true).setRequestDomain(AppConstants.REQUEST_DOMAIN).setReturnDataClassType(
                ReturnDataClassTypeEnum.object).setReturnDataClass(RaidersHomeModel.class);

        RaidersHomeRequestModel model = new RaidersHomeRequestModel(ver, stat);
        if (UserManager.getInstance().isLogin()) {
            model.setGuid(UserManager.getInstance().getCurrentGuid());
            model.setGtoken(UserManager.getInstance().getCurrentGtoken());
            model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        RequestProcessor.request(autoRefresh, 1, model, requestBuilder, this,
                new HomeDataRequestCallback(this));
    }

    /**
     * 请求数据回调
     */
    @Override
    public void resultCallBack(TaskModel taskModel) {
        // When isAdded() is false, the fragment still ends any running pull-to-refresh before returning,
        // so the header does not keep spinning.
        if (!isAdded()) {
            if (pullToRefreshList != null && pullToRefreshList.isRefreshing()) {
                pullToRefreshList.onRefreshComplete();
            }
            return;
        }
        // Results are dropped when isDetached() is true, or when getActivity() is null or finishing.
        if (!isDetached()) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
        } else {
            return;
        }

        // 判断请求类型
        TaskTypeEnum taskType = taskModel.getReturnInfo().getTaskType();
        // While the task is still running, the finally block skips the auto-refresh, error-state
        // and scan-guide handling. That handling runs only once the task has finished.
        final boolean taskRun = taskModel.isTaskRun();

        try {
            // A null return model leaves the current views unchanged, and only the finally block
            // then acts.
            if (taskModel.getReturnModel() != null) {
                RaidersHomeModel model = (RaidersHomeModel) taskModel.getReturnModel();
                dataLoaded = true;
                if (TaskTypeEnum.getNet == taskType) {// 如果是网络请求回来的數據
                    // Only network data goes into GameAttentionManager. The refresh calls below
                    // read from the manager, so a cached result redraws whatever the manager
                    // already holds.
                    GameAttentionManager.getInstance().onFullModelReceivedFromOutside(model);
                    pullEventListener.reset();
                }
                // refreshRecommendList goes first because it attaches the header view that the
                // attention grid lives in.
                refreshRecommendList();
                refreshAttentionList();
                refreshGameList();

                loadingHelper.setState(2);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while refreshing the views shows state 1 instead of the data.
            loadingHelper.setState(1);
        }
        finally {
            // Runs on every outcome, so the pull-to-refresh header never stays spinning after a
            // delivered result.
            pullToRefreshList.onRefreshComplete();
            if (!taskRun) {
                // For a finished task: an auto-refresh task posts HomeRefreshStarter on the main
                // looper. Otherwise, with no data yet, the string result "200" picks state 3 and
                // anything else picks state 1. Otherwise, for a network result with a callback
                // set, the scan guide may be shown.
                if (taskModel.getIsAuToRefresh()) {
                    // 后台自刷新任务
                    new Handler(Looper.getMainLooper()).post(new HomeRefreshStarter(this));
                } else if (!dataLoaded) {
                    String result = taskModel.getResult();
                    if (String.valueOf(200).equalsIgnoreCase(result)) {
                        loadingHelper.setState(3);
                    } else {
                        loadingHelper.setState(1);
                    }
                } else if (TaskTypeEnum.getNet == taskType && userCreditCallback != null) {
                    userCreditCallback.showScanGuideIfNeeded();
                }
            }
        }

    }

    /**
     * A single sham item with show type 0 makes getView draw one footer-only row on the list
     * background, instead of leaving the list with no rows.
     */
    private List<RaidersHomeGameModel> createEmptyList() {
        List<RaidersHomeGameModel> empty = new ArrayList<RaidersHomeGameModel>();
        RaidersHomeGameModel game = new RaidersHomeGameModel();
        game.setSham(true);
        game.setShowType(0);
        empty.add(game);
        return empty;
    }

    /**
     * 刷新编辑推荐列表头
     */
    private void refreshRecommendList() {
        // Removing before adding keeps the header from being added twice when several results
        // arrive, for example a cached one followed by a network one.
        listView.removeHeaderView(headerView);
        listView.addHeaderView(headerView);
        List<RaidersHomeGameModel> recommendList = GameAttentionManager.getInstance().getRecommendList();
        // An empty recommended list hides the title, the strip and the divider. Otherwise all
        // three are shown and the adapter copies the items.
        if (recommendList != null && recommendList.size() <= 0) {
            recommendTitleView.setVisibility(View.GONE);
            this.recommendList.setVisibility(View.GONE);
            recommendDividerView.setVisibility(View.GONE);
        } else {
            recommendTitleView.setVisibility(View.VISIBLE);
            this.recommendList.setVisibility(View.VISIBLE);
            recommendDividerView.setVisibility(View.VISIBLE);
            recommendAdapter.setItems(recommendList);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    private void refreshAttentionList() {
        // 加载关注游戏
        List<RaidersHomeGameModel> attentionList = GameAttentionManager.getInstance().getSortedAttentionListByMyself();
        // size() is called without a null check, so the manager is expected to return a list,
        // possibly empty.
        int size = attentionList.size();
        if (size <= 0) {
            attentionGridView.setVisibility(View.GONE);
            this.attentionGridLineView.setVisibility(View.GONE);
        } else {
            attentionGridView.setVisibility(View.VISIBLE);
            this.attentionGridLineView.setVisibility(View.VISIBLE);
            attentionAdapter.setGames(attentionList);
            attentionAdapter.notifyDataSetChanged();
        }

        if (myAttentionText != null && getActivity() != null && getActivity().getResources() != null) {
            String myAttentionGameText = getActivity().getResources().getString(R.string.my_attention_num_text);
            // The size is formatted even when it is 0, so the title shows a count of 0 when the
            // grid is hidden.
            String newText = String.format(myAttentionGameText, size);
            myAttentionText.setText(newText);
        }

        // The reminder dot is shown only in the SCAN_START_SET_REDDOT_SHOWING view type, and
        // updateNotAttentionRemainder may hide it again right after.
        if (ScanManager.getInstance().getViewType() == ScanManager.SCAN_START_SET_REDDOT_SHOWING) {
            notAttentionRemainderView.setVisibility(View.VISIBLE);
        } else {
            notAttentionRemainderView.setVisibility(View.GONE);
        }

        updateNotAttentionRemainder(attentionList);
    }

    /**
     * @param attentionList 把已经关注的项，剔除在安装未关注游戏列表之外
     */
    private void updateNotAttentionRemainder(List<RaidersHomeGameModel> attentionList) {
        if (this.notAttentionRemainderView.getVisibility() == View.VISIBLE && ScanManager.getInstance().getScanManagerState() == 4) {
            List<RaidersHomeGameModel> scannedList = AttendGameProcessor.getScannedGames();
            if (scannedList != null && scannedList.size() > 0) {
                List<RaidersHomeGameModel> needRemoveList = new ArrayList<RaidersHomeGameModel>();
                for (RaidersHomeGameModel scannedGame : scannedList) {
                    if (scannedGame != null && !TextUtils.isEmpty(scannedGame.getAbsId())) {
                        // A scanned game can be added once for each matching attended entry, and
                        // removeAll drops every equal element anyway.
                        for (RaidersHomeGameModel attendedGame : attentionList) {
                            if (attendedGame != null && !TextUtils.isEmpty(
                                    attendedGame.getAbsId()) && scannedGame.getAbsId().equals(attendedGame.getAbsId())) {
                                needRemoveList.add(scannedGame);
                            }
                        }
                    }
                }
                scannedList.removeAll(needRemoveList);
                if (scannedList.size() <= 0) {
                    // remove dot
                    ScanManager.getInstance().setViewType(ScanManager.REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR);
                    notAttentionRemainderView.setVisibility(View.GONE);
                }
            } else {
                notAttentionRemainderView.setVisibility(View.GONE);
            }
        }
    }

    private void refreshGameList() {
        gameList = GameAttentionManager.getInstance().getSortedGameList();
        letterList = buildLetterList();
        // Child index 1 of letterFilterView is cast to LetterItem, so the letter list relies on
        // that child order in the layout.
        LetterFilterListView.LetterItem letterItem = (LetterFilterListView.LetterItem) letterFilterView.getChildAt(1);
        letterItem.setLetters(letterList);
        // An empty or null list is swapped for the single sham row from createEmptyList.
        if (gameList != null && gameList.size() > 0) {
            gameListAdapter.setGames(gameList);
        } else {
            gameListAdapter.setGames(createEmptyList());
        }
        gameListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry works only before any data has loaded. It shows state 0 and sends a request with
        // autoRefresh set to true.
        if (id == R.id.custom_load_fail_button) {
            if (!dataLoaded) {
                loadingHelper.setState(0);
                requestData(true);
            }
        } else if (id == R.id.tv_scan_game) {
            // Opening the scan screen hides the reminder dot, resets the scan view type to 0 and
            // records a statistics event.
            notAttentionRemainderView.setVisibility(View.GONE);
            ScanManager.getInstance().setViewType(0);
            Intent intent = new Intent(getActivity(), ScanManagerAppActivity.class);
            getActivity().startActivity(intent);
            StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SCAN_GAME_CLICK, "", null);
        }
    }

    @Override
    public void onScanReset() {
        // The adapter can be null if the callback arrives before onCreateView, since this listener
        // is registered in onCreate.
        if (attentionAdapter != null) {
            attentionAdapter.refreshDots();
        }
    }

    /**
     * Posts a ShowDialogTask for this fragment to the main looper. Its callers run on the
     * background threads from postListUpdate, and the post moves the task onto the UI thread.
     */
    private void scrollListToTop() {
        new Handler(Looper.getMainLooper()).post(new ShowDialogTask(this));
    }

    /**
     * Synchronized because each getView call starts its own thread, and these threads share
     * visibleGames and the scroll fields. In normal scrolling it updates direction and distance.
     * During a letter jump, once highlightGame is among the games seen so far, it posts the task
     * and empties visibleGames.
     */
    private synchronized void onItemVisible(List<RaidersHomeGameModel> games, int position) {
        visibleGames.add(games.get(position));
        if (!letterJumping) {
            updateScrollDirection(position);
        } else {
            if (visibleGames.contains(highlightGame)) {
                scrollListToTop();
                visibleGames.clear();
            }
        }
        lastVisiblePosition = position;
    }

    /**
     * Compares the newly visible position with the last one. A higher position means direction 1,
     * a lower one direction 2, and an equal one keeps the direction with a distance of 0. While
     * the direction stays the same, distances add up. For example, last 5, new 8, same direction
     * and an accumulated 18 gives 21, which reaches the threshold of 20 and posts the task.
     */
    private void updateScrollDirection(int position) {
        // 标识上下滑动距离
        int distance = 0;
        if (lastVisiblePosition < position) {
            scrollDirection = 1;
            distance = position - lastVisiblePosition;
        } else if (lastVisiblePosition > position) {
            scrollDirection = 2;
            distance = lastVisiblePosition - position;
        }
        lastVisiblePosition = position;
        // 方向改变时重置scrollDistance
        if (lastScrollDirection != scrollDirection) {
            scrollDistance = Math.abs(position - lastVisiblePosition);
        } else {
            scrollDistance = distance + scrollDistance;
        }
        lastScrollDirection = scrollDirection;
        if (scrollDistance >= 20) {
            scrollListToTop();
        }
    }

    /**
     * Reached only through a long press, which is bound only in debug mode. Lists the game's No,
     * id and title, then each package URL on its own line, in a TextDialog.
     */
    private void showPackageDialog(RaidersHomeGameModel game) {
        List<String> packageUrlList = game.getPackageURL();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(Game.No:" + game.getNo() + ")\n");
        stringBuilder.append("(Game.Id:" + game.getAbsId() + ")\n");
        stringBuilder.append(game.getAbstitle() + "\n");
        if (packageUrlList != null && packageUrlList.size() > 0) {
            for (String url : packageUrlList) {
                stringBuilder.append(url + "\n");
            }
        }
        String info = stringBuilder.toString();
        if (TextUtils.isEmpty(info)) {
            info = "无下发包名";
        }
        TextDialog dialog = new TextDialog(getActivity());
        dialog.setContent(info);
        dialog.show();
    }

    /**
     * Starts with " " for an empty list or "＊" otherwise, then appends the first character of each
     * game's first letter whenever it differs from the last entry added. For example, A,A,B,C,C
     * gives [＊,A,B,C]. This gives one entry per letter only when gameList is sorted by first
     * letter: A,B,A would give [＊,A,B,A]. Each game needs a non-empty first letter because of
     * charAt(0).
     */
    private List<Character> buildLetterList() {
        List<Character> letters = new ArrayList<Character>();
        if (gameList == null || gameList.size() <= 0) {
            letters.add(" ".charAt(0));
        } else {
            letters.add("＊".charAt(0));
        }
        if (gameList != null && gameList.size() > 0) {
            char currentChar = 0;
            for (int i = 0; i < gameList.size(); ++i) {
                currentChar = gameList.get(i).getFirstLetter().charAt(0);
                if (i > 0) {
                    if (currentChar != letters.get(letters.size() - 1)) {
                        letters.add(currentChar);
                    }
                } else {
                    letters.add(currentChar);
                }
            }
        }
        return letters;
    }

    @Override
    public void onUserAdded(String loginType, PlatformType platformType, UserItem user) {
        // A newly added account triggers a fresh auto-refresh request, so the login credentials
        // are included.
        requestData(true);
    }

    @Override
    public void onScanFinished(List<RaidersHomeGameModel> preInstalledGamelist, int finishType, List<RaidersHomeGameModel> installedList) {
        LogUtils.d("ScanGame", "[finishtype: " + finishType + ", ViewType: " + scanViewType + " ]");
        if (scanViewType == 1) {
            if (scanAnimation != null && scanAnimation.isRunning()) {
                scanAnimation.stop();
            }
            LogUtils.d("ScanGame", "扫描进度动画关闭");
            addGameView.setVisibility(View.VISIBLE);
            scanAnimView.setVisibility(View.GONE);
        } else {
            LogUtils.d("ScanGame", "红点可见：安装并未关注数：" + preInstalledGamelist.size());
            if (preInstalledGamelist.size() > 0) {
                ScanManager.getInstance().setViewType(ScanManager.SCAN_START_SET_REDDOT_SHOWING);
                notAttentionRemainderView.setVisibility(View.VISIBLE);
            }
        }
        AttendGameProcessor.update(getActivity(), 100);
    }

    @Override
    public void onScanProgress(List<RaidersHomeGameModel> preInstalledGamelist, double per) {
        if (scanViewType == 1) {
            if (scanAnimation != null && scanAnimation.isRunning()) {
                scanAnimation.stop();
            }
            addGameView.setVisibility(View.VISIBLE);
            scanAnimView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewTypeChanged(int viewType) {
        LogUtils.d("ScanGame", "[ viewType: " + viewType + " ]");
        this.scanViewType = viewType;
        if (scanViewType == 1) {
            addGameView.setVisibility(View.GONE);
            scanAnimView.setVisibility(View.VISIBLE);
            if (scanAnimView != null) {
                scanAnimation = (AnimationDrawable) scanAnimView.getDrawable();
                if (scanAnimation != null && !scanAnimation.isRunning()) {
                    scanAnimation.start();
                }
            }

        } else if (scanViewType == 2) {

        }
    }

    @Override
    public void onAttentionListChanged(List<RaidersHomeGameModel> newAttentionList) {
        refreshAttentionList();
    }

    @Override
    public void onGameListModified() {
        refreshGameList();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A touch scroll or a fling closes any open drawer highlight through resetHighlight, and
        // idle only clears the scrolling flag.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrolling = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = true;
                resetHighlight();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                resetHighlight();
                break;
            default:
                break;
        }
        // Any scroll state change ends a letter jump, so later visibility reports go back to
        // direction tracking.
        letterJumping = false;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Acts only after a click opened drawer content. It clears the row backgrounds through
     * onDrawerClosed, then asks the parent to close the drawer, which requires the parent fragment
     * to be a HomeFragment.
     */
    private void resetHighlight() {
        if (needRefreshBackground) {
            onDrawerClosed();
            ((HomeFragment) getParentFragment()).closeDrawer();
            needRefreshBackground = false;
        }
    }

    /**
     * The section lookup relies on the sectionTitles map of BaseIndexedAdapter, whose keys are
     * returned as list positions.
     */
    class PinnedSectionAdapter extends BaseIndexedAdapter implements SectionIndexer {

        public PinnedSectionAdapter(LayoutInflater inflater, ListAdapter adapter) {
            super(inflater, adapter);
        }

        /**
         * Finds the first sectionTitles entry whose name starts with the character code passed in as
         * section. When no entry matches, position 0 is returned.
         */
        @Override
        public int getPositionForSection(int section) {
            int pos = 0;
            Iterator<Map.Entry<Integer, String>> it = sectionTitles.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, String> entry = it.next();
                // The first character of the title is compared as an int with section, so callers
                // pass a character code, for example 'B' as 66.
                char c = entry.getValue().charAt(0);
                if (c == section) {
                    pos = entry.getKey();
                    break;
                }
            }

            return pos;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public Object[] getSections() {
            return null;
        }

    }

    @Override
    public void onLetterSelected(String letter) {
        // Set before the loop, so the next visibility reports from getView check for highlightGame
        // rather than adding up scroll distance.
        letterJumping = true;
        // The loop does not stop at the first match, so highlightGame becomes the last game with
        // that letter; games A1 and A2 with letter "A" give A2. If no game matches, the earlier
        // highlightGame is kept.
        for (RaidersHomeGameModel game : gameList) {
            if (game != null && !TextUtils.isEmpty(game.getFirstLetter()) && game.getFirstLetter().equals(letter)) {
                highlightGame = game;
            }
        }

        selectLetterView.setVisibility(View.VISIBLE);
        selectLetterText.setText(letter);
        selectLetterView.postDelayed(new HideViewTask(this), 1000);

    }

    /**
     * Holds its own copy of the game references. setGames also writes a formatted attention string
     * into each model, and that string is read later in getView.
     */
    public class GameListAdapter extends BaseAdapter {
        private List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();

        public GameListAdapter() {
        }

        @Override
        public Object getItem(int position) {
            return getGame(position);
        }

        /**
         * The copy is made before formatting, so a later change to the caller's list does not
         * change the rows. Each attend string is the attention text, then " | ", then the article
         * text, both filled from the model's counts.
         */
        public void setGames(List<RaidersHomeGameModel> games) {
            this.games.clear();
            this.games.addAll(games);
            if (games.size() > 0) {
                for (RaidersHomeGameModel game : games) {
                    if (game != null) {
                        game.setAttendStr(String.format(getActivity().getResources().getString(
                                R.string.raiders_game_attention_num_text), game.getAttentionCount()) + " |"
                                + " " + String.format(getActivity().getResources().getString(
                                R.string.raiders_game_article_num_text), game.getArticleCount()));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return games.size() <= 0 ? 0 : games.size();
        }

        public RaidersHomeGameModel getGame(int position) {
            // Returns null when there are no games. Otherwise the position has to be in range, or
            // get throws.
            return games.size() <= 0 ? null : games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getLayoutId() {
            return R.layout.raiders_game_list_item;
        }

        /** 标记当前正在操作的View */
        GameViewHolder pressedHolder;
        /**
         * These colours are resolved when the adapter is constructed, so getActivity() must be non-null at
         * that point.
         */
        private int listBgColor = getActivity().getResources().getColor(R.color.raiders_home_list_bg);
        private int whiteColor = getActivity().getResources().getColor(R.color.white);
        /**
         * Used for the clicked row and for any recycled row whose model still has changeBg set.
         */
        private int highlightColor = Color.parseColor("#eaf1f9");
        /**
         * Read once when the adapter is constructed, after onCreate may already have switched
         * debug mode on, and it decides whether rows get a long-press listener.
         */
        private boolean debugEnabled = DebugConfig.debug;

        /**
         * Each holder owns one click listener and one long-click listener, and getView rebinds
         * them to the current game instead of creating new ones. realView and realViewBg are
         * looked up by the same id.
         */
        class GameViewHolder {
            SimpleDraweeView image;
            TextView name;
            TextView attention;
            View divider;
            View realView;
            View itemView;
            View footView;
            View realViewBg;
            RaidersHomeGameModel game;
            // 点击操作判断标志
            boolean highlighted = false;
            GameClickListener clickListener = new GameClickListener();
            GameLongClickListener longClickListener = new GameLongClickListener();
        }

        /**
         * Acts only for a game with a non-empty id that is not already highlighted, so tapping the
         * highlighted row again does nothing. It opens drawer content in the parent HomeFragment,
         * clears the previous holder's highlight, then marks this holder and its model.
         */
        class GameClickListener implements View.OnClickListener {
            GameViewHolder holder;
            RaidersHomeGameModel game;

            public void bind(GameViewHolder holder, RaidersHomeGameModel game) {
                this.holder = holder;
                this.game = game;
            }

            @Override
            public void onClick(View v) {
                if (game != null && !TextUtils.isEmpty(game.getAbsId()) && !game.isChangeBg()) {
                    ((HomeFragment) getParentFragment()).showDrawerContent(game.getAbsId(), game.getAbstitle(), game
                            .getAbsImage());

                    // 点击其他item时，将之前的恢复原样
                    if (pressedHolder != null && pressedHolder.highlighted) {
                        // 	holder被复用，所以做个标记
                        pressedHolder.realViewBg.setBackgroundColor(whiteColor);
                        pressedHolder.highlighted = false;
                        pressedHolder.game.setChangeBg(false);
                        needRefreshBackground = false;
                        pressedHolder = null;
                    }
                    // 标示背景修改的状态
                    game.setChangeBg(true);
                    needRefreshBackground = true;
                    // 点击类型标示
                    holder.highlighted = true;
                    holder.realViewBg.setBackgroundColor(highlightColor);
                    pressedHolder = holder;
                }
            }
        }

        /**
         * Returning false leaves the long press unconsumed by this listener, after the dialog has
         * been shown.
         */
        class GameLongClickListener implements View.OnLongClickListener {
            RaidersHomeGameModel game;

            public void setGame(RaidersHomeGameModel game) {
                this.game = game;
            }

            @Override
            public boolean onLongClick(View v) {
                showPackageDialog(game);
                return false;
            }

        }

        /**
         * Every call first reports the position on a background thread, then binds the view. Sham
         * rows show only the footer on the list background. Real rows fill the image, title and
         * attend string, keep the divider only for show type 1, and take their background from the
         * model's changeBg flag. Click listeners are rebound each time, and the long press only in
         * debug mode.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 在获取position对应的item时，更新list，用于计算滚动距离
            postListUpdate(games, position);

            final RaidersHomeGameModel item = games.get(position);

            final boolean isSham = item.isSham();
            final String title = item.getAbstitle();
            final String appImageURL = item.getAbsImage();
            final String attend = item.getAttendStr();
            item.getArticleCountStr();
            int modeType = item.getShowType();
            boolean changeBg = item.isChangeBg();

            GameViewHolder holder = null;
            if (convertView == null) {
                holder = new GameViewHolder();

                convertView = LayoutInflater.from(getActivity()).inflate(getLayoutId(),
                        null);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_image);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.attention = (TextView) convertView.findViewById(R.id.tv_attention);
                holder.divider = convertView.findViewById(R.id.divider_part);
                holder.itemView = convertView.findViewById(R.id.raider_game_list_item_view);
                holder.realView = convertView.findViewById(R.id.real_view);
                holder.footView = convertView.findViewById(R.id.foot_view);
                holder.realViewBg = convertView.findViewById(R.id.real_view);
                convertView.setTag(holder);
            } else {
                holder = (GameViewHolder) convertView.getTag();
            }

            if (isSham) {
                holder.itemView.setBackgroundColor(listBgColor);
                holder.footView.setVisibility(View.VISIBLE);
                holder.realView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.itemView.setBackgroundColor(whiteColor);
                holder.footView.setVisibility(View.GONE);
                holder.realView.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                holder.attention.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.image.setImageURI(Uri.parse(appImageURL));
                holder.name.setText(title);
                holder.attention.setText(attend);
                // Overrides the divider that was made visible a few lines above, so show type 1 is
                // the only value that keeps it.
                if (1 == modeType) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }

                // 标记恢复背景
                if (changeBg) {
                    holder.realViewBg.setBackgroundColor(highlightColor);
                } else {
                    holder.realViewBg.setBackgroundColor(whiteColor);
                }

            }

            // 绑定点击监听器
            holder.game = item;
            holder.clickListener.bind(holder, item);
            convertView.setOnClickListener(holder.clickListener);

            if (debugEnabled) {
                // 绑定长按监听器
                holder.longClickListener.setGame(item);
                convertView.setOnLongClickListener(holder.longClickListener);
            }


            return convertView;
        }

        /**
         * Starts a new thread for each call unless debugMode is set. The runnable copies the list
         * first, so a later setGames that clears this adapter's list does not change what the
         * thread reads.
         */
        private void postListUpdate(List<RaidersHomeGameModel> games, int position) {
            if (debugMode)
                return;
            new Thread(new ListUpdateRunnable(games, position)).start();
        }

        /**
         * 用于判断是否有操作游戏列表时进行选中的view,以便于列表恢复时执行背景恢复操作
         */
        public boolean hasHighlight() {
            return pressedHolder != null && pressedHolder.highlighted;
        }

        /**
         * 列表item被操作后，进行背景恢复
         */
        public void clearHighlight() {
            // Repeats the un-highlight steps of GameClickListener, including clearing
            // needRefreshBackground, so a later scroll does not close the drawer again.
            if (pressedHolder != null && pressedHolder.highlighted) {
                pressedHolder.realViewBg.setBackgroundColor(whiteColor);
                pressedHolder.highlighted = false;
                pressedHolder.game.setChangeBg(false);
                needRefreshBackground = false;
                pressedHolder = null;
            }
        }

        /**
         * The copy is made in the constructor, which runs on the thread calling getView, so the
         * background thread reads a snapshot taken at bind time.
         */
        private class ListUpdateRunnable implements Runnable {
            List<RaidersHomeGameModel> games;
            private int position;

            public ListUpdateRunnable(List<RaidersHomeGameModel> games, int position) {
                this.position = position;
                this.games = new ArrayList<RaidersHomeGameModel>(games);
            }

            @Override
            public void run() {
                onItemVisible(games, position);
            }
        }

    }

    @Override
    public void onDrawerOpened() {
    }

    @Override
    public void onDrawerClosed() {
        // Runs only when the adapter has a highlighted holder and gameList is not empty. Clearing
        // changeBg on gameList's models also clears it in the adapter, because both lists hold the
        // same model objects. The holder's background is reset only if some model was actually
        // flagged.
        if (gameListAdapter != null && gameListAdapter.hasHighlight() && gameList != null && gameList.size() > 0) {
            boolean hasHighlight = false;
            for (RaidersHomeGameModel game : gameList) {
                if (game.isChangeBg()) {
                    game.setChangeBg(false);
                    hasHighlight = true;
                }
            }
            if (hasHighlight) {
                gameListAdapter.clearHighlight();
            }
        }
    }

    /**
     * The callback is used in resultCallBack after a finished network result that had data, to
     * show the scan guide when needed.
     */
    public void setUserCreditCallback(HomeCallback userCreditCallback) {
        this.userCreditCallback = userCreditCallback;
    }

    /**
     * Returns the header's scan text view, which is null until onCreateView has built the header.
     */
    public View getScanGameView() {
        return scanGameText;
    }

    /**
     * Shows attended games in a grid, with a red dot for games that have new articles according to
     * ArticleManager.
     */
    private class AttendGameAdapter extends BaseAdapter {
        List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();

        public AttendGameAdapter(Context context) {
        }

        @Override
        public int getCount() {
            return games != null ? games.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        protected int getLayoutId() {
            return R.layout.raiders_home_attend_game_list_item;
        }

        protected class AttendViewHolder {
            View recommendLayout;
            SimpleDraweeView gameImage;
            ImageView redDot;
            TextView gameName;
            AttendClickListener clickListener = new AttendClickListener();
        }

        class AttendClickListener implements View.OnClickListener {
            RaidersHomeGameModel game;
            ImageView redDot;

            @Override
            public void onClick(View v) {
                if (game == null && game.getAbsId() == null) { return; }

                // A new article is marked read before the drawer opens. The dot is hidden, the
                // model flag cleared and ArticleManager updated, and the original flag is still
                // passed on as newArticle.
                boolean newArticle = game.getNewArticle();
                if (newArticle) {
                    game.setNewArticle(false);
                    if (redDot != null) {
                        redDot.setVisibility(View.GONE);
                    }
                    ArticleManager.getInstance().setArticleReaded(game.getAbsId());
                }

                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (game != null && !TextUtils.isEmpty(game.getAbsId())) {
                        ((HomeFragment) getParentFragment()).showDrawerContentWithFlag(game.getAbsId(), game.getAbstitle(),
                                game.getAbsImage(), newArticle);
                        // Lets the next touch scroll or fling close the drawer through
                        // resetHighlight.
                        needRefreshBackground = true;
                    }
                }


            }

            public void bind(RaidersHomeGameModel game, ImageView redDot) {
                this.game = game;
                this.redDot = redDot;
            }
        }

        /**
         * Image sizing happens only when a new view is inflated, so recycled views keep the scaled
         * size. A failure while sizing is logged and the layout's own size is kept.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final RaidersHomeGameModel item = games.get(position);

            AttendViewHolder holder;
            if (convertView == null) {
                holder = new AttendViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), parent, false);
                holder.recommendLayout = convertView.findViewById(R.id.recommend_layout);
                holder.gameImage = (SimpleDraweeView) convertView.findViewById(R.id.recommend_game_image);
                try {
                    ViewGroup.LayoutParams params = holder.gameImage.getLayoutParams();
                    int[] lengths = DensityUtils.getScaledSize(getActivity(), 75, 75, 4, 27, 10, 10);
                    params.width = lengths[0];
                    params.height = lengths[1];
                    holder.gameImage.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.redDot = (ImageView) convertView.findViewById(R.id.recommend_red_dot);
                holder.gameName = (TextView) convertView.findViewById(R.id.recommend_game_name);

                convertView.setTag(holder);
            } else {
                holder = (AttendViewHolder) convertView.getTag();
            }

            if (holder.redDot != null) {
                // The dot follows the model's newArticle flag, which setGames and refreshDots keep
                // in step with ArticleManager.
                holder.redDot.setVisibility(item.getNewArticle() ? View.VISIBLE : View.GONE);
            }

            if (holder.gameName != null) {
                if (!TextUtils.isEmpty(item.getAbstitle())) {
                    holder.gameName.setText(item.getAbstitle());
                } else {
                    holder.gameName.setText("");
                }
            }
            // Rebinds the holder's single listener to this item and this holder's dot view.
            if (holder.recommendLayout != null) {
                holder.clickListener.bind(item, holder.redDot);
                holder.recommendLayout.setOnClickListener(holder.clickListener);
            }

            if (holder.gameImage != null && item.getAbsImage() != null) {
                holder.gameImage.setImageURI(Uri.parse(item.getAbsImage()));
            }

            return convertView;
        }

        /**
         * Refreshes each game's new-article flag from ArticleManager before copying, so every game
         * in the list passed in must be non-null.
         */
        public void setGames(List<RaidersHomeGameModel> games) {
            this.games.clear();
            for (RaidersHomeGameModel game : games) {
                game.setNewArticle(ArticleManager.getInstance().getDotStateById(game.getAbsId()));
            }
            this.games.addAll(games);
        }

        /**
         * Calls notifyDataSetChanged only when at least one dot state actually changed.
         */
        public void refreshDots() {
            boolean needUpdate = false;
            for (RaidersHomeGameModel game : games) {
                boolean oldDotState = game.getNewArticle();
                boolean newDotState = ArticleManager.getInstance().getDotStateById(game.getAbsId());
                if (oldDotState != newDotState) {
                    needUpdate = true;
                    game.setNewArticle(newDotState);
                }
            }
            if (needUpdate) {
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Backs the horizontal recommended strip, and its item list is replaced by setItems.
     */
    class RecommendAdapter extends RecyclerView.Adapter {
        List<RaidersHomeGameModel> items = new ArrayList<RaidersHomeGameModel>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((RecommendViewHolder) holder, position);
        }

        public void setItems(List<RaidersHomeGameModel> recommendList) {
            items.clear();
            items.addAll(recommendList);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public void bindViewHolder(RecommendViewHolder holder, int position) {

            final RaidersHomeGameModel item = items.get(position);

            // Only the last item shows the gap view. With 5 items, only position 4 shows it.
            if (items != null && items.size() > 0 && position == items.size() - 1) {
                holder.gapView.setVisibility(View.VISIBLE);
            } else {
                holder.gapView.setVisibility(View.GONE);
            }

            if (holder.gameName != null) {
                if (!TextUtils.isEmpty(item.getAbstitle())) {
                    holder.gameName.setText(item.getAbstitle());
                } else {
                    holder.gameName.setText("");
                }
            }

            if (holder.gameImage != null) {
                holder.gameImage.setImageURI(Uri.parse(item.getAbsImage()));
            }

            if (holder.clickListener != null) {
                holder.clickListener.setGame(item);
            }

            // Registered through BaseViewHolder on every bind, with the holder's single listener
            // already bound to this item.
            holder.setOnItemClickListener(holder.clickListener);
        }

        public RecommendViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.raiders_home_recommend_game_list_item, null, false);
            return new RecommendViewHolder(view);
        }

        /**
         * Opens drawer content for the recommended game, sets needRefreshBackground so the next
         * scroll closes the drawer, and logs a click event keyed by the game's title.
         */
        class RecommendClickListener implements HorizontalItemClickListener {
            RaidersHomeGameModel game;

            public void setGame(RaidersHomeGameModel game) {
                this.game = game;
            }

            @Override
            public void onItemClick(View view, int position) {
                Map<String, String> statMap;
                if (game != null && !TextUtils.isEmpty(game.getAbsId())) {
                    ((HomeFragment) getParentFragment()).showDrawerContent(game.getAbsId(), game.getAbstitle(), game
                            .getAbsImage());
                    needRefreshBackground = true;
                    statMap = new HashMap<String, String>();
                    statMap.put(StatConstants.KEY_GAME_NAME, game.getAbstitle());
                    StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_RECOMMEND_GAME_CLICK, "", statMap);
                }
            }
        }

        class RecommendViewHolder extends BaseViewHolder {
            public RecommendViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * These field initialisers run after super(itemView) returns, so itemView is already
             * set when the lookups run.
             */
            View recommendLayout = itemView.findViewById(R.id.recommend_layout);
            SimpleDraweeView gameImage = (SimpleDraweeView) itemView
                    .findViewById(R.id.recommend_game_image);
            TextView gameName = (TextView) itemView.findViewById(R.id.recommend_game_name);
            View gapView = itemView.findViewById(R.id.gap_view);

            RecommendClickListener clickListener = new RecommendClickListener();

        }
    }
}
