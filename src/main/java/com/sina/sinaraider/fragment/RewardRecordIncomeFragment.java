/*
 * Shows the current user's reward income records in a pull-to-refresh list that pages through a
 * network API, with results cached in a db4o file. requestRecords sends page, max_id, count and
 * user credentials to RequestProcessor, with the fragment as ResultCallback and a
 * RecordTaskCallback for cache writes and reads. resultCallBack formats each record, merges the
 * new records into the shared records list and derives the next page and maxId from the list size.
 * The adapter holds that same list object. Pay result events, registered in onCreate, update a
 * matching record's status in place.
 */
package com.sina.sinaraider.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.QFilter;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.QuoteTextView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RewardRecordIncomeListRequestModel;
import com.sina.sinaraider.returnmodel.RewardRecordIncomeListModel;
import com.sina.sinaraider.util.BrowserLauncher;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayResultListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the status overlay's click target, the request result receiver, and a pay listener
 * registered with RunningEnvironment from onCreate until onDestroy.
 */
public final class RewardRecordIncomeFragment extends BaseFragment implements View.OnClickListener, ResultCallback, PayResultListener {

    PullToRefreshListView refreshListView;
    private ListView contentListView;
    private RewardRecordAdapter adapter;
    /**
     * The adapter holds this same list object. Its size sets page, maxId, footer visibility and
     * which cached page is read.
     */
    private List<RewardRecordIncomeListModel> records = new ArrayList<RewardRecordIncomeListModel>();
    /**
     * The next page to request, counting from 1. After each result it is recomputed as
     * records.size() / pageSize + 1.
     */
    private int page = 1;
    /**
     * Absid of the last record shown, sent as max_id. It is empty until a result arrives or after
     * resetPaging.
     */
    private String maxId = "";
    private int pageSize = AppConstants.PAGE_COUNT;
    private PullEventListener<ListView> pullEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so onPayResult only receives events while the fragment is
        // alive.
        RunningEnvironment.getInstance().addUIListener(PayResultListener.class, this);
        // Runs before onCreateView. resultCallBack uses adapter, statusView and refreshListView,
        // so the views must exist by the time the result is delivered.
        loadDataIfEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RunningEnvironment.getInstance().removeUIListener(PayResultListener.class, this);

    }

    /**
     * 获取标题
     *
     * @return title
     */
    public static String getTitle() {
        return "打赏收入";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When needCreateView is false, the rootView kept from an earlier call is returned without
        // inflating again.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.reward_record_content_fragment, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    /**
     * 如列表中记录为空，则加载。
     */
    private void loadDataIfEmpty() {
        // Sends a non-refresh request, which keeps the current page and maxId instead of forcing
        // page 1.
        if (records == null || records.size() <= 0) {
            requestRecords(false);
        }
    }

    private void initViews(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.reward_list);
        // 设置支持上拉和下拉
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置监听器
        refreshListView.setOnRefreshListener(new RewardIncomeRefreshListener(this));

        // Kept in a field so resultCallBack can reset it when a first page arrives from the
        // network.
        pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(pullEventListener);

        contentListView = refreshListView.getRefreshableView();

        // The adapter starts with no list and reports 0 rows until resultCallBack calls
        // setRecords.
        adapter = new RewardRecordAdapter();
        contentListView.setAdapter(adapter);
        initStatusView(view);
    }

    /**
     * 初始化状态覆盖层
     */
    protected EmptyStateView statusView;
    private FrameLayout mainLayout;

    private void initStatusView(View view) {
        statusView = new EmptyStateView(getActivity());
        mainLayout = (FrameLayout) view.findViewById(R.id.reward_main);
        statusView.attach(mainLayout, this);
        statusView.setEmptyText(R.string.comment_no_data);
        statusView.setFailImage(R.drawable.load_fail);
        if (records == null || records.size() <= 0) {// 列表无数据才显示加载状态提示
            // Elsewhere only resultCallBack changes the state: 2 after any non-null list, then 3
            // or 1 for a still-empty list from a non-cache result.
            statusView.setState(0);
        }
    }

    /**
     * Clears both paging inputs. requestRecords(true) on its own only sets page back to 1.
     */
    final void resetPaging() {
        page = 1;
        maxId = "";
    }

    /**
     * 请求数据，isRefreshPullOrResetBoolean为true说明是刷新、重置分页参数的查询
     *
     * @param isRefreshPullOrResetBoolean
     */
    void requestRecords(boolean isRefreshPullOrResetBoolean) {
        // Page 1 is the value that saveCache and resultCallBack test to clear the cache and the
        // shown list when the result returns.
        if (isRefreshPullOrResetBoolean) {
            page = 1;
        }

        String apiUrlHead = AppConstants.API_URL_HEAD;

        String api = AppConstants.REWARD_RECORD_INCOME_LIST_API;
        HttpTypeEnum httpType = HttpTypeEnum.get;
        boolean isCacheBoolean = true;
        boolean isSupportPullBoolean = false;
        boolean isAutoRefreshBoolean = false;
        ReturnDataClassTypeEnum returnDataClassType = ReturnDataClassTypeEnum.list;
        Class<?> className = com.sina.sinaraider.returnmodel.RewardRecordIncomeListModel.class;
        // A cached GET with pull and auto refresh off, whose result is read as a list of
        // RewardRecordIncomeListModel.
        RequestBuilder taskBuilder = new RequestBuilder().setHttpType(httpType).setCache(isCacheBoolean).setSupportPull(isSupportPullBoolean)
                .setAutoRefresh(isAutoRefreshBoolean).setReturnDataClassType(returnDataClassType).setReturnClass(className);
        RewardRecordIncomeListRequestModel request = new RewardRecordIncomeListRequestModel(apiUrlHead, api);
        request.setPage(page);
        request.setMax_id(maxId);
        request.setCount(pageSize);
        // The current user's guid, token and deadline are read again on each call, so a request
        // always carries whoever is signed in at that moment.
        request.setGuid(UserManager.getInstance().getCurrentGuid());
        request.setGtoken(UserManager.getInstance().getCurrentGtoken());
        request.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        // A new callback is made for each request. It reaches the db file only through clearCache,
        // cacheRecords and loadCachedRecords.
        RecordTaskCallback recordTaskCallback = new RecordTaskCallback(this);

        RequestProcessor.request(isRefreshPullOrResetBoolean, page, request, taskBuilder, RewardRecordIncomeFragment.this,
                recordTaskCallback);
    }

    /**
     * 获取缓存db文件
     *
     * @return
     */
    private String getDbName() {
        return DBConstant.REWARD_RECORD_INCOME_DB_NAME.getPath();
    }

    /**
     * 清空缓存
     */
    final void clearCache() {
        Db4oHelper dbHelper = new Db4oHelper(getDbName());
        dbHelper.deleteAll();
    }

    /**
     * 缓存
     *
     * @param records
     */
    void cacheRecords(List<RewardRecordIncomeListModel> records) {
        // Each record replaces any cached record with the same absid, so records sharing an absid
        // keep only the last one saved.
        Db4oHelper dbHelper = new Db4oHelper(getDbName());
        // The helper returned by open() does the writes. close() runs in finally, so the file is
        // released even if a save throws.
        dbHelper = dbHelper.open();
        try {
            for (RewardRecordIncomeListModel model : records) {

                // Captured as a final local so the anonymous filter can compare each stored
                // record's absid against it.
                final String absid = model.getAbsid();

                dbHelper.saveOrUpdate(model, new QFilter() {
                    @Override
                    public boolean accept(Object o) {
                        RewardRecordIncomeListModel r = (RewardRecordIncomeListModel) o;
                        // Throws if a cached record has a null absid.
                        boolean result = r.getAbsid().equals(absid);
                        return result;
                    }
                }, RewardRecordIncomeListModel.class.getName());
            }
        } finally {
            dbHelper.close();
        }
    }

    /**
     * 加载缓存，根据列表中已有的数据量决定读取第几页
     *
     * @return
     */
    final List<RewardRecordIncomeListModel> loadCachedRecords() {
        List<RewardRecordIncomeListModel> transientRecords = null;

        // A null list returns null, which loadCache stores as an empty return model.
        if (records == null) {
            return null;
        }
        // 根据列表中已有的数据量决定读取第几页
        int duplicatePageSize = records.size() / pageSize + 1;

        // The page index above turns 25 shown records with pageSize 20 into page 2, and an empty
        // list into page 1. The result is always a new list holding whatever the query returns.
        transientRecords = new ArrayList<RewardRecordIncomeListModel>();

        Db4oHelper dbHelper = new Db4oHelper(getDbName());
        dbHelper = dbHelper.open();
        try {
            // The filter accepts every stored record, and RecordComparator ranks them all equal,
            // so no filtering or sorting is added here.
            List<RewardRecordIncomeListModel> list = dbHelper.query(duplicatePageSize, pageSize, new QFilter() {

                @Override
                public boolean accept(Object o) {
                    boolean result = true;
                    return result;
                }
            }, new RecordComparator(this));
            transientRecords.addAll(list);
        } finally {
            dbHelper.close();
        }
        return transientRecords;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Results that arrive after detach, or once the activity is gone or finishing, return
        // before the try block. Even the refresh-complete call and status updates in finally are
        // skipped.
        if(isDetached() || getActivity() == null || getActivity().isFinishing())
            return;

        TaskTypeEnum taskType = taskModel.getReturnInfo().getTaskType();
        // Taken from isTaskRun(). When it is false, the finally block chooses between an auto
        // refresh and the empty-list status.
        boolean isFromCache = taskModel.isTaskRun();
        try {
            List<RewardRecordIncomeListModel> newRecords = (List<RewardRecordIncomeListModel>) taskModel.getReturnModel();
            if (newRecords != null) {
                if (taskModel.getPage() == 1) {
                    // 第一页时需要清空之前的数据
                    records.clear();
                    // Only a first page from the network resets the pull listener. A first page
                    // from cache clears the list but leaves the listener as it was.
                    if (taskType == TaskTypeEnum.getNet) {
                        pullEventListener.reset();
                    }
                }
                // 追加
                for (RewardRecordIncomeListModel ary : newRecords) {
                    if (ary == null) {
                        continue;
                    }
                    // The subtitle is the two-character prefix followed by the comment. The offset
                    // of 2 marks where the comment starts for QuoteTextView.
                    ary.setSubtitle("打赏" + ary.getComment());
                    ary.setFirstQuoteOffset("打赏".length());

                    // ROUND_DOWN cuts the amount to two decimals instead of rounding: 3.456
                    // becomes 3.45, which is then shown with a leading +. A value BigDecimal
                    // rejects throws out of the loop, so no records are added, but finally still
                    // runs.
                    BigDecimal bigDecimal = new BigDecimal(ary.getMoney());
                    bigDecimal = bigDecimal.setScale(2, bigDecimal.ROUND_DOWN);

                    Money amount = new Money();
                    amount.setValue(bigDecimal.toString());

                    ary.setMoneyValue("+" + amount.getValue());
                }
                records.addAll(newRecords);
                // 更新到列表
                adapter.setRecords(records);
                adapter.notifyDataSetChanged();
                updateList();

                if (records != null && records.size() > 0) {
                    // For example, 40 records with pageSize 20 give page 3. A short final page of
                    // 45 records also gives page 3, since 45 / 20 is 2.
                    maxId = records.get((records.size() - 1)).getAbsid();
                    page = records.size() / pageSize + 1;
                }

                // Set for any non-null list, even an empty one. For a non-cache result the finally
                // block can then switch an empty list to 3 or 1.
                statusView.setState(2);
            }
        } finally {
            // Ends the pull animation whether or not a list arrived and even if processing threw.
            refreshListView.onRefreshComplete();
            if (!isFromCache) {
                if (taskModel.getIsAuToRefresh()) {
                    // 触发自动刷新动作
                    new Handler(Looper.getMainLooper()).post(new RewardIncomeRefreshRunnable(this));
                } else {
                    if (records.size() <= 0) {
                        // With nothing to show, a result of "200" selects state 3, and any other
                        // result selects state 1.
                        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                            statusView.setState(3);
                        } else {
                            statusView.setState(1);
                        }
                    }
                }
            }
        }
    }

    private void updateList() {
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
        // page still holds the page just requested, because resultCallBack updates it after this
        // call. The footer shows only while every requested page came back full: page 2 with
        // pageSize 20 needs 40 records, so 35 hides it.
        if (records.size() < (pageSize * page)) {
            refreshListView.setHideFooterView(true);// 隐藏footView
        } else {
            refreshListView.setHideFooterView(false);// 显示footView
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No view id has a case, so each click reaching this method does nothing.
        switch (id) {
        default:
            break;
        }
    }

    /**
     * adapter
     */
    private class RewardRecordAdapter extends BaseAdapter {
        /**
         * After setRecords this is the fragment's own records list, so appends there show up on
         * the next notifyDataSetChanged.
         */
        private List<RewardRecordIncomeListModel> records;

        public void setRecords(List<RewardRecordIncomeListModel> records) {
            this.records = records;
        }

        /**
         * Compares the order number with each absid, ignoring case. It copies pay time and result
         * into the first match only and redraws only when a record matched.
         */
        public void updatePayStatus(PayExtra payResult) {
            boolean refreshBoolean = false;
            String orderNo = payResult.getOrderNo();
            if (records != null) {
                for (RewardRecordIncomeListModel d : records) {
                    if (d == null || d.getAbsid() == null) {
                        continue;
                    }

                    if (d.getAbsid().equalsIgnoreCase(orderNo)) {
                        d.setUpdateTime(payResult.getPayTime());
                        d.setStatus(payResult.getPayResult());
                        refreshBoolean = true;
                        break;
                    }
                }
            }
            if (refreshBoolean) {
                this.notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            if (records == null || records.size() <= 0) {
                return 0;
            }
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            if (records == null || records.size() <= 0) {
                return null;
            }
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so an id follows the row slot rather than the
            // record.
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup arg2) {
            RewardRecordIncomeListModel record = (RewardRecordIncomeListModel) getItem(position);

            String quoteTxt = record.getSubtitle();
            int firstQuoteOffset = record.getFirstQuoteOffset();

            final ViewHolder holder;
            // Child views are looked up once per new row view and kept in its tag. A recycled row
            // reads them back from the holder.
            if (contentView == null) {
                holder = new ViewHolder();

                contentView = LayoutInflater.from(getActivity()).inflate(R.layout.reward_record_income_list_item, null);
                holder.rootView = contentView.findViewById(R.id.rl_news_content);
                holder.headView = (SimpleDraweeView) contentView.findViewById(R.id.reward_user_head);
                holder.descView = (QuoteTextView) contentView.findViewById(R.id.reward_desc);
                holder.moneyView = (TextView) contentView.findViewById(R.id.reward_money);
                holder.timeView = (TextView) contentView.findViewById(R.id.reward_time);
                holder.statusView = (TextView) contentView.findViewById(R.id.reward_status);

                // One listener per row view. Each bind points it at the record currently shown in
                // that row.
                holder.clickListener = new ItemClickListener();

                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }

            if (record != null) {
                holder.headView.setImageURI(Uri.parse(record.getHeadImg()));
                // A new listener for each bind captures this row's record, so a tap on the avatar
                // opens that record's user page.
                holder.headView.setOnClickListener(new UserHeadClickListener(record));

                if (holder.descView != null) {
                    holder.descView.setQuoteText(quoteTxt, firstQuoteOffset);
                }

                holder.moneyView.setText(record.getMoneyValue());

                String updateTime = record.getUpdateTime();
                holder.timeView.setText(TimeFormatter.formatTime(updateTime));

                holder.statusView.setText(getStatusText(record.getStatus()));
                // Status 1 is drawn green and 2 red. Any other status leaves the text color as it
                // was.
                if (record.getStatus() == 1) {
                    holder.statusView.setTextColor(Color.parseColor("#04c767"));
                } else if (record.getStatus() == 2) {
                    holder.statusView.setTextColor(Color.parseColor("#FF3A1B"));
                }

                holder.clickListener.setRecord(record);
                holder.rootView.setOnClickListener(holder.clickListener);
            }

            return contentView;
        }

        class ViewHolder {
            View rootView;
            SimpleDraweeView headView;
            QuoteTextView descView;
            TextView moneyView;
            TextView timeView;
            TextView statusView;

            ItemClickListener clickListener;
        }

        class UserHeadClickListener implements View.OnClickListener {
            RewardRecordIncomeListModel record;

            public UserHeadClickListener(RewardRecordIncomeListModel record) {
                this.record = record;
            }

            @Override
            public void onClick(View v) {
                // A signed-out user is sent to login, and the user page is not opened.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().doLogin(getActivity());
                    return;
                }

                BrowserLauncher.openUserPage(record.getGuid(), getActivity());
            }
        }

        class ItemClickListener implements View.OnClickListener {
            RewardRecordIncomeListModel record;

            public void setRecord(RewardRecordIncomeListModel record) {
                this.record = record;
            }

            @Override
            public void onClick(View v) {
                if (record == null) {
                    return;
                }
            }
        }

    }

    /**
     * 订单处理状态 1. 交易成功 2. 交易失败
     *
     * @param status
     * @return
     */
    private String getStatusText(int status) {
        // Statuses other than 1 and 2 give an empty label.
        String statusText = "";
        if (status == 1) {
            statusText = "成功";
        } else if (status == 2) {
            statusText = "失败";
        }
        return statusText;
    }

    @Override
    public void onPayResult(PayExtra payResult) {
        // Pay results that arrive before onCreateView built the adapter, or that carry no data,
        // are ignored.
        if (adapter == null || payResult == null) {
            return;
        }
        adapter.updatePayStatus(payResult);
    }

}
