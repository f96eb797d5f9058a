/*
 * Shows the signed-in user's saved collection in a pull-to-refresh list and lets them remove some
 * or all entries. loadData builds a paged request from page, maxId and the stored credentials.
 * RequestProcessor then sends it, using CollectionRequestCallback for caching and this fragment's
 * resultCallBack for results. resultCallBack appends rows to items, keeps checkedFlags one-to-one
 * with items, and advances page and maxId for the next pull-up. In manage mode rows show
 * checkboxes: ItemCheckListener fills checkedIds, the delete buttons call deleteCollections, and a
 * successful delete or any credit event restarts loading from the first page.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sina.sinaraider.activity.RaiderCollectionActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.CustomAlertDialog;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.CollectRequestHelper;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RaiderCollectionListRequestModel;
import com.sina.sinaraider.returnmodel.RaiderCollectionItemModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.CreditUIListener;
import com.sina.sinaraider.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public final class CollectionFragment extends BaseFragment implements View.OnClickListener, ResultCallback, CreditUIListener {
	/**
	 * Page size used as the request count and, in resultCallBack, to decide whether the footer
	 * hides and which page comes next.
	 */
	private static final int pageCount = AppConstants.PAGE_SIZE;
	private RaiderCollectionActivity activity;
	PullToRefreshListView listView;
	/**
	 * items and checkedFlags are parallel lists: getView reads checkedFlags.get(position), so
	 * every change to items must be followed by clearCheckedStates or appendCheckedStates.
	 * checkedIds holds the absIds of the checked rows and is what deleteCollections sends.
	 */
	List<RaiderCollectionItemModel> items = new ArrayList<RaiderCollectionItemModel>();
	List<Boolean> checkedFlags = new ArrayList<Boolean>();
	List<String> checkedIds = new ArrayList<String>();
	private EmptyStateView failView;
	private FrameLayout failLayout;
	private CollectionAdapter adapter;
	private PullEventListener<ListView> loadingListener;
	private ViewGroup resultLayout;
	private ViewGroup noResultLayout;
	private MessageDialog toast;
	/**
	 * Read once by loadUserInfo during onCreate and sent with every list request.
	 */
	private String guid;
	private String gtoken;
	private String deadLine;
	// 索引 --- 把数据当成一个线性结构来做，默认从第一个开始取，然后递增，刷新则重刷
	int page = 1;
	/**
	 * absId of the last loaded item, sent as max_id. An empty value goes with page 1 after
	 * resetPage.
	 */
	private String maxId = "";
	private CustomAlertDialog.AlertDialogBuilder dialogBuilder;
	private ViewGroup manageDeleteLayout;
	private TextView deleteAllButton;
	TextView deleteItemButton;
	/**
	 * Drives checkbox visibility in getView and whether the delete bar is shown.
	 */
	boolean manageMode = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy(). Both calls must stay paired so the fragment is not
		// kept listening after it goes.
		RunningEnvironment.getInstance().addUIListener(CreditUIListener.class, this);
		// The host must be a RaiderCollectionActivity, because resultCallBack shows or hides its
		// manager text.
		activity = (RaiderCollectionActivity)getActivity();
		// Loading starts in onCreate, before onCreateView has built the views.
		initData();
	}

	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(CreditUIListener.class, this);
		super.onDestroy();
	}

	public boolean isManageMode() {
		return manageMode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only when needCreateView() allows it; otherwise the existing
		// rootView is returned as is.
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.raider_collection_fragment, container, false);
			initViews();
		}
		return rootView;
	}

	private void initData() {
		// Credentials are loaded before loadData, which copies them into the request, and
		// resetPage makes the first request ask for page 1 with an empty maxId.
		loadUserInfo();
		resetPage();
		loadData(false);
	}

	private void initViews() {
		resultLayout = (ViewGroup)rootView.findViewById(R.id.layout_result);
		noResultLayout = (ViewGroup)rootView.findViewById(R.id.layout_no_result);

		manageDeleteLayout = (ViewGroup)rootView.findViewById(R.id.manage_delete_layout);
		deleteAllButton = (TextView)rootView.findViewById(R.id.delete_all);
		deleteItemButton = (TextView)rootView.findViewById(R.id.delete_item);

		listView = (PullToRefreshListView)rootView.findViewById(R.id.list);
		// The adapter constructor calls clearCheckedStates, so checkedFlags matches items as soon
		// as the adapter is attached.
		adapter = new CollectionAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new CollectionRefreshListener(this));
		loadingListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
		listView.setOnPullEventListener(loadingListener);
		failLayout = (FrameLayout)rootView.findViewById(R.id.fail_layout);
		failView = new EmptyStateView(getActivity());
		failView.attach(failLayout, this);
		failView.setEmptyText(R.string.raider_nodata_hint);
		failView.setFailImage(R.drawable.load_fail);
		failView.setState(0);

		deleteAllButton.setOnClickListener(this);
		deleteItemButton.setOnClickListener(this);
		toast = new MessageDialog(getActivity());
		showResultLayout(true);
	}

	/**
	 * After this, the next result is treated as a fresh list, because resultCallBack clears items
	 * when page is 1.
	 */
	final void resetPage() {
		page = 1;
		maxId = "";
	}

	private void loadUserInfo() {
		guid = UserManager.getInstance().getCurrentGuid();
		gtoken = UserManager.getInstance().getCurrentGtoken();
		deadLine = UserManager.getInstance().getCurrentDeadLine();
	}

	/**
	 * Uses the current page and maxId, so callers reset them first for a fresh load. The request
	 * may be served from cache (cache on, no forced refresh). Results arrive in resultCallBack,
	 * and cache reads and writes go through CollectionRequestCallback.
	 */
	void loadData(boolean showLoading) {
		String host = AppConstants.HOST;
		String path = AppConstants.COLLECTION_LIST_PATH;
		RaiderCollectionListRequestModel mReqModel = new RaiderCollectionListRequestModel(host, path);
		mReqModel.setCount(pageCount);
		mReqModel.setPage(page);
		mReqModel.setDeadline(deadLine);
		mReqModel.setGtoken(gtoken);
		mReqModel.setGuid(guid);
		mReqModel.setMax_id(maxId);

		RequestBuilder mRequestBuilder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(true).setForceRefresh(false)
				.setSaveCache(true).setDomain(AppConstants.REQUEST_DOMAIN)
				.setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(RaiderCollectionItemModel.class);

		RequestProcessor.request(showLoading, page, mReqModel, mRequestBuilder, this, new CollectionRequestCallback(this));

	}

	private void showResultLayout(boolean showResult) {
		// Either layout may still be null if this runs before initViews, and then nothing changes.
		if (resultLayout != null && noResultLayout != null) {
			if (showResult) {
				resultLayout.setVisibility(View.VISIBLE);
				noResultLayout.setVisibility(View.GONE);
			} else {
				resultLayout.setVisibility(View.GONE);
				noResultLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onManageButtonClick() {
		// Manage mode can only be entered while there is at least one item. Either way the delete
		// label drops any selected count.
		if (manageMode) {
			exitManageMode();
		} else if (items != null && items.size() > 0) {
			enterManageMode();
		}
		deleteItemButton.setText("删除");
	}

	private void enterManageMode() {
		manageMode = true;
		manageDeleteLayout.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	private void exitManageMode() {
		manageMode = false;
		manageDeleteLayout.setVisibility(View.GONE);
		// Leaving manage mode also drops every selection, so a later entry starts with nothing
		// checked.
		clearCheckedStates();
		adapter.notifyDataSetChanged();
	}

	/**
	 * For mode 1 the checked ids are joined with commas, e.g. ids a and b give ",a,b", and
	 * substring(1) sends "a,b". onClick calls this only when checkedIds is non-empty, so the
	 * leading comma is there to strip. Mode 2 asks the server to clear everything; other values
	 * send nothing.
	 */
	void deleteCollections(int modeType) {
		String deleteIdsParam = "";
		if (modeType == 1) {
			for (int i = 0; i < checkedIds.size(); i++)
				deleteIdsParam = deleteIdsParam + "," + this.checkedIds.get(i);
			CollectRequestHelper.deleteCollections(deleteIdsParam.substring(1), new DeleteResultCallback(false));
		}
		if (modeType == 2) {
			CollectRequestHelper.clearCollections(new DeleteResultCallback(true));
		}

	}

	class DeleteResultCallback implements ResultCallback {

		private boolean reloadAfter;

		public DeleteResultCallback(boolean reloadAfter) {
			this.reloadAfter = reloadAfter;
		}

		@Override
		public void resultCallBack(TaskModel mTaskModel) {
			if (mTaskModel != null) {
				if (String.valueOf(200).equalsIgnoreCase(mTaskModel.getResult())) {
					resetPage();
					items.clear();
					clearCheckedStates();
					adapter.notifyDataSetChanged();
					loadData(true);
					deleteItemButton.setText("删除");
					toast.setMessage("删除成功").show();
				} else {
					toast.setMessage("操作失败").show();
				}
			}
		}
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// Results that arrive after the fragment has left its activity, or while that activity is
		// finishing, are dropped.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		boolean isAutoRefresh = taskModel.isTaskRun();

		try {
			if (taskModel.getReturnModel() != null) {
				List<RaiderCollectionItemModel> itemList = (List)taskModel.getReturnModel();
				// A first-page result replaces the list instead of extending it.
				if (page == 1) {
					items.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				if (itemList.size() > 0) {
					for (RaiderCollectionItemModel model : itemList) {
						if (model != null) {
							// The time is formatted once here, so getView only sets the stored
							// string.
							String timeShow = TimeFormatter.formatTime(model.getUpdateTime());
							model.setUpdateTimeStr(timeShow);
						}
					}

					items.addAll(itemList);
					if (items.size() > 0) {
						activity.getManagerText().setVisibility(View.VISIBLE);
					}
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					showResultLayout(true);
					failView.setState(2);
					loadingListener.reset();
					maxId = items.get(items.size() - 1).getAbsId();
					// A short last page hides the footer. For example, with pageCount 20 and page
					// 2, 35 items is fewer than 40, so the footer is hidden.
					if (items.size() < pageCount * page) {
						this.listView.setHideFooterView(true);
					} else {
						this.listView.setHideFooterView(false);
					}
					// The next page is derived from the item count: 40 items give 40/20+1 = 3.
					// With 35 items it gives 2, so a further pull-up asks for page 2 again.
					page = items.size() / pageCount + 1;
					// When the list holds only this result, every flag is rebuilt; otherwise only
					// the new rows get false flags.
					if (items.size() == itemList.size()) {
						clearCheckedStates();
					} else {
						appendCheckedStates(itemList);
					}
				}
			}
			// When isTaskRun() is false, the task may ask for an automatic refresh, which is
			// posted to run later. Otherwise, an empty list shows fail state 3 if the result was
			// "200" and state 1 if not, and the manager text is hidden.
			if (!isAutoRefresh) {
				if (taskModel.getIsAuToRefresh()) {
					new Handler().post(new CollectionRefreshRunnable(this));
				} else if (items.size() <= 0) {
					if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
						failView.setState(3);
					} else {
						failView.setState(1);
					}
					activity.getManagerText().setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including exceptions and empty results, so the pull indicator
			// always stops.
			listView.onRefreshComplete();
		}
	};

	/**
	 * Rebuilds checkedFlags as one false per item and empties checkedIds. With items null, both
	 * lists end up empty.
	 */
	private void clearCheckedStates() {
		int itemSize = 0;
		checkedFlags.clear();
		checkedIds.clear();
		if (items != null) {
			itemSize = items.size();
		}
		for (int i = 0; i < itemSize; i++) {
			checkedFlags.add(false);
		}
	}

	/**
	 * Adds one false flag per newly added row and leaves existing selections unchanged.
	 */
	private void appendCheckedStates(List<RaiderCollectionItemModel> appendList) {
		if (checkedFlags != null) {
			for (int i = 0; i < appendList.size(); i++) {
				checkedFlags.add(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The retry button reloads only while the list is empty, and it resets the fail view to
		// state 0 first.
		if (id == R.id.custom_load_fail_button) {
			if (this.items.size() <= 0) {
				failView.setState(0);
				loadData(true);
			}
		} else if (id == R.id.delete_all) {
			// Confirming calls deleteCollections(2) through DeleteConfirmListener; cancelling only
			// dismisses the dialog.
			dialogBuilder = new CustomAlertDialog.AlertDialogBuilder(getActivity()).setTitle("提示").setMessage("确认清除吗？")
					.setPositiveButton("确定", new DeleteConfirmListener(this)).setNegativeButton("取消",
					new DialogDismissListener(this));
			dialogBuilder.create().show();
		} else if (id == R.id.delete_item) {
			if (checkedIds == null || checkedIds.size() <= 0) {
				toast.setMessage("请选择要取消收藏的攻略").show();
			} else {
				deleteCollections(1);
			}
		}
	}

	/**
	 * Counts true flags. ItemCheckListener uses this count for the delete button label.
	 */
	int countChecked() {
		int countCheck = 0;
		if (checkedFlags != null) {
			for (int i = 0; i < this.checkedFlags.size(); i++) {
				if (this.checkedFlags.get(i)) {
					countCheck++;
				}
			}
		}
		return countCheck;
	}

	class CollectionAdapter extends BaseAdapter {
		/**
		 * Gives ItemCheckListener and the row click listener access to the fragment's lists and
		 * views.
		 */
		final CollectionFragment owner = CollectionFragment.this;

		public CollectionAdapter() {
			clearCheckedStates();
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.raider_collection_list_adapter, null);
				holder.titleView = (TextView)convertView.findViewById(R.id.tv_title);
				holder.timeView = (TextView)convertView.findViewById(R.id.tv_updateTime);
				holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// A new listener is set on each bind, because a recycled row can show a different
			// position.
			holder.checkBox.setChecked(checkedFlags.get(position));
			holder.checkBox.setOnClickListener(new ItemCheckListener(this, position));

			holder.titleView.setText(items.get(position).getAbstitle());

			holder.timeView.setText(items.get(position).getUpdateTimeStr());

			// enterManageMode and exitManageMode call notifyDataSetChanged, so every visible row
			// rebinds to the new visibility.
			if (manageMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new CollectionItemClickListener(this, position));
			return convertView;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ViewHolder {
		TextView titleView;
		TextView timeView;
		CheckBox checkBox;
	}

	@Override
	public void onCreditChanged(String data) {
		resetPage();
		items.clear();
		clearCheckedStates();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadData(false);

	}

	@Override
	public void onCreditSynced(String data) {
		resetPage();
		items.clear();
		clearCheckedStates();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		loadData(false);

	}

}
