/*
 * Shows the user's withdrawal records in a pull-to-refresh list loaded page by page. onCreate
 * resets paging and sends the first request. RecordRefreshListener reloads from page 1 on pull
 * down and fetches the next page on pull up, while RecordRequestCallback caches pages through
 * GameListManager. resultCallBack appends each page to records, advances page and maxId from the
 * list size and the last item, toggles the footer and sets the EmptyStateView state. RecordAdapter
 * renders records through a view holder and colours each item by its status.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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
import com.sina.sinaraider.requestmodel.WithdrawRecordListRequestModel;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.WithDrawRecordItemModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现 明细页面
 * 
 * 
 */
public class WithdrawRecordFragment2 extends BaseFragment implements
		View.OnClickListener, ResultCallback {
	private View titleLayout;

	/**
	 * Package-private so RecordRefreshRunnable can call setRefreshing on it.
	 */
	PullToRefreshListView listView;
	private RecordAdapter adapter;
	private FrameLayout failLayout;
	private com.sina.sinaraider.custom.view.EmptyStateView failLayoutHelper;

	/**
	 * Read by RecordRequestCallback.loadCache and recomputed from the record count after each
	 * non-empty result.
	 */
	int page = 1; // start from 1
	private static final int PAGE_SIZE = AppConstants.PAGE_SIZE;
	/**
	 * absId of the last loaded record, sent as max_id; empty when loading from page 1.
	 */
	private String maxId = "";

	private PullEventListener<ListView> pullListener;
	/**
	 * Backing list for RecordAdapter; cleared when a result for page 1 arrives.
	 */
	private List<WithDrawRecordItemModel> records = new ArrayList<WithDrawRecordItemModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		resetPaging();
		// The first load runs in onCreate with cacheable false, before the list view exists.
		requestRecords(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.withdraw_record_list_fragment,
					container, false);
			initViews(rootView);
		}
		return rootView;
	}

	private void initViews(final View view) {
		initTitleBar(view);

		listView = (PullToRefreshListView) view
				.findViewById(R.id.list);

		adapter = new RecordAdapter();
		listView.setAdapter(adapter);

		listView
				.setOnRefreshListener(new RecordRefreshListener(this));

		pullListener = new PullEventListener<ListView>(
				listView.getLoadingLayoutProxy());
		listView.setOnPullEventListener(pullListener);

		failLayout = (FrameLayout) view.findViewById(R.id.fail_layout);
		failLayoutHelper = new EmptyStateView(getActivity());
		failLayoutHelper.attach(failLayout, this);
		failLayoutHelper.setEmptyText(R.string.string_no_data);
		failLayoutHelper.setFailImage(R.drawable.load_fail);
		// State 0 at start. resultCallBack later sets 2 when records arrive, 3 when none arrive
		// with result 200, and 1 otherwise.
		failLayoutHelper.setState(0);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		// Requests again with the current page and maxId; paging is not reset here.
		requestRecords(true);
	}

	/**
	 * Builds a request from page and maxId as they stand, so a full reload must call resetPaging
	 * first. The cacheable argument goes to RequestProcessor, while the builder itself is always
	 * cacheable. Results reach resultCallBack, and the cache hooks reach RecordRequestCallback.
	 */
	void requestRecords(boolean cacheable) {
		String appKey = AppConstants.APP_KEY;
		String functionName = AppConstants.WITHDRAW_RECORD_PATH;
		WithdrawRecordListRequestModel model = new WithdrawRecordListRequestModel(
				appKey, functionName);
		model.setCount(PAGE_SIZE);
		model.setPage(page);
		model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		model.setGtoken(UserManager.getInstance().getCurrentGtoken());
		model.setGuid(UserManager.getInstance().getCurrentGuid());
		model.setMax_id(maxId);

		RequestBuilder requestBuilder = new RequestBuilder().setHttpType(
				HttpTypeEnum.get).setShowLoading(true).setRetry(false)
				.setCacheable(true).setUrl(AppConstants.WITHDRAW_RECORD_URL)
				.setReturnDataClassType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(WithDrawRecordItemModel.class);

		RecordRequestCallback callback = new RecordRequestCallback(this);
		RequestProcessor.request(cacheable, page, model, requestBuilder, this,
				callback);
	}

	void resetPaging() {
		page = 1;
		maxId = "";
	}

	private void initTitleBar(View view) {
		titleLayout = view.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, "提现明细");
		TitleBarHelper.setBackIcon(titleLayout,
				R.drawable.main_back_icon_selector);
		TitleBarHelper.setClickListener(titleLayout, this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return true;
	}

	private void goBack() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_turn_return) {
			goBack();

		} else if (id == R.id.custom_load_fail_button) {
			// The retry button on the fail layout keeps the current paging.
			requestRecords(true);
		}
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// Drops results that arrive after the fragment is detached or its activity is finishing.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		boolean mIsRefreshing = taskModel.isTaskRun();

		try {
			if (taskModel.getReturnModel() != null) {
				List<WithDrawRecordItemModel> requestList = (List<WithDrawRecordItemModel>) taskModel
						.getReturnModel();

				// A page-1 result replaces the list instead of appending to it.
				if (page == 1) {
					records.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

				if (requestList.size() > 0) {
					records.addAll(requestList);

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					
					failLayoutHelper
							.setState(2);
					pullListener.reset();

					// Example with a page size of 20: after page 1 returns 20 records, 20 < 20 is
					// false, so the footer shows and page becomes 20/20+1 = 2. If page 2 then
					// returns 5, 25 < 40 hides the footer and page becomes 25/20+1 = 2.
					maxId = records.get(records.size() - 1).getAbsId();
					if (records.size() < PAGE_SIZE * page) {
						listView.setHideFooterView(true);
					} else {
						listView.setHideFooterView(false);
					}
					page = records.size() / PAGE_SIZE + 1;
				}
			}

			// Auto-refresh and the empty states are handled only when isTaskRun is false.
			if (!mIsRefreshing) {
				if (taskModel.getIsAuToRefresh()) {
					Handler handler = new Handler();
					// Posted so that setRefreshing runs after this callback has returned.
					handler.post(new RecordRefreshRunnable(this));
				} else if (records.size() <= 0
						&& failLayoutHelper != null) {
					// With no records, result 200 sets state 3 and anything else sets state 1.
					if (String.valueOf(200).equalsIgnoreCase(
							taskModel.getResult())) {
						failLayoutHelper
								.setState(3);
					} else {
						failLayoutHelper
								.setState(1);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs on every path, including exceptions, so the list always leaves its refreshing
			// state.
			listView.onRefreshComplete();
		}
	}

	class RecordAdapter extends BaseAdapter {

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
			// The position serves as the id, since records have no stable id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder = null;
			// Views are inflated only when there is no recycled row; otherwise the holder stored
			// in the tag is reused.
			if (convertView == null) {
				holder = new RecordViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.withdraw_record_list_item, null);
				holder.descView = (TextView) convertView
						.findViewById(R.id.tv_withdraw_des);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.tv_withdraw_money_value);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_withdraw_time);
				holder.statusView = (TextView) convertView
						.findViewById(R.id.tv_withdraw_status);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}

			WithDrawRecordItemModel model = records.get(position);
			holder.descView.setText(model.getDescribe());
			holder.moneyView.setText(model.getMoney());
			holder.timeView.setText(model.getUpdateTime());
			bindStatus(holder.statusView, model);
			return convertView;
		}

		/**
		 * 状态（1审核通过、2审核中、3审核不通过）
		 * 
		 * @param statusView
		 * @param model
		 */
		private void bindStatus(TextView statusView, WithDrawRecordItemModel model) {
			// A status other than 1, 2 or 3 leaves whatever text and colour the recycled view
			// already had.
			if (statusView != null) {
				int status = model.getStatus();
				if (status == 1) {
					statusView.setTextColor(Color.parseColor("#04c767")); // 成功
					statusView.setText("成功");

				} else if (status == 2) {
					statusView.setTextColor(Color.parseColor("#fe9200")); // 申请中
					statusView.setText("申请中");

				} else if (status == 3) {
					statusView.setTextColor(Color.parseColor("#ff3a1b")); // 退回
					statusView.setText("退回");
				}
			}
		}
	}

	/**
	 * Caches the row's text views in the view tag so getView skips findViewById on recycled rows.
	 */
	class RecordViewHolder {
		TextView descView;
		TextView moneyView;
		TextView timeView;
		TextView statusView;
	}
}
