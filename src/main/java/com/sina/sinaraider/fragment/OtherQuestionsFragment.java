/*
 * Shows a paged, pull-to-refresh list of the questions asked by the user whose id arrives as the
 * "uid" intent extra. loadData builds a request from the current list size and the last item's
 * absId, and resultCallBack post-processes the returned page, merges it into the shared questions
 * list and calls refreshState, which pushes the list to QuestionAdapter and updates the title bar,
 * delete bar and empty-state view. The manage button toggles an edit mode in which rows show a
 * selection marker driven by each item's isSelectDel flag. Question change events from
 * RunningEnvironment trigger a reload from page 1 when they name a listed question.
 */
package com.sina.sinaraider.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.CreditChangeListener;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public final class OtherQuestionsFragment extends BaseFragment implements View.OnClickListener, ResultCallback, 
		AnswerListener, CreditChangeListener {

	protected ListView listView;
	protected QuestionAdapter adapter;
	protected PullToRefreshListView pullListView;
	protected PullEventListener<ListView> pullEventListener;
	protected ViewGroup listLayout;
	protected EmptyStateView stateView;
	/**
	 * The single backing list: the adapter holds this same object, loadData derives the next page
	 * from its size, and a page-1 result clears it before appending.
	 */
	protected List<MyQuestionsModel> questions = new ArrayList<MyQuestionsModel>();
	TextView manageText;
	View deleteFocusView;
	View manageSelector;
	View titleReturnView;
	protected TextView deleteButton;
	View topView;
	/**
	 * Read by getView through isEditMode, so it must only change through toggleEditMode, which
	 * also redraws the rows and the delete bar.
	 */
	boolean editMode = false;

	protected TextView clearText;
	protected LoadingDialog loadingDialog;
	protected MessageDialog toast;
	/**
	 * Its size drives the count on the delete button and the guard in deleteSelected; it is
	 * emptied when edit mode ends and when a listed question changes.
	 */
	protected List<MyQuestionsModel> selectedQuestions = new ArrayList<MyQuestionsModel>();
	/**
	 * Created once and reused by every load, so each request field that varies must be set or
	 * cleared on every call, as max_id is.
	 */
	MyRequestModel requestModel;
	String userId;
	protected View deleteContentView;
	/**
	 * Messages are handled by OtherQuestionsMessageCallback, which calls back into this fragment.
	 */
	private Handler handler = new Handler(new OtherQuestionsMessageCallback(this));

	protected int getLayoutId() {
		return R.layout.others_questions_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler each time the fragment is created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
		enterAnimation();
		// Listeners registered here must be removed in onDestroy(), or the environment keeps a reference
		// to a dead fragment.
		RunningEnvironment.getInstance().addUIListener(CreditChangeListener.class, this);
		RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
		// This can start a load before onCreateView runs, which is why loadData tolerates a null
		// pullListView.
		checkArguments();
		initDialogs();
	}
	
	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(CreditChangeListener.class, this);
		super.onDestroy();
	}
	
	protected void enterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}

	protected void checkArguments() {
		if (getActivity().getIntent() != null) {
			userId = getActivity().getIntent().getStringExtra("uid");
		}
		if (userId == null || userId.length() == 0) {
			if (DebugConfig.DEBUG) {
				throw new IllegalArgumentException("user uid lost!");
			}
			getActivity().finish();
		}
		
		// With an empty list the page works out to 0 / PAGE_SIZE + 1 = 1.
		if (questions.size() <= 0) {
			loadData(false);
		}
	}

	protected void initDialogs() {
		toast = new MessageDialog(getActivity());
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage(R.string.collect_delete_waittitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// the root view is only inflated once and reused afterwards
		if (needCreateView()) {
			rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(rootView);
		}
		return rootView;

	}

	protected void initViews(View view) {

		topView = view.findViewById(R.id.top_view);
		TitleBarHelper.addRightLayout(getActivity(), topView, R.layout.my_questions_title_right);
		TitleBarHelper.setTitle(topView, "ta的提问");
		TitleBarHelper.setBackgroundColor(topView, Color.parseColor("#5677fc"));
		TitleBarHelper.setTitleColor(topView, Color.parseColor("#ffffff"));
		TitleBarHelper.setBackIcon(topView, R.drawable.main_back_white_selector);
		View ask = topView.findViewById(R.id.my_questions_title_right);
		// INVISIBLE rather than GONE, so the button keeps its space in the title bar.
		ask.setVisibility(View.INVISIBLE);

		titleReturnView = view.findViewById(R.id.title_turn_return);
		titleReturnView.setVisibility(View.VISIBLE);

		titleReturnView.setOnClickListener(this);

		// 删除
		deleteContentView = view.findViewById(R.id.ll_mycollect_delete_content);
		deleteContentView.setVisibility(View.GONE);

		manageText = (TextView) view.findViewById(R.id.gift_delete_text);
		manageText.setText("管理");
		manageSelector = view.findViewById(R.id.gift_delete_selector);
		manageSelector.setOnClickListener(this);
		deleteFocusView = view.findViewById(R.id.gift_delete_focus);

		clearText = (TextView) view.findViewById(R.id.mycollect_clear);
		clearText.setOnClickListener(this);
		deleteButton = (TextView) view.findViewById(R.id.mycollect_delete);
		deleteButton.setOnClickListener(this);

		// 问题列表
		pullListView = (PullToRefreshListView) view.findViewById(R.id.user_gift_main_list);
		// BOTH lets a pull from the top reload page 1 and a pull from the bottom ask for the next
		// page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}
		});

		// Reset after every page that arrives, in resultCallBack.
		pullEventListener = new PullEventListener<ListView>(pullListView.getLoadingLayoutProxy());
		pullListView.setOnPullEventListener(pullEventListener);

		listView = pullListView.getRefreshableView();
		adapter = new QuestionAdapter(getActivity());
		// The adapter shares the list object, so later changes to questions only appear after
		// notifyDataSetChanged.
		adapter.setData(questions);
		listView.setAdapter(adapter);

		listLayout = (ViewGroup) view.findViewById(R.id.user_gift_main_layout);
		stateView = new EmptyStateView(getActivity());
		// The fragment is passed as the click listener; onClick handles custom_load_fail_button as
		// a retry.
		stateView.attach(listLayout, this);

		stateView.setEmptyText(R.string.question_nodata_hint);
		stateView.setFailImage(R.drawable.load_fail);

		if (questions.size() <= 0) {
			// States as this class uses them: 0 before a load, 2 after a page arrives, 3 for an
			// empty list or an empty success, 1 for a failed load with nothing shown.
			stateView.setState(0);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.title_turn_return == id) {
			finishActivity();
		} else if (R.id.custom_load_fail_button == id) {
			// A retry is only started when nothing is shown, so it cannot wipe a list that is
			// already loaded.
			if (questions == null || questions.size() <= 0) {
				stateView.setState(0);
				loadData(false);
			}
		} else if (R.id.gift_delete_selector == id) {
			// Edit mode cannot be entered while the list is empty.
			if (questions == null || questions.size() <= 0) {
				return;
			}
			toggleEditMode();
		} else if (R.id.mycollect_clear == id) {
			showClearDialog();
		} else if (R.id.mycollect_delete == id) {
			new AttentionActionDialog(getActivity(), new OtherQuestionsDeleteTask(this));
		}
	}

	public void toggleEditMode() {
		editMode = !editMode;
		updateEditMode();
	}

	/**
	 * Leaving edit mode clears every item's isSelectDel and the selection list, so entering it
	 * again starts with nothing selected.
	 */
	private void updateEditMode() {
		if (isEditMode()) {
			titleReturnView.setVisibility(View.INVISIBLE);
			manageText.setText("取消");
			deleteContentView.setVisibility(View.VISIBLE);
			refreshState();
		} else {
			titleReturnView.setVisibility(View.VISIBLE);
			manageText.setText("管理");
			deleteContentView.setVisibility(View.GONE);

			for (MyQuestionsModel item : questions) {
				item.isSelectDel = false;
			}

			selectedQuestions.clear();

			refreshState();
		}
	}
	
	/**
	 * Runs after every change to the list; it also dismisses the loading dialog shown by
	 * deleteSelected or clearAll. With an empty list it forces the title bar and delete bar back
	 * to their non-edit look and shows state 3. With 3 items selected the button reads the delete
	 * string followed by "(3)".
	 */
	public void refreshState() {
		updateAdapter();
		loadingDialog.dismiss();
		if (questions.size() > 0) {
			manageSelector.setClickable(true);
			deleteFocusView.setVisibility(View.INVISIBLE);
		} else {
			manageText.setText("管理");
			titleReturnView.setVisibility(View.VISIBLE);
			manageSelector.setClickable(false);
			deleteContentView.setVisibility(View.GONE);
			deleteFocusView.setVisibility(View.VISIBLE);
			stateView.setState(3);
		}

		String str = getActivity().getResources().getString(R.string.person_text_delete);
		if (selectedQuestions.size() > 0) {
			str = getActivity().getResources().getString(R.string.person_text_delete) + "(" + selectedQuestions.size()
					+ ")";
		}

		deleteButton.setText(str);
		
		// Hook that does nothing in this class.
		onListUpdated();
	}
	
	public void onListUpdated() {
		
	}

	private boolean isEditMode() {
		return editMode;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	public boolean shouldInterceptBack() {
		return false;
	}

	/**
	 * Back returns shouldInterceptBack, which is false here, so the key is never consumed; other
	 * keys are not handled either.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return shouldInterceptBack();
		}
		return false;
	}

	public Object getCustomData() {
		return null;
	}

	public void goBack() {
		finishActivity();
	}

	public void finishActivity() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	/**
	 * The next page follows from how many items are held: if PAGE_SIZE were 10, 20 items give 20 /
	 * 10 + 1 = 3. A refresh always asks for page 1.
	 */
	protected void loadData(boolean isRefresh) {
		int p = (questions.size() / AppConstants.PAGE_SIZE) + 1; 
		if (isRefresh) {
			p = 1;
		}
		// a partly filled last page means there is nothing more to load
		if (pullListView != null
				&& questions.size() % AppConstants.PAGE_SIZE > 0
				&& pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// Ends the pull-up spinner, which would otherwise keep spinning since no request is
			// sent. With a page size of 10 and 25 items, 25 % 10 = 5 stops the load.
			pullListView.onRefreshComplete();
			return;
		}

		String address = AppConstants.REQUEST_ADDRESS;
		String relativeUrl = AppConstants.USER_QUESTIONS_URL;
		if (requestModel == null) {
			requestModel = new MyRequestModel(address, relativeUrl);
		}

		MyQuestionsModel lastModel = null;
		String lastAbsId = null;
		// The absId of the last item serves as the cursor for the next page.
		if (questions != null && questions.size() > 0) {
			lastModel = questions.get(questions.size() - 1);
			lastAbsId = lastModel.getAbsId();
		}

		// Login credentials are only put on the request when a user is logged in.
		if (UserManager.getInstance().isLogin()) {
			requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
			requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
			requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		}
		

		requestModel.setUid(userId);
		
		// max_id is set only past page 1 and cleared otherwise, so a refresh does not carry a value
		// set earlier.
		if (p > 1 && lastAbsId != null && lastAbsId.length() > 0) {
			requestModel.setMax_id(lastAbsId);
		} else {
			requestModel.setMax_id(null);
		}

		requestModel.setPage(p);
		requestModel.setCount(AppConstants.PAGE_SIZE);

		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setGzip(true)
				.setReadCache(false).setWriteCache(false).setCacheTime(120)
				.setReturnDataClassType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(MyQuestionsModel.class);
		if (p > 1) {
			builder.setReadCache(false);
		}

		// The result arrives in resultCallBack, whose TaskModel carries the page number and the
		// auto-refresh flag used there.
		RequestProcessor.request(isRefresh, p, requestModel,
				builder, this, null);

	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// A result can arrive after the user has left the screen; touching views or getActivity()
		// then would fail.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Read before the return model is examined, because a failed task may still carry data.
		boolean isSuccess = taskModel.isTaskRun();

		if (taskModel.getReturnModel() != null) {
			@SuppressWarnings("unchecked")
			ArrayList<MyQuestionsModel> listModel = (ArrayList<MyQuestionsModel>) taskModel
					.getReturnModel();
			if (listModel != null) {
				// Each item gets the request's guid as account, a formatted time and an answer
				// count label; status 1 marks it closed and prefixes its title, and closed rows
				// show a message instead of opening the detail screen.
				for (MyQuestionsModel item : listModel) {
					if (item != null) {
						item.setAccount(requestModel.getGuid());
						item.setUpdateTime(TimeFormatter.formatTime(item.getUpdateTime()));
						item.setAnswerCountString("有" + item.getAnswerCount() + "回答");
						if (item.getStatus() == 1) {
							item.setClosed(true);
							item.setAbstitle("【已关闭】" + item.getAbstitle());
						}
					}
				}
				// The page recorded on the task decides it: page 1 replaces the list, any later
				// page appends.
				if (taskModel.getPage() == 1) {
					questions.clear();
				}

				if (listModel != null) {
					questions.addAll(listModel);
				}

				refreshState();

				stateView.setState(2);
				pullEventListener.reset();
			}
		}

		// Stops the spinner in every outcome, including a result with no data.
		pullListView.onRefreshComplete();

		// On failure an auto-refresh retries by posting SetRefreshingTask to the message loop;
		// otherwise, with nothing shown, a "200" result counts as empty (state 3) and anything
		// else as a failure (state 1).
		if (!isSuccess) {
			if (taskModel.getIsAuToRefresh()) {
				new Handler().post(new SetRefreshingTask(this));
			} else if (questions.size() <= 0) {
				if ((String.valueOf(200)).equalsIgnoreCase(taskModel.getResult())) {
					stateView.setState(3);
				} else {
					stateView.setState(1);
				}
			}
		}
	}

	private void updateAdapter() {
		adapter.setData(questions);
		adapter.notifyDataSetChanged();
		// Same rule as loadData's stop check: a partly filled last page hides the footer, while 0
		// or an exact multiple of PAGE_SIZE keeps it.
		pullListView.setHideFooterView(questions.size()% AppConstants.PAGE_SIZE > 0);
	}

	/**
	 * The positive slot carries the cancel text and listener, the negative slot the confirm text
	 * and listener.
	 */
	protected void showClearDialog() {

		AlertDialog deleteDialog = new AlertDialog.Builder(getActivity())
				.setTitle(getActivity().getResources().getString(R.string.collect_isclear))
				.setPositiveButton(
						getActivity().getResources().getString(R.string.collect_isclear_cancel),
						new OtherQuestionsClearCancelListener(this))
				.setNegativeButton(
						getActivity().getResources().getString(R.string.collect_isclear_confirm),
						new OtherQuestionsClearConfirmListener(this)).show();

	}

	/**
	 * Only shows feedback here: a toast when nothing is selected, else the loading dialog, which
	 * the next refreshState dismisses.
	 */
	protected void deleteSelected() {
		if (selectedQuestions.size() <= 0) {
			toast.setMessage(R.string.collect_delete_noselect,
					0).show();
		} else {
			loadingDialog.show();
		}

	}

	/**
	 * Mirrors deleteSelected, but checks the whole list rather than the selection.
	 */
	protected void clearAll() {
		if (questions.size() <= 0) {
			toast.setMessage(R.string.collect_delete_noselect,
					0).show();
		} else {
			loadingDialog.show();
		}
	}

	/**
	 * Reads the fragment's list by reference; getCount tolerates a null list, but getItem and
	 * getView assume it is set.
	 */
	public class QuestionAdapter extends BaseAdapter {

		Context context;

		List<MyQuestionsModel> data;

		public QuestionAdapter(Context context) {
			this.context = context;
		}

		public void setData(List<MyQuestionsModel> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public int getItemLayoutId() {
			return R.layout.others_questions_list_item;
		}

		/**
		 * One listener per row holder, rebound on every getView so a recycled row opens the
		 * question it currently shows.
		 */
		class ItemClickListener implements View.OnClickListener {

			MyQuestionsModel question;
			boolean closed;
			public ItemClickListener() {
			}
			public void bind(MyQuestionsModel question, boolean closed) {
				this.question = question;
				this.closed = closed;
			}

			@Override
			public void onClick(View v) {
				// Closed questions only get a message; open ones start QuestionDetailActivity with
				// the absId and a "from" tag.
				if (closed) {
					if (getActivity() == null || getActivity().isFinishing()) {
						return;
					}
					new MessageDialog(getActivity()).setMessage("问题已关闭").show();
				} else {
					if (question != null) {
						Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
						intent.putExtra("id", question.getAbsId());
						intent.putExtra("from", "my_question_list");
						getActivity().startActivity(intent);
					}
				}

			}

		}
		/**
		 * Caches the row's child views; deleteIcon, countText and updateText are null-checked in
		 * getView, so the row layout may leave them out.
		 */
		class ViewHolder {
			public ImageView deleteIcon;
			public ViewGroup itemLayout;
			public TextView titleText;
			public TextView updateText;
			public TextView countText;
			public ItemClickListener clickListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyQuestionsModel model = data.get(position);
			String title = model.getAbstitle();
			String countText = model.getAnswerCountString();
			String updateText = model.getUpdateTime();
			boolean closed = model.isClosed();
			ViewHolder holder = null;
			if (convertView == null) {
				// Inflated without a parent; the ListView sizes the row when it adds it.
				convertView = LayoutInflater.from(context).inflate(
						getItemLayoutId(), null, false);
				holder = new ViewHolder();
				holder.deleteIcon = (ImageView) convertView.findViewById(R.id.card_item_delete);
				holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.item_layout);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				holder.countText = (TextView) convertView.findViewById(R.id.count);
				holder.updateText = (TextView) convertView.findViewById(R.id.update);
				holder.clickListener = new ItemClickListener();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			if (holder.deleteIcon != null) {
				if (isEditMode()) {
					holder.deleteIcon.setVisibility(View.VISIBLE);
					// Image level 1 draws the selected marker, level 0 the unselected one.
					if (model.isSelectDel) {
						holder.deleteIcon.setImageLevel(1);
					} else {
						holder.deleteIcon.setImageLevel(0);
					}
				} else {
					holder.deleteIcon.setVisibility(View.GONE);
				}
			}
			holder.titleText.setText(title);
			if (holder.countText != null) {
				holder.countText.setText(countText);
			}
			if (holder.updateText != null) {
				holder.updateText.setText(updateText);
			}
			holder.clickListener.bind(model, closed);
			holder.itemLayout.setOnClickListener(holder.clickListener);
			return convertView;
		}

	}

	@Override
	public void onCreditsChanged(List<String> tasks) {
	}

	@Override
	public void onRewardChanged(List<String> questionIds) {
	}

	/**
	 * Every item is compared case-insensitively with absId; any match empties both lists, redraws,
	 * and reloads, and since the list is empty the load asks for page 1.
	 */
	@Override
	public void onQaChanged(String type, String absId, String title) {
		LogUtils.d("QA", "onChanged:" + type + ", " + absId + ", " + title);
		if (absId != null && absId.length() > 0) {
			boolean changed = false;
			for (MyQuestionsModel m : questions) {
				if (m != null) {
					changed = absId.equalsIgnoreCase(m.getAbsId()) ? true : changed;
				}
			}
			if (changed) {
				questions.clear();
				selectedQuestions.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
				loadData(false);
			}
		}
	}
}
