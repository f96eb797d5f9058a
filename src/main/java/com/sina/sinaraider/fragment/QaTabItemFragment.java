/*
 * Shows one Q&A list tab, either for a single game id or, with the id "game_type_all", for all
 * followed games. requestData builds a paged list request and hands it to RequestProcessor with
 * this fragment as the callback. resultCallBack merges the returned hot list (on page 1 only) and
 * new list into qaModels, with hotCount marking where the hot entries end, and then rebinds the
 * list adapter. Loading starts when the tab becomes visible, on pull gestures, on the retry button
 * and on Q&A change events, while answer agree changes patch the loaded hot entries in place. A
 * Db4o store named per tab id holds cached items.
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
import com.sina.sinaraider.usercredit.QaUpdateListener;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.ContentEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class QaTabItemFragment extends BaseFragment implements View.OnClickListener, ResultCallback, AnswerListener, QaUpdateListener {

    private ViewGroup mainLayout;
    private PinnedSectionListView listView;
    private BaseIndexedAdapter sectionAdapter;
    private QaListAdapter qaListAdapter;
    private EmptyStateView loadingView;
    /**
     * Title of the hot section, read from resources in initListView; QaSectionAdapter compares
     * header titles against it.
     */
    String sectionTitle;
    PullToRefreshPinnedSectionListView pullToRefreshList;

    /**
     * Hot entries come first, followed by new entries; the first hotCount entries are the hot
     * ones.
     */
    private ArrayList<QAModel> qaModels = new ArrayList<QAModel>();

    private PullEventListener<ListView> pullEventListener;

    /**
     * Number of hot entries at the front of qaModels; paging counts only the entries after them.
     */
    private int hotCount;
    /**
     * Single argument for the cache path: the tab id, or an empty string when the id is null.
     */
    private String[] dbKeyArgs;

    private String tabId;

    /**
     * Leaves tabId and dbKeyArgs null; only the game-id constructor sets them.
     */
    public QaTabItemFragment() {

    }

    public QaTabItemFragment(String gameId) {
        tabId = gameId;
        dbKeyArgs = new String[1];
        dbKeyArgs[0] = tabId == null ? "" : tabId;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, it either requests data when nothing is loaded
        // (resetting hotCount first) or rebinds the list to the models it already holds.
        if (isVisibleToUser) {
            if (qaModels.size() <= 0) {
                hotCount = 0;
                requestData(false);
            } else {
                refreshList();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("QA", "add[QaTabItem]" + tabId);

        // Both listeners stay registered until onDestroy(), so they keep getting events while the tab is
        // off-screen.
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
        RunningEnvironment.getInstance().addUIListener(QaUpdateListener.class, this);
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(QaUpdateListener.class, this);
        LogUtils.d("QA", "remove[QaTabItem]" + tabId);
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        super.onDestroy();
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
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);

        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.qa_tabitem_fragment, container, false);
            initListView();
        }

        return rootView;
    }

    private void initListView() {
        sectionTitle = getActivity().getString(R.string.qa_section_hot);

        pullToRefreshList = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.listview_qa_list);

        // BOTH enables pull-down for page 1 and pull-up for the next page.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshList.setOnRefreshListener(new QaPullRefreshListener(this));
        pullEventListener = new PullEventListener<ListView>(pullToRefreshList.getLoadingLayoutProxy());
        pullToRefreshList.setOnPullEventListener(pullEventListener);

        listView = (PinnedSectionListView) pullToRefreshList.getRefreshableView();
        listView.setSectionItemVisible(false);

        qaListAdapter = createAdapter();
        sectionAdapter = new QaSectionAdapter(this, getActivity().getLayoutInflater(), qaListAdapter);
        listView.setAdapter(sectionAdapter);
        listView.setShadowVisible(false);

        loadingView = new EmptyStateView(getActivity());
        mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        loadingView.attach(mainLayout, this);
        loadingView.setEmptyText(R.string.qa_no_data);
        loadingView.setFailImage(R.drawable.load_fail);

        // Sets the initial empty-view state only when no models are loaded yet.
        if (qaModels.size() <= 0) {
            loadingView.setState(0);
        }
    }

    /**
     * Overridable factory for the row adapter, which QaSectionAdapter then wraps.
     */
    protected QaListAdapter createAdapter() {
        return new QaListAdapter(getActivity());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.custom_load_fail_button) {
            // Retries only when the list is still empty, so a tap on the retry button never
            // reloads data that is already shown.
            if (qaModels.size() <= 0) {
                loadingView.setState(0);
                requestData(false);
            }
        }
    }

    /**
     * Entries after the hot block; used for paging and for deciding whether to show the footer.
     */
    private int getNewItemCount() {
        return qaModels.size() - hotCount;
    }

    void requestData(boolean refresh) {
        // The page comes from the new entries alone. For example, with a page size of 10, 3 hot
        // entries and 23 loaded entries, there are 20 new entries, so the page is 20 / 10 + 1 = 3.
        // A refresh always asks for page 1.
        int retPage = getNewItemCount() / AppConstants.PAGE_SIZE + 1;
        if (refresh) {
            retPage = 1;
        }

        // 如果newList返回的数据不满一页，则不继续刷
        if (pullToRefreshList != null) {
            // Applies only to pull-up gestures. For example, 23 new entries with a page size of 10
            // leave a remainder of 3, a short last page, so the spinner is stopped and no request
            // is sent.
            if (!refresh && getNewItemCount() % AppConstants.PAGE_SIZE > 0
                    && pullToRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                pullToRefreshList.onRefreshComplete();
                return;
            }
        }

        String showSiteURL = AppConstants.SITE_URL;
        String showURI = AppConstants.QA_LIST_URI;
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(true).setSaveCache(true)
                .setAutoRefresh(true).setRequestMode(AppConstants.REQUEST_MODE)
                .setReturnDataType(ReturnDataClassTypeEnum.object).setReturnClass(QAListModel.class);

        QAListRequestModel qaListRequest = new QAListRequestModel(showSiteURL, showURI);

        String tabId = this.tabId;
        // For the all-games tab, the gids filter becomes the followed ids plus the fixed id
        // "2031", joined by AppConfigUtils. With no followed games, tabId stays null and no gids
        // are set.
        boolean isAll = "game_type_all".equalsIgnoreCase(tabId);
        if (isAll) {
            tabId = null;
            Set<String> attentions = GameAttentionManager.getInstance().getSortedAttentionIds();
            if (attentions != null && attentions.size() != 0) {
                List<String> attentionGids = new ArrayList<String>();
                attentionGids.addAll(attentions);
                // 加上其他
                attentionGids.add("2031");
                tabId = AppConfigUtils.joinIds(attentionGids);
            }
        }

        if (tabId != null && tabId.length() > 0) {
            qaListRequest.setGids(tabId);
        }

        qaListRequest.setPage(retPage);
        qaListRequest.setCount(AppConstants.PAGE_SIZE);

        // Results come back through resultCallBack; QaListTaskListener also receives this
        // fragment.
        RequestProcessor.request(refresh, retPage, qaListRequest, builder, this, new QaListTaskListener(this));
    }

    /**
     * 获取缓存名
     *
     * @return 名
     */
    protected String getDbName() {
        // Fills QA_LIST_DB_NAME with dbKeyArgs, so each tab id has its own store.
        return DBConstant.QA_LIST_DB_NAME.getPath(dbKeyArgs);
    }

    /**
     * 加载热门缓存
     */
    public List<QAModel> loadCachedQaList() {
        // The page counts all loaded entries, hot ones included: with a page size of 10 and 12
        // entries loaded, page 2 is read. The helper is closed in finally even if the query
        // throws.
        int page = qaModels.size() / AppConstants.PAGE_SIZE + 1;

        List<QAModel> oldList = new ArrayList<QAModel>();
        Db4oHelper db4o = new Db4oHelper(getDbName()).open();
        try {
            oldList.addAll(db4o.query(page, AppConstants.PAGE_SIZE, new QaTabHotMatcher(this), new QaHotSortComparator(this)));
            return oldList;
        } finally {
            db4o.close();
        }
    }

    /**
     * 加载最新缓存
     */
    public List<QAModel> loadCachedOlderQaList() {
        // Uses the same paging as loadCachedQaList, but with the normal matcher and the new-list
        // comparator.
        int page = qaModels.size() / AppConstants.PAGE_SIZE + 1;

        List<QAModel> oldList = new ArrayList<QAModel>();
        Db4oHelper db4o = new Db4oHelper(getDbName()).open();

        try {
            oldList.addAll(db4o.query(page, AppConstants.PAGE_SIZE, new QaTabNormalMatcher(this), new QaNewSortComparator(this)));
            return oldList;
        } finally {
            db4o.close();
        }

    }

    /**
     * 缓存
     *
     * @param qaModel 问答
     */
    void saveQaModel(final QAModel qaModel) {
        // Entries without an id are skipped because the id is the match key for save-or-update.
        if (qaModel == null || qaModel.getAbsId() == null) {
            return;
        }

        final String absId = qaModel.getAbsId();

        Db4oHelper db4o = new Db4oHelper(getDbName()).open();
        try {
            // Replaces the stored entry whose id matches absId, or adds the model if none matches.
            db4o.saveOrUpdate(qaModel, new QaTabIdMatcher(this, absId), QAModel.class.getName());
        } finally {
            if (db4o != null) {
                try {
                    db4o.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Calls deleteAll on a helper for this tab's store path, without calling open first.
     */
    final void clearCache() {
        Db4oHelper db4o = new Db4oHelper(getDbName());
        db4o.deleteAll();
    }

    @Override
    public void resultCallBack(TaskModel task) {
        // Drops results once the fragment is detached or its activity is gone or finishing,
        // because the views used below would no longer be usable.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        TaskTypeEnum target = task.getReturnInfo().getTaskType();
        Boolean isRunning = task.isTaskRun();

        QAListModel resultModel = null;
        if (task.getReturnModel() != null) {
            resultModel = (QAListModel) task.getReturnModel();
        }

        if (resultModel != null) {
            ArrayList<QAModel> hotList = (ArrayList<QAModel>) resultModel.getHotList();
            ArrayList<QAModel> newList = (ArrayList<QAModel>) resultModel.getNewList();

            // Page 1 replaces everything: the list is cleared and the hot block is rebuilt. Later
            // pages only append new entries, so hotCount keeps the value set by the last page 1.
            if (task.getPage() == 1) {
                qaModels.clear();

                if (hotList != null && hotList.size() > 0) {
                    for (int i = 0; i < hotList.size(); i++) {
                        QAModel model = hotList.get(i);
                        String title = model.getAbstitle();
                        if (model.getGameInfo() != null) {
                            String gameId = model.getGameInfo().getAbsId();
                            String gameName = model.getGameInfo().getAbstitle();
                            // Entries whose game id is "2031" are flagged with setIsOther and have
                            // the game name, in full-width brackets, prefixed to the title before
                            // it is decoded and cleaned.
                            if ("2031".equalsIgnoreCase(gameId)) {
                                model.setIsOther(true);
                                title = "［" + gameName + "］" + title;
                            }
                        }

                        String adjusted = ContentEncoder.decode(title);
                        adjusted = ContentEncoder.clean(adjusted);
                        model.setAdjtitle(adjusted);
                        // Marks the entry as hot; onAnswerAgreeChanged patches only entries marked
                        // this way.
                        model.setmIsHot(true);
                    }

                    qaModels.addAll(hotList);
                    hotCount = hotList.size();
                } else {
                    hotCount = 0;
                }
            }

            // New entries get the same title adjustment but are not marked as hot.
            if (newList != null && newList.size() > 0) {
                for (int i = 0; i < newList.size(); i++) {
                    QAModel model = newList.get(i);
                    String title = model.getAbstitle();
                    if (model.getGameInfo() != null) {
                        String gameId = model.getGameInfo().getAbsId();
                        String gameName = model.getGameInfo().getAbstitle();
                        if ("2031".equalsIgnoreCase(gameId)) {
                            model.setIsOther(true);
                            title = "［" + gameName + "］" + title;
                        }
                    }
                    String adjusted = ContentEncoder.decode(title);
                    adjusted = ContentEncoder.clean(adjusted);
                    model.setAdjtitle(adjusted);
                }

                qaModels.addAll(newList);
            }

            refreshList();
            loadingView.setState(2);
            pullEventListener.reset();
        }

        // Stops the pull spinner whether or not a model came back.
        pullToRefreshList.onRefreshComplete();
        // After the task stops running, an auto-refresh task posts QaRefreshRunnable to the main
        // looper. Otherwise, an empty list puts the empty view in state 3 when the result string
        // is "200" and in state 1 when it is not, and a non-empty network result is reported to
        // QaManager as a refresh of this tab.
        if (!isRunning) {
            if (task.getIsAuToRefresh()) {
                new Handler(Looper.getMainLooper()).post(new QaRefreshRunnable(this));
            } else if (qaModels != null && qaModels.size() <= 0) {
                if (String.valueOf(200).equalsIgnoreCase(task.getResult())) {
                    loadingView.setState(3);
                } else {
                    loadingView.setState(1);
                }
            } else if (qaModels != null && qaModels.size() > 0) {
                if (target == TaskTypeEnum.getNet) {
                    QaManager.getInstance().notifyQaTabRefreshed(tabId);
                }
            }
        }
    }

    private void refreshList() {
        qaListAdapter.setData(qaModels);
        qaListAdapter.notifyDataSetChanged();
        // Hides the footer when the new entries end on a short page, which is the same test
        // requestData uses to stop paging.
        pullToRefreshList.setHideFooterView(getNewItemCount() % AppConstants.PAGE_SIZE > 0);
    }

    @Override
    public void onQaChanged(String channel, String gameId, String qaId) {
        // Ignores events when either the tab id or the channel is null. Otherwise it reloads page
        // 1 for the all-games tab and for the tab whose id equals the channel, ignoring case.
        if (tabId == null || channel == null) {
            return;
        }

        if (tabId.contains("game_type_all")) {
            requestData(true);
        }
        if (tabId.equalsIgnoreCase(channel)) {
            requestData(true);
        }
    }

    @Override
    public void onAnswerAgreeChanged(String channel, String qaId, final String answerId, boolean isAgree,
                                     boolean isDisagree, int agreeCount, int disagreeCount) {
        // Applies to the all-games tab and to the tab whose id matches the channel.
        boolean tabPatched = "game_type_all".equalsIgnoreCase(tabId);
        if (channel != null && channel.equalsIgnoreCase(tabId)) {
            tabPatched = true;
        }
        if (!tabPatched) {
            return;
        }

        boolean needRefresh = false;
        // Only the first answer of a hot entry with the matching question id is updated, and only
        // its agree count is written; the loop stops after the first update.
        for (QAModel qaModel : qaModels) {
            if (qaModel != null && qaModel.ismIsHot()) {
                if (qaModel.getAbsId().equalsIgnoreCase(qaId)) {
                    ArrayList<AnswerModel> ansList = qaModel.getAnswerList();

                    AnswerModel answerModel = null;
                    if (ansList != null && ansList.size() > 0) {
                        answerModel = ansList.get(0);
                    }
                    if (answerModel != null && answerModel.getAbsId() != null && answerModel.getAbsId().equalsIgnoreCase(answerId)) {
                        answerModel.setAgreeCount(agreeCount);
                        needRefresh = true;
                    }
                }
            }

            if (needRefresh) {
                break;
            }
        }

        if (needRefresh) {
            // Rebinds the rows only when a count actually changed.
            qaListAdapter.notifyDataSetChanged();
        }
    }

}
