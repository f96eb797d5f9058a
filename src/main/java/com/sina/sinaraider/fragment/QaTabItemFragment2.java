/*
 * Shows one game type's questions in a pull-to-refresh list with pinned section headers, hot
 * questions first and new ones after. requestData picks a page and sends a cached request through
 * RequestProcessor. resultCallBack receives it, replacing qaList with the hot items on page 1 and
 * appending each page's new items. QaListTaskCallback and CacheSaveTask store and restore pages
 * through the Db4o methods here, using a database path built from the game type. From onCreate to
 * onDestroy the fragment also receives answer-agree and tab-update events, and it reloads or
 * patches the list in response.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.adapter.QaHomeAdapter;
import com.sina.sinaraider.adapter.QaListAdapter;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.QAListRequestModel;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.QaTabUpdateListener;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.ContentEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class QaTabItemFragment2 extends BaseFragment implements View.OnClickListener, ResultCallback, AnswerListener, QaTabUpdateListener {
    /**
     * Localized title of the hot section. SectionAdapter compares section titles against it to
     * choose a background, so it is only set once initViews has run.
     */
    String hotSectionName;
    private PinnedSectionListView listView;
    private QaListAdapter adapter;
    private EmptyStateView emptyView;
    private PullEventListener<ListView> loadingHelper;
    private ViewGroup mainLayout;
    PullToRefreshPinnedSectionListView refreshView;
    private BaseIndexedAdapter sectionAdapter;
    private String gameType;
    /**
     * Single path argument for DBConstant.QA_LIST_DB_NAME, with a null game type mapped to an
     * empty string; the no-argument constructor leaves it null.
     */
    private String[] dbPathArgs;
    /**
     * Every loaded question in display order: the hot items of the latest first page, followed by
     * all new items loaded so far.
     */
    private ArrayList<QAModel> qaList;
    /**
     * Number of hot items at the front of qaList. It stays zero until a first page with a
     * non-empty hot list arrives.
     */
    private int hotCount;

    public QaTabItemFragment2() {
        this.qaList = new ArrayList<QAModel>();
    }

    public QaTabItemFragment2(String gameType) {
        this.qaList = new ArrayList<QAModel>();
        this.gameType = gameType;
        this.dbPathArgs = new String[]{this.gameType == null ? "" : this.gameType};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData starts the first request here, before onCreateView has built the views.
        initData();
        LogUtils.d("QA", "add[QaTabItem]" + this.gameType);
        // The listeners registered here are removed in onDestroy(), so the fragment gets no events once it
        // is destroyed.
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
        RunningEnvironment.getInstance().addUIListener(QaTabUpdateListener.class, this);
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(QaTabUpdateListener.class, this);
        LogUtils.d("QA", "remove[QaTabItem]" + this.gameType);
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        super.onDestroy();
    }

    protected QaListAdapter createAdapter() {
        return new QaHomeAdapter(getActivity());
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        // needCreateView comes from the base class. When it returns false, the previously inflated
        // rootView is reused and initViews does not run again.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.qa_tabitem_fragment, container, false);
            initViews();
            view = rootView;
        } else {
            view = rootView;
        }
        return view;
    }

    private void initData() {
        this.hotCount = 0;
        // A request is only started while qaList is empty; hotCount is zeroed either way.
        if (this.qaList.size() <= 0) {
            requestData(false);
        }
    }

    private void initViews() {
        hotSectionName = getActivity().getString(R.string.qa_section_hot);
        refreshView = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.listview_qa_list);
        // Mode BOTH enables both pulling down from the top and pulling up from the end of the
        // list.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.setOnRefreshListener(new QaTabItemRefreshListener(this));
        loadingHelper = new PullEventListener<>(refreshView.getLoadingLayoutProxy());
        refreshView.setOnPullEventListener(loadingHelper);
        listView = (PinnedSectionListView) refreshView.getRefreshableView();
        listView.setSectionItemVisible(false);
        adapter = createAdapter();
        // The item adapter is wrapped in SectionAdapter, which inflates and binds the hot and new
        // section headers.
        sectionAdapter = new SectionAdapter(this, getActivity().getLayoutInflater(), adapter);
        listView.setAdapter(sectionAdapter);
        listView.setShadowVisible(false);
        emptyView = new EmptyStateView(getActivity());
        mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        emptyView.attach(mainLayout, this);
        emptyView.setEmptyText(R.string.qa_no_data);
        emptyView.setFailImage(R.drawable.load_fail);
        // Until the first result arrives, the empty view is put in state 0, the same state onClick
        // sets before it retries.
        if (qaList.size() <= 0) {
            emptyView.setState(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the fail view's retry button reloads, and only while nothing has been loaded yet.
        if (v.getId() == R.id.custom_load_fail_button && qaList.size() <= 0) {
            emptyView.setState(0);
            requestData(false);
        }
    }

    /**
     * Counts only the new items after the hot ones; requestData and refreshAdapter page by this
     * count. For example, 5 hot and 20 new items give 20.
     */
    private int getUnloadedCount() {
        return this.qaList.size() - this.hotCount;
    }

    void requestData(boolean pullToRefresh) {
        // With a PAGE_SIZE of 20, 40 new items give page 40/20+1 = 3, and 45 new items also give
        // 3. A pull-to-refresh always asks for page 1.
        int page = (getUnloadedCount() / AppConstants.PAGE_SIZE) + 1;
        if (pullToRefresh) {
            page = 1;
        }
        // A partial last page while pulling up means there is nothing more to load
        if (pullToRefresh || refreshView == null || getUnloadedCount() % AppConstants.PAGE_SIZE <= 0 || refreshView.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_END) {
            // The builder asks for a GET that reads and saves the cache with
            // AppConstants.CACHE_TIME and parses the response as one QAListModel object.
            RequestBuilder returnDataTypeBuild = new RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(true).setRefreshCache(false).setSaveCache(true).setCacheTime(AppConstants.CACHE_TIME).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnClass(QAListModel.class);
            QAListRequestModel requestModel = new QAListRequestModel(AppConstants.REQUEST_DOMAIN, AppConstants.QA_LIST_ACTION);
            String gids = gameType;
            // For the all-games tab, the gids are the ids from
            // GameAttentionManager.getSortedAttentionIds plus 2031, joined by AppConfigUtils. With
            // no ids, no gids are sent at all.
            if ("game_type_all".equalsIgnoreCase(gameType)) {
                Set<String> gameAttentionIdSet = GameAttentionManager.getInstance().getSortedAttentionIds();
                if (gameAttentionIdSet == null || gameAttentionIdSet.size() == 0) {
                    gids = null;
                } else {
                    List<String> gameIds = new ArrayList<String>();
                    gameIds.addAll(gameAttentionIdSet);
                    gameIds.add("2031");
                    gids = AppConfigUtils.joinIds(gameIds);
                }
            }
            // A null or empty gids string leaves the gid parameter unset rather than sending it
            // empty.
            if (!(gids == null || gids.length() <= 0)) {
                requestModel.setGids(gids);
            }
            requestModel.setPage(page);
            requestModel.setCount(AppConstants.PAGE_SIZE);
            // QaListTaskCallback handles the cache hooks, and this fragment receives the result in
            // resultCallBack.
            RequestProcessor.request(pullToRefresh, page, requestModel, returnDataTypeBuild, this, new QaListTaskCallback(this));
            return;
        }
        // Reached only on a pull-up with a partial last page: no request is made and the pull
        // indicator is simply closed. With PAGE_SIZE 20, 45 new items leave 5 over and end here,
        // while 40 leave 0 and request page 3.
        refreshView.onRefreshComplete();
    }

    protected String getDbName() {
        return DBConstant.QA_LIST_DB_NAME.getPath(this.dbPathArgs);
    }

    public List<QAModel> loadCachedHotList() {
        // The cache page is taken from the full qaList size, hot items included. For example, 20
        // items with PAGE_SIZE 20 read cache page 2.
        int page = (qaList.size() / AppConstants.PAGE_SIZE) + 1;
        List<QAModel> cachedList = new ArrayList<QAModel>();
        Db4oHelper dbHelper = new Db4oHelper(getDbName()).open();
        // The helper is closed in finally, so a failing query still releases the database.
        try {
            cachedList.addAll(dbHelper.query(page, AppConstants.PAGE_SIZE, new SingleQaHotMatcher(this), new QaModelComparator(this)));
            return cachedList;
        } finally {
            dbHelper.close();
        }
    }

    public List<QAModel> loadCachedNewList() {
        int page = (qaList.size() / AppConstants.PAGE_SIZE) + 1;
        List<QAModel> cachedList = new ArrayList<QAModel>();
        Db4oHelper dbHelper = new Db4oHelper(getDbName()).open();
        try {
            cachedList.addAll(dbHelper.query(page, AppConstants.PAGE_SIZE, new SingleQaNormalMatcher(this), new NewQaModelComparator(this)));
            return cachedList;
        } finally {
            dbHelper.close();
        }
    }

    void saveToDb(QAModel model) {
        // Items with no absId are skipped. The id is passed to SingleQaIdMatcher so saveOrUpdate
        // can match a stored copy of the same item.
        if (model != null && model.getAbsId() != null) {
            final String absId = model.getAbsId();
            Db4oHelper dbHelper = new Db4oHelper(getDbName()).open();
            try {
                dbHelper.saveOrUpdate(model, new SingleQaIdMatcher(this, absId), QAModel.class.getName());
            } finally {
                if (dbHelper != null) {
                    try {
                        dbHelper.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    final void clearDb() {
        // CacheSaveTask calls this before saving a first page, so the database holds only data
        // from the latest first-page load onward.
        new Db4oHelper(getDbName()).deleteAll();
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        int i = 0;
        // Results that arrive after the fragment is detached, or after its activity is gone or
        // finishing, are dropped without touching any view.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            TaskTypeEnum taskTypeEnum = taskModel.getReturnInfo().getTaskType();
            boolean isTaskRun = taskModel.isTaskRun();
            if (taskModel.getReturnModel() != null) {
                QAListModel qaListModel = (QAListModel) taskModel.getReturnModel();
                if (qaListModel != null) {
                    int j;
                    String adjtitle;
                    QAModel hotQAModel;
                    List<QAModel> hotList = (ArrayList) qaListModel.getHotList();
                    List<QAModel> newList = (ArrayList) qaListModel.getNewList();
                    // A first page resets qaList and hotCount, so a pull-to-refresh replaces the
                    // list; later pages only append new items.
                    if (taskModel.getPage() == 1) {
                        qaList.clear();
                        if (hotList == null || hotList.size() <= 0) {
                            hotCount = 0;
                        } else {
                            for (j = 0; j < hotList.size(); j++) {
                                String str;
                                hotQAModel = (QAModel) hotList.get(j);
                                adjtitle = hotQAModel.getAbstitle();
                                if (hotQAModel.getGameInfo() != null) {
                                    String gid = hotQAModel.getGameInfo().getAbsId();
                                    str = hotQAModel.getGameInfo().getAbstitle();
                                    // Questions under game id 2031 are marked as "other" and prefixed with the game title
                                    if ("2031".equalsIgnoreCase(gid)) {
                                        hotQAModel.setIsOther(true);
                                        adjtitle = "［" + str + "］" + adjtitle;
                                    }
                                }
                                // adjtitle is what gets decoded and cleaned here; abstitle stays
                                // as received.
                                hotQAModel.setAdjtitle(ContentEncoder.clean(ContentEncoder.decode(adjtitle)));
                                // The hot flag is what onAnswerAgreeUpdated uses to limit its
                                // search to hot items.
                                hotQAModel.setmIsHot(true);
                            }
                            qaList.addAll(hotList);
                            hotCount = hotList.size();
                        }
                    }
                    // New items get the same title handling but keep whatever hot flag they
                    // arrived with.
                    if (newList != null && newList.size() > 0) {
                        for (j = 0; j < newList.size(); j++) {
                            hotQAModel = (QAModel) newList.get(j);
                            adjtitle = hotQAModel.getAbstitle();
                            if (hotQAModel.getGameInfo() != null) {
                                String gid = hotQAModel.getGameInfo().getAbsId();
                                String title = hotQAModel.getGameInfo().getAbstitle();
                                if ("2031".equalsIgnoreCase(gid)) {
                                    hotQAModel.setIsOther(true);
                                    adjtitle = "［" + title + "］" + adjtitle;
                                }
                            }
                            hotQAModel.setAdjtitle(ContentEncoder.clean(ContentEncoder.decode(adjtitle)));
                        }
                        qaList.addAll(newList);
                    }
                    refreshAdapter();
                    // Any result with a model moves the empty view to state 2 and resets the
                    // pull-event helper, even if both of its lists were empty.
                    emptyView.setState(2);
                    loadingHelper.reset();
                }
            }
            refreshView.onRefreshComplete();
            // Once the task is no longer running, an auto-refresh posts a QaTabRefreshRunnable to
            // the main thread. Otherwise, an empty list shows state 3 when the result code is
            // "200" and state 1 for any other code. A non-empty list from a network load notifies
            // QaManager that this tab refreshed.
            if (!isTaskRun) {
                if (taskModel.getIsAuToRefresh()) {
                    new Handler(Looper.getMainLooper()).post(new QaTabRefreshRunnable(this));
                } else if (qaList != null && qaList.size() <= 0) {
                    if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                        emptyView.setState(3);
                    } else {
                        emptyView.setState(1);
                    }
                } else if (qaList != null && qaList.size() > 0 && taskTypeEnum == TaskTypeEnum.getNet) {
                    QaManager.getInstance().notifyQaTabRefreshed(gameType);
                }
            }
        }
    }

    private void refreshAdapter() {
        adapter.setData(qaList);
        adapter.notifyDataSetChanged();
        // The footer is hidden when the new items don't fill whole pages. With PAGE_SIZE 20, 35
        // new items leave 15 and hide it, while 40 leave 0 and keep it.
        refreshView.setHideFooterView(getUnloadedCount() % AppConstants.PAGE_SIZE > 0);
    }

    @Override
    public void onQaChanged(String presidGameId, String gameId, String gameTitle) {
        // The all-games tab reloads page 1 for any change, and a single-game tab reloads only when
        // presidGameId matches its own game type.
        if (this.gameType != null && presidGameId != null) {
            if (this.gameType.contains("game_type_all")) {
                requestData(true);
            }
            if (this.gameType.equalsIgnoreCase(presidGameId)) {
                requestData(true);
            }
        }
    }

    @Override
    public void onAnswerAgreeUpdated(String gameId, String qid, String aid, boolean isAt, boolean isAa, int agreeCount, int absStatus) {
        boolean needUpdate;
        // Agree-count updates apply to the all-games tab for any game, and to a single-game tab
        // only for its own game id.
        if ("game_type_all".equalsIgnoreCase(this.gameType)) {
            needUpdate = true;
        } else {
            needUpdate = false;
        }
        if (gameId != null && gameId.equalsIgnoreCase(this.gameType)) {
            needUpdate = true;
        }
        if (needUpdate) {
            boolean findTopAnswer = false;
            for (QAModel qaModel : this.qaList) {
                // Only hot items with the question id are searched, and only their first answer is
                // compared with aid. The loop stops at the first count it updates.
                if (qaModel == null || !qaModel.ismIsHot() || !qaModel.getAbsId().equalsIgnoreCase(qid)) {
                    continue;
                }
                ArrayList<AnswerModel> answerList = qaModel.getAnswerList();
                AnswerModel topAnswerModel;
                if (answerList != null && answerList.size() > 0) {
                    topAnswerModel = answerList.get(0);
                } else {
                    topAnswerModel = null;
                }
                if (topAnswerModel != null && topAnswerModel.getAbsId() != null && topAnswerModel.getAbsId().equalsIgnoreCase(aid)) {
                    topAnswerModel.setAgreeCount(agreeCount);
                    findTopAnswer = true;
                }
                if (findTopAnswer) {
                    break;
                }
            }
            // The adapter is notified only when a count was actually changed.
            if (findTopAnswer) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }
}
