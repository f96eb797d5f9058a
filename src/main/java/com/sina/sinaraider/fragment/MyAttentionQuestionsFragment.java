/*
 * Lists the questions the signed-in user follows in a pull-to-refresh list. Pages are fetched
 * through RequestProcessor, and QuestionsTaskCallback keeps a per-account copy in a db4o store.
 * Manage mode lets rows be ticked into selectedQuestions; the delete and clear-all buttons then
 * ask QaManager to unfollow the selection or everything. QA events registered with
 * RunningEnvironment come back to the listener methods, which update questions, the cache and the
 * view, some directly and some through sendUiMessage and FragmentMessageCallback. The page number,
 * max_id and footer state are all derived from the contents of questions.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.QaAnswerListener;
import com.sina.sinaraider.usercredit.QaAttentionListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.QaQuestionListener;
import com.sina.sinaraider.usercredit.QaUnAttentionListener;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户关注的问题列表页面
 * 
 */
public final class MyAttentionQuestionsFragment extends BaseFragment implements
		View.OnClickListener, ResultCallback, QaAttentionListener, QaUnAttentionListener,
		QaQuestionListener, QaAnswerListener {
	protected ListView listView;
	protected PullToRefreshListView pullToRefreshList;
	protected ViewGroup listLayout;
	protected EmptyStateView emptyView;
	/**
	 * Backing list shared by reference with the adapter; its size sets the next page number and
	 * footer state, and its last item supplies max_id.
	 */
	protected List<MyAttenQuestionsModel> questions = new ArrayList<MyAttenQuestionsModel>();
	protected QuestionListAdapter adapter;
	/**
	 * Created on the first loadQuestions call and reused after that. Its guid is also the account
	 * key used by the cache methods, so they depend on a load having run first.
	 */
	MyRequestModel requestModel;
	View topView;
	View backButton;
	TextView manageText;
	View manageButton;
	View manageFocus;
	/**
	 * Read by getView and updateManageUi; flipped only by toggleManageMode.
	 */
	boolean manageMode = false;
	/** —— 管理页面相关 —— **/
	// 待删除的问题列表
	protected List<MyAttenQuestionsModel> selectedQuestions = new ArrayList<MyAttenQuestionsModel>();
	// 清除全部按钮
	protected TextView clearText;
	// 删除按钮
	protected TextView deleteButton;
	/**
	 * Bar holding the clear-all and delete buttons; it is visible only in manage mode.
	 */
	protected View deleteContent;
	// 等待对话框
	protected LoadingDialog progressDialog;
	private AlertDialogBuilder clearDialog;
	protected MessageDialog toast;
	protected PullEventListener<ListView> loadingListener;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that creates the fragment; FragmentMessageCallback processes each posted code.
	 */
	private Handler handler = new Handler(new FragmentMessageCallback(this));

	protected int getLayoutId() {
		return R.layout.my_attention_questions_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置全局异常捕捉
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getActivity()));

		openAnimation();
		// Runs before onCreateView, so pullToRefreshList is still null during this first load;
		// loadQuestions checks for that case.
		loadInitialData();
		initDialogs();

		// 加入事件监听列表
		RunningEnvironment.getInstance().addUIListener(QaAttentionListener.class, this);
		// Attention, answer and unfollow events stay registered from create to destroy, while
		// question-list events are registered only between onResume and onPause.
		RunningEnvironment.getInstance().addUIListener(QaAnswerListener.class, this);
		RunningEnvironment.getInstance().addUIListener(QaUnAttentionListener.class, this);

	}

	protected void openAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_still);
	}

	/**
	 * Fetches page 1 only when no questions are held yet.
	 */
	protected void loadInitialData() {
		if (questions.size() <= 0) {
			// 直接加载新数据
			loadQuestions(false);
		}
	}

	@Override
	public void onDestroy() {
		// 删除事件监听列表
		RunningEnvironment.getInstance().removeUIListener(QaUnAttentionListener.class,
				this);
		RunningEnvironment.getInstance().removeUIListener(QaAnswerListener.class,
				this);
		RunningEnvironment.getInstance().removeUIListener(QaAttentionListener.class,
				this);
		super.onDestroy();
	}

	/**
	 * Every cache method opens this one store; rows are told apart by their account field.
	 */
	protected String getDbName() {
		return DBConstant.MY_ATTEN_QUES_DB_NAME.getPath();
	}

	/**
	 * UI components
	 */
	protected void initDialogs() {
		toast = new MessageDialog(getActivity());
		progressDialog = new LoadingDialog(getActivity());
		progressDialog.setMessage(R.string.collect_delete_waittitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view;

		// When needCreateView returns false, the earlier rootView is reused, so initViews runs
		// only for a freshly inflated layout.
		if (!needCreateView()) {
			view = this.rootView;
		} else {
			this.rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(this.rootView);
			view = this.rootView;
		}

		return view;
	}

	protected void initViews(View view) {
		// 初始化头部标题相关组件
		topView = view.findViewById(R.id.top_view);
		TitleBarHelper.addRightLayout(getActivity(), topView,
				R.layout.my_attention_questions_title_right);
		TitleBarHelper.setTitle(topView, "我关注的问题");
		// 设置头部背景色
		TitleBarHelper.setBackgroundColor(topView, Color.parseColor("#5677fc"));
		TitleBarHelper.setTitleColor(topView, Color.parseColor("#ffffff"));
		// 设置返回按钮图样
		TitleBarHelper.setBackIcon(topView, R.drawable.main_back_white_selector);

		// 显示头部右侧区域
		View actionView = topView
				.findViewById(R.id.my_questions_title_right);

		actionView.setVisibility(View.VISIBLE);
		backButton = view.findViewById(R.id.title_turn_return);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		deleteContent = view.findViewById(R.id.ll_mycollect_delete_content);
		deleteContent.setVisibility(View.GONE);
		// 管理按钮
		manageText = (TextView) view.findViewById(R.id.gift_delete_text);
		// Stays hidden until refreshUi finds at least one question.
		manageText.setVisibility(View.INVISIBLE);
		manageText.setText("管理");
		manageButton = view.findViewById(R.id.gift_delete_selector);
		manageButton.setOnClickListener(this);

		manageFocus = view.findViewById(R.id.gift_delete_focus);

		clearText = (TextView) view.findViewById(R.id.mycollect_clear);
		clearText.setOnClickListener(this);

		deleteButton = (TextView) view.findViewById(R.id.mycollect_delete);
		deleteButton.setOnClickListener(this);

		pullToRefreshList = (PullToRefreshListView) view
				.findViewById(R.id.user_gift_main_list);
		// BOTH allows pulling from either end; loadQuestions checks for PULL_FROM_END so it can
		// stop paging after a short page.
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshList
				.setOnRefreshListener(new MyAttentionQuestionsRefreshListener(this));

		loadingListener = new PullEventListener<ListView>(pullToRefreshList
				.getLoadingLayoutProxy());
		pullToRefreshList.setOnPullEventListener(loadingListener);
		listView = pullToRefreshList.getRefreshableView();
		adapter = new QuestionListAdapter(getActivity());
		// The adapter holds this same list object, so later changes only need
		// notifyDataSetChanged.
		adapter.setQuestions(questions);
		listView.setAdapter(adapter);

		// 初始化空状态内容
		listLayout = (ViewGroup) view
				.findViewById(R.id.user_gift_main_layout);
		emptyView = new EmptyStateView(getActivity());
		emptyView.attach(listLayout, this);
		emptyView.setEmptyText(R.string.gift_nodata_hint);
		emptyView.setFailImage(R.drawable.load_fail);

		// Empty state 0 is set while nothing has loaded yet; resultCallBack moves it to another
		// state later.
		if (questions.size() <= 0) {
			emptyView.setState(0);
		}
	}

	@Override
	public void onClick(View v) {
		// The delete button passes ClearQuestionsRunnable, which calls unattentionSelected, to an
		// AttentionActionDialog instead of unfollowing directly.
		int vid = v.getId();
		if (R.id.title_turn_return == vid) {
			closePage();
		} else if (R.id.custom_load_fail_button == vid) {
			// Retry fires only while the list is still empty; it resets the empty view to state 0
			// before fetching page 1.
			if (questions == null || questions.size() <= 0) {
				emptyView.setState(0);
				loadQuestions(false);
			}
		} else if (R.id.gift_delete_selector == vid) {
			// Manage mode can only be entered when there are rows to tick.
			if (questions != null && questions.size() > 0) {
				toggleManageMode();
			}
		} else if (R.id.mycollect_clear == vid) {
			showClearConfirm();
		} else if (R.id.mycollect_delete == vid) {
			// 显示取关相关对话框
			AttentionActionDialog dialog = new AttentionActionDialog(getActivity(),
					new ClearQuestionsRunnable(this));
		}
	}
	
	/**
	 * Paired with onResume: question-list change events reach this fragment only while it is
	 * resumed.
	 */
	@Override
	public void onPause() {
		// 删除事件监听列表
		RunningEnvironment.getInstance().removeUIListener(QaQuestionListener.class,
				this);
		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {
	}
	
	@Override
	public void onResume() {
	
		super.onResume();
		// 加入事件监听列表
		RunningEnvironment.getInstance().addUIListener(QaQuestionListener.class,
				this);
		
	}

	public void toggleManageMode() {
		manageMode = !manageMode;
		updateManageUi();
	}

	private void updateManageUi() {
		if (isManageMode()) {
			backButton.setVisibility(View.VISIBLE);
			manageText.setText("完成");
			deleteContent.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.VISIBLE);
			manageText.setText("管理");
			deleteContent.setVisibility(View.GONE);
			// Leaving manage mode clears every tick, both the row flags and selectedQuestions,
			// then redraws so the icons hide and the delete label drops its count.
			for (MyAttenQuestionsModel question : questions) {
				question.isSelectDel = false;
			}
			selectedQuestions.clear();
			refreshUi();
		}
	}

	/**
	 * Called after each list or selection change. It redraws the rows, closes the wait dialog,
	 * enables the manage button only when rows exist, and rewrites the delete label.
	 */
	public void refreshUi() {
		refreshAdapter();
		progressDialog.dismiss();
		if (questions.size() > 0) {
			manageText.setVisibility(View.VISIBLE);
			manageButton.setClickable(true);
			manageFocus.setVisibility(View.INVISIBLE);
		} else {
			// With no rows, the manage controls are reset to their idle look and the empty view is
			// set to state 3.
			manageText.setVisibility(View.INVISIBLE);
			manageText.setText("管理");
			backButton.setVisibility(View.VISIBLE);
			manageButton.setClickable(false);
			deleteContent.setVisibility(View.GONE);
			manageFocus.setVisibility(View.VISIBLE);
			emptyView.setState(3);
		}
		String defaultDeleteStr = getActivity().getResources()
				.getString(R.string.person_text_delete);
		// With 3 selected, the label is the delete string followed by "(3)"; with none selected,
		// it is the plain string.
		String clearStr = selectedQuestions.size() > 0 ? getActivity().getResources()
				.getString(R.string.person_text_delete) + "("
				+ selectedQuestions.size() + ")" : defaultDeleteStr;
		deleteButton.setText(clearStr);
		onDataChanged();
	}

	/**
	 * Empty hook called at the end of each refreshUi.
	 */
	public void onDataChanged() {
	}

	private boolean isManageMode() {
		return manageMode;
	}

	/**
	 * Always false, so handleKeyDown never consumes a key.
	 */
	public boolean isBackIntercepted() {
		return false;
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isBackIntercepted()) {
			return true;
		}

		return false;
	}

	public Object getExtraData() {
		return null;
	}

	public void goBack() {
		closePage();

	}

	public void closePage() {
		// overridePendingTransition is called right after finish so the slide-right exit animation
		// replaces the default one.
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}

	/**
	 * biz logic
	 */
	protected void loadQuestions(boolean isRefresh) {
		// Next page after the rows already held: with a page size of 10, 20 rows give page 3 and
		// 25 rows give page 3 as well.
		int page = questions.size() / AppConstants.PAGE_SIZE + 1;
		if (isRefresh) {
			// A refresh always restarts at page 1, whatever is held.
			page = 1;
		}

		// 如果当前列表不足PAGE_SIZE则不再加载
		if (pullToRefreshList != null
				&& questions.size() % AppConstants.PAGE_SIZE > 0
				&& pullToRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// A pull from the bottom after a short last page sends no request. For example, 25
			// rows with a page size of 10 leave 25 % 10 = 5 > 0. onRefreshComplete still has to
			// run so the spinner stops.
			pullToRefreshList.onRefreshComplete();
			return;
		}

		String baseURL = AppConstants.BASE_URL;
		String path = AppConstants.MY_ATTEN_QUESTIONS_PATH;
		// The same model is reused, so each call overwrites its fields, including the credentials.
		if (requestModel == null) {
			requestModel = new MyRequestModel(baseURL, path);
		}

		// 从不是第一页时才加入 maxId参数
		String max_id = page > 1 && questions != null && questions.size() > 0 ? questions
				.get(questions.size() - 1).getAbsId() : null;

		// Credentials are read again on every call, so the guid used later for cache keys is the
		// one from the latest fetch.
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		// max_id is null on page 1; on later pages it is the absId of the last held row, for
		// example the 20th row when fetching page 3 with a page size of 10.
		requestModel.setMax_id(max_id);
		requestModel.setPage(page);
		requestModel.setCount(AppConstants.PAGE_SIZE);

		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
				.setSaveCache(true).setReadCache(false).setCheckNetwork(true).setCacheTime(120)
				.setReturnDataClassType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(MyAttenQuestionsModel.class);
		if (page > 1) {
			builder.setReadCache(false);
		}

		// This callback handles the cache side through saveCache and loadCache, while this
		// fragment, passed as the ResultCallback, gets the outcome in resultCallBack.
		QuestionsTaskCallback callback = new QuestionsTaskCallback(
				this);

		// 发起请求
		RequestProcessor.request(isRefresh, page, requestModel, builder, this,
				callback);

	}

	protected void clearCache() {
		// Deletes every row in the store, for all accounts. The finally block closes the helper
		// even if deleteAll throws.
		Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
		try {
			db4oHelper.deleteAll();
		} finally {
			db4oHelper.close();
		}
	}

	protected void removeQuestionsFromDb(final List<MyAttenQuestionsModel> models) {
		if (models != null) {
			Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
			try {
				for (MyAttenQuestionsModel product : models) {
					if (product != null) {
						// Final copy so the anonymous Predicate can capture it.
						final MyAttenQuestionsModel current = product;
						// A row is deleted only when both its absId and its account match the
						// current guid, so the same question cached under another account stays.
						db4oHelper.delete(new Predicate<MyAttenQuestionsModel>() {
							@Override
							public boolean match(MyAttenQuestionsModel cache) {
								return cache != null
										&& cache.getAbsId() != null
										&& cache.getAbsId().equals(
												current.getAbsId())
										&& requestModel
												.getGuid()
												.equals(cache
														.getAccount());
							}
						}, MyAttenQuestionsModel.class.getName());
					}
				}
			} finally {
				db4oHelper.close();
			}
		}
	}

	public void cacheQuestions(List<MyAttenQuestionsModel> models) {
		Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
		try {
			for (MyAttenQuestionsModel product : models) {

				if (product != null) {

					// 首先设置账户，这样才能根据账户进行区分
					product.setAccount(requestModel.getGuid());

					if (product.getAccount() != null) {
						final String IDKey = product.getAbsId();
						// The match predicate compares absId only, not account.
						db4oHelper.saveOrUpdate(product,
								new Predicate<MyAttenQuestionsModel>() {
									@Override
									public boolean match(MyAttenQuestionsModel cache) {
										return cache != null
												&& cache.getAbsId() != null
												&& cache.getAbsId().equals(
														IDKey);
									}
								}, MyAttenQuestionsModel.class.getName());
					}
				}
			}
		} finally {
			db4oHelper.close();
		}
	}

	public ArrayList<MyAttenQuestionsModel> loadQuestionsFromDb() {
		// Reads the page after those already held: with a page size of 10, 10 held rows mean page
		// 2. Only rows whose account equals the current guid are read.
		int page = questions.size() / AppConstants.PAGE_SIZE + 1;
		ArrayList<MyAttenQuestionsModel> rtnList = new ArrayList<MyAttenQuestionsModel>();

		Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
		try {
			// 只取当前用户的数据
			List<MyAttenQuestionsModel> allCards = db4oHelper.query(page,
					AppConstants.PAGE_SIZE, new Predicate<MyAttenQuestionsModel>() {
						@Override
						public boolean match(MyAttenQuestionsModel curModel) {
							return curModel != null
									&& requestModel.getGuid().equals(
											curModel.getAccount());
						}
					}, new QuestionComparator(this));

			// Null entries from the query are dropped.
			for (MyAttenQuestionsModel isProMo : allCards) {
				if (isProMo != null) {
					rtnList.add(isProMo);
				}
			}

		} finally {
			db4oHelper.close();
		}

		return rtnList;
	}

	public class QuestionListAdapter extends BaseAdapter {

		Context context;
		List<MyAttenQuestionsModel> questions;

		public QuestionListAdapter(Context context) {
			this.context = context;
		}

		public void setQuestions(List<MyAttenQuestionsModel> questions) {
			this.questions = questions;
		}

		@Override
		public int getCount() {
			return questions != null ? questions.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public int getItemLayoutId() {
			return R.layout.attention_questions_list_item;
		}

		/**
		 * The model is fetched before the view is reused or inflated, so every branch below binds
		 * to the row at this position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyAttenQuestionsModel model = questions.get(position);

			ViewHolder holder;
			final String title = model.getAbstitle();
			final String count = model.getAnswerCountString();
			final String updateTime = model.getUpdateTime();
			final boolean isClosed = model.isClosed();
			// A row is inflated and wired only when there is no recycled view; otherwise the
			// holder stored in its tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						getItemLayoutId(), null, false);

				holder = new ViewHolder();
				holder.deleteIcon = (ImageView) convertView
						.findViewById(R.id.card_item_delete);

				holder.itemLayout = (ViewGroup) convertView
						.findViewById(R.id.item_layout);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.title);
				holder.answerCountText = (TextView) convertView
						.findViewById(R.id.count);
				holder.updateText = (TextView) convertView
						.findViewById(R.id.update);
				// Each row view gets its own two listeners. They are rebound to the current model
				// on every call, so a recycled row never acts on its old question.
				holder.itemClickListener = new ItemClickListener();
				holder.deleteClickListener = new DeleteCheckListener();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// deleteIcon is null-checked, so the item layout can leave it out.
			if (holder.deleteIcon != null) {
				if (isManageMode()) {
					holder.deleteIcon.setVisibility(View.VISIBLE);
					// The image level follows isSelectDel: 1 when selected, 0 when not.
					if (model.isSelectDel) {
						holder.deleteIcon.setImageLevel(1);
					} else {
						holder.deleteIcon.setImageLevel(0);
					}
				} else {
					holder.deleteIcon.setVisibility(View.GONE);
				}
				holder.deleteClickListener.bind(model);
				holder.deleteIcon.setOnClickListener(holder.deleteClickListener);

			}
			holder.titleText.setText(title);
			if (holder.answerCountText != null)
				holder.answerCountText.setText(count);

			if (holder.updateText != null)
				holder.updateText.setText(updateTime);

			holder.itemClickListener.bind(model, isClosed);
			holder.itemLayout.setOnClickListener(holder.itemClickListener);
			return convertView;
		}

		class ViewHolder {
			public ImageView deleteIcon;
			public ViewGroup itemLayout;
			public TextView titleText;
			public TextView answerCountText;
			public TextView updateText;
			public ItemClickListener itemClickListener;
			public DeleteCheckListener deleteClickListener;
		}

		class DeleteCheckListener implements View.OnClickListener {

			MyAttenQuestionsModel question;

			public DeleteCheckListener() {

			}

			public void bind(MyAttenQuestionsModel question) {
				this.question = question;
			}

			@Override
			public void onClick(View v) {
				// The flag and selectedQuestions change together; refreshUi then redraws the icon
				// and the count in the delete label.
				question.isSelectDel = !question.isSelectDel;
				if (question.isSelectDel) {
					selectedQuestions.add(question);
				} else {
					selectedQuestions.remove(question);
				}
				refreshUi();
			}
		}

		class ItemClickListener implements View.OnClickListener {

			MyAttenQuestionsModel question;
			boolean isClosed = false;

			public ItemClickListener() {

			}

			public void bind(MyAttenQuestionsModel question, boolean isClose) {
				this.question = question;
				this.isClosed = isClose;

			}

			@Override
			public void onClick(View v) {
				// A closed question only shows a message; it never opens the detail page.
				if (isClosed) {
					if (getActivity() != null && !getActivity().isFinishing()) {
						MessageDialog dialog = new MessageDialog(getActivity());
						dialog.setMessage("问题已关闭").show();
					}
				} else {

					if (question != null) {
						Intent answerIntent = new Intent(getActivity(),
								QuestionDetailActivity.class);
						// The detail page receives the question's absId and a "from" tag naming
						// this list.
						answerIntent.putExtra("id", question.getAbsId());
						answerIntent.putExtra("from", "my_question_list");
						getActivity().startActivity(answerIntent);
					}

				}

			}

		}

	}

	protected void showClearConfirm() {
		// 提示用户确认清除全部关注
		clearDialog = new AlertDialogBuilder(getActivity()).setTitle("提示").setMessage("确认清除吗？")
				.setPositiveButton(("确定"), new ConfirmClearClickListener(this))
				.setNegativeButton(("取消"), new CancelClickListener(this));
		// The positive button leads through ConfirmClearClickListener and an AttentionActionDialog
		// to unattentionAll; the negative button only dismisses the dialog.
		clearDialog.create().show();
	}

	/**
	 * 取关选中的问题
	 */
	protected void unattentionSelected() {
		// With nothing selected, only the no-selection toast is shown and no request is sent.
		if (selectedQuestions.size() <= 0) {
			toast.setMessage(R.string.collect_delete_noselect,
					0).show();
		} else {
			// The wait dialog stays up until onUnAttentionQuestionSuccess or onUnAttentionFailed
			// closes it.
			progressDialog.show();
			List<String> unAttentionIds = new ArrayList<String>();
			for (MyAttenQuestionsModel question : selectedQuestions) {
				// Null entries and entries without an absId are left out of the id list.
				if (question != null) {
					if (question.getAbsId() != null) {
						unAttentionIds.add(question.getAbsId());
					}
				}
			}

			// 发起取关请求
			QaManager.getInstance().requestToUnAttentionQuestion(unAttentionIds);
		}
	}

	/**
	 * 删除我的关注问题列表
	 */
	protected void unattentionAll() {
		// An empty list shows the same no-selection toast and sends no request.
		if (questions.size() <= 0) {
			toast.setMessage(R.string.collect_delete_noselect,
					0).show();
		} else {
			// The wait dialog is closed by onUnAttentionAllSuccess or onUnAttentionFailed.
			progressDialog.show();

			// 发起取关全部请求
			QaManager.getInstance().requestToUnAttentionAllQuestions();
		}
	}

	public void sendUiMessage(int type) {
		// Hands the code to handler, so FragmentMessageCallback applies the change on that
		// handler's thread after this caller returns.
		Message msg = new Message();
		msg.what = type;

		handler.sendMessage(msg);

	}

	@Override
	public void onUnAttentionQuestionSuccess(String result, List<String> infoJson) {
		// Results that arrive after the activity is gone or finishing are ignored.
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// With no selection held, the whole list is cleared and fetched again. Clearing first
			// makes loadQuestions ask for page 1 with no max_id.
			if (selectedQuestions.size() <= 0) {
				questions.clear();
				selectedQuestions.clear();

				// 重新加载数据
				loadQuestions(false);
			} else {
				// 从数据库和列表中删除数据
				removeQuestionsFromDb(selectedQuestions);
				// Removal from the store reads selectedQuestions, so it runs first, and the
				// selection is cleared only after the rows leave the list.
				questions.removeAll(selectedQuestions);
				selectedQuestions.clear();

				sendUiMessage(34253);
			}

		}

	}

	@Override
	public void onUnAttentionAllSuccess(String prizeId) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// 从数据库和列表中删除数据
			removeQuestionsFromDb(questions);
			questions.clear();
			selectedQuestions.clear();
			sendUiMessage(34254);

		}

	}

	@Override
	public void onQuestionListChanged(List<String> infoJson) {
		// Clearing both lists first makes loadQuestions compute page 1 and send no max_id.
		questions.clear();
		selectedQuestions.clear();

		// 重新加载数据
		loadQuestions(false);
	}

	@Override
	public void onQuestionListRefresh(List<String> infoJson) {
		questions.clear();
		selectedQuestions.clear();

		// 重新加载数据
		loadQuestions(false);

	}

	@Override
	public void onUnAttentionFailed(String erMessage) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// The failure message appears only while the activity is alive, and the wait dialog is
			// closed first.
			MessageDialog dialog = new MessageDialog(getActivity());
			dialog.setMessage("操作失败").show();
		}

	}

	@Override
	public void onAttentionQuestionSuccess(String result, List<String> infoJson) {
		questions.clear();
		selectedQuestions.clear();

		// 重新加载数据
		loadQuestions(false);
	}

	@Override
	public void onAttentionQuestionFailed(String erMessage, List<String> infoJson) {
	}

	@Override
	public void resultCallBack(TaskModel taskModel) {
		// Drops results that arrive after the fragment has left its activity.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		boolean isRefresh = taskModel.isTaskRun();

		if (taskModel.getReturnModel() != null) {
			ArrayList<MyAttenQuestionsModel> rtnList = (ArrayList<MyAttenQuestionsModel>) taskModel
					.getReturnModel();
			if (rtnList != null) {

				for (MyAttenQuestionsModel item : rtnList) {
					if (item != null) {
						// Each item is tagged with the current guid and given display strings: a
						// formatted time and an answer-count text such as 有5回答 for 5 answers.
						// Status 1 also sets the closed flag and adds the 【已关闭】 prefix to the
						// title.
						item.setAccount(requestModel.getGuid());
						item.setUpdateTime(TimeFormatter.formatTime(item
								.getUpdateTime()));
						item.setAnswerCountString("有"+item.getAnswerCount()+"回答");
						if (item.getStatus()==1) {
							item.setClosed(true);
							String newTitle="【已关闭】"+item.getAbstitle();
							item.setAbstitle(newTitle);
						}

					}
				}

				// 当第一页的时候才清空数据
				if (taskModel.getPage() == 1) {
					// Page 1 replaces the list; later pages are appended after the rows already
					// held.
					questions.clear();
				}

				if (rtnList != null) {
					questions.addAll(rtnList);
				}

				refreshUi();

				// 刷新成功之后恢复空状态至正常状态
				emptyView.setState(2);
				// The pull header is reset once new data has been shown.
				loadingListener.reset();

			}

		}

		// Runs for every result that passes the first check, including one with no data, so the
		// pull indicator stops.
		pullToRefreshList.onRefreshComplete();

		if (!isRefresh) {
			// 判断是否是自动触发的刷新
			if (taskModel.getIsAuToRefresh()) {
				// Posted rather than called directly, so setRefreshing runs after this callback
				// has finished.
				new Handler().post(new SetRefreshingRunnable(this));
			} else {
				if (questions.size() <= 0) {
					// 无数据时根据结果显示空状态
					String result = taskModel.getResult();

					// If the list is still empty, a result of "200" gives empty state 3 and any
					// other result gives state 1.
					if (String.valueOf(200)
							.equalsIgnoreCase(result)) {
						emptyView.setState(3);
					} else {
						emptyView.setState(1);

					}
				}
			}
		}

	}

	private void refreshAdapter() {
		adapter.setQuestions(questions);
		adapter.notifyDataSetChanged();

		// The footer is hidden when the last page was short. With a page size of 10, 25 rows hide
		// it, while 20 rows, or 0, keep it shown.
		pullToRefreshList
				.setHideFooterView(questions.size() % AppConstants.PAGE_SIZE > 0);
	}

}
