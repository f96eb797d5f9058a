/*
 * Shows a paged, pull-to-refresh list of collected items for a uid taken from the activity intent,
 * with row checkboxes for deleting selected items or clearing all. The page and maxId fields drive
 * requestList, and resultCallBack merges each reply into items while resizing checkedStates to
 * match. selectedIds holds the ids of checked rows for delete requests. Credit change or sync
 * events from RunningEnvironment, and successful deletes, reset paging and reload from the first
 * page. The adapter, row listeners and dialog listeners read and write this fragment's
 * package-visible lists directly.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.OthersRaiderCollectionActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.CollectRequestHelper;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.OtherRaiderCollectionListRequestModel;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.CreditUIListener;
import com.sina.sinaraider.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public final class RaiderCollectionFragment extends BaseFragment implements
		OnClickListener, ResultCallback, CreditUIListener {

    //我的攻略收藏请求个人收藏列表 activity
    private OthersRaiderCollectionActivity activity;
    //我的攻略收藏列表展示页
    PullToRefreshListView listView;
    //下拉事件监听
    private PullEventListener<ListView> pullEventHelper;
    //选中状态下的全部删除按钮
    private TextView deleteAllText;
    TextView deleteItemText;
    private FrameLayout failLayout;
    private EmptyStateView failLoadView;
    //展示攻略列表的布局
    private ViewGroup resultLayout;
    //没有数据时展示的页面
    private ViewGroup noResultLayout;
    //删除操作所在的布局
    private ViewGroup manageDeleteLayout;

    private CollectionAdapter adapter;
    List<RaiderCollectionItemModel> items = new ArrayList<RaiderCollectionItemModel>();
    /**
     * Read by row position alongside items: rebuilt when a first page arrives and extended by one
     * false per row on later pages.
     */
    List<Boolean> checkedStates = new ArrayList<Boolean>();
    /**
     * Ids of checked rows, kept in step with checkedStates by CheckBoxClickListener and joined
     * into one string by deleteItems.
     */
    List<String> selectedIds = new ArrayList<String>();
    //编辑模式
    boolean editMode = false;
    //请求个人列表每页显示数量
    private static final int pageSize = AppConstants.PAGE_SIZE;
    //上拉或下拉请求时传入的页码
    private int page = 1;
    //请求第一页数据时maxId传空，后续为列表最后一项的id
    private String maxId = "";
    //根据传递过来的个人uid请求指定的收藏列表
    private String uid;
    private MessageDialog messageTip;
    private AlertDialogBuilder deleteDialog;

    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and removed in onDestroy, so credit events reach this fragment only
		// between those two calls.
		RunningEnvironment.getInstance().addUIListener(
				CreditUIListener.class, this);

        // The host activity must be an OthersRaiderCollectionActivity, or this cast throws
        // ClassCastException.
        activity = (OthersRaiderCollectionActivity) getActivity();

		// The first request is sent from onCreate, before onCreateView, so resultCallBack
		// null-checks the adapter.
		init();
	}
	
	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(
				CreditUIListener.class, this);

		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.raider_collection_fragment, container, false);
        initViews();
		return rootView;
	}

    private void init() {
        readUid();
        resetPaging();
        requestList(false);
    }

    private void initViews() {
        resultLayout = (ViewGroup) rootView.findViewById(R.id.layout_result);
        noResultLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_result);
        manageDeleteLayout = (ViewGroup)rootView.findViewById(R.id.manage_delete_layout);
        deleteAllText = (TextView)rootView.findViewById(R.id.delete_all);
        deleteItemText = (TextView)rootView.findViewById(R.id.delete_item);
        listView = (PullToRefreshListView)rootView.findViewById(R.id.list);

        // The adapter constructor calls resetCheckStates, which clears selections and sizes
        // checkedStates to the current items.
        adapter = new CollectionAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RaiderCollectionRefreshListener(this));
        pullEventHelper = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(pullEventHelper);

        failLayout = (FrameLayout) rootView.findViewById(R.id.fail_layout);
        failLoadView = new EmptyStateView(getActivity());
        failLoadView.attach(failLayout, this);
        failLoadView.setEmptyText(R.string.raider_nodata_hint);
        failLoadView.setFailImage(R.drawable.load_fail);
        failLoadView.setState(0);

        deleteAllText.setOnClickListener(this);
        deleteItemText.setOnClickListener(this);

        messageTip = new MessageDialog(getActivity());
        showResult(true);
    }

    /**
     * Page 1 with an empty maxId asks for the first page.
     */
    final void resetPaging() {
        page = 1;
        maxId = "";
    }

    private void readUid() {
        Intent intent = getActivity().getIntent();
        // Without an intent, uid stays null and is sent as is.
        if (intent == null) return;
        uid = intent.getStringExtra("uid");
    }

    /**
     * The loading flag and current page go to RequestProcessor, and the reply comes back to this
     * fragment's resultCallBack.
     */
    void requestList(boolean loading) {

        //数据请求拼装
        String baseUrl = AppConstants.BASE_URL;
        String method = AppConstants.OTHER_RAIDER_COLLECTION_LIST;
        OtherRaiderCollectionListRequestModel requestModel = new OtherRaiderCollectionListRequestModel(
                baseUrl, method);
        requestModel.setCount(pageSize);
        requestModel.setPage(page);
        requestModel.setUid(uid);
        requestModel.setMax_id(maxId);

        RequestBuilder builder = new RequestBuilder();
        builder.setHttpType(HttpTypeEnum.get)
                .setCacheEnabled(true)
                .setLocalCache(false)
                .setGetAsPost(true)
                .setApiKey(AppConstants.API_KEY)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnClass(RaiderCollectionItemModel.class);

        //发起请求，由本类回调处理
        RequestProcessor.request(loading, page, requestModel, builder, this, null);
    }

    private void showResult(boolean hasResult) {

        // The layouts are null until initViews runs.
        if (resultLayout == null || noResultLayout == null) return;

        if (hasResult) {
            resultLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
        } else {
            resultLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
    }

    //删除请求
    void deleteItems(int type) {
        //删除选中的收藏
        if (type == 1) {
            // Builds a leading-comma string and drops the first character, so the ids "7" and "9"
            // give ",7,9" and then "7,9". onClick calls this only when selectedIds is not empty.
            String ids = "";
            for (int i = 0; i < selectedIds.size(); i++) {
                ids += ("," + (String) selectedIds.get(i));
            }
            CollectRequestHelper.deleteCollections(ids.substring(1), new DeleteCallback(false));
        }
        //全部清空
        if (type == 2) {
            CollectRequestHelper.clearCollections(new DeleteCallback(true));
        }
    }

    /**
     *  个人收藏攻略列表的回调
     */
    @Override
    public void resultCallBack(TaskModel task) {
        // Stale replies are dropped once the fragment is detached or its activity is gone.
        if (isDetached()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        boolean isRun = task.isTaskRun();
        try {
            if (task.getReturnModel() != null) {
                List<RaiderCollectionItemModel> results = (List<RaiderCollectionItemModel>) task.getReturnModel();

                // Captured before page is recomputed below.
                final boolean firstPage = page == 1;
                if (firstPage) {
                    // A first page replaces the list, and later pages append to it.
                    items.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                // An empty result leaves items, paging and check states unchanged.
                if (results.size() > 0) {
                    for (RaiderCollectionItemModel item : results) {
                        if (item != null) {
                            // Each item's update time is formatted into the text that getView
                            // shows.
                            item.setUpdateTimeStr(TimeFormatter.formatTime(item.getUpdateTime()));
                        }
                    }

                    items.addAll(results);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    showResult(true);
                    failLoadView.setState(2);
                    pullEventHelper.reset();

                    // The last item's id is sent as max_id with the next page request.
                    maxId = items.get(items.size() - 1).getAbsId();

                    // Fewer items than pageSize times page means the server has no more rows, so
                    // the footer is hidden. For example, with pageSize 20 and page 2, 35 items
                    // hides it and 40 shows it.
                    if (items.size() < pageSize * page) {
                        listView.setHideFooterView(true);
                    } else {
                        listView.setHideFooterView(false);
                    }

                    // Recomputed from the item count with integer division: 40 items with pageSize
                    // 20 gives page 3, and 35 items gives page 2.
                    page = items.size() / pageSize + 1;
                    // A first page rebuilds every state as false and clears selectedIds; later
                    // pages add one false per new row.
                    if (firstPage) {
                        resetCheckStates();
                    } else {
                        appendCheckStates(results);
                    }
                }
            }

            // Once the task has stopped running, an auto-refresh task posts a
            // RaiderCollectionRefreshRunnable. Otherwise an empty list sets the fail view's state
            // based on whether the result equals "200".
            if (!isRun) {
                if (task.getIsAuToRefresh()) {
                    Handler handler = new Handler();
                    handler.post(new RaiderCollectionRefreshRunnable(this));
                } else {
                    if (items.size() <= 0) {
                        final String success = String.valueOf(200);
                        if (success.equalsIgnoreCase(task.getResult())) {
                            failLoadView.setState(3);
                        } else {
                            failLoadView.setState(1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and the finally block stops the refresh
            // indicator in every case.
            e.printStackTrace();
        } finally {
            listView.onRefreshComplete();
        }
    }

    private void resetCheckStates () {
        checkedStates.clear();
        selectedIds.clear();
        for (int i = 0; i < items.size(); i ++) {
            checkedStates.add(false);
        }
    }

    private void appendCheckStates (List<RaiderCollectionItemModel> appendItems) {
        if (checkedStates != null) {
            for (int i = 0; i < appendItems.size(); i ++) {
                checkedStates.add(false);
            }
        }
    }

    /**
     * Counts the true entries; CheckBoxClickListener uses the total for the delete label.
     */
    final int getCheckedCount() {
        int result = 0;
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.size(); i ++) {
                if (checkedStates.get(i)) result ++;
            }
        }
        return result;
    }

    /**
     * 实现View.OnClickListener接口
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The retry button reloads only while the list is empty.
        if (id == R.id.custom_load_fail_button) {
            if (items.size() <= 0) {
                failLoadView.setState(0);
                requestList(true);
            }
        }
        //全部删除
        else if (id == R.id.delete_all) {
            // Clear-all asks for confirmation; ConfirmClickListener then calls deleteItems(2).
            deleteDialog = new AlertDialogBuilder(getActivity()).setTitle("提示")
                    .setMessage("确认清除吗？")
                    .setPositiveButton("确定", new ConfirmClickListener(this))
                    .setNegativeButton("取消", new RaiderCollectionCancelClickListener(this));
            deleteDialog.create().show();
        }
        //删除选中项
        else if (id == R.id.delete_item) {
            // This check keeps deleteItems away from an empty selection, where the joined id
            // string would have nothing to trim.
            if (selectedIds != null && selectedIds.size() > 0) {
                deleteItems(1);
            }else {
                messageTip.setMessage("请选择要取消收藏的攻略").show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 实现CreditUIListener接口
     */
    @Override
    public void onCreditChanged(String uid) {
        // The list is dropped when a collection changes. Paging is reset here, so the request asks
        // for the first page again.
        resetPaging();
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestList(false);
    }

    @Override
    public void onCreditSynced(String uid) {
        // Same reset and first-page reload as onCreditChanged.
        resetPaging();
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        requestList(false);
    }

    /**
     * 个人收藏攻略列表的适配器
     */
    class CollectionAdapter extends BaseAdapter{

        /**
         * Exposes the outer fragment so CheckBoxClickListener can reach the lists through
         * adapter.fragment.
         */
        final RaiderCollectionFragment fragment = RaiderCollectionFragment.this;

        public CollectionAdapter() {
            resetCheckStates();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the row position itself.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ItemViewHolder mHolder;
            if (convertView == null) {
                mHolder = new ItemViewHolder();
                // Inflated with the application context and no parent; the holder caches the child
                // views in the tag for reuse.
                convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                        R.layout.raider_collection_list_adapter, null);
                mHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
                mHolder.timeView = (TextView) convertView.findViewById(R.id.tv_updateTime);
                mHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ItemViewHolder) convertView.getTag();
            }

            // checkedStates must have an entry at every item position. A new listener is bound on
            // each call, so a recycled view acts on the row it now shows.
            mHolder.checkBox.setChecked(checkedStates.get(position));
            mHolder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position));
            mHolder.titleView.setText(items.get(position).getAbstitle());
            mHolder.timeView.setText(items.get(position).getUpdateTimeStr());
            //进入管理模式
            if (editMode) {
                mHolder.checkBox.setVisibility(View.VISIBLE);
            }
            //管理模式取消
            else {
                mHolder.checkBox.setVisibility(View.GONE);
            }
            // Row clicks go to RaiderCollectionItemClickListener with the current position.
            convertView.setOnClickListener(new RaiderCollectionItemClickListener(this, position));
            return convertView;
        }    // end getView

    }

    /**
     * 删除收藏请求的回调
     */
   class DeleteCallback implements ResultCallback {

       private boolean refreshAfter;

       public DeleteCallback(boolean refreshAfter) {
           this.refreshAfter = refreshAfter;
       }

       @Override
       public void resultCallBack(TaskModel task) {
           // On success, items are cleared and the first page is reloaded with the loading
           // indicator, and the delete label is reset. selectedIds is cleared by resetCheckStates
           // once that reload returns a non-empty first page.
           if (task != null) {
               final String success = String.valueOf(200);
               if (success.equalsIgnoreCase(task.getResult())) {
                   resetPaging();
                   items.clear();
                   requestList(true);
                   deleteItemText.setText("删除");
                   //提示删除成功
                   messageTip.setMessage("删除成功").show();
               } else {
                   //提示操作失败
                   messageTip.setMessage("操作失败").show();
               }
           }
       }

   }
    //Item Holder
    class ItemViewHolder {
        // 标题
        TextView titleView;
        // 更新时间
        TextView timeView;
        //进入管理模式后显示的选择按钮
        CheckBox checkBox;
    }

}
