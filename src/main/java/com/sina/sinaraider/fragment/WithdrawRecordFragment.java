/*
 * Shows the user's withdrawal records in a pull-to-refresh list, paged by page number and max_id.
 * requestRecords sends the current page through RequestProcessor with database caching and a
 * ListTaskCallback listener, and the results come back through resultCallBack. resultCallBack
 * formats the amounts, fills records, moves maxId and page forward, and switches the
 * EmptyStateView. WithdrawRefreshListener calls resetPaging before a pull-down because
 * requestRecords never resets paging itself. The adapter reads records directly and colors each
 * row by withdrawal status.
 */
package com.sina.sinaraider.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.WithdrawRecordListRequestModel;
import com.sina.sinaraider.returnmodel.WithDrawRecordItemModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.Money;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordFragment extends BaseFragment implements View.OnClickListener, ResultCallback {

    PullToRefreshListView listView;

    private WithdrawRecordAdapter adapter;

    /**
     * Next page to request. resultCallBack also reads it to decide whether a result replaces the
     * list.
     */
    int page = 1;

    private static final int PAGE_SIZE = AppConstants.PAGE_SIZE;

    /**
     * absId of the last loaded record, sent as max_id. resetPaging empties it together with
     * setting page back to 1.
     */
    private String maxId = "";

    private FrameLayout failLayout;

    private EmptyStateView stateView;

    private FrameLayout mainLayout;

    private PullEventListener<ListView> pullListener;

    /**
     * Read directly by WithdrawRecordAdapter. It is cleared when a non-null result arrives while
     * page is 1.
     */
    private List<WithDrawRecordItemModel> records = new ArrayList<WithDrawRecordItemModel>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        // Every onCreate restarts at page 1 and requests it, whether or not records already holds
        // data.
        resetPaging();
        requestRecords(false);
    }

    public static String getTitle() {
        return "提现明细";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.reward_record_content_fragment, container, false);

        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.reward_list);
        adapter = new WithdrawRecordAdapter();
        listView.setAdapter(adapter);

        // Pull-down resets paging and reloads, and pull-up requests the next page, both through
        // WithdrawRefreshListener.
        listView.setOnRefreshListener(new WithdrawRefreshListener(this));

        pullListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(pullListener);

        failLayout = (FrameLayout) rootView.findViewById(R.id.fail_layout);

        stateView = new EmptyStateView(getActivity());
        stateView = new EmptyStateView(getActivity());
        mainLayout = (FrameLayout) rootView.findViewById(R.id.reward_main);
        stateView.attach(mainLayout, this);
        stateView.setEmptyText(R.string.string_no_data);
        stateView.setFailImage(R.drawable.load_fail);
    }

    /**
     * Requests the current page and maxId without changing them, so callers reset paging first
     * when they want page 1. Unlike the tip-record fragment, the request enables the database
     * cache with CACHE_EXPIRE_TIME.
     */
    void requestRecords(boolean isAutoRefresh) {
        String host = AppConstants.HOST;
        String path = AppConstants.WITHDRAW_RECORD_PATH;
        WithdrawRecordListRequestModel model = new WithdrawRecordListRequestModel(host, path);
        model.setCount(PAGE_SIZE);
        model.setPage(page);
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setMax_id(maxId);
        RequestBuilder requestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setNetEnabled(true)
                .setLoadLocalFirst(false).setDbCacheEnabled(true).setCacheExpireTime(AppConstants.CACHE_EXPIRE_TIME)
                .setReturnDataType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(WithDrawRecordItemModel.class);
        ListTaskCallback listener = new ListTaskCallback(this);

        RequestProcessor.request(isAutoRefresh, page, model, requestBuilder, this, listener);
    }

    final void resetPaging() {
        page = 1;
        maxId = "";
    }

    private void finishActivity() {
        getActivity().finish();
        // Finishes with a slide-out-to-the-right transition.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.title_turn_return) {
            finishActivity();
        } else if (id == R.id.custom_load_fail_button) {
            requestRecords(true);
        }
    }

    @Override
    public void resultCallBack(final TaskModel taskModel) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        boolean isTaskRun = taskModel.isTaskRun();
        try {
            // A null result adds no rows, but the auto-refresh and empty-state handling below
            // still runs.
            if (null != taskModel.getReturnModel()) {
                final List<WithDrawRecordItemModel> list = (List<WithDrawRecordItemModel>) taskModel.getReturnModel();

                // Checks the fragment's page, not the task's, so a result counts as page 1
                // whenever paging was reset before it arrived. The adapter is notified right away
                // so cleared rows disappear even if the new list is empty.
                if (page == 1) {
                    records.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // An empty list leaves records, maxId and page unchanged.
                if (list.size() > 0) {
                    for (WithDrawRecordItemModel model : list) {
                        if (model == null)
                            continue;
                        // Truncates to two decimals without rounding, so 8.999 becomes 8.99.
                        // Unlike tip records, no minus sign is added.
                        BigDecimal decimal = new BigDecimal(model.getMoney()).setScale(2, BigDecimal.ROUND_DOWN);
                        Money money = new Money();
                        money.setValue(decimal.toString());
                        model.setMoneyValue(money.getValue());
                    }
                    records.addAll(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    stateView.setState(2);
                    pullListener.reset();
                    // 当前维护的最大id
                    final String lastId = records.get(records.size() - 1).getAbsId();
                    maxId = lastId;
                    // The footer check uses page before it advances. For example, on page 2 with a
                    // page size of 20, 35 records hide the footer and 40 records show it.
                    if (records.size() < PAGE_SIZE * page) {
                        listView.setHideFooterView(true);
                    } else {
                        listView.setHideFooterView(false);
                    }
                    // 35 records with a page size of 20 give page 35/20+1 = 2, so the next pull-up
                    // asks for page 2 again, starting after maxId.
                    page = records.size() / PAGE_SIZE + 1;
                }
            }

            if (!isTaskRun) {
                // An auto-refresh task that has finished posts a call to setRefreshing, which runs
                // after this callback returns.
                if (taskModel.getIsAuToRefresh()) {

                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        public void run() {
                            listView.setRefreshing();
                        }
                    });
                } else if (records.size() <= 0 && stateView != null) {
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
        } catch (final Exception e) {
            // Any exception skips whatever state handling remains, and the finally block still
            // completes the refresh.
            return;
        } finally {
            // Releases the pull indicator after every callback that gets past the detach guard.
            listView.onRefreshComplete();
        }
    }

    /**
     * Reads the fragment's records list directly, so changes show on the next
     * notifyDataSetChanged.
     */
    class WithdrawRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.withdraw_record_list_item, null);
                holder.statusView = (TextView) convertView.findViewById(R.id.tv_withdraw_des);
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_withdraw_money_value);
                holder.timeView = (TextView) convertView.findViewById(R.id.tv_withdraw_time);
                holder.statusTextView = (TextView) convertView.findViewById(R.id.tv_withdraw_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The time column shows updateTime as the model supplies it, with no formatting.
            WithDrawRecordItemModel model = records.get(position);
            holder.statusView.setText(model.getDescribe());
            holder.moneyView.setText(model.getMoneyValue());
            holder.timeView.setText(model.getUpdateTime());
            bindStatus(holder.statusTextView, model);

            return convertView;
        }

        /**
         * Status 1 gives green success text, 2 gives orange in-progress text, and 3 gives red
         * returned text. Any other value, or a missing view, leaves the text view as it was.
         */
        private void bindStatus(TextView textView, WithDrawRecordItemModel model) {
            if (textView == null) {
                return;
            }
            int status = model.getStatus();
            if (status == 1) {
                // 提现成功
                textView.setTextColor(Color.parseColor("#04c767"));
                textView.setText("成功");
            } else if (status == 2) {
                textView.setTextColor(Color.parseColor("#fe9200"));
                textView.setText("申请中");
            } else if (status == 3) {
                textView.setTextColor(Color.parseColor("#ff3a1b"));
                textView.setText("退回");
            }
        }

    }

    /**
     * Row views looked up once per inflated row and stored in the row's tag.
     */
    class ViewHolder {
        TextView statusView;

        TextView moneyView;

        TextView timeView;

        TextView statusTextView;
    }

}
