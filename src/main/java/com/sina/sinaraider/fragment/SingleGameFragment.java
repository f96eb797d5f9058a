/*
 * Shows one game's zone: a search bar, a header holding a raider class grid, a shortcut strip,
 * paired videos and an auto-scrolling activities pager, and below it a pull-to-refresh list of
 * mixed recommendation items. onCreate reads the game id and, while no model is held, calls
 * requestData. resultCallBack folds each response into gameModel, refills the header adapters on
 * page 1, appends to recommendList, and advances page and maxId for the next request.
 * recommendList is shared by RecommendAdapter and the read and follow listeners, which change
 * counts in place and refresh the list. The Db4oHelper methods read, store and delete cached
 * SingleGameModel records.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RaiderVideoListActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.autoscrollviewpager.AutoScrollPagerAdapter;
import com.sina.sinaraider.custom.autoscrollviewpager.AutoScrollViewPager;
import com.sina.sinaraider.custom.horizontalrecyclerview.BaseViewHolder;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.SingleGameRequestModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.RaiderOfficialActivityModel;
import com.sina.sinaraider.returnmodel.RaiderVideoModel;
import com.sina.sinaraider.returnmodel.SingleGameModel;
import com.sina.sinaraider.returnmodel.SingleGameRecommendModel;
import com.sina.sinaraider.returnmodel.SingleGameShortcutItemModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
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
 * Acts as the click listener for the search bar, question icon, more-video row and reload button;
 * as the ResultCallback for the page request; and as the RaiderEventListener that keeps list
 * counts in step with reads and follows.
 */
public final class SingleGameFragment extends SingleGameBaseFragment implements View.OnClickListener, ResultCallback, RaiderEventListener {

	/**
	 * Horizontal strip fed by ShortcutAdapter; after page 1 loads it scrolls to the shortcut with
	 * the longest title.
	 */
	private HorizontalRecyclerView shortcutRecycler;

	/**
	 * ListView inside the header, fed by RaiderVideoAdapter; each of its rows shows two videos
	 * side by side.
	 */
	private ListView videoList;

	/**
	 * Switches the main area between the states used here: 0 loading, 1 failed, 2 list shown, 3
	 * empty.
	 */
	private EmptyStateView stateView;

	/**
	 * Container that stateView attaches to.
	 */
	private ViewGroup mainLayout;

	/**
	 * "More videos" row in the header; onClick opens RaiderVideoListActivity.
	 */
	private ViewGroup moreVideoLayout;

	/**
	 * 推荐列表中的头部，包含其他配置信息
	 */
	private View headerView;
	/**
	 * Header sections; each update method shows its section only when its adapter has items and
	 * hides it otherwise.
	 */
	private ViewGroup raiderClassLayout;
	private ViewGroup activitiesLayout;
	private ViewGroup shortcutLayout;
	private ViewGroup videoLayout;

	/**
	 * Grid fed by ClassAdapter.
	 */
	private GridView raiderClassGrid;
	/**
	 * Pager fed by activitiesAdapter; onPause stops its scrolling and onResume restarts it when
	 * activitiesList has items.
	 */
	private AutoScrollViewPager activitiesPager;

	/**
	 * Search bar views; searchHint text is replaced once a response arrives.
	 */
	private ViewGroup searchInputBar;
	private TextView searchHint;
	private View questionsIcon;

	// 列表相关
	private ListView listView;

	/**
	 * Wraps listView; resultCallBack ends its refresh state and shows or hides its footer from the
	 * item count.
	 */
	PullToRefreshListView pullListView;

	/**
	 * Built on the pull layout's loading proxy; resultCallBack calls reset() after new items are
	 * shown.
	 */
	private PullEventListener<ListView> pullListener;

	/**
	 * 单页的数据
	 */
	SingleGameModel gameModel;

	/**
	 * 适配器
	 */
	private RecommendAdapter recommendAdapter;

	/**
	 * Header adapters; each holds its own list, which resultCallBack replaces on page 1.
	 */
	private ShortcutAdapter shortcutAdapter;
	private ClassAdapter classAdapter;
	private RaiderVideoAdapter videoAdapter;
	private ActivityFocusAdapter activitiesAdapter;
	/**
	 * Backing list of RecommendAdapter; cleared on page 1, appended on later pages, and edited in
	 * place by onRaiderRead and onQuestionFollowChange.
	 */
	private ArrayList<SingleGameRecommendModel> recommendList = new ArrayList<SingleGameRecommendModel>();
	/**
	 * Replaced by the response's list on page 1; its size decides whether the pager section shows
	 * and whether onResume restarts scrolling.
	 */
	private List<RaiderOfficialActivityModel> activitiesList = new ArrayList<>();

	/**
	 * Empty until loadGameId runs; requestData does nothing while it is empty.
	 */
	String gameId = "";// 游戏id

	/**
	 * Item count sent with each request, and the divisor used to work out the next page.
	 */
	private int pageSize = AppConstants.PAGE_SIZE;// 每页显示个数

	/**
	 * Page number sent with the next request; a value of 1 tells resultCallBack to rebuild the
	 * header and replace the list.
	 */
	int page = 1;// 默认第一页

	/**
	 * Id of the last item in recommendList, sent as max_id with the next request; empty for a
	 * first page.
	 */
	private String maxId = "";// 列表最后一项的id

	/**
	 * 搜索栏搜索关键字
	 */
	private String searchText = "";

	/**
	 * 攻略列表头广告轮播间隔
	 */
	private int activitiesDelay = 1000;


	/**
	 * Layout inflated by onCreateView.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.single_game_fragment;
	}


	/**
	 * Reads the game id before requesting, since requestData sends nothing while gameId is empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before requestIfEmpty so that the request carries the id.
		loadGameId();
		// The request is started from onCreate, before the views exist. resultCallBack skips
		// results that arrive before the views have been created.
		requestIfEmpty();
	}

	// 初始化View
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When needCreateView returns false, the rootView already held is returned as is and
		// initViews is not run again.
		super.onCreateView(inflater, container, savedInstanceState);
		if (!needCreateView()) {
			return rootView;
		}

		// Inflated with attachToRoot false because the fragment manager adds the view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		initViews();
		return rootView;
	}


	/**
	 * Stops the pager's scrolling while the fragment is not visible.
	 */
	@Override
	public void onPause() {
		super.onPause();
		activitiesPager.stopAutoScroll();
	}


	/**
	 * Restarts scrolling only when there are activities to show; an empty pager is left still.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (activitiesList.size() > 0) {
			activitiesPager.startAutoScroll();
		}
	}


	/**
	 * Finds and wires the views. initHeader runs before the list adapter is set because the header
	 * must be added to listView first. The state view starts in loading (0) unless gameModel is
	 * already held.
	 */
	protected void initViews() {
		// 搜索区域
		View searchBg = rootView.findViewById(R.id.search_layout);
		searchBg.setBackgroundResource(R.drawable.mi_series_bg);

		searchInputBar = (ViewGroup)rootView.findViewById(R.id.search_input_bar);
		searchHint = (TextView)rootView.findViewById(R.id.tv_search_hint);
		questionsIcon = rootView.findViewById(R.id.iv_questions);
		questionsIcon.setOnClickListener(this);
		searchInputBar.setOnClickListener(this);

		// 列表显示区域
		pullListView = (PullToRefreshListView)rootView.findViewById(R.id.singleGameList);
		// Pull events go to pullListener; refresh requests go to PullRefreshListener, which is
		// given this fragment.
		pullListener = new PullEventListener<ListView>(pullListView.getLoadingLayoutProxy());
		pullListView.setOnPullEventListener(pullListener);
		listView = pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(new PullRefreshListener(this));

		// 初始化头部
		initHeader();

		// 底部列表初始化
		recommendAdapter = new RecommendAdapter(this.getActivity());
		// Set after addHeaderView, so the header sits at position 0 above the recommendation rows.
		listView.setAdapter(recommendAdapter);

		mainLayout = (ViewGroup)rootView.findViewById(R.id.main_layout);
		// Passing this as listener routes the reload button to onClick, where
		// custom_load_fail_button sets loading and calls requestData(true).
		stateView = new EmptyStateView(getActivity());
		stateView.attach(mainLayout, this);
		stateView.setEmptyText(R.string.raider_nodata_hint);
		stateView.setFailImage(R.drawable.load_fail);
		if (gameModel == null) {
			// 加载中
			stateView.setState(0);
		}
	}


	/**
	 * 初始化头部数据区域
	 */
	private void initHeader() {
		// Inflated with no parent because listView.addHeaderView takes ownership of it.
		headerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.single_game_list_header_custom_edition, null);
		raiderClassLayout = (ViewGroup)headerView.findViewById(R.id.game_raider_class_layout);
		activitiesLayout = (ViewGroup)headerView.findViewById(R.id.official_activities_layout);
		shortcutLayout = (ViewGroup)headerView.findViewById(R.id.game_shortcut_layout);
		videoLayout = (ViewGroup)headerView.findViewById(R.id.game_video_layout);

		raiderClassGrid = (GridView)headerView.findViewById(R.id.game_raider_classify_grid);
		activitiesPager = (AutoScrollViewPager)headerView.findViewById(R.id.official_activities_focus_viewpager);
		shortcutRecycler = (HorizontalRecyclerView)headerView.findViewById(R.id.game_shortcut_scrollview);
		videoList = (ListView)headerView.findViewById(R.id.video_list);

		// Each header adapter starts empty; resultCallBack fills them on page 1 and the update
		// methods refresh them.
		shortcutAdapter = new ShortcutAdapter();
		classAdapter = new ClassAdapter();
		videoAdapter = new RaiderVideoAdapter();
		activitiesAdapter = new ActivityFocusAdapter();

		shortcutRecycler.setAdapter(shortcutAdapter);
		raiderClassGrid.setAdapter(classAdapter);
		videoList.setAdapter(videoAdapter);

		// 按屏幕宽度计算轮播区域尺寸
		ViewGroup.LayoutParams layoutParams = activitiesPager.getLayoutParams();
		// The pager is resized to the width-derived size returned by DensityUtils before any page
		// is shown.
		int[] imageSize = DensityUtils.getScaledSize(getActivity(), 360, 160, 1, 0, 10, 10);
		layoutParams.width = imageSize[0];
		layoutParams.height = imageSize[1];
		activitiesPager.setLayoutParams(layoutParams);

		// This second instance replaces the one made a few lines above, and it is the one that
		// resultCallBack fills and updateActivitiesView sets on the pager. Looping makes its
		// getCount report Integer.MAX_VALUE.
		activitiesAdapter = new ActivityFocusAdapter();
		activitiesAdapter.setLoop(true);
		// Pager settings: a 5000 ms interval, slide count 5, direction 1 and pager looping off;
		// the adapter above does its own looping through realPosition.
		activitiesPager.setInterval(5000L);
		activitiesPager.setSlideCount(5);
		activitiesPager.setDirection(1);
		activitiesPager.setLoop(false);
		// Page changes are passed to PageChangeListener together with this fragment.
		activitiesPager.setOnPageChangeListener(new PageChangeListener(this));

		moreVideoLayout = (ViewGroup)headerView.findViewById(R.id.more_video);
		moreVideoLayout.setOnClickListener(this);

		// Adds the header as the list's first row, ahead of the recommendation items.
		listView.addHeaderView(headerView);
	}


	/**
	 * 重设页码和列表最后一个位置的id
	 */
	final void resetPaging() {
		// Returns paging to the start, so the next requestData asks for page 1 with an empty
		// max_id, and resultCallBack then rebuilds the header and replaces the list instead of
		// appending to it.
		page = 1;
		maxId = "";
	}


	private void updateClassView() {
		// Shows the section and refreshes the grid when there are classes; with none, the whole
		// section is hidden.
		if (classAdapter.getCount() > 0) {
			raiderClassLayout.setVisibility(View.VISIBLE);
			classAdapter.notifyDataSetChanged();
		} else {
			raiderClassLayout.setVisibility(View.GONE);
		}
	}


	private void updateShortcutView() {
		if (shortcutAdapter.getItemCount() > 0) {
			shortcutLayout.setVisibility(View.VISIBLE);
			shortcutAdapter.notifyDataSetChanged();
		} else {
			shortcutLayout.setVisibility(View.GONE);
		}
	}


	private void updateVideoView() {
		if (videoAdapter.getCount() > 0) {
			videoLayout.setVisibility(View.VISIBLE);
			videoAdapter.notifyDataSetChanged();
		} else {
			videoLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Uses activitiesList and not the adapter's count, because the looping adapter always reports
	 * Integer.MAX_VALUE.
	 */
	private void updateActivitiesView() {
		if (activitiesList.size() > 0) {
			activitiesLayout.setVisibility(View.VISIBLE);
			activitiesPager.setAdapter(activitiesAdapter);
			// Scrolling starts first and then the delay is applied; activitiesDelay is 200 ms per
			// activity, so 4 activities give 800 ms.
			activitiesPager.startAutoScroll();
			activitiesPager.setDelay(activitiesDelay);
		} else {
			activitiesLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * Called once per page-1 response, after all four adapters have been given new data.
	 */
	private void updateAllViews() {
		updateClassView();
		updateShortcutView();
		updateVideoView();
		updateActivitiesView();
	}


	/**
	 * 处理item点击事件
	 */
	final void openItem(int type, String id, String title, String desc, String url) {
		// webBrowser
		Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
		// The browser intent is built for every type but is started only for types 0 to 2; the
		// other types open their own screens and carry the id, not the url.
		intent.putExtra("web_url", url);

		// Types 3 and 4 send id as a question id and as an answer id; type 5 opens the raider
		// detail. Any other value does nothing.
		switch (type) {
		case 0: // 活动
			startActivity(intent);
			break;
		case 1: // 专题
			startActivity(intent);
			break;
		case 2: // 工具
			startActivity(intent);
			break;
		case 3: // 问答
			Intent quesIntent = new Intent(getActivity(), QuestionDetailActivity.class);
			quesIntent.putExtra("from", "single_main");
			quesIntent.putExtra("id", id);
			startActivity(quesIntent);
			break;
		case 4: // 回答
			Intent intent2 = new Intent(getActivity(), AnswerDetailActivity.class);
			intent2.putExtra("answer_id", id);
			intent2.putExtra("from", "single_game");
			// Started through the activity, not the fragment, so the fragment's onActivityResult
			// is not involved for this screen.
			getActivity().startActivity(intent2);
			break;
		case 5: // 攻略
			RaiderDetailActivity.start(getActivity(), id, null, null, null, null, "game_zone");
			break;
		default:
			break;

		}
	}


	/**
	 * 绑定推荐列表项信息
	 */
	private void bindRecommendItem(RecommendViewHolder recommendViewHolder, SingleGameRecommendModel model) {
		// Fills one recommendation row. Types 0 to 2 show otherLayout with a label and update
		// time; types 3 to 5 show qaLayout with author and count. For any other type only the
		// title is set, so the remaining views keep what the reused row last showed.
		if (model == null) {
			return;
		}
		int type = model.getType();
		// A null title leaves the previous text of the reused row in place.
		if (model.getAbstitle() != null) {
			recommendViewHolder.title.setText(model.getAbstitle().trim());
		}
		if (type == 0 || type == 1 || type == 2) {// 活动、专题、工具
			recommendViewHolder.otherLayout.setVisibility(View.VISIBLE);
			recommendViewHolder.qaLayout.setVisibility(View.GONE);
			if (type == 0) {
				recommendViewHolder.type.setText("活动");
			} else if (type == 1) {
				recommendViewHolder.type.setText("专题");
			} else if (type == 2) {
				recommendViewHolder.type.setText("工具");
			}
			// formatUpdateTime returns null when the text cannot be parsed, and the raw string is
			// shown then.
			if (model.getUpdateTime() != null) {
				String formatTime = formatUpdateTime(model.getUpdateTime());
				if (formatTime != null) {
					recommendViewHolder.updateTime.setText(formatTime);
				} else {
					recommendViewHolder.updateTime.setText(model.getUpdateTime());
				}
			}
		} else if (type == 3 || type == 4) {// 问答
			recommendViewHolder.otherLayout.setVisibility(View.GONE);
			recommendViewHolder.qaLayout.setVisibility(View.VISIBLE);
			recommendViewHolder.type.setText("问答");
			recommendViewHolder.browse.setText("回答");
			// Names longer than 8 characters are cut to their first 8, so a 10-character name
			// shows only its first 8; an empty name hides both the name and its divider.
			if (model.getAuthorName() != null && !TextUtils.isEmpty(model.getAuthorName())) {
				String authorName = "";
				if (model.getAuthorName().length() > 8) {
					authorName = model.getAuthorName().substring(0, 8);
				} else {
					authorName = model.getAuthorName();
				}
				recommendViewHolder.authorName.setText(authorName);
				recommendViewHolder.authorName.setVisibility(View.VISIBLE);
				recommendViewHolder.verticalDivider.setVisibility(View.VISIBLE);
			} else {
				recommendViewHolder.verticalDivider.setVisibility(View.GONE);
				recommendViewHolder.authorName.setVisibility(View.GONE);
			}
			// A zero count hides the count block, but its text is still set to "0" so the reused
			// row stays in step.
			if (model.getCount() != 0) {
				recommendViewHolder.browseLayout.setVisibility(View.VISIBLE);
			} else {
				recommendViewHolder.browseLayout.setVisibility(View.GONE);
			}
			// Same count display as the question branch above; only the type label and the "浏览"
			// caption differ.
			recommendViewHolder.browseNum.setText("" + model.getCount());
		} else if (type == 5) {// 攻略
			recommendViewHolder.otherLayout.setVisibility(View.GONE);
			recommendViewHolder.qaLayout.setVisibility(View.VISIBLE);
			recommendViewHolder.type.setText("攻略");
			recommendViewHolder.browse.setText("浏览");
			if (model.getAuthorName() != null && !TextUtils.isEmpty(model.getAuthorName())) {
				String authorName = "";
				if (model.getAuthorName().length() > 8) {
					authorName = model.getAuthorName().substring(0, 8);
				} else {
					authorName = model.getAuthorName();
				}
				recommendViewHolder.authorName.setText(authorName);
				recommendViewHolder.authorName.setVisibility(View.VISIBLE);
				recommendViewHolder.verticalDivider.setVisibility(View.VISIBLE);
			} else {
				recommendViewHolder.verticalDivider.setVisibility(View.GONE);
				recommendViewHolder.authorName.setVisibility(View.GONE);
			}
			if (model.getCount() != 0) {
				recommendViewHolder.browseLayout.setVisibility(View.VISIBLE);
			} else {
				recommendViewHolder.browseLayout.setVisibility(View.GONE);
			}
			recommendViewHolder.browseNum.setText("" + model.getCount());
		}
	}


	/**
	 * Turns "yyyy-MM-dd" text into a month-and-day form when its year is the current year, or into
	 * a form with year, month and day otherwise. Returns null when parsing fails.
	 */
	private String formatUpdateTime(String time) {
		String formatTime = null;
		// The year check compares the text before the first '-' with the current year; text
		// without any '-' compares as a whole and gives the full form.
		String stamp[] = time.split("-");
		boolean isCurrentyear = false;
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		isCurrentyear = stamp[0].equals("" + year)?true:false;
		SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// A ParseException leaves formatTime null, so the caller falls back to the raw text.
			date = oldFormat.parse(time);
			SimpleDateFormat newFormat;
			if (isCurrentyear) {
				newFormat = new SimpleDateFormat("MM月dd日");
				formatTime = newFormat.format(date);
			} else {
				newFormat = new SimpleDateFormat("yyyy年MM月dd日");
				formatTime = newFormat.format(date);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return formatTime;

	}


	/**
	 * 载入当前游戏id
	 */
	private void loadGameId() {
		// Reads the saved game id through AppConfigUtils; the result decides whether requestData
		// sends anything.
		gameId = AppConfigUtils.getGameId(getActivity());
	}


	/**
	 * 如果数据为空，则发请求获取数据
	 */
	private void requestIfEmpty() {
		// Requests only while no model is held, so a fragment whose data has already loaded does
		// not request again when it is re-created.
		if (this.gameModel == null) {
			// 请求数据
			requestData(false);
		}
	}


	/**
	 * 请求数据
	 */
	void requestData(boolean isAutoRefresh) {
		// Sends a GET for SingleGameModel with the current page, page size and maxId. With no game
		// id nothing is sent and no callback follows.
		if (!TextUtils.isEmpty(gameId)) {
			String host = AppConstants.API_HOST;
			String baseUrl = AppConstants.SINGLE_GAME_PATH;
			// Caching, auto-refresh and loading display are always on for this request; the
			// isAutoRefresh argument goes to RequestProcessor separately.
			RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setEnableCache(true).setAutoRefresh(true).setShowLoading(true)
				.setUrl(AppConstants.SINGLE_GAME_URL).setReturnType(ReturnDataClassTypeEnum.object).setModelClass(SingleGameModel.class);
			SingleGameRequestModel requestModel = new SingleGameRequestModel(host, baseUrl);
			requestModel.setGameId(gameId);
			requestModel.setCount(pageSize);
			// maxId and page come from the previous response; resetPaging sets them back to a
			// first-page request.
			requestModel.setMax_id(maxId);
			requestModel.setPage(page);
			SingleGameTaskListener listener = new SingleGameTaskListener(this);
			// Results come back to resultCallBack on this fragment; SingleGameTaskListener is also
			// given the fragment.
			RequestProcessor.request(isAutoRefresh, page, requestModel, builder, this, listener);
		}
	} // End of requestData


	/**
	 * Handles each result for the page request. It returns early once the fragment is gone or
	 * before the views exist. Otherwise it merges the returned model into gameModel, refreshes the
	 * header on page 1, adds list items and moves paging forward. When the task has finished it
	 * either posts an auto refresh or, with no items, shows empty or failed. The finally block
	 * ends the pull-refresh state on every path, early returns included.
	 */
	@Override
	public void resultCallBack(TaskModel taskModel) {
		try {
			// Read before the guard; a false value means this is the last callback for the task.
			boolean isTaskRun = taskModel.isTaskRun(); // 获取任务是否还在运行
			if (!isAdded() || isDetached() || getActivity() == null || getActivity().isFinishing() || pullListView == null) {
				return;
			}
			// gameModel is kept across calls and updated through objectUpdate, so the views read
			// the merged model and not the raw response.
			if (taskModel.getReturnModel() != null) {
				SingleGameModel userModel = (SingleGameModel)taskModel.getReturnModel();
				if (gameModel == null) {
					gameModel = new SingleGameModel();
				}
				gameModel.objectUpdate(userModel);
				// While search is restricted the default hint is shown; otherwise the hint names
				// the game from the merged model.
				if (QaManager.getInstance().isSearchRestricted()) {
					searchHint.setText(getActivity().getResources().getString(R.string.string_default_search));
				} else {
					searchText = "搜索" + gameModel.getAbstitle() + "攻略、问答";
					searchHint.setText(searchText);
				}

				// Header data is replaced only for a first page; later pages touch only the
				// recommendation list.
				if (page == 1) {

					recommendList.clear();
					if (gameModel.getShortcutList() != null) {
						shortcutAdapter.setShortcuts(gameModel.getShortcutList());
						ArrayList<String> shortcuts = new ArrayList<String>();
						for (SingleGameShortcutItemModel item : gameModel.getShortcutList()) {
							shortcuts.add(item.getAbstitle());
						}
						// The strip scrolls to the index of the longest shortcut title; with
						// titles "ab", "abcd" and "wxyz" that is 1.
						int resId = indexOfLongest(shortcuts);
						shortcutRecycler.scrollToPosition(resId);
					}
					if (gameModel.getRaidersClassList() != null) {
						classAdapter.setClasses(gameModel.getRaidersClassList());
						ArrayList<String> classes = new ArrayList<String>();
						for (RaiderClassifyModel item : gameModel.getRaidersClassList()) {
							classes.add(item.getAbstitle());
						}
					}
					if (gameModel.getVideoList() != null) {
						// Videos are grouped two per row before being handed to the adapter.
						ArrayList<RaiderVideoPair> videos = pairVideos(gameModel.getVideoList());
						videoAdapter.setVideos(videos);
					}
					// The adapter copies the list, while activitiesList is set to the model's own
					// list, which updateActivitiesView and onResume then check. The delay is 200
					// ms per activity.
					if (gameModel.getActivitiesList() != null) {
						activitiesAdapter.setActivities(gameModel.getActivitiesList());
						activitiesList.clear();
						activitiesList = gameModel.getActivitiesList();
						activitiesDelay = gameModel.getActivitiesList().size() * 200;
					}
					// Runs once for each page-1 response, after all four header adapters have new
					// data.
					updateAllViews();
				}

				// An empty or missing list on a later page leaves the shown items and the pull
				// state untouched.
				if (gameModel.getRecommendList() != null && gameModel.getRecommendList().size() > 0) {
					if (recommendAdapter == null) {
						return;
					}
					// Clears again for page 1, so a first page never adds onto earlier items.
					if (page == 1) {
						recommendList.clear();
					}
					recommendList.addAll(gameModel.getRecommendList());// 添加攻略列表
					recommendAdapter.notifyDataSetChanged();
					// 通知下拉刷新更新时间信息
					pullListener.reset();
				}

				// 保存最后一个id
				if (recommendList != null && recommendList.size() > 0) {
					// maxId becomes the last item's id. The footer is hidden when the list holds
					// fewer than pageSize × page items. The next page comes from integer division:
					// with a page size of 10, a first page of 10 items gives 10 < 10 false (footer
					// shown) and page 10/10 + 1 = 2; a second page of 5 more gives 15 < 20 (footer
					// hidden) and page 15/10 + 1 = 2.
					maxId = recommendList.get(recommendList.size() - 1).getAbsId();
					// 没有取全数据，说明没有后续数据了
					if (recommendList.size() < (pageSize * page)) {
						pullListView.setHideFooterView(true);// 隐藏脚部
					} else {
						pullListView.setHideFooterView(false);// 设置脚部
					}
					// 页码自加
					page = (int)Math.ceil(recommendList.size() / pageSize) + 1;

					// 设置显示列表状态
					stateView.setState(2);
				}
			}
			// Only when the task has finished does the code decide between an auto refresh and the
			// empty or failed state.
			if (!isTaskRun) {
				if (taskModel.getIsAuToRefresh()) {
					// 自动刷新执行请求数据
					Handler mHandler = new Handler();
					// Posted through a Handler on the current thread, so the refresh runs after
					// this callback and its finally block have finished.
					mHandler.post(new RefreshRunnable(this));
				} else {
					// With items already shown, a finished task leaves the list as it is, even
					// when the request failed.
					if (recommendList != null && recommendList.size() > 0) {
						// 已有数据则不处理
					} else {
						// 判断是否正确
						if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
							// 空数据
							stateView.setState(3);
						} else {
							// 失败
							stateView.setState(1);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during handling shows the failed state; the finally block still ends
			// the refresh.
			stateView.setState(1);
		} finally {
			// 无论如何都要取消刷新状态
			if (pullListView != null) {
				// Needed on every path, or the pull header would keep spinning after an early
				// return or an error.
				pullListView.onRefreshComplete();
			}
		}
	} // End of the resultCallBack method


	/**
	 * 将给定的视频列表进行两两配对<br>
	 * 如果列表的长度为单数则最后一个配对对象只保存左边的元素
	 */
	private ArrayList<RaiderVideoPair> pairVideos(ArrayList<RaiderVideoModel> videos) {
		// Groups videos into rows of two: for videos a, b and c, i=0 sets a as left, i=1 sets b as
		// right and closes the pair, and i=2 sets c as left and, being last, adds (c, null). The
		// result is [(a, b), (c, null)]; an empty list gives an empty result.
		ArrayList<RaiderVideoPair> pairList = new ArrayList<RaiderVideoPair>();
		RaiderVideoPair video = new RaiderVideoPair();
		int len = videos.size();
		for (int i = 0; i < len; i++) {
			// Even indexes fill the left slot; an odd count adds its last pair here with the right
			// slot left null.
			if (i % 2 == 0) {
				if (video.getLeft() == null) {
					video.setLeft(videos.get(i));
				} else {
					video = new RaiderVideoPair();
				}

				if (i == videos.size() - 1) {
					pairList.add(video);
				}
			} else if (video.getRight() == null) {
				// An odd index completes the pair, which is stored at once, and a fresh pair is
				// started.
				video.setRight(videos.get(i));
				pairList.add(video);
				video = new RaiderVideoPair();
			}
		}
		return pairList;
	}


	/**
	 * 找到列表中最长字符串的下标
	 */
	private int indexOfLongest(ArrayList<String> items) {
		// Returns the index of the first longest string; ties keep the earlier index because the
		// comparison is strict, and an empty list returns 0.
		int position = 0;
		int len = items.size();
		for (int i = 1; i < len; i++) {
			if (items.get(position).length() < items.get(i).length()) {
				position = i;
			}
		}

		return position;
	}


	/**
	 * Opens the game database, runs a query with resolveId and 1, using a predicate and a
	 * comparator built around this fragment, then closes it before returning the matches.
	 */
	public List<SingleGameModel> loadFromDb(int resolveId) {
		Db4oHelper dbHelper = new Db4oHelper(getSingleGameDbName()).open();
		List<SingleGameModel> models = dbHelper.query(resolveId, 1, new SingleGameGameIdPredicate(this), new GameModelComparator(this));
		dbHelper.close();
		return models;
	}


	/**
	 * Saves the model, or updates the stored record that the predicate matches by the model's game
	 * id, under the SingleGameModel class name.
	 */
	void saveToDb(SingleGameModel resolve) {
		// 原始数据存入db4o
		Db4oHelper dbHelper = new Db4oHelper(getSingleGameDbName()).open();
		String resolveId = resolve.getGameId();
		dbHelper.saveOrUpdate(resolve, new SingleGameIdPredicate(this, resolveId), SingleGameModel.class.getName());
		dbHelper.close();
	}


	/**
	 * 删除指定的缓存数据
	 */
	final void removeCachedGame() {
		// Does nothing until a model with a non-empty game id is held; otherwise it deletes the
		// records matched by SingleGameModelIdPredicate.
		if (gameModel == null || TextUtils.isEmpty(gameModel.getGameId())) {
			return;
		}

		Db4oHelper dbHelper = new Db4oHelper(getSingleGameDbName()).open();
		dbHelper.delete(new SingleGameModelIdPredicate(this), SingleGameModel.class.getName());
		dbHelper.close();

	}


	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Routes clicks by view id: reload, ask question, search and more videos. Ask and search
		// also record a statistics event naming this screen as the source.
		int id = v.getId();
		// 重新加载
		if (id == R.id.custom_load_fail_button) {
			stateView.setState(0);
			// The reload button shows loading before requesting, so the failed image goes away at
			// once.
			requestData(true);
		} else if (id == R.id.iv_questions) {
			AskActivity.start(getActivity(), null, null, null, null);
			StatisticsAgent.onEvent(getActivity(), StatConstants.ASK_QUESTION_EVENT, StatConstants.ASK_FROM_SINGLE_GAME, null);
		} else if (id == R.id.search_input_bar) {
			Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
			// When a model is loaded, search also receives the game's title and id; before that
			// only the source and search type are sent.
			searchIntent.putExtra("from", 2);
			searchIntent.putExtra("search_type", 1);
			if (gameModel != null) {
				searchIntent.putExtra("search_game_related_game", gameModel.getAbstitle());
				searchIntent.putExtra("search_game_related_game_id", gameModel.getGameId());
			}
			startActivity(searchIntent);
			StatisticsAgent.onEvent(getActivity(), StatConstants.SEARCH_EVENT, StatConstants.SEARCH_FROM_SINGLE_GAME, null);
		} else if (id == R.id.more_video) {
			openRaiderVideoList();
		}
	}


	/**
	 * Finds the first type-5 item whose id matches raiderId, ignoring case, and raises its count
	 * by one. A negative count is left unchanged, and the list refreshes only when a count
	 * changed.
	 */
	@Override
	public void onRaiderRead(String gameId, String raiderId) {
		String TAG = "RC";
		LogUtils.d(TAG, "onRaiderRead[" + null + "]:gameId=" + gameId + ", raiderId=" + raiderId);
		boolean changed = false;
		for (SingleGameRecommendModel item : recommendList) {
			if (5 == item.getType() && item.getAbsId().equalsIgnoreCase(raiderId)) {
				int count = item.getCount();
				if (count >= 0) {
					count++;
					item.setCount(count);
					changed = true;
					break;
				}
			}
		}

		if (changed) {
			LogUtils.d(TAG, "notifyDataSetChanged[" + null + "]:gameId=" + gameId + ", raiderId=" + raiderId);
			recommendAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Sets the count of the first type-3 or type-4 item whose id matches questionId, ignoring
	 * case, to number, and refreshes the list only when a match was found.
	 */
	@Override
	public void onQuestionFollowChange(String gameId, String questionId, int number) {
		String TAG = "RC";
		LogUtils.d(TAG, "onQuestionFollowChange[" + null + "]:gameId=" + gameId + ", questionId=" + questionId + ", value=" + number);
		boolean changed = false;
		for (SingleGameRecommendModel item : recommendList) {
			if (3 == item.getType() || 4 == item.getType()) {
				if (item.getAbsId().equalsIgnoreCase(questionId)) {
					item.setCount(number);
					changed = true;
					break;
				}
			}
		}

		if (changed) {
			LogUtils.d(TAG, "notifyDataSetChanged[" + null + "]:gameId=" + gameId + ", questionId=" + questionId + ", value=" + number);
			recommendAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Opens the video list with no extras.
	 */
	private void openRaiderVideoList() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), RaiderVideoListActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 内部适配器
	 */
	class RecommendAdapter extends BaseAdapter {
		final SingleGameFragment fragment = SingleGameFragment.this;

		private Context context;


		public RecommendAdapter(Context context) {
			this.context = context;
		}


		@Override
		public int getCount() {
			// Reads the enclosing fragment's recommendList directly, so changes that
			// resultCallBack or the count listeners make show after notifyDataSetChanged.
			return recommendList == null?0:recommendList.size();
		}


		@Override
		public Object getItem(int position) {
			return recommendList.get(position);
		}


		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// 原请求数据
			final SingleGameRecommendModel itemModel = recommendList.get(position);
			RecommendViewHolder recommendViewHolder;
			// On first use the row is inflated and its holder is stored as the view's tag; reused
			// rows take the holder back from the tag.
			if (convertView == null) {
				recommendViewHolder = new RecommendViewHolder();
				convertView = LayoutInflater.from(SingleGameFragment.this.getActivity()).inflate(R.layout.single_game_recommend_list_adapter, null);
				// init view holder
				recommendViewHolder.image = (SimpleDraweeView)convertView.findViewById(R.id.recommendImage);
				recommendViewHolder.qaLayout = (RelativeLayout)convertView.findViewById(R.id.qARaiderLayout);
				recommendViewHolder.otherLayout = (RelativeLayout)convertView.findViewById(R.id.otherContentLayout);
				recommendViewHolder.authorName = (TextView)convertView.findViewById(R.id.authorName);
				recommendViewHolder.browse = (TextView)convertView.findViewById(R.id.browse);
				recommendViewHolder.title = (TextView)convertView.findViewById(R.id.title);
				recommendViewHolder.type = (TextView)convertView.findViewById(R.id.type);
				recommendViewHolder.updateTime = (TextView)convertView.findViewById(R.id.updateTime);
				recommendViewHolder.browseNum = (TextView)convertView.findViewById(R.id.browse_num);
				recommendViewHolder.browseLayout = (ViewGroup)convertView.findViewById(R.id.browse_layout);
				recommendViewHolder.topSpace = (ViewGroup)convertView.findViewById(R.id.top_space);
				recommendViewHolder.divider = (ViewGroup)convertView.findViewById(R.id.divider);
				recommendViewHolder.verticalDivider = (ViewGroup)convertView.findViewById(R.id.vertical_divider);
				try {
					// 按屏幕宽度计算图片尺寸
					ViewGroup.LayoutParams layoutParams = recommendViewHolder.image.getLayoutParams();
					// The image is resized once per inflated row from the screen width; a failure
					// leaves the layout size and is only printed.
					int[] imageSize = DensityUtils.getScaledSize(getActivity(), 710, 310, 1, 0, 10, 10);
					layoutParams.width = imageSize[0];
					layoutParams.height = imageSize[1];
					recommendViewHolder.image.setLayoutParams(layoutParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				convertView.setTag(recommendViewHolder);
			} else {
				recommendViewHolder = (RecommendViewHolder)convertView.getTag();
			}
			bindRecommendItem(recommendViewHolder, itemModel);
			// The first row hides its top space and the last row hides its divider. With one item
			// the first-row branch wins, so that row keeps its divider.
			if (position == 0) {
				recommendViewHolder.topSpace.setVisibility(View.GONE);
				recommendViewHolder.divider.setVisibility(View.VISIBLE);
			} else if (position == (recommendList.size() - 1)) {
				recommendViewHolder.topSpace.setVisibility(View.VISIBLE);
				recommendViewHolder.divider.setVisibility(View.GONE);
			} else {
				recommendViewHolder.topSpace.setVisibility(View.VISIBLE);
				recommendViewHolder.divider.setVisibility(View.VISIBLE);
			}
			// 使用Fresco加载网络图片
			recommendViewHolder.image.setImageURI(Uri.parse(itemModel.getAbsImage()));
			// A fresh click listener is set each time the row is bound, so a reused view opens the
			// item it now shows.
			convertView.setOnClickListener(new RecommendClickListener(this, itemModel));
			return convertView;
		} // End of getView()
	} // End of the adapter


	/**
	 * 攻略列表项目的视图类
	 */
	class RecommendViewHolder {
		SimpleDraweeView image;
		TextView type;
		TextView title;
		TextView updateTime;
		/**
		 * Only one of qaLayout and otherLayout is shown at a time, chosen by the item type in
		 * bindRecommendItem.
		 */
		RelativeLayout qaLayout;
		RelativeLayout otherLayout;
		TextView authorName;
		TextView browse;// 浏览或者回答
		TextView browseNum;// 浏览或者回答的数量
		ViewGroup browseLayout;
		ViewGroup topSpace;
		ViewGroup divider;
		ViewGroup verticalDivider;
	}

	/**
	 * One video row; right is null for the last row when the video count is odd.
	 */
	class RaiderVideoPair {

		RaiderVideoModel left;

		RaiderVideoModel right;


		public RaiderVideoModel getLeft() {
			return left;
		}


		public void setLeft(RaiderVideoModel data) {
			this.left = data;
		}


		public RaiderVideoModel getRight() {
			return right;
		}


		public void setRight(RaiderVideoModel data) {
			this.right = data;
		}
	}

	class ClassAdapter extends BaseAdapter {
		final SingleGameFragment fragment = SingleGameFragment.this;

		/**
		 * Holds the list that setClasses passed in, not a copy; getCount treats null as empty.
		 */
		private ArrayList<RaiderClassifyModel> classes = new ArrayList<RaiderClassifyModel>();


		public void setClasses(ArrayList<RaiderClassifyModel> lst) {
			this.classes = lst;
		}


		@Override
		public int getCount() {
			return classes == null?0:classes.size();
		}


		@Override
		public Object getItem(int position) {
			return classes.get(position);
		}


		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Extra spaces are hidden on every bind, and a fresh click listener is given the bound
			// class.
			RaiderClassifyModel checked = classes.get(position);
			RaiderClassViewHolder raiderClassViewHolder;
			if (convertView == null) {
				raiderClassViewHolder = new RaiderClassViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_raider_class_grid_item_custom, null);
				raiderClassViewHolder.image = (SimpleDraweeView)convertView.findViewById(R.id.find_item_image);
				raiderClassViewHolder.desc = (TextView)convertView.findViewById(R.id.find_item_desc);
				raiderClassViewHolder.rightExtraSpace = (ViewGroup)convertView.findViewById(R.id.right_extra_space);
				raiderClassViewHolder.leftExtraSpace = (ViewGroup)convertView.findViewById(R.id.left_extra_space);

				RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams)raiderClassViewHolder.image.getLayoutParams();
				// The image is sized once per inflated cell from the screen width.
				int[] imageSize = DensityUtils.getScaledSize(getActivity(), 70, 70, 4, 50, 10, 10);
				imgParam.width = imageSize[0];
				imgParam.height = imageSize[1];
				raiderClassViewHolder.image.setLayoutParams(imgParam);
				convertView.setTag(raiderClassViewHolder);
			} else {
				raiderClassViewHolder = (RaiderClassViewHolder)convertView.getTag();
			}
			raiderClassViewHolder.leftExtraSpace.setVisibility(View.GONE);
			raiderClassViewHolder.rightExtraSpace.setVisibility(View.GONE);
			raiderClassViewHolder.image.setImageURI(Uri.parse(checked.getAbsImage()));
			raiderClassViewHolder.desc.setText(checked.getAbstitle());
			convertView.setOnClickListener(new ClassifyClickListener(this, checked));
			return convertView;
		}
	} // End of ClassAdapter


	class RaiderClassViewHolder {
		SimpleDraweeView image;
		TextView desc;
		ViewGroup leftExtraSpace;
		ViewGroup rightExtraSpace;
	}

	class RaiderVideoViewHolder {
		TextView leftDesc;
		TextView rightDesc;
		SimpleDraweeView leftImage;
		SimpleDraweeView rightImage;
		ImageView leftPlay;
		ImageView rightPlay;
		ViewGroup leftItem;
		ViewGroup rightItem;
		ViewGroup leftSpace;
		ViewGroup rightSpace;
		ViewGroup leftImageLayout;
		ViewGroup rightImageLayout;
	}

	class RaiderVideoAdapter extends BaseAdapter {
		final SingleGameFragment fragment = SingleGameFragment.this;

		private ArrayList<RaiderVideoPair> videos = new ArrayList<RaiderVideoPair>();


		/**
		 * Stores the caller's list itself, not a copy.
		 */
		public void setVideos(ArrayList<RaiderVideoPair> lst) {
			this.videos = lst;
		}


		@Override
		public int getCount() {
			return videos == null?0:videos.size();
		}


		@Override
		public Object getItem(int position) {
			return videos.get(position);
		}


		@Override
		public long getItemId(int position) {
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A pair missing a side hides that side's item, which happens for the trailing odd
			// video.
			RaiderVideoPair checked = videos.get(position);
			RaiderVideoViewHolder raiderVideoViewHolder;
			if (convertView == null) {
				raiderVideoViewHolder = new RaiderVideoViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_raider_video_list_item, null);
				raiderVideoViewHolder.leftDesc = (TextView)convertView.findViewById(R.id.l_find_item_desc);
				raiderVideoViewHolder.leftImage = (SimpleDraweeView)convertView.findViewById(R.id.l_find_item_image);
				raiderVideoViewHolder.leftSpace = (ViewGroup)convertView.findViewById(R.id.left_space);
				raiderVideoViewHolder.rightSpace = (ViewGroup)convertView.findViewById(R.id.right_space);
				raiderVideoViewHolder.leftImageLayout = (ViewGroup)convertView.findViewById(R.id.l_layout_img);
				raiderVideoViewHolder.leftPlay = (ImageView)convertView.findViewById(R.id.l_img_play);
				raiderVideoViewHolder.rightDesc = (TextView)convertView.findViewById(R.id.r_find_item_desc);
				raiderVideoViewHolder.rightImage = (SimpleDraweeView)convertView.findViewById(R.id.r_find_item_image);
				raiderVideoViewHolder.leftSpace = (ViewGroup)convertView.findViewById(R.id.left_space);
				raiderVideoViewHolder.rightSpace = (ViewGroup)convertView.findViewById(R.id.right_space);
				raiderVideoViewHolder.rightImageLayout = (ViewGroup)convertView.findViewById(R.id.r_layout_img);
				raiderVideoViewHolder.rightPlay = (ImageView)convertView.findViewById(R.id.r_img_play);
				raiderVideoViewHolder.leftItem = (ViewGroup)convertView.findViewById(R.id.l_item);
				raiderVideoViewHolder.rightItem = (ViewGroup)convertView.findViewById(R.id.r_item);

				// Sizes are worked out once per inflated row and then shared with the right side,
				// so both halves keep identical dimensions.
				RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams)raiderVideoViewHolder.leftImage.getLayoutParams();
				RelativeLayout.LayoutParams layoutImageParam = (RelativeLayout.LayoutParams)raiderVideoViewHolder.leftImageLayout.getLayoutParams();
				RelativeLayout.LayoutParams playParam = (RelativeLayout.LayoutParams)raiderVideoViewHolder.leftPlay.getLayoutParams();
				int[] imageSize = DensityUtils.getScaledSize(getActivity(), 145, 100, 2, 10, 10, 10);
				imageParam.width = imageSize[0];
				imageParam.height = imageSize[1];
				layoutImageParam.width = imageSize[0];
				layoutImageParam.height = imageSize[1];
				// 0.308 play 占video宽度的百分比
				int playSize = (int)(imageParam.width * 0.308);
				// The play icon is square, 0.308 of the image width: with a 300×200 image it is 92
				// px, with margins (300−92)/2 = 104 left and (200−92)/2 = 54 top, which centres
				// it.
				playParam.width = playSize;
				playParam.height = playSize;
				playParam.setMargins((imageParam.width - playSize) / 2, (imageParam.height - playSize) / 2, 0, 0);
				raiderVideoViewHolder.leftImage.setLayoutParams(imageParam);
				raiderVideoViewHolder.leftImageLayout.setLayoutParams(layoutImageParam);
				raiderVideoViewHolder.leftPlay.setLayoutParams(playParam);
				// 设置右边控件相同参数
				raiderVideoViewHolder.rightImage.setLayoutParams(imageParam);
				raiderVideoViewHolder.rightImageLayout.setLayoutParams(layoutImageParam);
				raiderVideoViewHolder.rightPlay.setLayoutParams(playParam);
				convertView.setTag(raiderVideoViewHolder);
			} else {
				raiderVideoViewHolder = (RaiderVideoViewHolder)convertView.getTag();
			}
			// Both spaces are shown on every bind, whatever the pair holds.
			raiderVideoViewHolder.leftSpace.setVisibility(View.VISIBLE);
			raiderVideoViewHolder.rightSpace.setVisibility(View.VISIBLE);
			if (checked.getLeft() != null) {
				raiderVideoViewHolder.leftItem.setVisibility(View.VISIBLE);
				raiderVideoViewHolder.leftDesc.setText(checked.getLeft().getAbstitle());
				raiderVideoViewHolder.leftImage.setImageURI(Uri.parse(checked.getLeft().getAbsImage()));
				// Each side gets its own listener with the whole pair; the first and second
				// listener classes choose between left and right.
				raiderVideoViewHolder.leftItem.setOnClickListener(new FirstGameClickListener(this, checked));
			} else {
				raiderVideoViewHolder.leftItem.setVisibility(View.GONE);
			}
			if (checked.getRight() != null) {
				raiderVideoViewHolder.rightItem.setVisibility(View.VISIBLE);
				raiderVideoViewHolder.rightDesc.setText(checked.getRight().getAbstitle());
				raiderVideoViewHolder.rightImage.setImageURI(Uri.parse(checked.getRight().getAbsImage()));
				raiderVideoViewHolder.rightItem.setOnClickListener(new SecondGameClickListener(this, checked));
			} else {
				raiderVideoViewHolder.rightItem.setVisibility(View.GONE);
			}
			return convertView;
		}
	} // End of RaiderVideoAdapter


	/**
	 * 快捷方式适配器
	 */
	class ShortcutAdapter extends RecyclerView.Adapter {
		final SingleGameFragment fragment = SingleGameFragment.this;

		/**
		 * Replaced by the list that setShortcuts is given; getItemCount treats null as empty.
		 */
		ArrayList<SingleGameShortcutItemModel> shortcuts = new ArrayList<SingleGameShortcutItemModel>();


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Creation and binding are delegated to createHolder and bindHolder, which work with
			// the typed holder.
			return createHolder(parent, viewType);
		}


		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((ShortcutViewHolder)holder, position);
		}


		public void setShortcuts(ArrayList<SingleGameShortcutItemModel> shortcuts) {
			// Stores the caller's list itself; resultCallBack calls updateShortcutView afterwards
			// to refresh the strip.
			this.shortcuts = shortcuts;
		}


		@Override
		public int getItemCount() {
			return shortcuts == null?0:shortcuts.size();
		}


		/**
		 * The last item shows only its right space and the first only its left space. With one
		 * item the last-item check runs first, so only the right space shows.
		 */
		public void bindHolder(ShortcutViewHolder holder, int position) {
			SingleGameShortcutItemModel item = shortcuts.get(position);
			if (position == shortcuts.size() - 1) {
				holder.leftSpace.setVisibility(View.GONE);
				holder.rightSpace.setVisibility(View.VISIBLE);
			} else if (position == 0) {
				holder.leftSpace.setVisibility(View.VISIBLE);
				holder.rightSpace.setVisibility(View.GONE);
			} else {
				holder.leftSpace.setVisibility(View.GONE);
				holder.rightSpace.setVisibility(View.GONE);
			}
			holder.image.setImageURI(Uri.parse(item.getAbsImage()));
			holder.desc.setText(item.getAbstitle());
		}


		public ShortcutViewHolder createHolder(ViewGroup parent, int viewType) {
			// Inflated with no parent, and the RecyclerView attaches it.
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.single_game_raider_shortcut_grid_item, null);
			ShortcutViewHolder holder = new ShortcutViewHolder(view);
			// Each holder gets one listener, built with this adapter, when it is created rather
			// than on each bind.
			holder.setOnItemClickListener(new ShortcutItemClickListener(this));
			return holder;
		}

		/**
		 * Looks up its views once in the constructor so that binding only sets data.
		 */
		class ShortcutViewHolder extends BaseViewHolder {

			SimpleDraweeView image;
			TextView desc;
			ViewGroup rightSpace;
			ViewGroup leftSpace;


			public ShortcutViewHolder(View itemView) {
				super(itemView);
				image = (SimpleDraweeView)itemView.findViewById(R.id.find_item_image);
				desc = (TextView)itemView.findViewById(R.id.find_item_desc);
				rightSpace = (ViewGroup)itemView.findViewById(R.id.right_extra_space);
				leftSpace = (ViewGroup)itemView.findViewById(R.id.left_extra_space);
			}

		}
	}

	/**
	 * 活动列表适配器
	 */
	class ActivityFocusAdapter extends AutoScrollPagerAdapter {
		final SingleGameFragment fragment = SingleGameFragment.this;

		/**
		 * When true, getCount reports Integer.MAX_VALUE and realPosition wraps positions around
		 * the list.
		 */
		private boolean loop = false;
		/**
		 * Filled by copying in setActivities, so later changes to the caller's list do not reach
		 * the pager.
		 */
		List<RaiderOfficialActivityModel> activities = new ArrayList<>();
		LayoutInflater inflater = LayoutInflater.from(getActivity());


		public ActivityFocusAdapter() {
		}


		/**
		 * Clears and copies, keeping this adapter's own list object.
		 */
		public void setActivities(List<RaiderOfficialActivityModel> list) {
			activities.clear();
			activities.addAll(list);
		}


		/**
		 * Returns this so it can be chained after construction.
		 */
		public ActivityFocusAdapter setLoop(boolean mode) {
			loop = mode;
			return this;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			// Maps the pager position into the list before reading the activity.
			int itemId = realPosition(position);
			RaiderOfficialActivityModel activity = activities.get(itemId);

			ActivityFocusViewHolder activityFocusViewHolder;
			if (convertView == null) {
				activityFocusViewHolder = new ActivityFocusViewHolder();
				convertView = inflater.inflate(R.layout.game_activity_item, null);

				// init view holder
				activityFocusViewHolder.image = (SimpleDraweeView)convertView.findViewById(R.id.news_focus_item_image);
				activityFocusViewHolder.name = (TextView)convertView.findViewById(R.id.activity_name);
				try {
					// 按屏幕宽度计算图片尺寸
					ViewGroup.LayoutParams layoutParams = activityFocusViewHolder.image.getLayoutParams();
					int[] imageSize = DensityUtils.getScaledSize(getActivity(), 360, 160, 1, 0, 0, 0);
					layoutParams.width = imageSize[0];
					layoutParams.height = imageSize[1];
					activityFocusViewHolder.image.setLayoutParams(layoutParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
				convertView.setTag(activityFocusViewHolder);
			} else {
				activityFocusViewHolder = (ActivityFocusViewHolder)convertView.getTag();
			}
			// The raw pager position, not the wrapped index, is stored as the view id, and a new
			// click listener with this adapter is set on each bind.
			convertView.setId(position);
			convertView.setOnClickListener(new OfficialActivityClickListener(this));

			activityFocusViewHolder.image.setImageURI(Uri.parse(activity.getAbsImage()));
			activityFocusViewHolder.name.setText(activity.getAbstitle());
			return convertView;
		}


		@Override
		public int getCount() {
			// In loop mode the count is Integer.MAX_VALUE so the pager can keep moving forward;
			// otherwise it is the activity count.
			return loop?Integer.MAX_VALUE:(activities.size() == 0?0:activities.size());
		}


		/**
		 * 获取真实的位置索引
		 * 
		 * @param nativePosition 滑动中的位置索引
		 */
		final int realPosition(int nativePosition) {
			// In loop mode a position wraps by the list size: with 3 activities, position 7 maps
			// to 1. Without looping the position is used as is.
			return loop?(nativePosition % activities.size()):nativePosition;
		}
	}

	/**
	 * 活动视图
	 */
	class ActivityFocusViewHolder {

		/**
		 * Cached views of one activity page, kept in the view's tag.
		 */
		SimpleDraweeView image;
		TextView name;
	}

}
