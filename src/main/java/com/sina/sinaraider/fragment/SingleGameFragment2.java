/*
 * Shows one game's zone page: a pull-to-refresh list of recommended items under an optional header
 * with two horizontal strips, shortcuts and raider classes, plus a search bar and an ask button.
 * The game id from AppConfigUtils drives requestData, and each result reaches resultCallBack. That
 * method merges the result into gameModel, rebuilds the header on page 1, appends recommendations
 * to recommendList and advances page and maxId for the next request. The three adapters read that
 * shared state. The raider-read and question-follow events patch item counts in place. A small
 * Db4o layer stores and queries SingleGameModel records in this fragment's database.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.IQueryPredicate;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.BaseViewHolder;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.SingleGameRequestModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QuestionFollowListener;
import com.sina.sinaraider.usercredit.RaiderEventListener;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.DensityUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the request callback for every page it asks for and as the UI listener for raider-read
 * and question-follow events. Those listeners are registered in onCreate and removed in onDestroy.
 */
public final class SingleGameFragment2 extends SingleGameBaseFragment implements View.OnClickListener,
        ResultCallback,QuestionFollowListener,RaiderEventListener {

    private ViewGroup mainLayout;
    /**
     * Holds the pull-to-refresh wrapper. listView is its inner ListView, which carries the header
     * view and the recommend adapter.
     */
    PullToRefreshListView pullToRefreshList;
    private ListView listView;

    /**
     * Built from the list's loading-layout proxy. resultCallBack resets it after new
     * recommendations are shown.
     */
    private PullEventListener<ListView> pullEventHelper;

    /**
     * Built in initViews. resultCallBack returns early if it is still null when recommendations
     * arrive.
     */
    private RecommendAdapter recommendAdapter;

    private ViewGroup searchBar;
    private TextView searchHint;
    private View questionsButton;
    private ViewGroup shortcutLayout;
    private ViewGroup raiderClassLayout;
    private HorizontalRecyclerView shortcutRecycler;
    private HorizontalRecyclerView raiderClassRecycler;
    private ShortcutAdapter shortcutAdapter;
    private RaiderClassAdapter raiderClassAdapter;

    /**
     * Inflated once and reused. resultCallBack removes and re-adds it on each first-page result.
     */
    private View headerView;

    /**
     * Its states, per the code's own comments, are 0 loading, 1 load failed, 2 has data and 3 no
     * data.
     */
    private EmptyStateView stateView;

    /**
     * 推荐列表的缓存数据
     */
    private ArrayList<SingleGameRecommendModel> recommendList = new ArrayList<SingleGameRecommendModel>();

    /**
     * Stays null until the first non-null result arrives. loadDataIfEmpty, initViews and the
     * search click use that null as the "nothing loaded yet" test.
     */
    SingleGameModel gameModel;
    /**
     * 玩家圈子游戏ID
     */
    String gameId = "";

    /**
     * 推荐列表PageSize
     */
    private int pageSize = AppConstants.SINGLE_GAME_PAGE_SIZE;
    /**
     * 推荐列表当前页码，从1开始
     */
    int page = 1;

    /**
     * 一条SingleGameRecommendModel的ID 分页请求参数
     */
    private String maxId = "";

    /**
     * Rebuilt from the game title on each result and shown as the search hint.
     */
    private String title = "";


    @Override
    protected int getLayoutId() {
        return R.layout.single_game_fragment;
    }

    /**
     * The attention manager is initialised only once, even across several fragment instances. The
     * game id must be loaded before loadDataIfEmpty, because requestData does nothing while gameId
     * is empty.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }

        // Each listener added here has a matching removal in onDestroy, so events stop reaching a
        // destroyed fragment.
        RunningEnvironment.getInstance().addUIListener(RaiderEventListener.class, this);
        RunningEnvironment.getInstance().addUIListener(QuestionFollowListener.class, this);

        initEmptyState();

        loadGameId();
        loadDataIfEmpty();

    }

    /**
     * Unregisters in the reverse order of registration, before the base class tears down.
     */
    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(QuestionFollowListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(RaiderEventListener.class, this);

        super.onDestroy();

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When the base class reports the view can be reused, the earlier rootView is returned
        // unchanged, and no widgets or adapters are rebuilt.
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }



    /**
     * Wires the search bar and ask button, the pull-to-refresh list with its header and adapter,
     * and the empty-state view. initHeaderView must run before the adapter is set so that the
     * strip adapters exist before any result binds them.
     */
    private void initViews() {



        searchBar = (ViewGroup) rootView.findViewById(R.id.search_input_bar);

        searchHint = (TextView) rootView.findViewById(R.id.tv_search_hint);
        questionsButton = rootView.findViewById(R.id.iv_questions);
        questionsButton.setOnClickListener(this);
        searchBar.setOnClickListener(this);

        pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.singleGameList);
        // The pull-event helper gets the list's loading layout so it can change the pull labels.
        // It is installed as the pull listener on the same list.
        pullEventHelper = new PullEventListener<ListView>(pullToRefreshList.getLoadingLayoutProxy());
        pullToRefreshList.setOnPullEventListener(pullEventHelper);
        listView = pullToRefreshList.getRefreshableView();
        // Pull-to-refresh goes through SingleGameRefreshListener, which is given this fragment.
        pullToRefreshList.setOnRefreshListener(new SingleGameRefreshListener(this));
        initHeaderView();
        recommendAdapter = new RecommendAdapter(getActivity());
        listView.setAdapter(recommendAdapter);
        mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);

        // The state view overlays mainLayout with this fragment as click listener, which is how
        // the retry button reaches onClick.
        stateView = new EmptyStateView(getActivity());
        stateView.attach(mainLayout, this);
        stateView.setEmptyText(R.string.raider_nodata_hint);
        stateView.setFailImage(R.drawable.load_fail);

        // Shows loading only when no data is held yet. A recreated view with gameModel already set
        // is left as it is.
        if(gameModel == null) {
            // 加载中
            stateView.setState(0);
        }
    }

    /**
     * 重置页面index，重置最后一条数据的ID
     */
    final void resetPaging() {
        // Page and maxId are reset together because requestData sends both as the paging cursor.
        // Resetting only one would mix a first-page number with a later item id.
        page = 1;
        maxId = "";
    }

    /**
     * The header is inflated with no parent, so it can be added to and removed from the list
     * freely. Each strip gets its own adapter instance bound to this fragment.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_list_header,
                null);

        shortcutLayout = (ViewGroup) headerView.findViewById(R.id.game_shortcut_layout);

        shortcutRecycler = (HorizontalRecyclerView) headerView
                .findViewById(R.id.game_shortcut_scrollview);
        raiderClassLayout = (ViewGroup) headerView.findViewById(R.id.game_raider_class_layout);

        raiderClassRecycler = (HorizontalRecyclerView) headerView
                .findViewById(R.id.game_raider_hscrollview);

        shortcutAdapter = this.new ShortcutAdapter();
        raiderClassAdapter = this.new RaiderClassAdapter();

        shortcutRecycler.setAdapter(shortcutAdapter);
        raiderClassRecycler.setAdapter(raiderClassAdapter);

    }

    /**
     * Hides the whole raider-class block when there are no classes. Otherwise it shows the block
     * and refreshes the strip.
     */
    private void updateRaiderClassVisibility() {
        if (raiderClassAdapter.getItemCount() > 0) {
            raiderClassLayout.setVisibility(View.VISIBLE);
            raiderClassAdapter.notifyDataSetChanged();
        } else {
            raiderClassLayout.setVisibility(View.GONE);
        }
    }

    private void updateShortcutVisibility() {
        if (shortcutAdapter.getItemCount() > 0) {
            shortcutLayout.setVisibility(View.VISIBLE);
            shortcutAdapter.notifyDataSetChanged();
        } else {
            shortcutLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a tapped item by its type code. Codes 0 to 2 open the web browser on url, 3 opens
     * question detail, 4 opens answer detail and 5 opens raider detail with id. Any other code
     * does nothing.
     */
    final void openShortcut(int type, String id, String title, String desc, String url) {

        Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
        intent.putExtra("web_url", url);
        // The "from" extra differs by target: question detail gets "single_main", answer detail
        // gets "single_game" and raider detail gets "game_zone".
        switch (type) {
            case 0:// 活动
                startActivity(intent);
                break;
            case 1:// 专题
                startActivity(intent);
                break;
            case 2:// 工具
                startActivity(intent);
                break;
            case 3:// popular question
                Intent intent2 = new Intent(getActivity(), QuestionDetailActivity.class);
                intent2.putExtra("from", "single_main");
                intent2.putExtra("id", id);
                startActivity(intent2);
                break;
            case 4:// popular answer
                intent2 = new Intent(getActivity(), AnswerDetailActivity.class);
                intent2.putExtra("answer_id", id);
                intent2.putExtra("from", "single_game");
                getActivity().startActivity(intent2);
                break;
            case 5:// 攻略
                RaiderDetailActivity.start(getActivity(), id, null, null, null, null,"game_zone");
                break;
        }
    }

    // 类型：0活动/1专题/2工具/3问题/4回答/5攻略
    private void bindRecommendItem(RecommendViewHolder holder, SingleGameRecommendModel model) {
        // A row has two layouts. Types 0 to 2 show otherContentLayout with an update time. Types 3
        // to 5 show qaRaiderLayout with author and count. Rows are recycled, so each branch sets
        // both layouts' visibility explicitly. A type outside 0 to 5 changes only the title and
        // keeps whatever the reused row showed before.
        if (model == null) {
            return;
        }
        int type = model.getType();
        if (model.getAbstitle() != null) {
            holder.title.setText(model.getAbstitle().trim());
        }
        // Types 0 to 2 share one layout and differ only in the type label.
        if (type == 0 || type == 1 || type == 2) {
            holder.otherContentLayout.setVisibility(View.VISIBLE);
            holder.qaRaiderLayout.setVisibility(View.GONE);

            if (type == 0) {
                holder.type.setText("活动");
            } else if (type == 1) {
                holder.type.setText("专题");
            } else if (type == 2) {
                holder.type.setText("工具");
            }
            // Falls back to the raw server string when it cannot be parsed as yyyy-MM-dd.
            if (model.getUpdateTime() != null) {
                String formatDateString = formatUpdateTime(model.getUpdateTime());
                if (formatDateString != null) {
                    holder.updateTime.setText(formatDateString);
                } else {
                    holder.updateTime.setText(model.getUpdateTime());
                }
            }
        }
        // 问答
        else if (type == 3 || type == 4) {
            holder.otherContentLayout.setVisibility(View.GONE);
            holder.qaRaiderLayout.setVisibility(View.VISIBLE);
            holder.type.setText("问答");
            holder.browse.setText("回答");
            // Author names longer than 8 characters are cut to their first 8, so a 10-character
            // name shows only 8. The vertical divider is shown or hidden together with the name.
            if (model.getAuthorName() != null && !TextUtils.isEmpty(model.getAuthorName())) {
                holder.authorName.setText(model.getAuthorName().length() > 8 ? model
                        .getAuthorName().substring(0, 8) : model.getAuthorName());
                holder.authorName.setVisibility(View.VISIBLE);
                holder.verticalDivider.setVisibility(View.VISIBLE);
            } else {
                holder.verticalDivider.setVisibility(View.GONE);
                holder.authorName.setVisibility(View.GONE);
            }
            // The count block is hidden for a zero count. The number text is still set so a
            // recycled row never shows a stale value.
            if (model.getCount() != 0) {
                holder.browseLayout.setVisibility(View.VISIBLE);
            } else {
                holder.browseLayout.setVisibility(View.GONE);
            }
            holder.browseNum.setText("" + model.getCount());
        }
        // 攻略
        else if (type == 5) {
            holder.otherContentLayout.setVisibility(View.GONE);
            holder.qaRaiderLayout.setVisibility(View.VISIBLE);
            holder.type.setText("攻略");
            holder.browse.setText("浏览");
            if (model.getAuthorName() != null && !TextUtils.isEmpty(model.getAuthorName())) {
                holder.authorName.setText(model.getAuthorName().length() > 8 ? model
                        .getAuthorName().substring(0, 8) : model.getAuthorName());
                holder.authorName.setVisibility(View.VISIBLE);
                holder.verticalDivider.setVisibility(View.VISIBLE);
            } else {
                holder.verticalDivider.setVisibility(View.GONE);
                holder.authorName.setVisibility(View.GONE);
            }
            if (model.getCount() != 0) {
                holder.browseLayout.setVisibility(View.VISIBLE);
            } else {
                holder.browseLayout.setVisibility(View.GONE);
            }
            holder.browseNum.setText("" + model.getCount());
        }

    }

    /**
     * 将yyyy-MM-dd格式的时间转换为显示格式：同一年为MM月dd日，否则为yyyy年MM月dd日
     */
    private String formatUpdateTime(String dateString) {
        // Decides same-year by comparing the text before the first dash with the current year. The
        // full string is then parsed. A string without dashes makes the whole string the year
        // part, fails to parse and returns null.
        String[] strings = dateString.split("-");
        boolean isSameYear = false;
        isSameYear = strings[0].equals("" + Calendar.getInstance().get(Calendar.YEAR));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formatDate = null;
        // A ParseException is logged and leaves formatDate null, which the caller treats as "show
        // the raw string".
        try {
            Date date = sdf.parse(dateString);
            if (isSameYear) {
                formatDate = new SimpleDateFormat("MM月dd日").format(date);
            } else {
                formatDate = new SimpleDateFormat("yyyy年MM月dd日").format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatDate;
    }

    private void loadGameId() {
        gameId = AppConfigUtils.getGameId(getActivity());
    }

    /**
     * 没有数据时加载数据
     */
    private void loadDataIfEmpty() {
        // Only the first load goes through here. Later pages and refreshes call requestData
        // directly.
        if (gameModel == null) {
            requestData(false);
        }
    }

    /**
     * Builds a GET request for SingleGameModel with DB cache read and write enabled, and sends
     * gameId, pageSize, maxId and page. userFresh and page are also passed to RequestProcessor.
     * Nothing is sent while gameId is empty.
     */
    void requestData(boolean userFresh) {
        if (!TextUtils.isEmpty(gameId)) {
            String absUrl = AppConstants.ABS_URL;
            String methodName = AppConstants.METHOD_SINGLE_GAME;

            RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                    .setCacheEnabled(true).setReadDbCache(true).setSaveDbCache(true)
                    .setRequestMode(AppConstants.REQUEST_MODE).setReturnDataType(ReturnDataClassTypeEnum.object)
                    .setReturnModelClass(SingleGameModel.class);

            SingleGameRequestModel requestModel = new SingleGameRequestModel(absUrl, methodName);
            requestModel.setGameId(gameId);
            requestModel.setCount(pageSize);
            // 提供给显示在推荐列表的最后一条记录的ID
            requestModel.setMax_id(maxId);
            requestModel.setPage(page);
            // The cache listener is given this fragment, so the request has two routes back into
            // it.
            SingleGameCacheListener singleGameTaskListener2 = new SingleGameCacheListener(this);
            // This fragment is passed as the result callback. SingleGameCacheListener wraps it as
            // well.
            RequestProcessor.request(userFresh, page, requestModel, requestBuilder, this,
                    singleGameTaskListener2);

        }

    }

    /**
     * Handles every response, cached or network. It folds the result into gameModel, rebuilds the
     * header on page 1, appends the recommendations, recomputes paging and then sets the
     * empty-state view. onRefreshComplete sits in finally, so it runs even on the early returns.
     */
    @Override
    public void resultCallBack(TaskModel taskModel) {
        try {
            // Taken before any other check. When false, the end of the method may start an auto
            // refresh or show the no-data or failure state.
            boolean isAutoRefresh = taskModel.isTaskRun();

            // Results that arrive after the fragment is detached or its activity is finishing are
            // dropped, because the code below touches views and the activity.
            if (!isAdded() || isRemoving() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (taskModel.getReturnModel() != null) {
                SingleGameModel returnModel = (SingleGameModel) taskModel.getReturnModel();
                if (gameModel == null) {
                    gameModel = new SingleGameModel();
                }
                // gameModel is kept as one instance, and each result is merged into it rather than
                // replacing the reference.
                gameModel.objectUpdate(returnModel);

                title = "搜索" + gameModel.getAbstitle() + "攻略、问答";
                searchHint.setText(title);

                // On a first-page result the old recommendations are dropped and the header is
                // rebuilt from the new shortcut and class lists.
                if (page == 1) {
                    recommendList.clear();
                    // Removed before the conditional add, so repeated first-page results never add
                    // a second copy of the header.
                    listView.removeHeaderView(headerView);
                    // Both lists are checked for null here as well. The
                    // header is shown when either list has entries.
                    if ((gameModel.getRaidersClassList() != null && gameModel.getRaidersClassList().size() > 0)
                            || (gameModel.getShortcutList() != null && gameModel.getShortcutList().size() > 0)) {
                        listView.addHeaderView(headerView);
                    }
                    if (gameModel.getShortcutList() != null) {
                        ArrayList<String> shortcutTitles = new ArrayList<String>();
                        for (SingleGameShortcutItemModel shortcutItemModel : gameModel
                                .getShortcutList()) {
                            shortcutTitles.add(shortcutItemModel.getAbstitle());
                        }
                        // The index of the longest title goes to the strip, for example index 1
                        // for titles "ab", "abcd", "wxyz".
                        int shortcutLongestIndex = indexOfLongestTitle(shortcutTitles);
                        shortcutAdapter.setItems(gameModel.getShortcutList());
                        shortcutRecycler.setLongestItemPosition(shortcutLongestIndex);
                        updateShortcutVisibility();
                    }
                    if (gameModel.getRaidersClassList() != null) {
                        ArrayList<String> classifyTitles = new ArrayList<String>();
                        for (RaiderClassifyModel classifyModel : gameModel.getRaidersClassList()) {
                            classifyTitles.add(classifyModel.getAbstitle());
                        }
                        int classifyLongestIndex = indexOfLongestTitle(classifyTitles);
                        raiderClassAdapter.setItems(gameModel.getRaidersClassList());
                        raiderClassRecycler.setLongestItemPosition(classifyLongestIndex);
                        updateRaiderClassVisibility();
                    }
                }
                // An empty or missing recommendation list leaves recommendList and the adapter
                // untouched, so an empty later page keeps what is already shown.
                if (gameModel.getRecommendList() != null
                        && gameModel.getRecommendList().size() > 0) {
                    if (recommendAdapter == null) {
                        return;
                    }
                    if (page == 1) {
                        recommendList.clear();
                    }
                    recommendList.addAll(gameModel.getRecommendList());

                    recommendAdapter.notifyDataSetChanged();
                    pullEventHelper.reset();
                }

                // Paging is derived from the total item count, not from the size of this response.
                // maxId becomes the id of the last item, so the next request continues after it.
                if (recommendList != null && recommendList.size() > 0) {
                    maxId = recommendList.get(recommendList.size() - 1).getAbsId();
                    // Hides the footer when the list falls short of the pages requested so far.
                    // With pageSize 10 on page 3, 25 items is fewer than 30, so the footer hides.
                    // Exactly 30 items keeps it shown.
                    if (recommendList.size() < pageSize * page) {
                        pullToRefreshList.setHideFooterView(true);
                    } else {
                        pullToRefreshList.setHideFooterView(false);
                    }
                    // The next page follows from the count, integer division plus one. 25 items
                    // with pageSize 10 gives page 3, and 30 items gives page 4.
                    page = recommendList.size() / pageSize + 1;
                    // 有数据
                    stateView.setState(2);
                }
            }
            // Posted to a Handler so StartRefreshTask runs on a later message, after the current
            // callback has finished.
            if (!isAutoRefresh) {
                if (taskModel.getIsAuToRefresh()) {
                    Handler autoStartHandler = new Handler();
                    autoStartHandler.post(new StartRefreshTask(this));
                } else {
                    // The empty-state choice applies only when nothing is listed. A result code of
                    // "200" with no items means no data. Any other code means the load failed.
                    if (recommendList.size() <= 0) {
                        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                            // 无数据
                            stateView.setState(3);
                        } else {
                            // 加载失败
                            stateView.setState(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while applying the result, such as a failed cast or a null view, shows
            // the failure state.
            e.printStackTrace();
            stateView.setState(1);
        } finally {
            pullToRefreshList.onRefreshComplete();
        }

    }

    /**
     * 返回titles中最长字符串的下标
     */
    private int indexOfLongestTitle(ArrayList<String> titles) {
        // Starts at index 0 and moves only on a strictly longer title, so ties keep the earliest
        // index. An empty or single-item list returns 0.
        int mainTitleIndex = 0;
        for (int i = 1; i < titles.size(); i++) {
            if (titles.get(mainTitleIndex).length() < titles.get(i).length()) {
                mainTitleIndex = i;
            }
        }
        return mainTitleIndex;
    }

    // ------------------------------------
    // Cache & Persistence
    // ------------------------------------

    /**
     * 按页查询缓存的圈子详情
     * 
     * @param page -
     *            从1开始
     */
    public List<SingleGameModel> queryCachedGames(int page) {
        // Opens this fragment's game database, queries with page, a count of 1, a predicate that
        // accepts every record and a SingleGameComparator, then closes the helper before returning
        // the list.
        Db4oHelper helper = new Db4oHelper(getSingleGameDbName()).open();
        final List<SingleGameModel> wishes = helper.query(page, 1, new IQueryPredicate<SingleGameModel>() {

            @Override
            public boolean hasMatched(SingleGameModel candidate) {
                return true;
            }
        }, new SingleGameComparator(this));
        helper.close();
        return wishes;
    }

    /**
     * Stores the game in this fragment's database, replacing the stored record whose game id
     * equals game's own.
     */
    void saveToDb(final SingleGameModel game) {
        Db4oHelper helper = new Db4oHelper(getSingleGameDbName()).open();
        final String gameId = game.getGameId();
        // The id is copied into a final local so the anonymous predicate can read it.
        helper.saveOrUpdate(game, new IQueryPredicate<SingleGameModel>() {

            @Override
            public boolean hasMatched(SingleGameModel candidate) {
                return gameId.equals(candidate.getGameId());
            }
        }, SingleGameModel.class.getName());
        helper.close();
    }

    /**
     * Does nothing until a game with a non-empty id is loaded. After that it deletes every
     * SingleGameModel record in the database, because the predicate matches all candidates
     * regardless of id.
     */
    final void clearCache() {
        if (gameModel == null || TextUtils.isEmpty(gameModel.getGameId())) {
            return;
        }

        Db4oHelper helper = new Db4oHelper(getSingleGameDbName()).open();
        helper.delete(new IQueryPredicate<SingleGameModel>() {

            @Override
            public boolean hasMatched(SingleGameModel arg0) {
                return true;
            }
        }, SingleGameModel.class.getName());
        helper.close();
    }

    private void initEmptyState() {

    }

    /**
     * Feeds the shortcut strip from the list set in resultCallBack. Clicks go to
     * SingleGameShortcutClickListener, which receives this adapter, and fragment exposes the
     * enclosing instance to it.
     */
    class ShortcutAdapter extends RecyclerView.Adapter {
        final SingleGameFragment2 fragment = SingleGameFragment2.this;

        ArrayList<SingleGameShortcutItemModel> items = new ArrayList<SingleGameShortcutItemModel>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            return createShortcutHolder(arg0, arg1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
            bindShortcut((ShortcutViewHolder) arg0, arg1);

        }

        /**
         * Keeps the caller's list by reference, not a copy, so it reads the same list object as
         * gameModel.
         */
        public void setItems(ArrayList<SingleGameShortcutItemModel> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, which makes updateShortcutVisibility hide the strip.
            return items == null ? 0 : items.size();
        }

        /**
         * The two extra-space views are padding only at the strip's ends.
         */
        class ShortcutViewHolder extends BaseViewHolder {

            SimpleDraweeView image;
            TextView desc;
            // left 和right都为空间占位使用
            ViewGroup rightExtraSpace;
            ViewGroup leftExtraSpace;

            public ShortcutViewHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.find_item_image);
                desc = (TextView) itemView.findViewById(R.id.find_item_desc);
                rightExtraSpace = (ViewGroup) itemView.findViewById(R.id.right_extra_space);
                leftExtraSpace = (ViewGroup) itemView.findViewById(R.id.left_extra_space);
            }
        }

        /**
         * The last item gets right padding and the first gets left padding. With one item the
         * last-item branch is checked first, so it gets only right padding.
         */
        public void bindShortcut(ShortcutViewHolder holder, int position) {
            SingleGameShortcutItemModel model = items.get(position);

            if (position == items.size() - 1) {
                holder.leftExtraSpace.setVisibility(View.GONE);
                holder.rightExtraSpace.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                holder.leftExtraSpace.setVisibility(View.VISIBLE);
                holder.rightExtraSpace.setVisibility(View.GONE);
            } else {
                holder.leftExtraSpace.setVisibility(View.GONE);
                holder.rightExtraSpace.setVisibility(View.GONE);
            }

            // Image and title come straight from the shortcut model.
            holder.image.setImageURI(Uri.parse(model.getAbsImage()));
            holder.desc.setText(model.getAbstitle());
        }

        /**
         * Inflated with no parent, so the item's root layout params come from the RecyclerView.
         */
        public ShortcutViewHolder createShortcutHolder(ViewGroup arg0, int arg1) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.single_game_raider_shortcut_grid_item, null);
            ShortcutViewHolder holder = new ShortcutViewHolder(view);
            // The click listener is attached once per holder, not per bind.
            holder.setOnItemClickListener(new SingleGameShortcutClickListener(this));
            return holder;

        }

    }

    /**
     * Same structure as ShortcutAdapter, for the raider-class strip. It adds a scaled image size
     * and margins at creation and places the title below the image at bind.
     */
    class RaiderClassAdapter extends RecyclerView.Adapter {
        final SingleGameFragment2 fragment = SingleGameFragment2.this;

        ArrayList<RaiderClassifyModel> items = new ArrayList<RaiderClassifyModel>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            return createRaiderClassHolder(arg0, arg1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder arg0, int arg1) {
            bindRaiderClass((RaiderClassViewHolder) arg0, arg1);

        }

        public void setItems(ArrayList<RaiderClassifyModel> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class RaiderClassViewHolder extends BaseViewHolder {

            SimpleDraweeView image;
            TextView desc;
            // left 和right都为空间占位使用
            ViewGroup rightExtraSpace;
            ViewGroup leftExtraSpace;

            public RaiderClassViewHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.find_item_image);
                desc = (TextView) itemView.findViewById(R.id.find_item_desc);
                rightExtraSpace = (ViewGroup) itemView.findViewById(R.id.right_extra_space);
                leftExtraSpace = (ViewGroup) itemView.findViewById(R.id.left_extra_space);
            }
        }

        public void bindRaiderClass(RaiderClassViewHolder holder, int position) {
            RaiderClassifyModel model = items.get(position);

            if (position == items.size() - 1) {
                holder.leftExtraSpace.setVisibility(View.GONE);
                holder.rightExtraSpace.setVisibility(View.VISIBLE);
            } else if (position == 0) {
                holder.leftExtraSpace.setVisibility(View.VISIBLE);
                holder.rightExtraSpace.setVisibility(View.GONE);
            } else {
                holder.leftExtraSpace.setVisibility(View.GONE);
                holder.rightExtraSpace.setVisibility(View.GONE);
            }

            holder.image.setImageURI(Uri.parse(model.getAbsImage()));

            // Anchors the title below the image on each bind. Adding the same rule again replaces
            // the earlier anchor.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.desc.getLayoutParams();
            lp.addRule(RelativeLayout.BELOW, R.id.find_item_image);
            holder.desc.setLayoutParams(lp);

            holder.desc.setText(model.getAbstitle());

        }

        public RaiderClassViewHolder createRaiderClassHolder(ViewGroup arg0, int arg1) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.single_game_raider_class_grid_item, null);

            RaiderClassViewHolder holder = new RaiderClassViewHolder(view);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.image
                    .getLayoutParams();

            // Image size comes from DensityUtils.getScaledSize with fixed arguments, and the
            // result's first and second entries are used as width and height.
            int[] wah = DensityUtils.getScaledSize(getActivity(), 70, 70, 5.5f,
                    20, 20, 0);

            lp.width = wah[0];
            lp.height = wah[1];

            // Margins are given in dp and converted to pixels: 10 on the sides, 17 on top and 5 at
            // the bottom.
            int marginLeftRight = DensityUtils.dip2px(getActivity(), 10.0f);
            int marginTop = DensityUtils.dip2px(getActivity(), 17.0f);
            int marginBottom = DensityUtils.dip2px(getActivity(), 5.0f);

            lp.setMargins(marginLeftRight, marginTop, marginLeftRight, marginBottom);

            holder.image.setLayoutParams(lp);

            holder.setOnItemClickListener(new SingleGameClassifyItemClickListener(this));

            return holder;

        }
    }

    /**
     * Caches one recommend row's views so recycled rows skip findViewById. It is stored as the row
     * view's tag.
     */
    class RecommendViewHolder {
        RelativeLayout qaRaiderLayout;
        RelativeLayout otherContentLayout;
        SimpleDraweeView image;
        TextView authorName;
        TextView browse;
        TextView type;
        TextView title;
        TextView updateTime;
        TextView browseNum;

        ViewGroup topSpace;
        ViewGroup divider;
        ViewGroup browseLayout;
        ViewGroup verticalDivider;
    }

    /**
     * RecommendAdapter
     * 
     * 这个数据在每次加载完新的数据后会执行notifyDataSetChanged()
     * 
     */
    class RecommendAdapter extends BaseAdapter {
        /**
         * Reads recommendList directly, so any change to that list must be followed by
         * notifyDataSetChanged, as resultCallBack and the two event handlers do.
         */
        final SingleGameFragment2 fragment = SingleGameFragment2.this;

        private Context context;

        public RecommendAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return recommendList == null ? 0 : recommendList.size();
        }

        @Override
        public Object getItem(final int position) {

            return recommendList.get(position);
        }

        @Override
        public long getItemId(final int position) {

            return position;
        }

        /**
         * Builds or reuses a row, then binds the model. Position decides the top spacer and the
         * divider, and a fresh click listener is set on each call.
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final SingleGameRecommendModel model = recommendList.get(position);
            RecommendViewHolder holder;
            View view;

            // New rows are sized once here. Reused rows keep that size.
            if (convertView == null) {
                holder = new RecommendViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.single_game_recommend_list_adapter, null);

                holder.image = (SimpleDraweeView) view.findViewById(R.id.recommendImage);
                holder.qaRaiderLayout = (RelativeLayout) view.findViewById(R.id.qARaiderLayout);
                holder.otherContentLayout = (RelativeLayout) view.findViewById(R.id.otherContentLayout);
                holder.authorName = (TextView) view.findViewById(R.id.authorName);
                holder.browse = (TextView) view.findViewById(R.id.browse);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.type = (TextView) view.findViewById(R.id.type);
                holder.updateTime = (TextView) view.findViewById(R.id.updateTime);
                holder.browseNum = (TextView) view.findViewById(R.id.browse_num);
                holder.browseLayout = (ViewGroup) view.findViewById(R.id.browse_layout);

                holder.topSpace = (ViewGroup) view.findViewById(R.id.top_space);
                holder.divider = (ViewGroup) view.findViewById(R.id.divider);
                holder.verticalDivider = (ViewGroup) view.findViewById(R.id.vertical_divider);

                // 图片尺寸按710x310的比例设置
                updateImageSize(holder, getActivity());

                view.setTag(holder);
            } else {
                // Reused rows get their holder back from the tag set when the row was created.
                holder = (RecommendViewHolder) convertView.getTag();
                view = convertView;
            }
            bindRecommendItem(holder, model);
            // The first row hides its top spacer and the last row hides its divider. With one row
            // the first-row branch wins, so the divider stays visible.
            if (position == 0) {
                holder.topSpace.setVisibility(View.GONE);
                holder.divider.setVisibility(View.VISIBLE);
            } else if (position == recommendList.size() - 1) {
                holder.topSpace.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.topSpace.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.image.setImageURI(Uri.parse(model.getAbsImage()));
            // Replaced on every bind, so a recycled row always opens the model it now shows.
            view.setOnClickListener(new SingleGameRecommendClickListener(this, model));

            return view;

        }

        /**
         * Sizes the image through DensityUtils.getScaledSize. Any exception is printed and the
         * layout's own size is kept.
         */
        private void updateImageSize(RecommendViewHolder holder, Context context) {
            try {
                ViewGroup.LayoutParams lp = holder.image.getLayoutParams();

                Context ctx = context;
                int[] result = DensityUtils.getScaledSize(ctx, 710, 310, 1,
                        0, 10, 10);

                lp.width = result[0];
                lp.height = result[1];

                holder.image.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Dispatches on view id: retry from the failure state, open the ask screen, or open search.
     * The ask and search branches also report a statistics event.
     */
    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Retry shows loading and calls requestData with true.
        if (id == R.id.custom_load_fail_button) {
            // 加载中
            stateView.setState(0);
            requestData(true);
        } else if (id == R.id.iv_questions) {
            AskActivity.start(getActivity(),null,null,null,null);
            StatisticsAgent.onEvent(getActivity(),StatConstants.EVENT_GROUP_ASK,StatConstants.EVENT_ASK_CLICK,null);
        } else if (id == R.id.search_input_bar) {
            Intent intentSearch = new Intent(getActivity(), SearchActivity.class);
            intentSearch.putExtra("from", 2);
            intentSearch.putExtra("search_type", 1);
            // gameModel stays null until the first result arrives; the search then goes without
            // the related game.
            if (gameModel != null) {
                intentSearch.putExtra("search_game_related_game", gameModel.getAbstitle());
                intentSearch.putExtra("search_game_related_game_id", gameModel.getGameId());
            }
            startActivity(intentSearch);
            StatisticsAgent.onEvent(getActivity(),StatConstants.EVENT_GROUP_SEARCH,StatConstants.EVENT_SEARCH_CLICK,null);
        }
    }

    /**
     * Adds one to the read count of the first type-5 item whose id matches, ignoring case, and
     * stops there. Only counts of 0 or more are changed. The adapter refreshes only if an item
     * changed.
     */
    @Override
    public void onRaiderRead(String gameId, String raiderId) {
        LogUtils.d("RC", "onRaiderRead[" + null + "]:" + "gameId=" + gameId + ", raiderId=" + raiderId);
        boolean update = false;
        for(SingleGameRecommendModel recommendItem : recommendList) {
            if(5 == recommendItem.getType() && recommendItem.getAbsId().equalsIgnoreCase(raiderId)) {
                int count = recommendItem.getCount();
                if(count >= 0) {
                    recommendItem.setCount(count + 1);

                    update = true;
                    break;
                }
            }
        }

        if(update) {
            LogUtils.d("RC", "notifyDataSetChanged[" + null + "]:" + "gameId=" + gameId + ", raiderId=" + raiderId);
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets, rather than increments, the count of the first type-3 or type-4 item whose id matches
     * qid, ignoring case, and refreshes the adapter only if one matched.
     */
    @Override
    public void onQuestionFollowChange(String gameId, String qid, int newCount) {

        LogUtils.d("RC", "onQuestionFollowChange[" + null + "]:" + "gameId=" + gameId + ", questionId=" + qid + ", value=" + newCount);
        boolean update = false;
        for(SingleGameRecommendModel recommendItem : recommendList) {
            if((3 == recommendItem.getType() || 4 == recommendItem.getType()) && recommendItem.getAbsId().equalsIgnoreCase(qid)) {
                recommendItem.setCount(newCount);
                update = true;
                break;
            }
        }

        if(update) {
            LogUtils.d("RC", "notifyDataSetChanged[" + null + "]:" + "gameId=" + gameId + ", questionId=" + qid + ", value=" + newCount);
            recommendAdapter.notifyDataSetChanged();
        }
    }
}
