/*
 * Shows the question-and-answer list for one game, whose id comes from the launching intent, in a
 * pull-to-refresh list with a pinned-section adapter. Pages are fetched through RequestProcessor,
 * with QaTopItemTaskListener handling the local cache side, and results come back to
 * resultCallBack. resultCallBack rebuilds the hot items on page 1 and appends new items on every
 * page. dataList holds the hot items first and then the new ones, and hotCount records how many
 * are hot so that paging counts only new items. The fragment is registered as an AnswerListener
 * for its lifetime and reloads page 1 when a question for its game changes or a new intent
 * arrives.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.sinaraider.adapter.QaListAdapter;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.QAListRequestModel;
import com.sina.sinaraider.returnmodel.QAListModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.util.ContentEncoder;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public final class QaListFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback, AnswerListener {

    private PinnedSectionListView listView;
    /**
     * Package-visible because QaDelayedRefreshRunnable calls setRefreshing on it. It is null until
     * onCreateView runs initListView.
     */
    PullToRefreshPinnedSectionListView refreshLayout;
    private PullEventListener<ListView> loadingLayoutHelper;
    private ViewGroup mainLayout;
    private View questionsIcon;
    private EmptyStateView emptyView;
    private View searchInputBar;
    private QaListAdapter adapter;
    private BaseIndexedAdapter sectionAdapter;
    /**
     * Holds hotCount hot items first, then new items in page order. Paging, caching and the
     * adapter all read it.
     */
    private ArrayList<QAModel> dataList = new ArrayList<QAModel>();
    /**
     * Number of leading hot items in dataList. It is subtracted so that page numbers count only
     * new items.
     */
    private int hotCount;
    protected boolean fromAppLink = false;
    private String gameTitle;
    /**
     * Single-element array passed to the database path builder. It holds gameId, or an empty
     * string when the intent carries none.
     */
    private String[] gameIdArray = new String[1];
    String gameId;
    public String action;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the intent and starts the first load before any view exists. refreshLayout is
        // still null at that point, so loadQaList skips its load-more check.
        initIntentParams();
        LogUtils.d("QA", "add[guangchang]");
        // Paired with removeUIListener in onDestroy, so onQaChanged stops firing once the fragment
        // is destroyed.
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
    }

    @Override
    public void onDestroy() {
        LogUtils.d("QA", "remove[guangchang]");
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        if (needCreateView()) {
            rootView =
                    inflater.inflate(R.layout.qa_list_forgame_fragment, container, false);
            initListView();
            initTitleBar();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initIntentParams() {
        hotCount = 0;
        if (getActivity().getIntent() != null) {
            gameId = getActivity().getIntent().getStringExtra("classfy_gameid");
            gameIdArray[0] = gameId == null ? "" : gameId;
            action = getActivity().getIntent().getAction();
            if (isAppLinkIntent(getActivity().getIntent())) {
                fromAppLink = true;
            }
        }
        // Skips loading when dataList already holds items.
        if (dataList.size() <= 0) {
            loadQaList(false);
        }
    }

    /**
     * For example, 5 hot and 40 new items in dataList give 40.
     */
    private int getNewItemCount() {
        return dataList.size() - hotCount;
    }

    private void initListView() {
        refreshLayout = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.listview_qa_list);
        refreshLayout.setOnRefreshListener(new QaListRefreshListener(this));
        loadingLayoutHelper = new PullEventListener<ListView>(refreshLayout.getLoadingLayoutProxy());
        refreshLayout.setOnPullEventListener(loadingLayoutHelper);
        listView = (PinnedSectionListView) refreshLayout.getRefreshableView();
        // 隐藏listview吸顶的区域
        listView.setSectionItemVisible(false);
        adapter = new QaListAdapter(getActivity());
        sectionAdapter = new QaListSectionAdapter(this, getActivity().getLayoutInflater(), adapter);
        listView.setAdapter(sectionAdapter);
        listView.setShadowVisible(false);

        mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        emptyView = new EmptyStateView(getActivity());
        emptyView.attach(mainLayout, this);
        emptyView.setEmptyText(R.string.qa_no_data);
        emptyView.setFailImage(R.drawable.load_fail);
        // Set only when no item is loaded yet; resultCallBack changes the state once a response
        // arrives.
        if (dataList.size() <= 0) {
            emptyView.setState(0);
        }

        searchInputBar = rootView.findViewById(R.id.search_input_bar);
        searchInputBar.setOnClickListener(this);
    }

    private void initTitleBar() {
        View view = rootView.findViewById(R.id.main_title_layout);

        TitleBarHelper.setBackgroundColor(view, getActivity().getResources().getColor(R.color.white));
        if (getActivity().getIntent() != null) {
            gameTitle = getActivity().getIntent().getStringExtra("qa_gametitle");
            if (!TextUtils.isEmpty(gameTitle)) {
                TitleBarHelper.setTitle(view, gameTitle);
            }
        }

        TitleBarHelper.setClickListener(view, this);
        TitleBarHelper.setReturnBackground(view, R.color.title_view_back);
        TitleBarHelper.setBackIcon(view, R.drawable.back_meun);

        TitleBarHelper.addRightLayout(getActivity(), view, R.layout.qa_game_title_right);

        questionsIcon = view.findViewById(R.id.iv_questions);
        questionsIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Retrying from the fail view reloads only while the list is still empty, and it puts the
        // empty view back to state 0 first.
        if (vid == R.id.custom_load_fail_button) {
            if (dataList.size() <= 0) {
                emptyView.setState(0);
                loadQaList(false);
            }
        } else if (vid == R.id.title_turn_return) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        } else if (vid == R.id.search_input_bar) {
            // The search screen receives this game's title and id as extras, and the search event
            // is logged after the screen is started.
            Intent intent = new Intent(getActivity(), SearchActivity.class);
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 2);
            intent.putExtra("search_game_related_game", gameTitle);
            intent.putExtra("search_game_related_game_id", gameId);
            startActivity(intent);
            StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SEARCH, StatConstants.LABEL_QA_GAME_SEARCH, null);
        } else if (vid == R.id.iv_questions) {
            AskActivity.start(getActivity(), gameId, gameTitle, null, null);
            StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_ASK, StatConstants.LABEL_QA_GAME_ASK, null);
        }
    }

    void loadQaList(boolean isRefresh) {
        // Page numbers count only new items. With a page size of 20, 5 hot and 40 new items give
        // 40 / 20 + 1 = page 3. A refresh always asks for page 1.
        int page = getNewItemCount() / AppConstants.PAGE_SIZE + 1;
        String path;

        if (isRefresh) {
            page = 1;
        }
        // A load-more pull with a new-item count that is not a multiple of the page size means the
        // last page came back short. There is nothing more to fetch, so the pull is just closed.
        // For example, 45 new items with a page size of 20 give 45 % 20 = 5, and no request is
        // made.
        if (!isRefresh && refreshLayout != null
                && getNewItemCount() % AppConstants.PAGE_SIZE > 0
                && refreshLayout.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            refreshLayout.onRefreshComplete();
        } else {
            String url = AppConstants.BASE_URL;

            path = AppConstants.QA_LIST_PATH;
            RequestBuilder requestBuilder =
                    new RequestBuilder()
                            .setHttpType(HttpTypeEnum.get)
                            .setUseCache(true)
                            .setUseEncrypt(false)
                            .setUseGzip(true)
                            .setRequestOption(AppConstants.REQUEST_OPTION)
                            .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                            .setReturnModelClass(QAListModel.class);
            QAListRequestModel requestModel = new QAListRequestModel(url, path);
            requestModel.setGids(gameId);
            requestModel.setPage(page);
            requestModel.setCount(AppConstants.PAGE_SIZE);
            // resultCallBack receives the response, while QaTopItemTaskListener saves it to and
            // reads it from the local cache.
            RequestProcessor.request(isRefresh, page, requestModel, requestBuilder, this,
                    new QaTopItemTaskListener(this));
        }
    }

    /**
     * Reads one page from this game's Db4o database. Unlike loadQaList, the page here counts all
     * items in dataList, hot ones included. The database is opened before the query and closed
     * after the results are copied.
     */
    public List<QAModel> loadCachedList() {
        int page = dataList.size() / AppConstants.PAGE_SIZE + 1;
        List<QAModel> list = new ArrayList<QAModel>();
        Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
        {
            list.addAll(db4oHelper.query(page, AppConstants.PAGE_SIZE,
                    new QaListGameMatcher(this), new QaDbSortComparator(this)));
        }
        db4oHelper.close();
        return list;
    }

    /**
     * Each game has its own database, named from gameIdArray.
     */
    private String getDbName() {
        return DBConstant.QA_SINGLE_LIST_DB_NAME.getPath(gameIdArray);
    }

    /**
     * Does nothing while dataList is null or empty; otherwise it deletes every record in this
     * game's database. It is called from QaTopItemResultRunnable on a background thread when page
     * 1 arrives.
     */
    final void clearDbCache() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        Db4oHelper db4oHelper = new Db4oHelper(getDbName());
        db4oHelper.deleteAll();
    }

    /**
     * Saves or updates one model in this game's database. A QaListItemMatcher built from the
     * model's absId and abstitle is passed to find an existing record. It is called from
     * QaTopItemResultRunnable's background job.
     */
    void saveQaModel(QAModel qamodel) {
        Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
        String s = qamodel.getAbsId();
        String s1 = qamodel.getAbstitle();
        db4oHelper.saveOrUpdate(qamodel,
                new QaListItemMatcher(this,
                        s,
                        s1),
                QAModel.class.getName());
        db4oHelper.close();
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Drops the result when the fragment is no longer attached to a live activity, because the
        // view updates below need one.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        QAListModel qaListModel;
        ArrayList<QAModel> hotQaList;
        ArrayList<QAModel> olderQaList;
        // Captured before processing. When it is false, the handling at the end chooses between an
        // automatic refresh and an empty or error state.
        boolean isNotify = taskModel.isTaskRun();
        if (taskModel.getReturnModel() != null) {
            qaListModel = (QAListModel) taskModel.getReturnModel();
            if (qaListModel != null) {
                hotQaList = (ArrayList<QAModel>) qaListModel.getHotList();
                olderQaList = (ArrayList<QAModel>) qaListModel.getNewList();

                // Page 1 replaces everything. dataList is cleared and rebuilt from the hot list,
                // and hotCount is reset to match, to 0 when there are no hot items.
                if (taskModel.getPage() == 1) {
                    dataList.clear();
                    if (hotQaList != null && hotQaList.size() > 0) {
                        for (int i = 0; i < hotQaList.size(); i++) {
                            QAModel qaModel = hotQaList.get(i);
                            String qaTitle = qaModel.getAbstitle();
                            if (qaModel.getGameInfo() != null) {
                                String s = qaModel.getGameInfo().getAbsId();
                                String s1 = qaModel.getGameInfo().getAbstitle();
                                // 归属"其他"的问答，标题前加上游戏名
                                if ("2031".equalsIgnoreCase(s)) {
                                    qaModel.setIsOther(true);
                                    // With game title "G" and question title "Q", the title
                                    // becomes "［G］Q" before it is decoded.
                                    qaTitle = '\uFF3B' + s1 + '\uFF3D' + qaTitle;
                                }
                            }
                            // The title is decoded, then cleaned, and stored as the adjusted
                            // title. The raw abstitle is left unchanged.
                            qaTitle = ContentEncoder.decode(qaTitle);
                            qaTitle = ContentEncoder.clean(qaTitle);
                            qaModel.setAdjtitle(qaTitle);
                            // Marked hot so each model can still be told apart from the new items
                            // after both lists are merged.
                            qaModel.setmIsHot(true);
                        }
                        hotCount = hotQaList.size();
                        dataList.addAll(hotQaList);
                    } else {
                        hotCount = 0;
                    }
                }
                // New items are appended on every page, after the hot items. Their titles are
                // handled the same way as in the hot loop, but they are marked not hot.
                if (olderQaList != null && olderQaList.size() > 0) {
                    for (int i = 0; i < olderQaList.size(); i++) {
                        QAModel qaModel = olderQaList.get(i);
                        String qaTitle = qaModel.getAbstitle();
                        if (qaModel.getGameInfo() != null) {
                            String s = qaModel.getGameInfo().getAbsId();
                            String s1 = qaModel.getGameInfo().getAbstitle();
                            // 归属"其他"的问答，标题前加上游戏名
                            if ("2031".equalsIgnoreCase(s)) {
                                qaModel.setIsOther(true);
                                qaTitle = '\uFF3B' + s1 + '\uFF3D' + qaTitle;
                            }
                        }
                        qaTitle = ContentEncoder.decode(qaTitle);
                        qaTitle = ContentEncoder.clean(qaTitle);
                        qaModel.setAdjtitle(qaTitle);
                        qaModel.setmIsHot(false);
                    }
                    dataList.addAll(olderQaList);
                }
                // Runs only when a list model arrived. The empty view then goes to state 2 and the
                // pull header's loading layout is reset.
                refreshAdapter();
                emptyView.setState(2);
                loadingLayoutHelper.reset();
            }
        }
        // Called for every result past the guard, including empty ones, so the pull indicator
        // stops.
        refreshLayout.onRefreshComplete();
        if (!isNotify) {
            if (taskModel.getIsAuToRefresh()) {
                // Posting to the main looper defers setRefreshing until after this callback
                // returns, which then starts a fresh refresh on the list.
                new Handler(Looper.getMainLooper()).post(new QaDelayedRefreshRunnable(this));
            } else {
                // Applies only while the list is still empty. A result of "200" selects state 3;
                // anything else selects state 1.
                if (dataList.size() <= 0 && dataList.size() <= 0) {
                    if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                        emptyView.setState(3);
                    } else {
                        emptyView.setState(1);
                    }
                }
            }
        }
    }

    /**
     * The footer is hidden under the same short-page rule that loadQaList uses to stop paging.
     * With a page size of 20, 40 new items keep the footer and 45 hide it.
     */
    private void refreshAdapter() {
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
        refreshLayout.setHideFooterView(getNewItemCount() % AppConstants.PAGE_SIZE > 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isAppLinkIntent(intent)) {
            fromAppLink = true;
        }
        // A new intent reloads from page 1 but keeps the gameId read in onCreate.
        loadQaList(true);
    }

    protected boolean isAppLinkIntent(Intent intent) {
        String action = intent.getAction();
        // True when the action contains the text applink anywhere; a null action gives false.
        return action != null && action.contains("applink");
    }

    public void openMainAndFinish() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity and removes the activities above
        // it, after which this page finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        finishPage();
    }

    public void finishPage() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    public void openMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        finishPage();
    }

    /**
     * Returns false, so handleKeyDown returns false for every key.
     */
    public boolean isBackHandled() {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackHandled()) {
            return true;
        }
        return false;
    }

    public boolean isFromAppLink() {
        return fromAppLink;
    }

    @Override
    public void onQaChanged(String gid, String absId, String absTitle) {
        // gameId is checked for null first, the comparison with gid ignores case, and a match
        // reloads page 1.
        if (gameId != null && gameId.equalsIgnoreCase(gid)) {
            loadQaList(true);
        }
    }

    public Object clearHotCache() {
        return null;
    }

}
