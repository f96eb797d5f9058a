/*
 * Shows one article with its comment list and handles what the user does on it. onCreate reads the
 * intent, which may be a push or app-link entry, and requests the detail model; resultCallBack
 * renders it as HTML in a WebView. That WebView sits inside the header of a pull-to-refresh list
 * whose rows are the comments, so article and comments scroll as one list. Links tapped in the
 * page are routed by handleUrl to image, video, share, vote and Q&A screens. Vote, image and
 * poster changes are pushed back into the page with JavaScript calls. Shared state (detailModel,
 * commentItems, localCommentCount, commentPage, the vote flags) is read and written only through
 * these callbacks.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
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
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.RaiderRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.helper.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SendCommentActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.PrefKeyConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.ScrolledWebView;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.CollectRequestHelper;
import com.sina.sinaraider.request.process.OkHttpJsonFetcher;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.CaiRequestModel;
import com.sina.sinaraider.requestmodel.CommentListRequestModel;
import com.sina.sinaraider.requestmodel.PraiseRequestModel;
import com.sina.sinaraider.requestmodel.RaiderDetailInfoRequestModel;
import com.sina.sinaraider.returnmodel.CommentAuthorModel;
import com.sina.sinaraider.returnmodel.CommentListItemtModel;
import com.sina.sinaraider.returnmodel.CommentListModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageGroupModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeImageModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoAttributeVedioModel;
import com.sina.sinaraider.returnmodel.RaiderDetailInfoModel;
import com.sina.sinaraider.sharesdk.AccountRefreshListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.BaseResultCallback;
import com.sina.sinaraider.usercredit.ListScrollHelper;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.CacheDirUtils;
import com.sina.sinaraider.util.FileUtils;
import com.sina.sinaraider.util.PreferenceUtils;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.UrlParamParser;
import com.sina.sinaraider.video.SinaGameVideoLandscapeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Acts as the result callback of its own detail request, and as an account listener so that a
 * login or logout reloads the detail with the new user's credentials.
 */
public final class RaiderDetailFragment extends BaseFragment implements View.OnClickListener, ResultCallback, UserChangeListener, AccountRefreshListener {
	
	private static final String TAG = "RDF";

	private PullToRefreshListView refreshListView;

	/**
	 * Becomes true once initData or onNewIntent has seen an intent whose action contains
	 * "applink"; reportPageView reads the field to choose the page-view label.
	 */
	public boolean isAppLinkEntry() {
		return appLinkEntry;
	}

	/**
	 * Returns the push recommendation kept by handlePushIntent. When it is non-null, the back
	 * button goes to the main screen, and page views that match no earlier source are labelled as
	 * coming from push.
	 */
	public Recommendation getRecommendation4() {
		return recommendation;
	}
	private PullEventListener<ListView> pullEventListener;
	private CommentListAdapter commentAdapter;
	private ListView listView;
	private View headerView;
	private TextView commentCountView;
	private ImageView collectButton;
	private ImageView shareButton;
	private View commentRow;
	private View commentInputBar;
	private TextView commentHintView;

	private FrameLayout mainLayout;

	private ScrolledWebView contentWebView;
	protected ImageView backButton;

	protected String newsId;

	protected WebSettings webSettings;

	protected RaiderDetailInfoModel detailModel;

	protected LoadingDialog loadingDialog;

	protected String fromSource;
	private String gameTitle;
	private String gameId;
	private OneKeyShareHelper oneKeyShare;
	/**
	 * Holds the negated scroll offset last reported by ScrollListener; it is the value handed to
	 * SavePositionTask.
	 */
	private int scrollY;

	private int listTopOffset = 0;
	private int webTopOffset = 0;
	private int listViewScrollY = 0;
	protected EmptyStateView loadingView;
	protected Recommendation recommendation;
	
	protected String shareImageUrl = "";

	/**
	 * Height between the title bar's bottom and the bottom bar's top, filled by
	 * measureBottomOffset once the fragment becomes active.
	 */
	private int containerHeight;
	private View bottomBar;

	protected int commentCount;
	
	private ListScrollHelper scrollHelper;

	/**
	 * Starts from the intent extra "news_detail_position" (default 1). refreshListView uses it,
	 * negated, as the list's top offset, and ScrollListener overwrites it with each saved
	 * position.
	 */
	private int scanPosition = 1;
	/**
	 * One worker thread runs the saves in submission order; onDestroy shuts it down.
	 */
	private ExecutorService executor = null;
	/**
	 * A single task object is resubmitted on each save, so a queued run writes whatever position
	 * was set on it last.
	 */
	SavePositionTask  savePositionTask = new SavePositionTask();
	
	/**
	 * Records whether a +1 was already sent to QaManager for this article, so the vote callbacks
	 * send at most one -1 per +1.
	 */
	private boolean wasPraised	 = false;
	
	/**
	 * Sum of the measured heights of all comment rows, recomputed by each refreshListView call.
	 */
	private int footerHeight;

	protected boolean appLinkEntry = false;

	/**
	 * Returned to the calling activity under "newsdetail_readnews" by finishWithResult.
	 */
	protected ArrayList<String> readNewsIds = new ArrayList<String>();

	/**
	 * Set just before the landscape player is launched from a video tag in handleUrl.
	 */
	private String playUrl = "";
	private String videoTitle = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions each time this
		// fragment is created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getActivity()));
		// The thread factory receives this fragment; the executor only ever runs SavePositionTask.
		executor = Executors.newSingleThreadExecutor(new NewsThreadFactory(this));
		
		initOneKeyShare();
		// initData must run first, because requestDetail does nothing until newsId has been read
		// from the intent or a push payload.
		initData();
		if (detailModel == null) {
			requestDetail();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Listeners are added on every onCreateView and removed in onDestroyView, so the two stay
		// paired even when a built rootView is reused.
		RunningEnvironment.getInstance().addUIListener(AccountRefreshListener.class, this);
		RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
		
		// When no new view is needed, the existing rootView is returned as is and none of the init
		// steps run again.
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.raider_detail_fragment, container, false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View contentView) {
		initTitleBar(contentView);
		initContentViews(contentView);
		initBottomBar(contentView);
		initLoadingView(contentView);
	}

	private void initTitleBar(View contentView) {
		// titleLayout's bottom edge is the top reference for measureBottomOffset.
		titleLayout = contentView.findViewById(R.id.title_layout);
		backButton = (ImageView) contentView
				.findViewById(R.id.title_turn_return);
		backButton.setOnClickListener(this);
	}

	protected View titleLayout;

	private void initContentViews(View contentView) {
		// The WebView is inflated inside the list header rather than the fragment layout, so the
		// article scrolls as the first item of the comment list.
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.raider_detail_comment_list_header, null);
		contentWebView = (ScrolledWebView) headerView
				.findViewById(R.id.news_detail_content_webview);
		webSettings = contentWebView.getSettings();
		// JavaScript is required because votes, image states and local image paths are pushed into
		// the page through loadJavascript calls.
		webSettings.setJavaScriptEnabled(true);
		contentWebView.setWebViewClient(new DetailWebViewClient());

		refreshListView = (PullToRefreshListView) ((contentView
				.findViewById(R.id.raider_detail_list)));
		// Only a pull past the end of the list triggers the refresh listener; pulling at the top
		// does nothing.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new DetailRefreshListener(this));

		// This listener is reset by CommentListCallback when a first page arrives from the
		// network.
		pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
		refreshListView.setOnPullEventListener(pullEventListener);

		listView = refreshListView.getRefreshableView();
		listView.addHeaderView(headerView);
		commentAdapter = new CommentListAdapter();
		// The adapter is given the commentItems list itself, not a copy, so every change made to
		// commentItems shows after notifyDataSetChanged.
		commentAdapter.setItems(commentItems);
		listView.setAdapter(commentAdapter);
	}

	/**
	 * Builds a fresh helper bound to listView; refreshListView calls this after every comment
	 * load, so the latest callback replaces the earlier one.
	 */
	void initScrollHelper() {
		scrollHelper = new ListScrollHelper(listView);
		scrollHelper.setScrollCallback(new ScrollListener());		
	}
	
	 
	class ScrollListener  implements ListScrollHelper.ScrollCallback {

		@Override
		public void  onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			LogUtils.d(TAG,  "ListView : firstVisibleItem=" +firstVisibleItem +  ", visibleItemCount=" + visibleItemCount +  ", totalItemCount="+totalItemCount);
		}

		@Override
		public void onScrollChanged(int delta, int scrollY, boolean isInTouchingMode) {
			// The helper reports the offset as a negative number, so it is negated here. Example:
			// it reports -300 while scanPosition is 1, so |300 - 1| = 299 and 300 is saved; a
			// later report of -330 gives |330 - 300| = 30, so nothing is saved.
			RaiderDetailFragment.this.scrollY = -scrollY;
			// the position is stored only after it moved at least 50px
			if (Math.abs(RaiderDetailFragment.this.scrollY - scanPosition) >= 50) {
				RaiderDetailFragment.this.savePositionTask.setPosition( RaiderDetailFragment.this.scrollY );
				executor.submit( RaiderDetailFragment.this.savePositionTask);
				scanPosition = RaiderDetailFragment.this.scrollY;
			}
			LogUtils.d(TAG,  "ListView : delta="+delta +  ", scan_position=" + scanPosition + ", listviewScrollY= " + listViewScrollY + ", scrolly= " + RaiderDetailFragment.this.scrollY + ", exact=" + isInTouchingMode);
		}

		@Override
		public void onScrollIdle() {
			LogUtils.d(TAG,  "ListView : onScrollIdle  mListView.getTop(): " + listView.getTop());
		}
	}

	int webMeasuredHeight;
	/**
	 * The values are only meaningful after layout, which is why this runs from
	 * onVisibilityChanged. Example: title bottom 120 and bottom bar top 1800 give containerHeight
	 * 1680.
	 */
	private void measureBottomOffset() {
		int containerTop = titleLayout.getBottom();
		containerHeight = bottomBar.getTop() - containerTop;
	}
	
	/**
	 * All four bottom actions start unclickable and are turned on by enableActions when the first
	 * comment page arrives. Collect and share read detailModel, and comments are only requested
	 * after the detail has arrived, so these handlers never run before detailModel is set.
	 */
	private void initBottomBar(View contentView) {
		bottomBar = contentView.findViewById(R.id.bottom_bar);
		collectButton = (ImageView) contentView.findViewById(R.id.collect);
		shareButton = (ImageView) contentView.findViewById(R.id.share);
		collectButton.setOnClickListener(this);
		collectButton.setClickable(false);
		shareButton.setOnClickListener(this);
		shareButton.setClickable(false);
		commentRow = contentView.findViewById(R.id.rl_comment);
		commentCountView = (TextView) contentView.findViewById(R.id.tv_comment_num);
		// The comment row gets its own ReloadClickListener rather than going through onClick.
		commentRow.setOnClickListener(new ReloadClickListener(this));
		commentRow.setClickable(false);
		commentInputBar = contentView.findViewById(R.id.comment_input_bar);
		commentInputBar.setOnClickListener(this);
		commentInputBar.setClickable(false);
		commentHintView = (TextView) contentView.findViewById(R.id.tv_comment_hint);
	}

	/**
	 * The state view covers mainLayout. States used here: 0 while loading or retrying, 1 when a
	 * request ends without data, 2 once comments are shown, 3 when the comment request returned
	 * 200 but no rows. Its retry button reaches onClick through this fragment.
	 */
	private void initLoadingView(View contentView) {
		loadingView = new EmptyStateView(getActivity());
		mainLayout = (FrameLayout) contentView.findViewById(R.id.main_layout);
		loadingView.attach(mainLayout, this);
		loadingView.setEmptyText(R.string.comment_no_data);
		loadingView.setFailImage(R.drawable.load_fail);

		// State 0 is shown only while no detail model exists yet.
		if (detailModel == null) {
			loadingView.setState(0);
		}
	}

	private void initOneKeyShare() {
		// The share panel is built once per fragment; shareNow fills in its model on each use.
		oneKeyShare = ShareManager.getInstance().getRaiderPageOneKeyShare(getActivity(), null);
		oneKeyShare.setShareListener(new DetailShareListener(this));
	}

	/**
	 * Reads the entry parameters from the activity intent. A push intent can then override newsId,
	 * and newsList is never left null, so findNewsIndex can iterate it safely.
	 */
	private void initData() {
		loadingDialog = new LoadingDialog(getActivity());
		// The loading dialog is shared by the collect, praise and tread requests and dismissed by
		// their callbacks.
		loadingDialog.setMessage("请稍等...");

		Intent intent = getActivity().getIntent();
		if (intent != null) {
			// Default 1 when the caller passed no position.
			scanPosition = intent.getIntExtra("news_detail_position", 1);
			newsId = intent.getStringExtra("news_detail_newsid");
			newsList = (List<NewsDetaiComeListModel>) intent
					.getSerializableExtra("news_detail_newslist");
			shareImageUrl = intent.getStringExtra("news_detail_shareimage_url");

			gameTitle = intent.getStringExtra("gametitle");
			gameId = intent.getStringExtra("gameid");
			fromSource = intent.getStringExtra("from");
		}
		
		LogUtils.d(TAG, "initData[scan_position:  " + scanPosition + ", news_id: " + newsId + " ]");
		
		
		if (getActivity().getIntent() != null ) {
			// handlePushIntent may already have set newsId from the push content;
			// applyRecommendationNews then replaces it with the recommendation's messageId when
			// the recommendation has a non-empty uuid.
			if (handlePushIntent( getActivity().getIntent()))	{
				applyRecommendationNews();
			}
			
			if (isAppLinkIntent( getActivity().getIntent())) {
				appLinkEntry = true;
			}
		}
	
		// The intent extra may be missing, which would leave newsList null.
		if (newsList == null) {
			newsList = new ArrayList<NewsDetaiComeListModel>();
		}
		onDataInit();
	}
	
	protected void onDataInit() {
	}


	/**
	 * sendDetailRecord builds its cache key with this same method, so the detail request and the
	 * cache refresh always carry identical parameters, including the current user's guid, token
	 * and deadline.
	 */
	public RaiderDetailInfoRequestModel buildDetailRequest(String newsId) {
		String host = AppConstants.HOST;
		String method = AppConstants.METHOD_RAIDER_DETAIL;
		RaiderDetailInfoRequestModel model = new RaiderDetailInfoRequestModel(host, method);
		model.setNewsid(newsId);

		model.setGuid(UserManager.getInstance().getCurrentGuid());
		model.setGtoken(UserManager.getInstance().getCurrentGtoken());
		model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		return model;
	}

	
	protected void requestDetail() {
		// Without an id nothing is requested and the loading state remains on screen.
		if (!TextUtils.isEmpty(newsId)) {
			// Always goes to the network and never reads the local store; the response is saved
			// under DB_KEY_RAIDER_DETAIL. The fragment is the result callback, so the answer
			// arrives in resultCallBack.
			RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
					.setLoadFromNet(true).setLoadFromDb(false).setSaveToDb(true).setDbKey(AppConstants.DB_KEY_RAIDER_DETAIL)
					.setReturnDataClassType(ReturnDataClassTypeEnum.object)
					.setReturnClass(RaiderDetailInfoModel.class);

			RequestProcessor.request(false, 2, buildDetailRequest(newsId), builder, this, new DetailRequestCallback(this));
		}
	}

	/**
	 * Stores or updates the model whose absId equals the current newsId field, which
	 * resultCallBack copies into the model. The database is opened for each call and closed in
	 * finally, even when the save throws.
	 */
	protected void saveDetailToDb(final RaiderDetailInfoModel dbDetailModel) {
		String dbFilePath = DBConstant.NEWS_DETAIL_DB_NAME.getPath();
		Db4oHelper db4oHelper = new Db4oHelper(dbFilePath).open();
		try {
			db4oHelper.saveOrUpdate(dbDetailModel, new Predicate<RaiderDetailInfoModel>() {
				@Override
				public boolean match(RaiderDetailInfoModel candidate) {
					return candidate.getAbsId() != null && candidate.getAbsId().equals(newsId);
				}
			}, RaiderDetailInfoModel.class.getName());
		} finally {
			db4oHelper.close();
		}
	}

	/**
	 * Returns the first stored model whose absId equals newsId, or null when none matches.
	 */
	protected RaiderDetailInfoModel loadDetailFromDb() {
		RaiderDetailInfoModel dbDetailModel = null;
		final String dbFilePath = DBConstant.NEWS_DETAIL_DB_NAME.getPath();
		Db4oHelper db4oHelper = new Db4oHelper(dbFilePath).open();
		try {
			List<?> dbModels = db4oHelper.query(new Predicate<RaiderDetailInfoModel>() {
				@Override
				public boolean match(RaiderDetailInfoModel candidate) {
					return candidate.getAbsId() != null && candidate.getAbsId().equals(newsId);
				}
			});
			return dbModels.size() > 0 ? (RaiderDetailInfoModel) dbModels.get(0) : dbDetailModel;
		} finally {
			db4oHelper.close();
		}
	}

	/**
	 * Matches on the detailId argument rather than the newsId field; the collect and vote
	 * callbacks pass newsId.
	 */
	void deleteDetailFromDb(final String detailId) {
		String dbFilePath = DBConstant.NEWS_DETAIL_DB_NAME.getPath();
		Db4oHelper db4oHelper = new Db4oHelper(dbFilePath).open();
		try {
			db4oHelper.delete(new Predicate<RaiderDetailInfoModel>() {
				@Override
				public boolean match(RaiderDetailInfoModel candidate) {
					return candidate.getAbsId() != null && candidate.getAbsId().equals(detailId);
				}
			}, RaiderDetailInfoModel.class.getName());
		} finally {
			db4oHelper.close();
		}
	}

	/**
	 * Measuring only when the fragment turns active means the title and bottom bars have been laid
	 * out.
	 */
	public void onVisibilityChanged(boolean isToActive) {
		if ( isToActive) {
			measureBottomOffset();
		}
	}

	/**
	 * Praised takes precedence over treaded. When neither is set the page keeps the vote markup it
	 * was rendered with. Called once, from initWebMeasure after the first comment page.
	 */
	private void applyVoteState() {
		wasPraised = false;
		if (detailModel.getPraised()) {
			updateVoteHtml(zanSelectedHtml, "zan");
			wasPraised  = true;
			praisedState = true;
		} else if (detailModel.getTreaded()) {
			updateVoteHtml(caiSelectedHtml, "");
			praisedState = false;
		}
	}
	
	/**
	 * Every link tapped in the article comes here, and the method always returns true, so the
	 * WebView never loads a link itself. Branches are tested in order and the first match wins, so
	 * a real web URL goes to the browser even if it contains one of the tags below.
	 */
	protected boolean handleUrl(WebView view, String url) {
		if (StringUtils.isWebUrl(url)) {
			Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
			intent.putExtra("web_url", url);
			startActivity(intent);
			
		} else if (url.contains("SNImgTag")) {
			// The base URL and "?" are stripped so that only the query is parsed. Example: base +
			// "?SNImgTag=ImageGroupID_2" becomes "SNImgTag=ImageGroupID_2", the tag is
			// "ImageGroupID_2" and the group index is 2.
			String tag = url.replace(
					AppConfigUtils.getBaseUrl(getActivity()) + "?", "");
			HashMap<String, String> paramsMap = UrlParamParser.parseParams(tag);
			String imgTag = paramsMap.get("SNImgTag");
			if (!TextUtils.isEmpty(imgTag)) {
				// A group tag opens the browser with every image of that group, starting at its
				// default position.
				if (imgTag.contains("ImageGroupID_")) {
					String id = imgTag.replace("ImageGroupID_", "");
					int index = Integer.parseInt(id);
					if (index < detailModel.getAttribute().getImgGroup().size()) {
						RaiderDetailInfoAttributeImageGroupModel  imgGroup =  detailModel.getAttribute().getImgGroup().get(index);
						if (imgGroup !=  null) {						
							ArrayList<String> imageUrlGroup = new ArrayList<String>();
							ArrayList<String> contentList = new ArrayList<String>();
							ArrayList<String> titleList = new ArrayList<String>();
							
							for (RaiderDetailInfoAttributeImageModel  image:  imgGroup.getList()) {
								imageUrlGroup.add(image.getUrl());
								contentList.add(image.getDesc());
								titleList.add(image.getTitle());
							}
							
							ImagesBrowseModel  imagesBrowseModel = new ImagesBrowseModel();
							imagesBrowseModel.setImageUrlArray(imageUrlGroup);
							imagesBrowseModel.setTitleList(titleList);
							imagesBrowseModel.setContentList(contentList);

							
							ImageBrowseActivity.start(getActivity(), imagesBrowseModel);
						}
					}
				} else if (imgTag.contains("ImageID_")) {
					
					// A single-image tag opens all article images and sets the current position to
					// the tapped index, so browsing starts at that image.
					String id = imgTag.replace("ImageID_", "");
					int index = Integer.parseInt(id);
					RaiderDetailInfoAttributeImageModel  image =  detailModel.getAttribute().getImages().get(index);
					if (index < detailModel.getAttribute().getImages().size() && image != null) {						
						ArrayList<String> imageUrlGroup = new ArrayList<String>();
						ArrayList<String> contentList = new ArrayList<String>();
						ArrayList<String> titleList = new ArrayList<String>();
						
						for (RaiderDetailInfoAttributeImageModel imageModel : detailModel.getAttribute().getImages()) {
							imageUrlGroup.add(imageModel.getUrl());
							contentList.add(imageModel.getDesc());
							titleList.add(imageModel.getTitle());
						}
						// 遍历取出第几组的所有图片数组和标题数组
							ImagesBrowseModel imagesBrowseModel = new ImagesBrowseModel();
							// 当前位置--》当前显示图片的位置
							imagesBrowseModel.setCurPos(index);
							// (所有)图片数组
							imagesBrowseModel.setImageUrlArray(imageUrlGroup);
							// (所有)标题数组
							imagesBrowseModel.setTitleList(titleList);
							// (所有)内容数组
							imagesBrowseModel.setContentList(contentList);

							ImageBrowseActivity.start(getActivity(), imagesBrowseModel);

						
					}
				}
			}
		} else if (url.contains("SNVideoTag")) {
			HashMap<String, String> maps = UrlParamParser.parseParams(
					url.replace(AppConfigUtils.getBaseUrl(getActivity()) + "?", ""));
			String sn_video = maps.get("SNVideoTag");
			if (!TextUtils.isEmpty(sn_video)) {
				// 还原标签
				AppConfigUtils.loadJavascript(contentWebView,
						"recoveryVideoBox()");
				// tagID chooses the route: a value containing "erro" or the second poster tag
				// opens the video URL in the in-app browser; any other value plays it in the
				// landscape player titled with the article title.
				String playType = maps.get("tagID");
				if (!TextUtils.isEmpty(playType)
						&& playType.contains("erro")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							WebBrowserActivity.class);
					intent.putExtra("web_url", sn_video);
					getActivity().startActivity(intent);
				} else if (!TextUtils.isEmpty(playType)
						&& playType.contains("youku_video_poster")) {
					// 优酷的视频地址
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							WebBrowserActivity.class);

					// 传入优酷视频地址
					intent.putExtra("web_url", sn_video);
					getActivity().startActivity(intent);
				} else {
					// 其余视频跳转到视频播放页
					playUrl = sn_video;
					videoTitle = detailModel.getAbstitle();
					Intent intent = new Intent();
					intent.setClass(getActivity(),
							SinaGameVideoLandscapeActivity.class);
					intent.putExtra("playTitle", videoTitle);
					intent.putExtra("playUrl", playUrl);
					getActivity().startActivity(intent);
				}

			}
		} else if (url.contains("RecommendTag")) {
			// The last path segment holds a related-article index. Example:
			// ".../RecommendTagLiID_3" becomes "3"; when it is within relateNews, that article
			// opens with an empty news list and source "releate_radiers", which reportPageView
			// counts as a related-article view.
			String newsID = url
					.substring(url.lastIndexOf("/") + 1, url.length());
			if (!TextUtils.isEmpty(newsID)) {
				String mString = newsID.replace(
						"RecommendTagAID_", "").replace(
						"RecommendTagLiID_", "");
				int index = Integer.parseInt(mString);
				if (index >= 0 && index < detailModel.getRelateNews().size()) {
					String aId = detailModel.getRelateNews().get(index).getAbsId();
					if (!TextUtils.isEmpty(aId)) {
						ArrayList<NewsDetaiComeListModel> newsList = new ArrayList<NewsDetaiComeListModel>();
						RaiderDetailActivity.start(getActivity(), aId, gameId, gameTitle, newsList, shareImageUrl, "releate_radiers");
						
					}
				}
			}
		} else if (url.contains("SNshare")) {
			// Share text comes from the detail model. The image URL falls back to the app logo URL
			// and the bitmap to the bundled share_logo, so params always carry both.
			ShareParams params = new ShareParams();
			params.title = detailModel.getAbstitle();
			params.text = detailModel.getShareContent();
			params.setWeb_url(detailModel.getShareUrl());
			Bitmap bitmap = null;
			if (!TextUtils.isEmpty(shareImageUrl)) {
				params.imgUrl = shareImageUrl;
				bitmap = BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(shareImageUrl));
				
			}
			params.img = bitmap;
			if (params.imgUrl == null || params.imgUrl.length() == 0) {
				params.imgUrl = getActivity().getString(R.string.app_logo_url);
			}
			if (params.img == null) {
				params.img = BitmapFactory.decodeResource(getActivity().getResources(),
						R.drawable.share_logo);
			}
			// The target is the text after the first "="; for example "...SNshare=shareWX" gives
			// "shareWX". Two of the targets send the title as the text. An unmatched value leaves
			// platformType null, and no share starts.
			String shareParam = url.split("=")[1];
			
			PlatformType platformType = null;
			if (shareParam.equals("shareWB")) {
				platformType = PlatformType.SinaWeibo;
				params.text = params.title;
			} else if (shareParam.equals("shareWX")) {
				platformType = PlatformType.Wechat;
			} else if (shareParam.equals("shareS")) {
				platformType = PlatformType.WechatMoment;
				params.text = params.title;
			} else if (shareParam.equals("shareQQ")) {
				platformType = PlatformType.QQ;
			}
			
			if (platformType !=  null) {
				ShareManager.getInstance().goToShare(getActivity(), platformType, params, new DetailShareResultListener(this));
			}
			
		} else if (url.contains("/question/info/")) {
			// The id is the last path segment of the link.
			String questionId = url.substring(url.lastIndexOf("/") + 1, url.length());
			if (!TextUtils.isEmpty(questionId)) {
				Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
				intent.putExtra("id", questionId);
				intent.putExtra("game_id", gameId);
				getActivity().startActivity(intent);
			}
		} else if (url.contains("/answer/info/")) {
			String answerId = url.substring(url.lastIndexOf("/") + 1, url.length());
			if (!TextUtils.isEmpty(answerId)) {
				Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
				intent.putExtra("answer_id", answerId);
				getActivity().startActivity(intent);
			}
		} else if (url.contains("SNzancai=zan")) {
			
			//upate with a new status
			int state = 0;
			if (url.contains("#select")) {
				state = 0;
			} else {
				state = 1;	
			}
			
			loadingDialog.show();
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
				loadingDialog.dismiss();
			} else {
				sendPraise(state);
			}
		
		} else if (url.contains("SNzancai=cai")) {
			
			//upate with a new status
			int state = 0;
			if (url.contains("#select")) {
				state = 0;
			} else {
				state = 1;	
			}
			
			loadingDialog.show();
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
				loadingDialog.dismiss();
			} else {
				sendTread(state);
			}
			
			} else if (url.contains("error")) {
				try {
					String param = url.split("&")[1];
					if (param.contains("ImageGroupID_")) {
						String index = param.replace("ImageGroupID_", "");
						int groupIndex = Integer.parseInt(index);
						if (groupIndex < detailModel.getAttribute().getImgGroup().size()) {
							RaiderDetailInfoAttributeImageGroupModel group = detailModel.getAttribute().getImgGroup().get(groupIndex);
							if (group != null && group.getList().size() > 0) {
								RaiderDetailInfoAttributeImageModel image = group.getList().get(0);
								if (image != null) {
									loadImageAsync(image.getUrl());
									param = UrlParamParser.buildImageStateScript("ImageGroupID_" + groupIndex, "loading");
									AppConfigUtils.loadJavascript(contentWebView, param);
								}
							}
						}
					} else if (param.contains("ImageID_")) {
						String index = param.replace("ImageID_", "");
						int imgIndex = Integer.parseInt(index);
						RaiderDetailInfoAttributeImageModel image = detailModel.getAttribute().getImages().get(imgIndex);
						if (imgIndex < detailModel.getAttribute().getImages().size() && image != null) {
							loadImageAsync(image.getUrl());
							param = UrlParamParser.buildImageStateScript("ImageID_" + imgIndex, "loading");
							AppConfigUtils.loadJavascript(contentWebView, param);
						}
					}
				} catch (Exception e) {}
			}
		
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// shutdown lets already queued position saves finish but accepts no new ones.
		if (executor != null) {
			executor.shutdown();
		}
	}
	
	/**
	 * Consumes the back key only while the share panel is showing, closing it; otherwise the
	 * caller handles back as usual.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
			boolean takeOver = false;
			if (keyCode == KeyEvent.KEYCODE_BACK && isShareShowing()) {
				if (oneKeyShare != null && oneKeyShare.isShowing()) {
					oneKeyShare.dismiss();
				}
				takeOver = true;
			}
			return takeOver;
	}

	
	/**
	 * Sends two events: the chosen platform (an empty label for platforms not listed), and a share
	 * from this screen.
	 */
	protected void logShareEvent(PlatformType platformType) {
		String sharedTo = "";
		if (PlatformType.SinaWeibo == platformType) {
			sharedTo = StatConstants.SHARE_WEIBO;
		} else if (PlatformType.Wechat == platformType) {
			sharedTo = StatConstants.SHARE_WECHAT;
		} else if (PlatformType.WechatMoment == platformType) {
			sharedTo = StatConstants.SHARE_WECHAT_MOMENT;
		} else if (PlatformType.QQ == platformType) {
			sharedTo = StatConstants.SHARE_QQ;
		} else if (PlatformType.QZone == platformType) {
			sharedTo = StatConstants.SHARE_QZONE;
		} else {
			sharedTo = "";
		}
		
		StatisticsAgent.onEvent( getActivity(), StatConstants.EVENT_SHARE_PLATFORM, sharedTo, null);
		StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SHARE, StatConstants.LABEL_RAIDER_DETAIL, null);
	}

	/**
	 * Finds the failed URL among the single images (first match only) and among the group covers
	 * (every match), and sets the matching page elements to "error". Element ids are "ImageID_n"
	 * and "ImageGroupID_n", with n the list index, the same tags handleUrl parses.
	 */
	protected void markImageError(String url) {
		if (detailModel == null || detailModel.getAttribute() == null || TextUtils.isEmpty(url)) {
			return;
		}

		List<RaiderDetailInfoAttributeImageModel> images = detailModel
				.getAttribute().getImages();
		for (RaiderDetailInfoAttributeImageModel image : images) {
			if (TextUtils.isEmpty(image.getUrl())) {
				continue;
			}
			int imageIndex = images.indexOf(image);
			if (image.getUrl().equals(url)) {
				String param = UrlParamParser.buildImageStateScript("ImageID_" + imageIndex, "error");
				AppConfigUtils.loadJavascript(contentWebView, param);
				break;
			}
		}
		List<RaiderDetailInfoAttributeImageGroupModel> imgGroup =  detailModel.getAttribute().getImgGroup();
		if (imgGroup.size() != 0) {
			for (RaiderDetailInfoAttributeImageGroupModel imageModel:  imgGroup) {
				if (imgGroup != null && imageModel.getList().size() > 0) {				
					int imageIndex = imgGroup.indexOf(imageModel);			
					RaiderDetailInfoAttributeImageModel image = imageModel.getList().get(0);
					if (!TextUtils.isEmpty(image.getUrl()) && image.getUrl().equals(url)) {
						String param = UrlParamParser.buildImageStateScript("ImageGroupID_" + imageIndex, "error");
						AppConfigUtils.loadJavascript(contentWebView, param);
					}
				}
			}
		}
	}

	protected void onImageFetched(String url, Bitmap bitmap) {

		if (getActivity() == null || getActivity().isFinishing() || bitmap == null) {
			return;
		}

		File image = CacheDirUtils.getCacheFile(getActivity(), url);

		String fileName = image.getName();

		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		File cacheDir = CacheDirUtils.getCacheDir(getActivity());

		String filePath = cacheDir.getPath();

		filePath = FileUtils.saveBitmap(getActivity(), filePath, fileName, bitmap);

		if (TextUtils.isEmpty(filePath)) {
			return;
		}

		if (detailModel == null || detailModel.getAttribute() == null
				|| TextUtils.isEmpty(url)) {
			return;
		}

		List<RaiderDetailInfoAttributeImageModel> images = detailModel
				.getAttribute().getImages();
		for (RaiderDetailInfoAttributeImageModel imageModel : images) {
			if (TextUtils.isEmpty(imageModel.getUrl())) {
				continue;
			}
			int imageIndex = images.indexOf(imageModel);
			if (imageModel.getUrl().equals(url)) {
				String local = "file://" + filePath;
				String script = "document.getElementById('ImageID_"
						+ imageIndex + "')" + ".src=\"" + local + "\"";
				AppConfigUtils.loadJavascript(contentWebView, script);
				break;
			}
		}

		List<RaiderDetailInfoAttributeImageGroupModel> imgGroup =  detailModel.getAttribute().getImgGroup();
		if (imgGroup.size() != 0) {
			for (RaiderDetailInfoAttributeImageGroupModel groupModel:  imgGroup) {
				if (imgGroup != null && groupModel.getList().size() > 0) {				
					int imageIndex = imgGroup.indexOf(groupModel);			
					RaiderDetailInfoAttributeImageModel firstImage = groupModel.getList().get(0);
					if (!TextUtils.isEmpty(firstImage.getUrl()) && firstImage.getUrl().equals(url)) {
						String local = "file://" + filePath;
						String script = "document.getElementById('ImageGroupID_"
								+ imageIndex + "')" + ".src=\"" + local + "\"";
						AppConfigUtils.loadJavascript(contentWebView, script);
					}
				}
			}
		}
		
		// Video posters are CSS backgrounds rather than img sources, so a background-image
		// url(...) is set on "video_poster_n" instead.
		List<RaiderDetailInfoAttributeVedioModel> videos = detailModel
				.getAttribute().getVideos();
		for (RaiderDetailInfoAttributeVedioModel video : videos) {
			if (TextUtils.isEmpty(video.getImg_url())) {
				continue;
			}
			int videoIndex = videos.indexOf(video);
			if (video.getImg_url().equals(url)) {
				String local = "file://" + filePath;
				String script = "document.getElementById('video_poster_"
						+ videoIndex + "')" + ".style.backgroundImage='url("
						+ local + ")'";
				AppConfigUtils.loadJavascript(contentWebView, script);
				break;
			}
		}

		List<RaiderDetailInfoAttributeVedioModel> youkuVideos = detailModel
				.getAttribute().getYoukuVideos();
		for (RaiderDetailInfoAttributeVedioModel video : youkuVideos) {
			if (TextUtils.isEmpty(video.getImg_url())) {
				continue;
			}
			int videoIndex = youkuVideos.indexOf(video);
			if (video.getImg_url().equals(url)) {
				String local = "file://" + filePath;
				String script = "document.getElementById('youku_video_poster_"
						+ videoIndex + "')"
						+ ".style.backgroundImage='url(" + local + ")'";
				AppConfigUtils.loadJavascript(contentWebView, script);
				break;
			}
		}
	
	}

	/**
	 * Starts one asynchronous fetch for every single image, every group's first image and every
	 * video poster URL that is not empty. Each fetch gets an ImageLoadAdapter bound to this
	 * fragment. It runs from onPageFinished, so the elements targeted later by script already
	 * exist.
	 */
	protected void injectImageState() {
		if (detailModel == null || detailModel.getAttribute() == null) {
			return;
		}

		for (RaiderDetailInfoAttributeImageModel image : detailModel
				.getAttribute().getImages()) {
			if (TextUtils.isEmpty(image.getUrl())) {
				continue;
			}
			loadImageAsync(image.getUrl());
		}

		List<RaiderDetailInfoAttributeImageGroupModel> imgGroup =  detailModel.getAttribute().getImgGroup();
		if (imgGroup.size() != 0) {
			for (RaiderDetailInfoAttributeImageGroupModel imageModel:  imgGroup) {
				if (imgGroup != null && imageModel.getList().size() > 0) {							
					RaiderDetailInfoAttributeImageModel image = imageModel.getList().get(0);
					if (!TextUtils.isEmpty(image.getUrl())) {
						loadImageAsync(image.getUrl());
					}
				}
			}
		}
		
		
		for (RaiderDetailInfoAttributeVedioModel video : detailModel
				.getAttribute().getVideos()) {
			if (TextUtils.isEmpty(video.getImg_url())) {
				continue;
			}
			loadImageAsync(video.getImg_url());
		}

		for (RaiderDetailInfoAttributeVedioModel video : detailModel
				.getAttribute().getYoukuVideos()) {
			if (TextUtils.isEmpty(video.getImg_url())) {
				continue;
			}
			loadImageAsync(video.getImg_url());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the two registrations made in onCreateView.
		RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(AccountRefreshListener.class, this);
	}

	
	/**
	 * Server rows plus comments added on this device, which sit at the front; localCommentCount
	 * counts the latter so that page arithmetic uses server rows only.
	 */
	private List<CommentListItemtModel> commentItems = new ArrayList<CommentListItemtModel>();

	List<NewsDetaiComeListModel> newsList = new ArrayList<NewsDetaiComeListModel>();

	/**
	 * Vote markup passed to the page's changeZancai function. The "select" and "active" classes
	 * mark the chosen side; defaultVoteHtml and plainVoteHtml have the same content. They use only
	 * double quotes because updateVoteHtml wraps them in single quotes.
	 */
	public static String zanSelectedHtml = "<div class=\"boxdiv\"><div class=\"zan select\"><i class=\"active\"></i><span>有用，赞小编</span></div><div class=\"cai\"><i></i><span>没用，打小编</span></div></div>";
	public static  String defaultVoteHtml = "<div class=\"boxdiv\"><div class=\"zan\"><i></i><span>有用，赞小编</span></div><div class=\"cai\"><i></i><span>没用，打小编</span></div></div>";
	public static  String caiSelectedHtml = "<div class=\"boxdiv\"><div class=\"zan\"><i></i><span>有用，赞小编</span></div><div class=\"cai select\"><i class=\"active\"></i><span>没用，打小编</span></div></div>";
	public static String plainVoteHtml = "<div class=\"boxdiv\"><div class=\"zan\"><i></i><span>有用，赞小编</span></div><div class=\"cai\"><i></i><span>没用，打小编</span></div></div>";

	
	@Override
	public void resultCallBack(TaskModel request) {
		// Results that arrive after the fragment has left its activity are dropped.
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
	
		boolean isTaskRun = request.isTaskRun();

		if (request.getReturnModel() != null) {
			// A null return model leaves any earlier detailModel in place.
			detailModel = (RaiderDetailInfoModel) request.getReturnModel();
			if (detailModel != null) {
				// The id is copied onto the model so that the store predicates, which match absId
				// against newsId, find it.
				detailModel.setAbsId(newsId);
				
				loadArticleHtml();
				scheduleBackgroundWork();
				
				QaManager.getInstance().notifyQaReaded(NoticeType.RAIDER, newsId, 300L);
				reportPageView();
				// Comments are requested only after the detail is set, which is why the bottom
				// actions can rely on detailModel.
				loadComments(false);
			}
		}
		// Failure is shown only when there is still no model and the task has stopped running.
		if (detailModel == null && !isTaskRun) {
			loadingView.setState(1);
		}
	}

	/**
	 * Replaces commentCount with the server's total, dropping any local increments from
	 * addComment, and syncs the collect button with the model.
	 */
	private void updateCommentCount() {
		commentCount = commentListModel.getCount();
		commentCountView.setVisibility(View.VISIBLE);
		commentCountView.setText("" + commentCount);
	
		if (detailModel.getCollected()) {
			collectButton.setSelected(true);
		} else {
			collectButton.setSelected(false);
		}
	}

	protected String articleTemplate = "";
	private boolean praisedState = false;
	
	/**
	 * Reads the raw HTML template once and keeps it in articleTemplate. The page is loaded with
	 * the app base URL, which handleUrl strips from tag links and onPageFinished uses to recognise
	 * the article page.
	 */
	protected void loadArticleHtml() {
		if (detailModel == null) {
			return;
		}
		if (TextUtils.isEmpty(articleTemplate)) {
			articleTemplate = AppConfigUtils.readRawText(getActivity(), R.raw.sinanewsarticles);
		}
		String content = UrlParamParser.buildArticleHtml(getActivity(), articleTemplate, detailModel);
		contentWebView.loadDataWithBaseURL(
				AppConfigUtils.getBaseUrl(getActivity()), content,
				"text/html", "utf-8", null);
		QaManager.getInstance().notifyRaiderReaded(gameId, newsId, 300L);

	}

	/**
	 * The read marking runs off the UI thread through MarkReadRunnable.
	 */
	private void  scheduleBackgroundWork() {
		RunningEnvironment.getInstance().runInBackground(new MarkReadRunnable(this));
	}

	/**
	 * Returns -1 for an empty newsId or an id not in newsList; otherwise returns the position of
	 * the first entry with that id.
	 */
	final int findNewsIndex() {
		if (TextUtils.isEmpty(newsId)) {
			return -1;
		}

		int index = -1;
		for (NewsDetaiComeListModel news : newsList) {
			if (news.getAbsId().equals(newsId)) {
				index = newsList.indexOf(news);
				break;
			}
		}

		return index;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// A push entry goes back to the main screen; any other entry finishes with a result for
		// the caller.
		if (id == R.id.title_turn_return) {
			if ( getRecommendation4() != null) {
				navigateHomeAndClose();
			} else {
				finishWithResult();
			}
		} else if (id == R.id.custom_load_fail_button) {
			// The load-fail button re-shows the loading state and repeats the detail request.
			loadingView.setState(0);
			requestDetail();
		} else if (id == R.id.collect) {
			loadingDialog.show();
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
				loadingDialog.dismiss();
			} else {
				// Toggles on the model's collected flag; the callbacks update the button and the
				// model only when the server answers "200".
				if (detailModel.getCollected()) {
					CollectRequestHelper.unCollect(newsId, new UnCollectCallback());
				} else {
					CollectRequestHelper.collect(newsId, new CollectCallback());
				}
			}
		
		} else if (id == R.id.share) {
			onShareClicked();
		} else if (id == R.id.comment_input_bar) {
			openCommentEditor(null);
		}
	}
	

	
		/**
		 * Opens the comment editor with the current draft from the hint view. Request code 11201
		 * pairs with result code 11202 in onActivityResult.
		 */
		private void openCommentEditor(CommentListItemtModel defaultComment) {
			String preDefaultComment = commentHintView.getText().toString();
			Intent commentEditorIntent = new Intent(getActivity(), SendCommentActivity.class);
			Bundle data = new Bundle();
			data.putString("send_comment_absid", newsId);
			data.putInt("send_comment_type", 1);
			data.putString("send_comment_content",  preDefaultComment);

			commentEditorIntent.putExtras(data);
			startActivityForResult( commentEditorIntent, 11201);
		
	}
		
		
	

	
	// jumps between the article and the comment list, alternating on each call
	final void scrollToAnchor() {
		// Screen y at which the WebView's bottom would meet the list's bottom. Example: list top
		// 100, list height 1600 and WebView height 3000 give -1300; a WebView top at -1500 is
		// above it, so the reader is deep in the article and the next jump goes back up.
		int anchorScreenY  =  getWindowY(listView) + listView.getHeight() - contentWebView.getHeight();
		
		int listviewHeight  = listView.getHeight();
		if (getWindowY(contentWebView) < anchorScreenY) {
			scrollFlag = false;
		} else {
			scrollFlag = true;
		}
		
		// When the article is shorter than the list, a WebView top at or within 5 px above listTop
		// minus its height counts as scrolled past.
		if (contentWebView.getHeight() < listView.getHeight()) {
			scrollFlag = true;
			
			int webviewScreenTopY =  getWindowY(contentWebView);
			int pseudoAnchor = getWindowY(listView) - contentWebView.getHeight();
			if (webviewScreenTopY < pseudoAnchor || isNearPosition(webviewScreenTopY, pseudoAnchor)) {
				scrollFlag = false;		
			} else {
				scrollFlag = true;
			}
		} 
		
		// Going down records the WebView's offset from the list in scrollBase and moves to list
		// position 2; a short article scrolls there directly, a tall one scrolls by one list
		// height first.
		if (scrollFlag) {
			scrollBase = getWindowY(contentWebView) - getWindowY(listView);
			if (contentWebView.getHeight() < listView.getHeight()) {
				if (Build.VERSION.SDK_INT >= 11) {
					listView.smoothScrollToPositionFromTop(2, 0, 300);
				} else {
					listView.setSelection(2);
				}
			} else {
				listView.smoothScrollBy(listviewHeight,	300);
				listView.setSelectionFromTop(2, listviewHeight);
			}
			scrollFlag = false;
		} else {
			// Going up returns to position 0. For a tall article the offset recorded on the way
			// down is reused and then cleared, and the next call goes down again.
			if (contentWebView.getHeight() < listView.getHeight()) {
				if (Build.VERSION.SDK_INT >= 11) {
					listView.smoothScrollToPositionFromTop(0, 0, 100);
				} else {
					listView.setSelection(0);
				}
			} else {
				listView.smoothScrollBy(-listviewHeight,	300);
				listView.setSelectionFromTop(0, scrollBase - listviewHeight);
				scrollFlag = true;
				scrollBase = 0;
			}
		}
		
		
		LogUtils.d(TAG, "goToScroll [scan_position:  " + scanPosition + ", news_id: " + newsId + " ]");
		
		
	}
	
	
	/**
	 * Returns the view's y coordinate in window space; every comparison in scrollToAnchor uses
	 * this same frame.
	 */
	private int getWindowY(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);	
		return location[1];
	}


	/**
	 * Inclusive 5 px tolerance. Example: pos2 = 100 accepts pos1 from 95 to 105.
	 */
	boolean isNearPosition(int pos1, int pos2) {
		return pos2 - 5 <= pos1 && pos1 <= pos2 + 5;
	}
	
	/**
	 * Clears the preference group written by SavePositionTask, returns the read ids with result
	 * code 11002, then finishes with a slide-out animation.
	 */
	protected  void finishWithResult() {
		PreferenceUtils.clear(getActivity(), PrefKeyConstant.RAIDER_DETAIL);
		Intent intent = new Intent();
		intent.putStringArrayListExtra("newsdetail_readnews", readNewsIds);
		getActivity().setResult(11002, intent);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);		
	}



/**
 * Handles one page of comments. Page 1 replaces every row, resets the local count and adds a
 * placeholder row when the server sent none; later pages append. The finally block always ends the
 * pull spinner. Because the placeholder fills an empty first page, the empty states there appear
 * only when no model came back and no rows exist.
 */
private class CommentListCallback implements ResultCallback {
	@Override
	public void resultCallBack(TaskModel request) {
		// A fragment that is not added only stops the pull spinner before returning.
		if (!isAdded()) {
			if (refreshListView != null && refreshListView.isRefreshing()) {
				refreshListView.onRefreshComplete();
			}
			return;
		}
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		TaskTypeEnum typeEnum = request.getReturnInfo().getTaskType();
		boolean isTaskRun = request.isTaskRun();
		try {
			commentListModel = (CommentListModel) request.getReturnModel();
			if (commentListModel != null) {
				List<CommentListItemtModel> normalList =  commentListModel.getNormal_list();
				if (request.getPage() == 1) {
					if (TaskTypeEnum.getNet == typeEnum) {
						// Only a network result resets the pull listener.
						pullEventListener.reset();
					}

					commentItems.clear();
					localCommentCount = 0;
					if (normalList!= null && normalList.size() > 0) {
						commentItems.addAll(normalList);
					} else {
						commentItems.addAll(buildPlaceholderList());
					}
				
					// Removing before adding keeps exactly one copy of the header after each
					// first-page load.
					listView.removeHeaderView(headerView);
					listView.addHeaderView(headerView);
					enableActions();
				}  else {
					if (normalList != null && normalList.size() > 0) {
						commentItems.addAll(normalList);
					}
				}
					refreshListView();
					updateCommentCount();
			
				// State 2 follows any non-null model, including one with no rows, where the
				// placeholder row is shown.
				loadingView.setState(2);

			}
		} finally {
			refreshListView.onRefreshComplete();

			if (!isTaskRun && commentItems.size() <= 0) {
				// A finished, successful request with no rows gets state 3; any other result gets
				// the failure state 1.
				if (String.valueOf(200).equalsIgnoreCase(
						request.getResult())) {
					loadingView.setState(3);
				} else {
					loadingView.setState(1);
				}
			}
		}
	}
}

/**
 * On "200" the item is marked not collected, the cached detail is refreshed and the stored copy
 * deleted. The server's message is shown whatever the result, and the loading dialog is always
 * closed first.
 */
public class UnCollectCallback implements ResultCallback {
	@Override
	public void resultCallBack(TaskModel request) {
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		loadingDialog.dismiss();
		String result = request.getResult();
		if ("200".equals(result)) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			QaManager.getInstance().notifyRaiderUnCollect(detailModel.getAbsId());
			collectButton.setSelected(false);
			detailModel.setCollected(false);
			sendDetailRecord();
			deleteDetailFromDb(newsId);
			new MessageDialog(getActivity()).setMessage(request.getMessage()).show();

		} else {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			new MessageDialog(getActivity()).setMessage(request.getMessage()).show();
		}
	}
}

/**
 * Mirrors UnCollectCallback with the collected flag set to true and a collect notification.
 */
public class CollectCallback implements ResultCallback {
	@Override
	public void resultCallBack(TaskModel request) {
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		loadingDialog.dismiss();
		String result = request.getResult();
		if ("200".equals(result)) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			
			QaManager.getInstance().notifyRaiderCollect(detailModel.getAbsId());
			collectButton.setSelected(true);
			detailModel.setCollected(true);
			
			sendDetailRecord();
			deleteDetailFromDb(newsId);
			new MessageDialog(getActivity()).setMessage(request.getMessage()).show();

		} else {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			new MessageDialog(getActivity()).setMessage(request.getMessage()).show();
		}
	}
}


/**
 * Result of a tread request. Action 0 clears the tread; action 1 sets it and clears any praise,
 * sending -1 if a +1 was counted. The second argument of updateVoteHtml follows praisedState.
 * Failures pick a fallback message for each known result code when the server sent none, and a
 * dialog is shown in every case that reaches the end.
 */
public class VoteCallback extends BaseResultCallback {
	int action = 0;

	public VoteCallback(int action) {
		this.action = action;
	}
	@Override
	public void resultCallBack(TaskModel request) {
		super.resultCallBack(request);
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		loadingDialog.dismiss();
		String message = request.getMessage();
	
		if ("200".equals(request.getResult())) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (action == 0) {
				detailModel.setTreaded(false);
				if (praisedState) {
					updateVoteHtml(plainVoteHtml, "zan");
				} else {
					updateVoteHtml(plainVoteHtml, "");
				}
				
			} else if (action == 1) {
				detailModel.setTreaded(true);
				detailModel.setPraised(false);
				if (wasPraised) {
					wasPraised = false;
					QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, -1);
				}
					
				if (praisedState) {
					updateVoteHtml(caiSelectedHtml, "zan");
				} else {
					updateVoteHtml(caiSelectedHtml, "");
				}
				
			}
			// An empty success message falls back to the generic "ok" string.
			if (TextUtils.isEmpty(message)) {
				message = getActivity().getResources().getString(
						R.string.http_status_ok);
			}
			// Refreshes the cached detail and deletes the stored copy, so the next load reflects
			// the new vote.
			sendDetailRecord();
			deleteDetailFromDb(newsId);
		} else {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (AppConstants.RESULT_LACK_PARAM.equals(request.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_lack_param);
				}
			} else if (AppConstants.RESULT_SIGN_ERROR.equals(request
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_sign_error);
				}
			} else if (AppConstants.RESULT_NO_USER
					.equals(request.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_no_user);
				}
			} else if (AppConstants.RESULT_TOKEN_ERROR.equals(request
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_token_error);
				}
			} else if (AppConstants.RESULT_TOKEN_OVERDUE.equals(request
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_token_overdue);
				}

			} else if (AppConstants.RESULT_USER_BANNED.equals(request
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = UserManager.getInstance()
							.getUserBannedMessage();
				}
			} else {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_fail);
				}
			}
		}
		new MessageDialog(getActivity()).setMessage(message).show();
	}
}

/**
 * Result of a praise request. Any success sets praisedState. Action 0 removes the praise, sending
 * -1 if one was counted; action 1 sets it and clears the tread, sending +1 only once. Example:
 * praise sends +1, tread then sends -1, and praising again sends +1 again.
 */
public class PraiseCallback implements ResultCallback {
	int action = 0;
	public PraiseCallback(int action) {
		this.action = action;
	}
	
	@Override
	public void resultCallBack(TaskModel request) {
		if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		loadingDialog.dismiss();
		String message = request.getMessage();
		if (String.valueOf(200).equals(request.getResult())) {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}	
			praisedState = true;
				if (action == 0) {
					detailModel.setPraised(false);
					
					if (wasPraised) {
						wasPraised = false;
						QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, -1);
					}
						
					updateVoteHtml(defaultVoteHtml, "zan");
				} else if (action == 1) {
					detailModel.setPraised(true);
					detailModel.setTreaded(false);
					if (!wasPraised) {
						wasPraised = true;
						QaManager.getInstance().notifyRaiderShouYongChanged(gameId, newsId, 1);
					}
						
					updateVoteHtml(zanSelectedHtml, "zan");
				}
				
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(R.string.http_status_ok);
				}
				sendDetailRecord();
				deleteDetailFromDb(newsId);
		} else {
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// Known error codes each get their own fallback text; the server's message wins
			// whenever it is non-empty.
			if (AppConstants.RESULT_LACK_PARAM.equals(request.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_lack_param);
				}
			} else if (AppConstants.RESULT_SIGN_ERROR.equals(request
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_sign_error);
				}
			} else if (AppConstants.RESULT_NO_USER
					.equals(request.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_no_user);
				}
			} else if (AppConstants.RESULT_TOKEN_ERROR.equals(request
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_token_error);
				}
			} else if (AppConstants.RESULT_TOKEN_OVERDUE.equals(request
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_token_overdue);
				}

			} else if (AppConstants.RESULT_USER_BANNED.equals(request
					.getResult())) {
				if (TextUtils.isEmpty(message)) {
					message = UserManager.getInstance()
							.getUserBannedMessage();
				}
			} else {
				if (TextUtils.isEmpty(message)) {
					message = getActivity().getResources().getString(
							R.string.http_status_fail);
				}
			}
		}
		new MessageDialog(getActivity()).setMessage(message).show();
	}
}


/**
 * Calls the page's changeZancai(html, id) function. Both values are placed inside single quotes,
 * so they must not contain a single quote.
 */
public void updateVoteHtml(String html, String id) {
		AppConfigUtils.loadJavascript(contentWebView,
				"changeZancai('" + html + "', '" + id + "');");	
}
	

/**
 * Sends praise (action 1) or its removal (action 0) for the current user. Unlike sendTread, it
 * uses the OkHttp JSON fetcher, and it shows the shared loading dialog again.
 */
private void sendPraise(int action) {
	loadingDialog.show();
	String host = AppConstants.HOST;
	String method = AppConstants.METHOD_PRAISE;
	RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setLoadFromNet(true).setLoadFromDb(false).setSaveToDb(false).setFetcher(new OkHttpJsonFetcher()).setReturnDataClassType(ReturnDataClassTypeEnum.object);
	PraiseRequestModel model = new PraiseRequestModel(host, method);
	model.setNewsid(newsId);
	model.setType(action);
	model.setGuid(UserManager.getInstance().getCurrentGuid());
	model.setGtoken(UserManager.getInstance().getCurrentGtoken());
	model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
	RequestProcessor.request(true, 2, model, builder, new PraiseCallback(action), null);
}

/**
 * Tread counterpart of sendPraise; its result goes to VoteCallback with the same action.
 */
private void sendTread(int action) {
	String host = AppConstants.HOST;
	String method = AppConstants.METHOD_CAI;
	RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setLoadFromNet(true).setLoadFromDb(false).setSaveToDb(false).setReturnDataClassType(ReturnDataClassTypeEnum.object);
	CaiRequestModel model = new CaiRequestModel(host, method);
	model.setNewsid(newsId);
	model.setType(action);
	model.setGuid(UserManager.getInstance().getCurrentGuid());
	model.setGtoken(UserManager.getInstance().getCurrentGtoken());
	model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
	RequestProcessor.request(true, 2, model, builder, new VoteCallback(action), null);
	
}

/**
 * An empty shareImageUrl is replaced by the app logo URL in the field itself, so later shares
 * reuse it. The bitmap is looked up from the image library by that URL.
 */
protected ShareSelectModel buildShareModel() {

	ShareSelectModel model = new ShareSelectModel();
	model.setTitle(detailModel.getAbstitle());
	model.setContent(detailModel.getShareContent());
	if (TextUtils.isEmpty(shareImageUrl)) {
		shareImageUrl = getActivity().getString(R.string.app_logo_url);
	}
	model.setImgUrl(shareImageUrl);
	model.setImage(BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(shareImageUrl)));
	model.setWeb_url(detailModel.getShareUrl());
	return model;
}

/**
 * A new share model is built on every open, so title and URL always follow the current
 * detailModel.
 */
private void shareNow() {
	
	ShareSelectModel model = buildShareModel();
	oneKeyShare.setShareModel(model);
	oneKeyShare.show( getActivity(), newsId);
}


public boolean isShareShowing() {
	return oneKeyShare != null && oneKeyShare.isShowing();
}

/**
 * Does nothing until the detail has loaded.
 */
public void onShareClicked() {
	if (detailModel != null) {
		shareNow();
	}
}


protected class DetailWebViewClient extends WebViewClient {

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every navigation inside the page is routed through handleUrl, which always returns true.
		return handleUrl(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		 super.onPageFinished(view, url);
		
		 if (getActivity() == null || getActivity().isFinishing()) {
			 return;
		 }
		    	
    	 // Only the article page loaded with the app base URL gets its images fetched.
    	 if (url.contains(AppConfigUtils.getBaseUrl(getActivity()))) {
 		  	injectImageState();
    	 }	
    	 // setScrollY exists only from API level 14, so older devices skip the scroll to 1.
    	 if (Build.VERSION.SDK_INT >= 14) {
    		contentWebView.setScrollY(1);
    	 }
     }
}

private void loadImageAsync(String url) {
	// The adapter is bound to this fragment and receives the fetch result for this URL.
	FrescoManager.getInstance().asyncFetchBitmapByUrl(url, new ImageLoadAdapter(this));
}



@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only the comment editor's own request and result codes are handled here.
	if (requestCode == 11201
			&& resultCode == 11202) {
		
		String preDefaultComment = data
				.getStringExtra("send_comment_content");
		boolean commentResult = data.getBooleanExtra("send_comment_state",
				false);
		// On success the comment is shown locally and the draft cleared; on failure the text is
		// kept as the draft for the next open.
		if (commentResult) {
			addComment( preDefaultComment);
			commentHintView.setText(null);
			commentHintView.setHint(getActivity().getResources().getString(R.string.comment_list_edittext_hint));
		} else {
			commentHintView.setText(preDefaultComment);
		}
	}
}
	
/**
 * With no server comments on page 1, the only row is the placeholder, so it is removed first. The
 * new comment goes to index 0 and is counted in localCommentCount. Example: 20 server rows and 1
 * local row give 21 items, of which 20 count for paging.
 */
public void addComment( String comment) {
	if (commentPage == 1 && commentCount == 0) {
		commentItems.clear();
	}
	commentCount++;
	updateCommentCountView();

	commentItems.add(0,  buildLocalComment(comment));
	localCommentCount++;
	commentAdapter.notifyDataSetChanged();

}
	
/**
 * Type 1 makes the adapter append a status marker to the time. The author fields come from the
 * logged-in user, so the row looks like a server comment.
 */
private CommentListItemtModel buildLocalComment(String commentContent) {
	CommentListItemtModel commentModel = new CommentListItemtModel();
	commentModel.setCommentType(1);
	commentModel.setAbstitle(commentContent);
	commentModel.setUpdateTime(TimeFormatter.currentTime());
	commentModel.setArea("攻略问答客户端");
	
	CommentAuthorModel authorModel = new CommentAuthorModel();
	authorModel.setHeadImg(UserManager.getInstance().getCurrentHeadUrl());
	authorModel.setNickName(UserManager.getInstance().getCurrentNickName());
	authorModel.setULevel(UserManager.getInstance().getCurrentLevel());
	authorModel.setMedalLevel(UserManager.getInstance().getCurrentMedalLevel());
	
	commentModel.setAuthor(authorModel);
	return commentModel;
}
	private void updateCommentCountView() {
		commentCountView.setVisibility(View.VISIBLE);
		commentCountView.setText("" + commentCount);
	}
	
	/**
	 * SINGLE_TOP with CLEAR_TOP brings an existing main activity to the front instead of stacking
	 * another; the action tells it the entry came from a push.
	 */
	public void navigateHomeAndClose() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
	
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(PushAssistant.ACTION_RAIDERRECOMMENDATION);
					
		getActivity().startActivity(intent);
		
		closeDetail();
	}

	public void closeDetail() {
		finishWithResult();
	}

	/**
	 * Same as navigateHomeAndClose but without the push action.
	 */
	public void goHome() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		
		closeDetail();
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Paging state is reset, but the rows stay until the new first page replaces them in
		// CommentListCallback.
		commentListModel = null;
		commentPage = 1;
		localCommentCount = 0;
		if (intent != null) {
			// The same push and app-link checks as initData run on the new intent before the new
			// detail is requested.
			newsId = intent.getStringExtra("news_detail_newsid");
		}
		if (handlePushIntent( intent))	{
			applyRecommendationNews();
		}
		
		if (isAppLinkIntent( intent)) {
			appLinkEntry = true;
		}
		
		requestDetail();
	}
	
	
	
	
	/**
	 * The intent must be non-null, because its action is read directly.
	 */
	protected boolean isAppLinkIntent(Intent intent) {
		String action = intent.getAction();
		return action != null && action.contains("applink");
	}
	
	/**
	 * Returns true only when the action contains the push recommendation action. A stored
	 * recommendation is removed from PushManager. Without one, newsId is taken from the push
	 * content, an empty RaiderRecommendation stands in, and the entry is removed by its ids. Any
	 * other action clears recommendation.
	 */
	private boolean handlePushIntent(Intent intent) {
		String action = intent.getAction();
		boolean handled = false;
		String targetAction = PushAssistant.ACTION_RAIDERRECOMMENDATION;
		
		String typeName = RoyaltyIntentBuilder.getRoyalTypeName(intent);
		String pushUuid = RoyaltyIntentBuilder.getRoyalIdentify(intent);
		String content = RoyaltyIntentBuilder.getRoyalMessages(intent);
		String actionId = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
		String notifyId = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

		if (action != null && action.length() != 0) {
			if (action.contains(targetAction)) {
				recommendation = PushManager.getInstance().getRecommendation(typeName, pushUuid);
				if (recommendation  == null) {
					LogUtils.d( "PUSHLOG", "RaiderDetail->RaiderRecommendation == null" + ", messages=" + content);
					newsId  = content;
					
					recommendation = new RaiderRecommendation();
					PushManager.getInstance().removeRecommendation(pushUuid, actionId, notifyId);
		
				} else {
					LogUtils.d( "PUSHLOG", "RaiderDetail->RaiderRecommendation:" + recommendation.getUuid());
					PushManager.getInstance().removeRecommendation(recommendation);

				}
					handled = true;
			} else {
				recommendation   = null;
			}
		} else {
			recommendation   = null;
		}
	
		return handled;
	}
	
	
	private void applyRecommendationNews() {
		// Only a recommendation with a non-empty uuid supplies the article id.
		if (recommendation != null && recommendation.uuid != null && recommendation.uuid.length() != 0) {
			newsId = recommendation.messageId;
		}
	}
	
	private void sendDetailRecord() {
		// Uses the same request model as requestDetail, so the refresh hits the cache entry of
		// this article for the current user.
		RequestProcessor.refreshCache( buildDetailRequest(newsId));
		
	}
	

	/**
	 * Reports a page view with the game title and the article title cut to 10 characters; a
	 * 14-character title sends only its first 10. Sources are tested in order, so an explicit
	 * "from" value such as "favorite" wins over a push entry. Unmatched sources send an empty
	 * label.
	 */
	private void reportPageView() {
		if (detailModel == null) {
			return;
		}

		String gid = this.gameTitle;
		String aId = detailModel.getAbstitle();

		String shortParam = aId;
		if (aId.length() > 10) {
			shortParam = aId.substring(0, 10);
		}

		String labelId = "";
		if ("radiers_list".equalsIgnoreCase(fromSource)) {
			labelId = StatConstants.FROM_RAIDER_LIST;
		} else if ("juhe_recommend".equalsIgnoreCase(fromSource)) {
			labelId = StatConstants.FROM_JUHE_RECOMMEND;
		} else if ("releate_radiers".equalsIgnoreCase(fromSource)){
			labelId = StatConstants.FROM_RELATED_RAIDERS;
		} else if ("search".equalsIgnoreCase(fromSource)) {
			labelId = StatConstants.FROM_SEARCH;
			
		} else if ("question_search".equalsIgnoreCase(fromSource)) {
			labelId = StatConstants.FROM_QUESTION_SEARCH;
			
		} else if ("favorite".equalsIgnoreCase(fromSource)) {
			labelId = StatConstants.FROM_FAVORITE;
			
		} else if (getRecommendation4() != null) {
			labelId = StatConstants.FROM_PUSH;
			
		} else if ("notice_list".equalsIgnoreCase(fromSource)) {
			labelId = StatConstants.FROM_NOTICE_LIST;
			
		} else  if (appLinkEntry){
			labelId = StatConstants.FROM_APPLINK;
			
		} else if ("game_zone".equalsIgnoreCase(fromSource)) {
			labelId = StatConstants.FROM_GAME_ZONE;
			
		}
		
	
		Map<String, String> params = new HashMap<String, String>();
		params.put(StatConstants.KEY_GAME_TITLE, gid);
		params.put(StatConstants.KEY_TITLE, shortParam);
		StatisticsAgent.onEvent( getActivity(), StatConstants.EVENT_RAIDER_DETAIL, labelId, params);
	}

	/**
	 * The detail request carries the current user's guid, token and deadline, so any account
	 * change reloads it.
	 */
	@Override
	public void onUserRemoved(UserItem userItem) {
		requestDetail();
	}

	@Override
	public void onUserAdded(String guid, PlatformType platform, UserItem userItem) {
		requestDetail();	
	}
	
	
	/**
	 * Adapter over the shared commentItems list. A placeholder row shows the empty-state row,
	 * whose click goes to DetailShareClickListener. Real rows show the section title only at
	 * position 0. getCount returns 0 for a null or empty list.
	 */
	class CommentListAdapter extends BaseAdapter {
		final RaiderDetailFragment owner = RaiderDetailFragment.this;

		class CommentViewHolder {
			TextView levelView;
			ImageView medalView;
			TextView timeView;
			SimpleDraweeView 	headView;
			TextView nicknameView;
			TextView contentView;
			TextView areaView;
			View levelClickLayout;
			View noContentRow;
			
			View newsContentRow;
			View titleRow;
		}
		
		private List<CommentListItemtModel>  items;

		private CommentListAdapter() {
		}
		
		public void setItems( List<CommentListItemtModel> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// A null list counts as empty rather than failing.
			return items != null && items.size() > 0 ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return items != null && items.size() > 0 ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommentViewHolder holder = null;
			CommentListItemtModel itemModel = (CommentListItemtModel) getItem(position);
			if (convertView == null) {
				holder = new CommentViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.comment_list_item, null);

				holder.titleRow = convertView.findViewById(R.id.rl_pl_title);
				holder.newsContentRow =convertView.findViewById(R.id.rl_news_content);
				holder.noContentRow =convertView.findViewById(R.id.rl_no_content);
				
				holder.contentView = (TextView) convertView.findViewById(R.id.comment_content);
				holder.nicknameView = (TextView) convertView.findViewById(R.id.comment_nickname);
				holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
				holder.headView = (SimpleDraweeView ) convertView.findViewById(R.id.comment_user_head);
				holder.areaView = (TextView) convertView.findViewById(R.id.comment_area);

				holder.levelView = (TextView) convertView.findViewById(R.id.tv_uLevel);
				holder.medalView = (ImageView) convertView.findViewById(R.id.tv_medalLevel);
				holder.levelClickLayout = convertView.findViewById(R.id.level_click_layout);
				
				convertView.setTag(holder);
			} else {
				holder = (CommentViewHolder) convertView.getTag();
			}

			// A null item leaves the row as inflated or recycled.
			if (itemModel != null) {		
				if (itemModel.isSham()) {
					 holder.titleRow.setVisibility(View.VISIBLE);
					holder.newsContentRow.setVisibility(View.GONE);
					holder.noContentRow.setVisibility(View.VISIBLE);
					holder.noContentRow.setOnClickListener(new DetailShareClickListener(this));
				} else {
					holder.noContentRow.setVisibility(View.GONE);
				    holder.newsContentRow.setVisibility(View.VISIBLE);
					if (position ==  0) {
					  holder.titleRow.setVisibility(View.VISIBLE);
					} else {
						holder.titleRow.setVisibility(View.GONE);
					}
					if (itemModel.getAuthor() != null && !TextUtils.isEmpty(itemModel.getAuthor().getHeadImg())) {
						holder.headView.setImageURI(Uri.parse(itemModel.getAuthor().getHeadImg()));
					}
						
					if (itemModel.getAuthor() != null) {
						holder.nicknameView.setText(itemModel.getAuthor().getNickName());
					}
			
					// Type 0 rows show the formatted time; type 1 rows, built by
					// buildLocalComment, add a status suffix.
					if (itemModel.getCommentType() == 0) {
						holder.timeView.setText(TimeFormatter.formatTime(itemModel.getUpdateTime()));
					} else if (itemModel.getCommentType() == 1) {
						holder.timeView.setText(TimeFormatter.formatTime(itemModel.getUpdateTime()) + "(审核中)");
					}
				
					holder.areaView.setText(itemModel.getArea());
					holder.contentView.setText(itemModel.getAbstitle());
					
					// A level of 0 hides the level badge; the medal shows only for medal level 1.
					// Both open the level page.
					if (itemModel.getAuthor() != null && itemModel.getAuthor().getULevel() != 0) {
						holder.levelView.setVisibility(View.VISIBLE);
						holder.levelView.setText("LV" + itemModel.getAuthor().getULevel());
						holder.levelView.setOnClickListener(new LevelClickListener());
					} else {
						holder.levelView.setVisibility(View.GONE);	
					}
					
					if (itemModel.getAuthor() != null && itemModel.getAuthor().getMedalLevel() == 1) {
						holder.medalView.setVisibility(View.VISIBLE);
						holder.medalView.setOnClickListener(new LevelClickListener());
					} else {
						holder.medalView.setVisibility(View.GONE);
					}
									
					if (holder.levelClickLayout != null) {
						holder.levelClickLayout.setOnClickListener(new LevelClickListener());
					}
				}
			}
			return convertView;
		}
		
		class LevelClickListener implements View.OnClickListener {
			
			@Override
			public void onClick(View v) {
				AppConfigUtils.openLevelPage(getActivity());
			}
		}		
	}
	
	/**
	 * Carries the jump direction and the recorded offset from one scrollToAnchor call to the next.
	 */
	private boolean scrollFlag = true;
	private int scrollBase = 0;
	
	/**
	 * Runs after each comment load: redraws rows, re-measures their total height, sets up the web
	 * measuring and vote state on the first call only, hides the footer after a partial page,
	 * restores the saved offset and rebuilds the scroll helper.
	 */
	private void refreshListView() {
		commentAdapter.setItems(commentItems);
		commentAdapter.notifyDataSetChanged();
		
		listView.setVisibility(View.VISIBLE);
		
		footerHeight = measureListHeight(listView);
	
		if (!webMeasureDone) {
			webMeasureDone  = true;
			initWebMeasure();
		}

		LogUtils.d(TAG, "---------  flushListView" + "  containerheight: " + containerHeight + ",  webmeasuredheight: " + webMeasuredHeight + ",  webShowHeight: " + webShowHeight + ",  listViewShowHeight: " + listViewShowHeight
				+ ",  footermeasuredheight: " + footerHeight 
				);

		// A partial last page means no more pages. Example with a PAGE_SIZE of 20: 45 server rows
		// leave 5, so the footer is hidden; 40 leave 0, so it stays.
		refreshListView.setHideFooterView((commentItems.size() - localCommentCount) % AppConstants.PAGE_SIZE > 0);
		// Places the first item at minus scanPosition pixels; with the default of 1 this is one
		// pixel above the top.
		listView.setSelectionFromTop(0, - scanPosition); 
		LogUtils.d(TAG, "flushlistview  [scan_position:  " + scanPosition + ", news_id: " + newsId + " ]");
	
		initScrollHelper();
	}


	private boolean webMeasureDone = false;
	/**
	 * Creates the WebView measuring holder and applies the saved vote state. webMeasureDone is
	 * never cleared, so this happens once per fragment.
	 */
	private void initWebMeasure() {
		WebMeasureHolder  holder = new WebMeasureHolder(this, contentWebView);
		applyVoteState();
	}

	int listViewShowHeight  = 0;
	int webShowHeight = 0;
	int listShowOffset = 0;
	int webMeasureStep = 1;

	

	/**
	 * A single row flagged as sham, which the adapter draws as the empty-state row.
	 */
	private List<CommentListItemtModel> buildPlaceholderList() {
		List<CommentListItemtModel> newsCommentList = new ArrayList<CommentListItemtModel>();
		CommentListItemtModel headerModel = new CommentListItemtModel();		
		headerModel.setSham(true);
		newsCommentList.add(headerModel);
		return newsCommentList;
	}

	
	/**
	 * Null until the first comment page returns; onNewIntent clears it. Its presence switches
	 * loadComments to computing the page from the row count.
	 */
	private CommentListModel commentListModel = null;
	
	private int commentPage = 1;

	private int localCommentCount = 0;

	/**
	 * A true argument resets the page to 1, but whenever a comment model is held the page is
	 * recomputed from the server row count. Example with a PAGE_SIZE of 20: 40 server rows give
	 * page 3.
	 */
	void loadComments(boolean scrollFlag) {
		if (scrollFlag) {
			commentPage = 1;
		}
		
		if (commentListModel != null) {
			commentPage = (commentItems.size() - localCommentCount) / AppConstants.PAGE_SIZE + 1;
		}
		
		// an incomplete last page means there is nothing more to load
		if (refreshListView != null 
				&& commentListModel != null 
				&& (commentItems.size() - localCommentCount) % AppConstants.PAGE_SIZE > 0
				&& refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				refreshListView.onRefreshComplete();
			return;
		}
		
		String host = AppConstants.HOST;
		String method = AppConstants.METHOD_COMMENT_LIST;
		RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
				.setLoadFromNet(true).setLoadFromDb(false).setSaveToDb(false)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object)
				.setReturnClass(CommentListModel.class);

		CommentListRequestModel model = new CommentListRequestModel(host, method);
		model.setNewsid(newsId);
		model.setNewstype(1);
		model.setPage(commentPage);
		model.setCount(AppConstants.PAGE_SIZE);
		
		model.setGuid(UserManager.getInstance().getCurrentGuid());
		model.setGtoken(UserManager.getInstance().getCurrentGtoken());
		model.setDeadline(UserManager.getInstance().getCurrentDeadLine());

		// Later pages send the last row's id as max_id; local comments sit at the front, so this
		// is normally a server row.
		if (commentPage > 1) { 
			model.setMax_id(commentItems != null && commentItems.size() > 0 ? commentItems.get(commentItems.size() - 1).getAbsId() : null);
		}
			
		// The page number goes with the request; CommentListCallback tells the first page from
		// later ones with request.getPage().
		RequestProcessor.request(true, commentPage,
				model, builder, new CommentListCallback(),
				null);
	}

	/**
	 * Called when a first comment page arrives; from then on the bottom actions accept clicks.
	 */
	private void enableActions() {
		commentInputBar.setClickable(true);
		collectButton.setClickable(true);
		shareButton.setClickable(true);
		commentRow.setClickable(true);
	}
	
	/**
	 * Inflates a fresh row for every item without recycling, measures it with no size limits and
	 * adds up the heights. A row that throws is logged and left out of the sum, so the total can
	 * be short. The cost grows with the number of rows.
	 */
	public int measureListHeight(ListView listView) {
		int totalHeight  = 0;
		for (int i = 0; i < commentItems.size(); i++) {
			try {
				View listItem = commentAdapter.getView(i, null, listView);
				listItem.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += listItem.getMeasuredHeight();	
				LogUtils.d( TAG, String.valueOf( totalHeight));
			} catch ( Exception e) {
				e.printStackTrace();
				LogUtils.d( TAG, "Exception ################  getTotalHeightofListView: " + e.getLocalizedMessage());
			}
		}
		
		return totalHeight;
	}

	// stores the last scroll position of this article
	class SavePositionTask implements Runnable {
		int position = 0;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void run() {
			PreferenceUtils.putInt(getActivity(), PrefKeyConstant.RAIDER_DETAIL, PrefKeyConstant.SCROLL_POSITION,
					position);
			PreferenceUtils.putLong(getActivity(), PrefKeyConstant.RAIDER_DETAIL, PrefKeyConstant.SAVE_TIME,
					System.currentTimeMillis());
			PreferenceUtils.putString(getActivity(), PrefKeyConstant.RAIDER_DETAIL, PrefKeyConstant.NEWS_ID,
					newsId);
		}
	}
	
}
