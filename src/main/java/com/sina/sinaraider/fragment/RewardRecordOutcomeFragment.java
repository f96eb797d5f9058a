/*
 * Shows the signed-in user's outgoing tip records in a pull-to-refresh list, paged by page number
 * and max_id. requestRecords sends the paged request to RequestProcessor with this fragment as the
 * ResultCallback. resultCallBack then formats each returned record (quoted subtitle, truncated
 * negative amount), appends it to records, advances page and maxId, and switches the
 * EmptyStateView. The inner adapter shares that same records list and also applies pay results
 * that arrive through PayResultListener between onCreate and onDestroy. clearCache, saveRecords
 * and loadCachedRecords keep a Db4o copy of the records for RewardRecordTaskListener.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.PayResultActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.QuoteTextView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RewardRecordOutcomeListRequestModel;
import com.sina.sinaraider.returnmodel.RewardRecordOutcomeListModel;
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

public final class RewardRecordOutcomeFragment extends BaseFragment implements View.OnClickListener, ResultCallback,
        PayResultListener {

    private FrameLayout mainLayout;

    protected EmptyStateView stateView;

    PullToRefreshListView refreshListView;

    private ListView listView;

    private RewardRecordAdapter adapter;

    /**
     * The adapter holds this same list object through setRecords. resultCallBack clears it for
     * page-1 results and appends later pages, and its size drives both page and the cached page
     * number.
     */
    private ArrayList<RewardRecordOutcomeListModel> records = new ArrayList<RewardRecordOutcomeListModel>();

    /**
     * Next page to request, recomputed after each non-null result as records.size() / pageCount +
     * 1.
     */
    private int page = 1;

    /**
     * absId of the last loaded record, sent as max_id. An empty value goes with page 1 when a
     * pull-down restarts the list.
     */
    private String maxId = "";

    private int pageCount = AppConstants.PAGE_SIZE;

    private PullEventListener<ListView> pullListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for pay results so onPayResult can update matching rows. onDestroy removes the
        // registration.
        RunningEnvironment.getInstance().addUIListener(PayResultListener.class, this);
        // Starts the first request before any view exists. loadData skips it when records already
        // holds data.
        loadData();
    }

    /**
     * Unregisters the listener added in onCreate(Bundle) so the environment no longer calls back into
     * this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RunningEnvironment.getInstance().removeUIListener(PayResultListener.class, this);
    }

    public static String getTitle() {
        return "给ta人打赏";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When BaseFragment reports that no rebuild is needed, the existing rootView is reused
        // together with its list and state view.
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.reward_record_content_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void loadData() {
        if (records == null || records.size() <= 0)
            requestRecords(false);
    }

    private void initViews(View rootView) {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.reward_list);
        // BOTH enables both gestures: pull-down reloads from page 1 and pull-up asks for the next
        // page, routed by RewardRecordRefreshListener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new RewardRecordRefreshListener(this));

        // resultCallBack resets this pull listener after a page-1 result that came from the
        // network.
        pullListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(pullListener);
        listView = refreshListView.getRefreshableView();
        adapter = new RewardRecordAdapter();
        listView.setAdapter(adapter);
        initStateView(rootView);
    }

    private void initStateView(View rootView) {
        stateView = new EmptyStateView(getActivity());
        mainLayout = (FrameLayout) rootView.findViewById(R.id.reward_main);
        stateView.attach(mainLayout, this);
        stateView.setEmptyText(R.string.comment_no_data);
        stateView.setFailImage(R.drawable.load_fail);
        // State 0 is set only while nothing has loaded, so a rebuilt view that already has records
        // keeps showing them.
        if (records == null || records.size() <= 0) {
            stateView.setState(0);
        }
    }

    /**
     * A true flag (pull-down) restarts at page 1 and clears maxId, so the newest records are
     * requested.
     */
    void requestRecords(boolean isUseEngine) {
        if (isUseEngine) {
            page = 1;
            maxId = "";
        }
        String host = AppConstants.HOST;
        String path = AppConstants.REWARD_RECORD_OUTCOME_PATH;
        // Network-only GET with the database cache turned off. It expects a list of
        // RewardRecordOutcomeListModel.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setNetEnabled(true).setLoadLocalFirst(false)
                .setDbCacheEnabled(false).setReturnDataType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(RewardRecordOutcomeListModel.class);

        RewardRecordOutcomeListRequestModel requestModel = new RewardRecordOutcomeListRequestModel(host, path);
        requestModel.setPage(page);
        requestModel.setMax_id(maxId);
        requestModel.setCount(pageCount);
        // The current user's guid, gtoken and deadline from UserManager identify whose tip records
        // the server returns.
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        new RewardRecordTaskListener(this);

        // The flag and page travel with the request, and the result comes back through
        // resultCallBack on this fragment.
        RequestProcessor.request(isUseEngine, page, requestModel, builder, this, null);
    }

    private String getDbName() {
        return DBConstant.REWARD_RECORD_OUTCOME_DB_NAME.getPath();
    }

    /**
     * Deletes every stored record in the tip-record database. RewardRecordTaskListener calls this
     * before saving a page-1 result.
     */
    final void clearCache() {
        Db4oHelper h = new Db4oHelper(getDbName());
        h.deleteAll();
    }

    void saveRecords(List<RewardRecordOutcomeListModel> list) {
        // Opens the database once for the whole list, and the finally block closes it even if a
        // save throws. Each model is saved with a predicate that selects stored records whose
        // absId equals the model's absId.
        Db4oHelper helper = new Db4oHelper(getDbName()).open();
        try {
            for (RewardRecordOutcomeListModel model : list) {
                final String id = model.getAbsId();
                helper.saveOrUpdate(model, new Predicate<Object>() {
                    @Override
                    public boolean match(Object candidate) {
                        RewardRecordOutcomeListModel ret = (RewardRecordOutcomeListModel) candidate;
                        String retId = ret.getAbsId();
                        return retId.equals(id);
                    }
                }, RewardRecordOutcomeListModel.class.getName());
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Returns the cached page that follows what records already holds. With a page size of 20 and
     * 40 loaded records, it queries page 40/20+1 = 3. Every stored record passes the predicate,
     * and RewardRecordComparator is the ordering. It returns null only when records is null.
     */
    final List<RewardRecordOutcomeListModel> loadCachedRecords() {
        if (records == null)
            return null;
        List<RewardRecordOutcomeListModel> list = null;

        int szList = records.size();
        int page = szList / pageCount + 1;
        list = new ArrayList<RewardRecordOutcomeListModel>();
        Db4oHelper helper = new Db4oHelper(getDbName()).open();
        try {
            List<RewardRecordOutcomeListModel> list2 = helper.query(page, pageCount,
                    new Predicate<RewardRecordOutcomeListModel>() {
                        @Override
                        public boolean match(RewardRecordOutcomeListModel model) {
                            return true;
                        }
                    }, new RewardRecordComparator(this));
            list.addAll(list2);
        } finally {
            helper.close();
        }

        return list;
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Drops results that arrive after the fragment has left its activity or while the activity
        // is finishing, so no views are touched.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        TaskTypeEnum taskType = taskModel.getReturnInfo().getTaskType();
        boolean isTaskRun = taskModel.isTaskRun();
        try {
            // A null list returns at once. The finally block still runs, completing the refresh
            // and possibly showing the empty or error state.
            List<RewardRecordOutcomeListModel> list = (List<RewardRecordOutcomeListModel>) taskModel.getReturnModel();
            if (list == null)
                return;
            // Uses the page the task was sent with, so a page-1 result replaces the list instead
            // of appending to it. The pull listener is reset only for results fetched from the
            // network.
            if (taskModel.getPage() == 1) {
                records.clear();
                if (taskType == TaskTypeEnum.getNet) {
                    pullListener.reset();
                }
            }
            for (RewardRecordOutcomeListModel model : list) {
                if (model == null) {
                    continue;
                }
                // The subtitle is the "打赏" prefix followed by the comment, and the quote starts
                // right after the prefix. For example, the comment "nice" gives "打赏nice" with
                // offset 2.
                String str = "打赏" + model.getComment();
                model.setSubtitle(str);
                int pos = "打赏".length();
                model.setFirstQuoteOffset(pos);
                // Truncates the amount to two decimals without rounding, so 12.349 becomes 12.34.
                // The value stored for display is Money's value prefixed with "-".
                BigDecimal decimal = new BigDecimal(model.getMoney()).setScale(2, BigDecimal.ROUND_DOWN);
                Money money = new Money();
                money.setValue(decimal.toString());
                model.setMoneyValue("-" + money.getValue());
            }

            // The list is appended and redrawn before page advances, so refreshRecordList's footer
            // check uses the page that was just loaded.
            records.addAll(list);
            refreshRecordList();
            if (records != null && records.size() > 0) {
                // With a page size of 20 and 45 records, page becomes 45/20+1 = 3 and maxId
                // becomes the 45th record's absId. The next pull-up asks for page 3 after that id.
                String lastId = records.get(records.size() - 1).getAbsId();
                this.maxId = lastId;
                page = records.size() / pageCount + 1;
            }
            stateView.setState(2);
        } finally {
            // Runs on every path through the try, including the early return for a null list, so
            // the pull indicator is released after each handled result.
            refreshListView.onRefreshComplete();

            // These branches run only once the task is no longer running. An auto-refresh task
            // starts a pull-down by posting RewardRecordRefreshRunnable, which runs after this
            // callback returns. Otherwise an empty list picks state 3 or 1 depending on whether
            // the result code equals "200".
            if (!isTaskRun) {
                if (taskModel.getIsAuToRefresh()) {
                    Handler handler = new Handler();
                    handler.post(new RewardRecordRefreshRunnable(this));
                } else if (records.size() <= 0) {
                    // 显示数据加载失败
                    if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                        // 显示空数据
                        stateView.setState(3);
                    } else {
                        // 显示网络错误
                        stateView.setState(1);
                    }
                }
            }
        }

    }

    /**
     * 刷新打赏记录列表
     */
    private void refreshRecordList() {
        // Hands the adapter the fragment's own list object each time, then redraws the rows.
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
        // 判断是否需要上拉
        if (records.size() < pageCount * page) {
            refreshListView.setHideFooterView(true);
        } else {
            refreshListView.setHideFooterView(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onPayResult(PayExtra extra) {
        // Pay results that arrive before the view builds the adapter, or that carry no extra, are
        // ignored.
        if (adapter == null)
            return;
        if (extra == null)
            return;
        adapter.updatePayResult(extra);
    }

    /**
     * Maps payment status 0, 1 and 2 to pending, success and failure text. Any other value gives
     * an empty string.
     */
    private String getPayStatusText(int status) {
        String payStatus = "";
        if (status == 0) {
            payStatus = "待支付";
        } else if (status == 1) {
            payStatus = "成功";
        } else if (status == 2) {
            payStatus = "失败";
        }

        return payStatus;
    }

    /**
     * Draws rows from the fragment's records list, which it receives through setRecords. It also
     * patches a single row when a pay result names that row's order.
     */
    private class RewardRecordAdapter extends BaseAdapter {
        private List<RewardRecordOutcomeListModel> records;

        public void setRecords(List<RewardRecordOutcomeListModel> list) {
            this.records = list;
        }

        public void updatePayResult(PayExtra extra) {
            // Compares absId case-insensitively with the order number, and a null orderNo matches
            // nothing. Only the first match gets the new pay time and result, and the list redraws
            // only when a row changed.
            String orderNo = extra.getOrderNo();
            boolean found = false;
            if (records != null) {
                for (RewardRecordOutcomeListModel model : records) {
                    if (model == null)
                        continue;
                    if (model.getAbsId() == null)
                        continue;
                    if (model.getAbsId().equalsIgnoreCase(orderNo)) {
                        found = true;
                        model.setUpdateTime(extra.getPayTime());
                        model.setPayResult(extra.getPayResult());
                        break;
                    }
                }
            }
            if (found) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            int count = 0;
            // Reports 0 rows until setRecords has supplied a list.
            if (records != null && records.size() > 0) {
                count = records.size();
            }
            return count;
        }

        @Override
        public Object getItem(int currentPos) {
            if (records != null && records.size() > 0)
                return records.get(currentPos);
            return null;
        }

        @Override
        public long getItemId(int currentPos) {
            return currentPos;
        }

        @Override
        public View getView(int currentPos, View convView, ViewGroup group) {
            RewardRecordOutcomeListModel model = (RewardRecordOutcomeListModel) getItem(currentPos);
            String s = model.getSubtitle();
            int offset = model.getFirstQuoteOffset();

            ViewHolder holder = null;
            // Row views are inflated and looked up only for a new row. Recycled rows reuse the
            // holder kept in their tag, including its single click listener.
            if (convView == null) {
                holder = new ViewHolder();
                convView = LayoutInflater.from(getActivity()).inflate(R.layout.reward_record_outcome_list_item, null);
                holder.contentView = convView.findViewById(R.id.rl_news_content);
                holder.userHead = (SimpleDraweeView) convView.findViewById(R.id.reward_user_head);
                holder.desc = (QuoteTextView) convView.findViewById(R.id.reward_desc);
                holder.money = (TextView) convView.findViewById(R.id.reward_money);
                holder.time = (TextView) convView.findViewById(R.id.reward_time);
                holder.status = (TextView) convView.findViewById(R.id.reward_status);

                holder.outcomeClickListener = new OutcomeClickListener();

                convView.setTag(holder);
            } else {
                holder = (ViewHolder) convView.getTag();
            }

            if (model != null) {
                // The avatar is the current user's head image, not a field of the record. Tapping
                // it opens that user's page.
                holder.userHead.setImageURI(Uri.parse(UserManager.getInstance().getCurrentHeadUrl()));
                holder.userHead.setOnClickListener(new UserHeadClickListener());
                if (holder.desc != null) {
                    // The quote offset from resultCallBack marks where the comment starts inside
                    // the subtitle.
                    holder.desc.setQuoteText(s, offset);
                }
                holder.money.setText(model.getMoneyValue());
                holder.time.setText(TimeFormatter.formatTime(model.getUpdateTime()));
                holder.status.setText(getPayStatusText(model.getPayResult()));
                // Status 0, 1 and 2 get orange, green and red text, matching the text from
                // getPayStatusText.
                if (model.getPayResult() == 0) {
                    // 待支付
                    holder.status.setTextColor(Color.parseColor("#F09735"));
                } else if (model.getPayResult() == 1) {
                    // 成功
                    holder.status.setTextColor(Color.parseColor("#04c767"));
                } else if (model.getPayResult() == 2) {
                    // 失败
                    holder.status.setTextColor(Color.parseColor("#FF3A1B"));
                }
                // Rebinding the holder's listener to this row's model makes a recycled row open
                // the record it now shows.
                holder.outcomeClickListener.setRecord(model);
                holder.contentView.setOnClickListener(holder.outcomeClickListener);
            }

            return convView;
        }

        class ViewHolder {
            SimpleDraweeView userHead;

            QuoteTextView desc;

            TextView money;

            TextView time;

            TextView status;

            View contentView;

            OutcomeClickListener outcomeClickListener;
        }

        class UserHeadClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                // Users who are not logged in are sent to login instead of a profile page.
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().doLogin(getActivity());
                    return;
                }
                String uid = UserManager.getInstance().getCurrentGuid();
                BrowserLauncher.openUserPage(uid, getActivity());
            }

        }

        class OutcomeClickListener implements View.OnClickListener {
            RewardRecordOutcomeListModel record;

            public void setRecord(RewardRecordOutcomeListModel record) {
                this.record = record;
            }

            @Override
            public void onClick(View v) {
                // Builds a PayExtra for PayResultActivity from the tapped record, with the current
                // user as sender. The amount is truncated to two decimals as in resultCallBack,
                // and absId becomes the order number, the same key updatePayResult matches on.
                // Nothing starts when no record is bound.
                Intent intent = new Intent(getActivity(), PayResultActivity.class);
                intent.putExtra("from", "给ta人打赏");
                if (record != null) {
                    PayExtra extra = new PayExtra();
                    extra.setFromWho(UserManager.getInstance().getCurrentGuid());
                    extra.setFromWhoNamed(UserManager.getInstance().getCurrentNickName());
                    extra.setToWho(record.getUid());
                    extra.setToWhoNamed(record.getNickName());
                    extra.setType(record.getType());
                    extra.setMark(record.getMark());
                    extra.setPayWay(record.getPayWay());
                    extra.setPayTime(record.getUpdateTime());
                    Money money = new Money();
                    BigDecimal decimal = new BigDecimal(record.getMoney()).setScale(2, BigDecimal.ROUND_DOWN);
                    money.setValue(decimal.toString());
                    extra.setMoney(money);
                    extra.setOrderNo(record.getAbsId());
                    extra.setPayResult(record.getPayResult());

                    intent.putExtra("extra", extra);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

}
