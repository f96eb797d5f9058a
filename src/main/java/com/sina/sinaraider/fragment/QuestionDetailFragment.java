/*
 * Shows one question: a header with the author, a WebView with the question body, answer and
 * follow counts and a follow button, above a pinned-section list of hot and new answers. Loading
 * runs in two steps: requestDetail fetches the AnswerDetailModel, and DetailResultCallback stores
 * it in detailModel, calls requestQuestionList, then binds the header. The answer page arrives in
 * resultCallBack, which rebuilds or extends the shared questions list and refreshes the adapter.
 * Normal, push and app-link intents set questionId before the first request and again in
 * onNewIntent. Listeners registered with RunningEnvironment feed follow, agree and question
 * changes back into the header and rows, while the WebView client turns image placeholders into
 * downloads and image taps into the image browser.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.db4o.query.Predicate;
import com.db4o.query.Query;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.ReplaceCallback;
import com.sina.engine.base.db4o.SODADeleteCallback;
import com.sina.engine.base.db4o.SODAQueryCallback;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.QuestionRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.helper.OneKeyShareHelper;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.AnswerActivity;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.ImageBrowseActivity;
import com.sina.sinaraider.activity.InviteAnswerActivity;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AnswerViewerRequestModel;
import com.sina.sinaraider.returnmodel.AnswerDetailModel;
import com.sina.sinaraider.returnmodel.AttributeModel;
import com.sina.sinaraider.returnmodel.AuthorModel;
import com.sina.sinaraider.returnmodel.ImageModel;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.returnmodel.QuestionListModel;
import com.sina.sinaraider.returnmodel.QuestionModel;
import com.sina.sinaraider.sharesdk.InviteShareHelper;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AgreeStateListener;
import com.sina.sinaraider.usercredit.AgreeWindowAttacher;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.MouldManager;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.QuestionChangeListener;
import com.sina.sinaraider.usercredit.QuestionType;
import com.sina.sinaraider.usercredit.ReportQuestionWindowAttacher;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.BrowserLauncher;
import com.sina.sinaraider.util.CacheDirUtils;
import com.sina.sinaraider.util.ContentEncoder;
import com.sina.sinaraider.util.ContentHtmlUtils;
import com.sina.sinaraider.util.FileUtils;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.TitleBarHelper;
import com.sina.sinaraider.util.UrlParamParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *问题详细页面
 */
public final class QuestionDetailFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback, AnswerListener, AgreeStateListener, QuestionChangeListener {

	/**
	 * Title bar root. TitleBarHelper configures it in initViews, and bindHeaderData replaces the
	 * empty title with the game name once one arrives.
	 */
	View titleLayout;
	/**
	 * Pull-to-refresh wrapper. Its refresh listener drives reloads and paging, and every result
	 * path calls onRefreshComplete on it so the pull indicator stops.
	 */
	PullToRefreshPinnedSectionListView refreshListView;
	private PinnedSectionListView listView;
	/**
	 * Plain row adapter over the shared questions list; questionAdapter wraps it to add sections,
	 * and only questionAdapter is set on the list view.
	 */
	private QuestionListAdapter listAdapter;
	private BaseIndexedAdapter questionAdapter;
	EmptyStateView statusView;
	RelativeLayout mainLayout;
	/**
	 * Request parameters of the latest call. requestDetail and requestQuestionList both overwrite
	 * it, so it only reflects the most recent request.
	 */
	AnswerViewerRequestModel requestModel;
	ViewGroup headerView;
	/**
	 * Drives the pull labels; resultCallBack resets it after each successful answer page.
	 */
	private PullEventListener<ListView> loadingListener;

	/**
	 * Shown under the list only when the first answer page had neither hot nor new answers.
	 */
	ViewGroup footerView;
	HeaderHolder headerHolder;
	WebView contentWebView;
	WebSettings webSettings;
	CountHolder countHolder;

	/**
	 * Null until the first detail result; the share, answer and image code paths check it first,
	 * and DetailResultCallback replaces it on every load.
	 */
	AnswerDetailModel detailModel;
	/**
	 * Hot rows come first and new rows are appended page by page. The adapter receives this same
	 * list reference, so changes show after notifyDataSetChanged.
	 */
	List<QuestionModel> questions = new ArrayList<QuestionModel>();
	/**
	 * Comes from the "id" extra, a push message or onNewIntent; it is the id requested, the bind
	 * id stamped on rows, and the key matched in onQaChanged.
	 */
	String questionId;
	/**
	 * Starts from the "game_id" extra and is replaced by the game info abs id each time a detail
	 * result arrives.
	 */
	String gameId;
	/**
	 * The author guid from the latest detail; showShareDialog compares it with the current user to
	 * enable editing, and the header avatar opens this user's page.
	 */
	String authorGuid;
	/**
	 * Question body text. saveImageAndReplace and markImageError rewrite image id tokens in it
	 * with img tags pointing at local files.
	 */
	String content;

	/**
	 * 下载的图片集合
	 */
	HashMap<Integer, String> imageLocalPaths = new HashMap<Integer, String>();

	/**
	 * Mirrors detailModel's follow flag. AttentionClickListener reads it at click time to choose a
	 * follow or an unfollow request, and the attention callbacks flip it.
	 */
	boolean isAttentioned = false;

	/**
	 * Menu opened from the more button; its EDIT and REPORT methods get their own click listeners
	 * in initOneKeyShare.
	 */
	protected OneKeyShareHelper oneKeyShare;
	/**
	 * Invite panel with three share platform listeners, built in initWeiboShare.
	 */
	protected OneKeyShareHelper weiboShare;
	protected ReportQuestionWindowAttacher reportAttacher;

	/**
	 * 来自来源（如：我的提问、我关注的提问等）
	 */
	protected String fromSource;

	/**
	 * Agree popup opened by a row's agree area; handleBackKey dismisses it like the other popups.
	 */
	protected AgreeWindowAttacher creditWindow;

	/**
	 * 邀请图片URL
	 */
	protected String imageUrl = "";

	/**
	 * 是否从AppLink过来的
	 */
	protected boolean fromAppLink = false;

	/**
	 * 是否从Push过来的
	 */
	protected Recommendation recommendation;

	/**
	 * Subclasses can override this to inflate a different layout for the same view ids.
	 */
	protected int getLayoutId() {
		return R.layout.question_detail_fragment;
	}

	/**
	 * Order matters: readIntentExtras sets questionId and fires the first detail request before
	 * any view exists, and initComponents then builds the report window from that id.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This replaces the default handler for every thread in the process, not just this
		// fragment.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
		        getActivity()));

		enterAnimation();
		readIntentExtras();

		LogUtils.d("QA", "add[QuestionDetail]");
		// These two listeners live from onCreate to onDestroyView, while AgreeStateListener is
		// only registered between onResume and onPause.
		RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
		RunningEnvironment.getInstance().addUIListener(QuestionChangeListener.class, this);

		initHook();
		initComponents();
	}

	@Override
	public void onDestroyView() {
		RunningEnvironment.getInstance().removeUIListener(QuestionChangeListener.class, this);
		LogUtils.d("QA", "remove[QuestionDetail]");
		RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
		super.onDestroyView();
	}

	protected void enterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}

	/**
	 * Push handling may replace the id read from the "id" extra, and the app-link flag is set from
	 * the action. A request goes out only while questions is empty, which holds for a new
	 * instance.
	 */
	protected void readIntentExtras() {
		if (getActivity().getIntent() != null) {
			questionId = getActivity().getIntent().getStringExtra("id");
			gameId = getActivity().getIntent().getStringExtra("game_id");
			fromSource = getActivity().getIntent().getStringExtra("from");
			
			if (handlePushIntent(getActivity().getIntent())) {
				useRecommendationId();
			}
			
			if(isAppLinkIntent(getActivity().getIntent())){
				fromAppLink = true;
			}
		}
		// refreshListView is still null here on first creation, so the request runs the full load
		// branch.
		if (questions.size() <= 0) {
			requestDetail(true);
		}
	}

	/**
	 * Empty hook run after listener registration and before components are built; subclasses add
	 * setup here.
	 */
	protected void initHook() {

	}

	/**
	 * initReportWindow reads questionId, so this must run after readIntentExtras.
	 */
	protected void initComponents() {
		initOneKeyShare();
		initWeiboShare();
		initReportWindow();
		initCreditWindow();
	}

	/**
	 * When BaseFragment reports that no new view is needed, the existing rootView is returned
	 * without rebinding.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		if (needCreateView()) {
			rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(rootView);
		}
		return rootView;
	}

	/**
	 * Header and footer are inflated detached; they join the list only through updateHeaderView
	 * and updateFooterView once data arrives.
	 */
	protected void initViews(View view) {
		titleLayout = view.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, "");
		TitleBarHelper.addRightLayout(getActivity(), titleLayout,
		        R.layout.question_details_page_title_right);
		TitleBarHelper.setBackIcon(titleLayout,
		        R.drawable.main_back_icon_selector);
		TitleBarHelper.setClickListener(titleLayout, this);
		View moreMenuView = view.findViewById(R.id.question_detail_more_menu);
		moreMenuView.setOnClickListener(this);

		refreshListView = (PullToRefreshPinnedSectionListView) view
		        .findViewById(R.id.question_item_list);
		// Pull events go to QaAttendPullListener, which holds this fragment.
		refreshListView.setOnRefreshListener(new QaAttendPullListener(this));
		loadingListener = new PullEventListener<ListView>(
		        refreshListView.getLoadingLayoutProxy());
		refreshListView.setOnPullEventListener(loadingListener);

		listView = (PinnedSectionListView) refreshListView.getRefreshableView();
		listView.setShadowVisible(false);
		listView.setSectionItemVisible(false);
		listAdapter = new QuestionListAdapter(getActivity());
		// The section adapter wraps listAdapter; only the wrapper is set on the list, so row data
		// must go through listAdapter.
		questionAdapter = new QuestionSectionAdapter(this, getActivity()
		        .getLayoutInflater(), listAdapter);
		listView.setAdapter(questionAdapter);

		headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
		        R.layout.question_detail_fragment_header, null);
		headerHolder = new HeaderHolder();
		headerHolder.avatar = (SimpleDraweeView) headerView
		        .findViewById(R.id.headerAvatar);
		headerHolder.avatar.setOnClickListener(this);
		headerHolder.medal = (ImageView) headerView.findViewById(R.id.headerGod);
		headerHolder.nickname = (TextView) headerView.findViewById(R.id.headerNickname);
		headerHolder.level = (TextView) headerView.findViewById(R.id.headerLever);
		headerHolder.updateTime = (TextView) headerView.findViewById(R.id.updatetime);
		headerHolder.levelLayout = (ViewGroup) headerView.findViewById(R.id.level_layout);

		contentWebView = (WebView) headerView.findViewById(R.id.content_webview);
		contentWebView.setVisibility(View.VISIBLE);
		// setOverScrollMode exists from API level 9, hence the guard.
		if (Build.VERSION.SDK_INT >= 9) {
			contentWebView
			        .setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
		}
		webSettings = contentWebView.getSettings();
		// JavaScript is needed because image loading, error and source changes are pushed into the
		// page through AppConfigUtils.loadJavascript.
		webSettings.setJavaScriptEnabled(true);
		contentWebView.setWebViewClient(new DetailWebViewClient());

		countHolder = new CountHolder();
		countHolder.answerCount = (TextView) headerView.findViewById(R.id.answerCount);
		countHolder.attentionCount = (TextView) headerView.findViewById(R.id.attenCount);
		countHolder.attentionButton = (TextView) headerView.findViewById(R.id.attenBtn);

		footerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
		        R.layout.question_detail_fragment_footer, null);
		// These two buttons are looked up in the fragment root, not in the detached footer;
		// onClick opens the invite screen and the answer screen for them.
		view.findViewById(R.id.yaoqing_btn).setOnClickListener(this);
		view.findViewById(R.id.wolai_btn).setOnClickListener(this);

		statusView = new EmptyStateView(getActivity());
		mainLayout = (RelativeLayout) view
		        .findViewById(R.id.question_item_main_layout);
		statusView.attach(mainLayout, this);
		statusView.setEmptyText(R.string.question_no_data);
		statusView.setFailImage(R.drawable.load_fail);
		// Before any rows exist the status view is put in state 0, the same state the retry button
		// sets before requesting again.
		if (questions.size() <= 0) {
			statusView.setState(0);
		}
	}

	/**
	 * EDIT and REPORT get custom listeners here; whether EDIT is enabled is decided later in
	 * showShareDialog.
	 */
	protected void initOneKeyShare() {
		oneKeyShare = ShareManager.getInstance()
		        .getQuestionPageOneKeyShare(getActivity(), null);
		oneKeyShare.setShareListener(new ShareCallback(this));
		oneKeyShare.setMethodClickListener(ShareMethod.EDIT, new AskQuestionClickListener(this));
		oneKeyShare.setMethodClickListener(ShareMethod.REPORT, new LoginClickListener(this));
	}

	/**
	 * Platforms outside the five listed send an empty label. Two events are logged per share: the
	 * platform event and a generic share event labelled for this page.
	 */
	protected void trackSharePlatform(PlatformType type) {
		String platform = "";
		if (PlatformType.SinaWeibo == type) {
			platform = StatConstants.SHARE_WEIBO;
		} else if (PlatformType.Wechat == type) {
			platform = StatConstants.SHARE_WECHAT;
		} else if (PlatformType.WechatMoment == type) {
			platform = StatConstants.SHARE_WECHAT_MOMENT;
		} else if (PlatformType.QQ == type) {
			platform = StatConstants.SHARE_QQ;
		} else if (PlatformType.QZone == type) {
			platform = StatConstants.SHARE_QZONE;
		}
		StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SHARE_PLATFORM, platform, null);
		StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SHARE, StatConstants.LABEL_QUESTION_DETAIL_SHARE, null);
	}

	/**
	 * The report window keeps its own copy of the id, which onNewIntent updates when the question
	 * changes.
	 */
	protected void initReportWindow() {
		reportAttacher = new ReportQuestionWindowAttacher(getActivity());
		reportAttacher.setQuestionId(questionId);
	}

	protected void initCreditWindow() {
		creditWindow = new AgreeWindowAttacher(getActivity());
	}

	/**
	 * detailModel must be set. The text falls back from invite content to the question title, then
	 * to the current nickname followed by a fixed invite phrase; the link falls back to a fixed
	 * default URL.
	 */
	protected ShareParams buildShareParams() {
		ShareParams shareParams = new ShareParams();
		String nickName = UserManager.getInstance().getCurrentNickName();
		String title = getActivity().getString(R.string.question_detail_invite);
		StringBuffer content = new StringBuffer();
		String modelInviteContent = detailModel.getInviteContent();
		if (modelInviteContent == null || modelInviteContent.length() == 0) {
			if (detailModel.getQuestionInfo() != null) {
				modelInviteContent = detailModel.getQuestionInfo().getAbstitle();
			}
		}
		if (modelInviteContent == null || modelInviteContent.length() == 0) {
			modelInviteContent = nickName + "邀请你回答问题哦~";
		}
		content.append(modelInviteContent);
		String url = detailModel.getShareUrl();
		if (url == null || url.length() == 0) {
			url = "http://www.game-portal.example/";
		}

		Bitmap bitmap = null;
		// imageUrl is a field, so the first attribute image found here is kept and reused by later
		// shares and by buildShareSelectModel.
		if (imageUrl == null || imageUrl.length() == 0) {
			if (detailModel.getAttribute() != null) {
				List<ImageModel> list = detailModel.getAttribute().getImages();
				if (list != null && list.size() > 0) {
					ImageModel model = list.get(0);
					if (model != null) {
						imageUrl = model.getUrl();
					}
				}
			}
		}

		// When FrescoManager yields no bitmap, the block below decodes the app share logo
		// resource, and an empty image URL falls back to the app logo URL.
		if (!TextUtils.isEmpty(imageUrl)) {
			shareParams.imgUrl = imageUrl;
			bitmap = BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(imageUrl));
		}

		shareParams.img = bitmap;

		shareParams.title = title;
		shareParams.text = content.toString();
		if (shareParams.img == null) {
			int thumbRes = R.drawable.share_logo;
			shareParams.img = BitmapFactory
			        .decodeResource(getActivity().getResources(), thumbRes);
		}
		if (shareParams.imgUrl == null || shareParams.imgUrl.length() == 0) {
			shareParams.imgUrl = getActivity().getString(R.string.app_logo_url);
		}
		shareParams.setWeb_url(url);
		return shareParams;
	}

	/**
	 * Each invite platform gets its own listener holding this fragment.
	 */
	protected void initWeiboShare() {
		weiboShare = new InviteShareHelper(getActivity());
		weiboShare.setMethodClickListener(ShareMethod.SinaWeibo,
		        new InviteWeiboClickListener(this));
		weiboShare.setMethodClickListener(ShareMethod.Wechat, new InviteWechatClickListener(this));
		weiboShare.setMethodClickListener(ShareMethod.QQ, new InviteQqClickListener(this));
	}

	/**
	 * Ids are compared one by one, and ids not listed are ignored.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (R.id.title_turn_return == viewId) {
			// A fragment opened from a push returns to the main screen, so the user does not leave
			// the app from here.
			if (getRecommendation3() != null) {
				returnToMain();
			} else {
				finishActivity();
			}
		} else if (R.id.custom_load_fail_button == viewId) {
			// Retry only reloads while no rows are shown; once rows exist the tap does nothing.
			if (questions.size() <= 0) {
				statusView.setState(0);
				requestDetail(true);
			}
		} else if (R.id.level_layout == viewId) {
			AppConfigUtils.openLevelPage(getActivity());
		} else if (R.id.question_detail_more_menu == viewId) {
			showMoreMenu();
		} else if (R.id.yaoqing_btn == viewId) {
			Intent intent = new Intent(getActivity(), InviteAnswerActivity.class);
			intent.putExtra("questionId", questionId);
			startActivity(intent);
			StatisticsAgent.onEvent(RunningEnvironment.getInstance()
			        .getApplicationContext(),
			        StatConstants.EVENT_INVITE_ANSWER, "", null);
		} else if (R.id.wolai_btn == viewId) {
			startAnswerActivity();
		} else if(R.id.headerAvatar == viewId) {
			// authorGuid is null until a detail result with an author arrives.
			BrowserLauncher.openUserPage(authorGuid, getActivity());
		}
	}

	/**
	 * Does nothing until the detail has loaded. The game title extra is the game's abs title, or
	 * empty when the detail has no game info.
	 */
	protected void startAnswerActivity() {
		if (detailModel != null) {
			Intent intent = new Intent(getActivity(), AnswerActivity.class);
			intent.putExtra("gameId", gameId);
			intent.putExtra("question_id", questionId);
			intent.putExtra("game_title", detailModel.getGameInfo() != null
			        ? detailModel.getGameInfo().getAbstitle() : "");
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Both share builders read detailModel, so the menu stays closed until it is set.
	 */
	protected void showMoreMenu() {
		if (detailModel != null) {
			showShareDialog();
		}
	}

	protected void showShareDialog() {
		ShareSelectModel model = buildShareSelectModel();
		oneKeyShare.setShareModel(model);
		String currentUserGuid = UserManager.getInstance().getCurrentGuid();
		// A logged-out user has a null guid, so EDIT is disabled; otherwise guids are compared
		// ignoring case.
		boolean hasEdit = currentUserGuid != null && currentUserGuid.equalsIgnoreCase(authorGuid);
		oneKeyShare.setMethodEnabled(ShareMethod.EDIT, hasEdit);
		oneKeyShare.show(getActivity(), questionId);
	}

	/**
	 * Content falls back to the question title when the share content is empty. The web URL is
	 * taken as is, without the default that buildShareParams applies.
	 */
	protected ShareSelectModel buildShareSelectModel() {
		ShareSelectModel shareSelectModel = new ShareSelectModel();
		String title = getActivity().getString(R.string.question_detail_seduce);
		shareSelectModel.setTitle(title);
		String modelShareContent = detailModel.getShareContent();
		StringBuffer shareContent = new StringBuffer();
		if (modelShareContent == null || modelShareContent.length() == 0) {
			shareContent.append(detailModel.getQuestionInfo().getAbstitle());
		} else {
			shareContent.append(modelShareContent);
		}
		Bitmap bitmap = null;
		if (imageUrl == null || imageUrl.length() == 0) {
			if (detailModel.getAttribute() != null) {
				List<ImageModel> list = detailModel.getAttribute().getImages();
				if (list != null && list.size() > 0) {
					ImageModel model = list.get(0);
					if (model != null) {
						imageUrl = model.getUrl();
					}
				}
			}
		}

		if (!TextUtils.isEmpty(imageUrl)) {
			shareSelectModel.setImgUrl(imageUrl);
			bitmap = BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(imageUrl));
		}

		shareSelectModel.setImage(bitmap);
		shareSelectModel.setContent(shareContent.toString());
		if (shareSelectModel.getImgUrl() == null
		        || shareSelectModel.getImgUrl().length() == 0) {
			shareSelectModel.setImgUrl(getActivity()
			        .getString(R.string.app_logo_url));
		}

		shareSelectModel.setWeb_url(detailModel.getShareUrl());

		return shareSelectModel;
	}

	/**
	 * Loads the question header. When a pull from the end arrives and the list holds a partial
	 * page, the pull just completes and nothing is requested, because the last page was already
	 * shorter than a full page; a refresh is always requested.
	 */
	protected void requestDetail(boolean isRefresh) {
		// A remainder above zero means the last page came back short, so there is nothing more to
		// load. With PAGE_COUNT 20, 45 new answers give 45 % 20 = 5, and the pull ends here.
		if (!isRefresh && refreshListView != null
		        && countNewQuestions() % AppConstants.PAGE_COUNT > 0
		        && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			refreshListView.onRefreshComplete();
		} else {
			// The cache is read but not written, and auto refresh is on; the isRefresh flag goes
			// to DetailResultCallback so the answer request it triggers keeps the same mode.
			String host = AppConstants.SERVER_URL;
			String path = AppConstants.QUESTION_DETAIL_ACTION;
			requestModel = new AnswerViewerRequestModel(host, path);
			requestModel.setAbsId(questionId);
			if (UserManager.getInstance().isLogin()) {
				requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
				requestModel.setGtoken(UserManager.getInstance()
				        .getCurrentGtoken());
				requestModel.setDeadline(UserManager.getInstance()
				        .getCurrentDeadLine());
			}
			RequestBuilder builder = new RequestBuilder();
			builder.setHttpType(HttpTypeEnum.get);
			builder.setUseCache(true);
			builder.setSaveCache(false);
			builder.setAutoRefresh(true);
			builder.setRequestKey(AppConstants.QUESTION_DETAIL_REQUEST_KEY)
			        .setReturnDataClassType(ReturnDataClassTypeEnum.object)
			        .setReturnModelClass(AnswerDetailModel.class);
			AnswerDetailCallback resultCallback = new AnswerDetailCallback(this);
			// A fixed value in this argument position, where requestQuestionList passes the page
			// number instead.
			int threadId = 0x7FFFFFFE;
			RequestProcessor.request(isRefresh, threadId, requestModel, builder,
			        new DetailResultCallback(isRefresh), resultCallback);
		}
	}

	protected void requestQuestionList(boolean isRefresh) {
		// With PAGE_COUNT 20 and 40 new answers loaded, this gives 40 / 20 + 1 = 3. A refresh
		// always restarts at page 1.
		int newCount = countNewQuestions();
		int page = newCount / AppConstants.PAGE_COUNT + 1;
		if (isRefresh) {
			page = 1;
		}
		// Same short-page guard as requestDetail; a pull from the end after a partial page only
		// stops the pull indicator.
		if (!isRefresh && refreshListView != null
		        && newCount % AppConstants.PAGE_COUNT > 0
		        && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			refreshListView.onRefreshComplete();
		} else {
			String host = AppConstants.SERVER_URL;
			String path = AppConstants.ANSWER_LIST_ACTION;
			requestModel = new AnswerViewerRequestModel(host, path);
			requestModel.setAbsId(questionId);
			requestModel.setPage(page);
			if (UserManager.getInstance().isLogin()) {
				requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
				requestModel.setGtoken(UserManager.getInstance()
				        .getCurrentGtoken());
				requestModel.setDeadline(UserManager.getInstance()
				        .getCurrentDeadLine());
			}
			requestModel.setCount(AppConstants.PAGE_COUNT);
			// For pages after the first, the abs id of the last row in questions is sent as
			// max_id; page 1 sends null.
			String maxId = null;
			if (page > 1 && questions != null && questions.size() > 0) {
				QuestionModel model = questions.get(questions.size() - 1);
				maxId = model.getAbsId();
			}
			requestModel.setMax_id(maxId);
			RequestBuilder builder = new RequestBuilder();
			builder.setHttpType(HttpTypeEnum.get);
			builder.setUseCache(true);
			builder.setSaveCache(false);
			builder.setAutoRefresh(true);
			builder.setRequestKey(AppConstants.ANSWER_LIST_REQUEST_KEY)
			        .setReturnDataClassType(ReturnDataClassTypeEnum.object)
			        .setReturnModelClass(QuestionListModel.class);
			if (page > 1) {
				builder.setSaveCache(false);
			}
			QuestionListCallback resultCallback = new QuestionListCallback(this);
			// The first argument is always true here whatever isRefresh is, and this fragment's
			// resultCallBack receives the result.
			RequestProcessor.request(true, page, requestModel, builder, this,
			        resultCallback);
		}
	}

	/**
	 * Handles an answer page. Data counts only when a return model exists and the result string is
	 * "200". A later page only appends new rows; page 1 rebuilds the list, e.g. 3 hot and 20 new
	 * answers give 23 rows, of which 20 count as new, so the next page is 2.
	 */
	@Override
	public void resultCallBack(TaskModel task) {
		boolean hotIsEmpty = false;
		boolean isTaskRun = task.isTaskRun();
		QuestionListModel model = null;
		boolean hasData = false;
		if (task.getReturnModel() != null) {
			model = (QuestionListModel) task.getReturnModel();
			if (model != null
			        && String.valueOf(200).equalsIgnoreCase(
			                task.getResult())) {
				hasData = true;
			}
		}
		boolean isMore = false;
		if (task.getPage() != 1) {
			isMore = true;
		}

		// A failed later page leaves the shown rows alone; only a failed first page changes the
		// status view, to state 1.
		if (!hasData) {
			if (!isMore) {
				statusView.setState(1);
			}
		} else {
			List<QuestionModel> hotList = model.getHotList() != null ? model.getHotList()
			        : new ArrayList<QuestionModel>();
			List<QuestionModel> newList = model.getNewList() != null ? model.getNewList()
			        : new ArrayList<QuestionModel>();

			if (!isMore) {
				questions.clear();

				// With no answers at all, a single EMPTY placeholder row with a blank AuthorModel
				// is added; getView reads the author unguarded and hides most fields for this abs
				// id, and the footer is shown.
				if (hotList.size() == 0 && newList.size() == 0) {
					QuestionModel hotQuestion = new QuestionModel();
					AuthorModel am = new AuthorModel();
					hotQuestion.setmType(QuestionType.EMPTY);
					hotQuestion.setAbsId(QuestionType.EMPTY.name());
					hotQuestion.setBindId(questionId);
					hotQuestion.setAuthor(am);
					hotList.add(hotQuestion);
					// hot empty
					hotIsEmpty = true;
				} else {
					if (hotList != null) {
						for (QuestionModel qm : hotList) {
							if (qm != null) {
								// Rows are changed in place: the agree count becomes display text,
								// the type and bind id are stamped, and the raw update time is
								// replaced by its formatted form.
								qm.setAgreeCountString(String.valueOf(qm
								        .getAgreeCount()));
								qm.setmType(QuestionType.HOT);
								qm.setBindId(questionId);

								String updateTime = TimeFormatter.formatTime(qm
								        .getUpdateTime());
								qm.setUpdateTime(updateTime);
							}
						}
					}
				}

				// Header and footer are attached only on page 1, after the hot rows are in place.
				questions.addAll(hotList);
				updateHeaderView();
				updateFooterView(hotIsEmpty);
			}

			if (newList != null) {
				for (QuestionModel qm : newList) {
					if (qm != null) {
						qm.setAgreeCountString(String.valueOf(qm.getAgreeCount()));
						qm.setmType(QuestionType.NEW);
						qm.setBindId(questionId);

						String updateTime = TimeFormatter.formatTime(qm.getUpdateTime());
						qm.setUpdateTime(updateTime);
					}
				}
			}

			// New rows are appended on every page, so paging through countNewQuestions depends on
			// this order.
			questions.addAll(newList);

			refreshListAdapter();
			statusView.setState(2);
			loadingListener.reset();
		}

		// The pull indicator stops whatever the outcome.
		refreshListView.onRefreshComplete();
		// When the task did not run and it is an auto-refresh task, QuestionDetailRefreshRunnable
		// is posted to the main looper.
		if (!isTaskRun && task.getIsAuToRefresh()) {
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new QuestionDetailRefreshRunnable(this));
		}
	}

	/**
	 * Fills the header from detailModel. The caller must set detailModel. The author fields are
	 * bound only when an author is present. The title only changes when the game name is
	 * not empty.
	 */
	protected void bindHeaderData() {
		String gameName = "";
		String detailId = detailModel.getAbsId();
		
		if(detailModel.getGameInfo() != null){
			gameName = detailModel.getGameInfo().getAbstitle();
		}
		
		if(gameName != null && gameName.length() > 0){
			TitleBarHelper.setTitle(titleLayout, gameName);
		}
		
		if (headerHolder.avatar != null && detailModel.getAuthor() != null) {
			String headImg = detailModel.getAuthor().getHeadImg();
			headerHolder.avatar.setImageURI(Uri.parse(headImg));
		}
		if (headerHolder.level != null && detailModel.getAuthor() != null) {
			int uLevel = detailModel.getAuthor().getULevel();
			// Level 0 hides the level label; any other value shows it as "LV" plus the number,
			// e.g. 5 gives "LV5".
			if (uLevel == 0) {
				headerHolder.level.setVisibility(View.GONE);
			} else {
				headerHolder.level.setVisibility(View.VISIBLE);
				headerHolder.level.setText("LV" + uLevel);
			}
		}
		if (headerHolder.medal != null && detailModel.getAuthor() != null) {
			int medalLevel = detailModel.getAuthor().getMedalLevel();
			// Only a medal level of exactly 1 shows the medal here, while list rows show it for
			// any value above 0.
			if (medalLevel == 1) {
				headerHolder.medal.setVisibility(View.VISIBLE);
			} else {
				headerHolder.medal.setVisibility(View.GONE);
			}
		}
		if (headerHolder.nickname != null && detailModel.getAuthor() != null) {
			String detailAuthorName = detailModel.getAuthor().getNickName();
			headerHolder.nickname.setText(detailAuthorName);
		}
		if (headerHolder.updateTime != null) {
			String updateTime = detailModel.getUpdateTime();
			headerHolder.updateTime.setText(updateTime);
		}
		if (headerHolder.levelLayout != null) {
			headerHolder.levelLayout.setOnClickListener(this);
		}

		// Image indices refer to the current model's image list, so paths saved for an earlier
		// load are dropped before the new page renders.
		imageLocalPaths.clear();

		content = detailModel.getContent();
		LogUtils.d("AF", "QDF:getContent[" + content + "]");
		String html = ContentHtmlUtils.buildContentHtml(getActivity(),
		        MouldManager.getInstance().getAnswerDetailMould(),
		        detailModel, ContentEncoder.getContentConfig(getActivity()));
		// The base URL is what onPageFinished and the SNImgTag handler compare against. It must
		// match AppConfigUtils.getBaseUrl, or images will not load and taps will not be parsed.
		contentWebView.loadDataWithBaseURL(
		        AppConfigUtils.getBaseUrl(getActivity()), html, "text/html", "utf-8", null);

		// A negative count is shown as 0, and QaManager is told the count for this game and
		// question.
		if (countHolder.answerCount != null) {
			int answerCount = detailModel.getAnswerCount();
			if (answerCount < 0) {
				answerCount = 0;
			}
			countHolder.answerCount.setText("回答 " + answerCount);
			QaManager.getInstance().notifyQuestionFollowChange(gameId,
			        detailId, answerCount);
		}
		if (countHolder.attentionCount != null) {
			int attentionCount = detailModel.getAttentionCount();
			if (attentionCount < 0) {
				attentionCount = 0;
			}
			countHolder.attentionCount.setText("关注 " + attentionCount);
		}
		// A new listener bound to this question's abs id replaces the old one on each bind.
		if (countHolder.attentionButton != null) {
			isAttentioned = detailModel.isAttentioned();
			String btnText = isAttentioned ? "已关注" : "关注";
			countHolder.attentionButton.setText(btnText);
			countHolder.attentionButton.setSelected(isAttentioned);
			countHolder.attentionButton.setOnClickListener(new AttentionClickListener(
			        detailId));
		}
	}

	/**
	 * Removing first keeps the header from being added twice across reloads; it is only added once
	 * detailModel exists.
	 */
	protected void updateHeaderView() {
		listView.removeHeaderView(headerView);
		if (detailModel != null && headerView != null) {
			listView.addHeaderView(headerView);
		}
	}

	/**
	 * The footer is removed on every first page and added back only for the empty case.
	 */
	protected void updateFooterView(boolean hotIsEmpty) {
		listView.removeFooterView(footerView);
		if (hotIsEmpty && (detailModel != null && footerView != null)) {
			listView.addFooterView(footerView);
		}

	}

	protected void refreshListAdapter() {
		listAdapter.setQuestions(questions);
		listAdapter.notifyDataSetChanged();
		// A short final page means there is no more data, so the load-more footer is hidden. For
		// example, with PAGE_COUNT 20, 40 new answers keep the footer and 41 hide it, as does a
		// list with no new answers.
		int newCount = countNewQuestions();
		refreshListView.setHideFooterView(newCount == 0 || newCount % AppConstants.PAGE_COUNT > 0);
	}

	/**
	 * Counts NEW rows only, so hot rows and the EMPTY placeholder never affect paging; an empty
	 * list gives 0.
	 */
	private int countNewQuestions() {
		int count = 0;
		for (QuestionModel qm : questions) {
			if (qm != null && QuestionType.NEW == qm.getmType()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 缓存页面头数据
	 */
	public void saveDetailToCache(final AnswerDetailModel model) {
		// The database is opened for each call and closed in finally, even when replace throws.
		Db4oHelper helper = new Db4oHelper(
				DBConstant.QUESTION_DETAIL_HEADER_DB_NAME.getPath()).open();
		try {
			helper.replace(model, new ReplaceCallback<AnswerDetailModel>() {

				@Override
				public boolean replace(AnswerDetailModel existingObject) {
					// A stored header is replaced only when its abs id equals the new model's; a
					// stored header with a null abs id never matches.
					return existingObject != null && existingObject.getAbsId() != null
							&& existingObject.getAbsId().equals(model.getAbsId());
				}

			}, AnswerDetailModel.class.getName());
		} finally {
			helper.close();
		}
	}

	/**
	 * 从缓存读入头数据
	 */
	public AnswerDetailModel loadDetailFromCache() {
		// Returns the first element the query yields, or null when it yields none; the database is
		// closed before returning.
		Db4oHelper helper = new Db4oHelper(
				DBConstant.QUESTION_DETAIL_HEADER_DB_NAME.getPath()).open();
		try {
			List<AnswerDetailModel> list = helper
					.query(new SODAQueryCallback<AnswerDetailModel>() {

						@Override
						public void onQuery(
								Query query,
								List<AnswerDetailModel> queryResult) {
						}

					});
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
		} finally {
			helper.close();
		}
		return null;
	}

	/**
	 * 删除指定绑定问题id的问题
	 */
	protected void removeCachedQuestion(final String questionId) {
		// The argument, not the questionId field, selects the rows; null or empty returns without
		// opening the database.
		if (questionId == null || questionId.length() == 0) {
			return;
		}
		Db4oHelper helper = new Db4oHelper(
				DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
		try {
			helper.delete(
					new SODADeleteCallback<QuestionModel>() {
						@Override
						public void onConstrain(Query query) {
							// Matches stored QuestionModel records whose bindId field equals the
							// given id.
							query.descend("bindId").constrain(questionId);
						}
					}, QuestionModel.class.getName(),
					AuthorModel.class.getName());
		} finally {
			helper.close();
		}
	}

	/**
	 * 缓存绑定id的热门问题
	 */
	protected void cacheHotQuestions(List<QuestionModel> questions) {
		// The caller's models are changed in place: each gets the current questionId as bind id
		// and the HOT type before it is stored.
		Db4oHelper helper = new Db4oHelper(
				DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
		try {
			for (QuestionModel question : questions) {
				// Rows without an abs id are skipped, since replacement is keyed on it.
				if (question == null || question.getAbsId() == null) {
					continue;
				}
				final String absId = question.getAbsId();
				question.setBindId(questionId);
				question.setmType(QuestionType.HOT);
				// A stored row is replaced only when its abs id equals this row's; otherwise the
				// row is stored alongside.
				helper.replace(question, new ReplaceCallback<QuestionModel>() {
					@Override
					public boolean replace(QuestionModel t) {
						if (t != null && t.getAbsId() != null
								&& t.getAbsId().equals(absId)) {
							return true;
						}
						return false;
					}
				}, QuestionModel.class.getName());
			}
		} finally {
			helper.close();
		}

	}

	/**
	 * 缓存绑定id的新问题
	 */
	protected void cacheNewQuestions(List<QuestionModel> questions) {
		// Same as cacheHotQuestions, but rows are stamped NEW.
		Db4oHelper helper = new Db4oHelper(
				DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
		try {
			for (QuestionModel question : questions) {
				if (question == null || question.getAbsId() == null) {
					continue;
				}
				final String absId = question.getAbsId();
				question.setBindId(questionId);
				question.setmType(QuestionType.NEW);
				helper.replace(question, new ReplaceCallback<QuestionModel>() {
					@Override
					public boolean replace(QuestionModel t) {
						if (t != null && t.getAbsId() != null
								&& t.getAbsId().equals(absId)) {
							return true;
						}
						return false;
					}
				}, QuestionModel.class.getName());
			}
		} finally {
			helper.close();
		}

	}

	/**
	 * 从数据库加载绑定id的热门问题到缓存对象
	 */
	final List<QuestionModel> loadCachedHotQuestions() {
		// Matches HOT rows bound to the current questionId; the comparator is
		// NoOpQuestionComparator.
		List<QuestionModel> list = new ArrayList<>();
		Db4oHelper helper = new Db4oHelper(
				DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
		try {
			list.addAll(helper.query(
					new Predicate<QuestionModel>() {
						@Override
						public boolean match(QuestionModel question) {
							if (question != null
									&& QuestionType.HOT == question.getmType()
									&& question.getBindId() != null
									&& question.getBindId().equals(questionId)) {
								return true;
							} else {
								return false;
							}
						}
					}, new NoOpQuestionComparator(this)));
		} finally {
			helper.close();
		}

		return list;
	}

	/**
	 * 从数据库加载绑定id的新问题到缓存对象
	 */
	final List<QuestionModel> loadCachedNewQuestions() {
		// The page comes from the total row count, hot rows included; e.g. with PAGE_COUNT 20 and
		// 25 rows, 25 / 20 + 1 = 2.
		int page = questions.size() / AppConstants.PAGE_COUNT + 1;
		List<QuestionModel> list = new ArrayList<>();
		Db4oHelper helper = new Db4oHelper(
				DBConstant.QUESTION_DETAIL_LISTITEM_DB_NAME.getPath()).open();
		try {
			list.addAll(helper.query(
					page, AppConstants.PAGE_COUNT,
					new Predicate<QuestionModel>() {
						@Override
						public boolean match(QuestionModel question) {
							if (question != null
									&& QuestionType.NEW == question.getmType()
									&& question.getBindId() != null
									&& question.getBindId().equals(questionId)) {
								return true;
							} else {
								return false;
							}
						}
					}));
		} finally {
			helper.close();
		}

		return list;
	}

	@Override
	public void onPause() {
		// Agree changes that arrive while paused are not applied to the rows.
		RunningEnvironment.getInstance().removeUIListener(AgreeStateListener.class, this);
		super.onPause();
	}

	/**
	 * A reused activity reads the id from "id", as a first launch does, falling back to
	 * "question_id". A push intent may then override it before the question is reloaded.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String newId = intent.getStringExtra("id");
			questionId = newId != null ? newId : intent.getStringExtra("question_id");
		}
		if (handlePushIntent(intent)) {
			useRecommendationId();
		}
		if(isAppLinkIntent(intent)){
			fromAppLink = true;
		}
		// The report window holds its own id and must be updated before the reload.
		reportAttacher.setQuestionId(questionId);
		requestDetail(true);
	}
	
	/**
	 * True when the action contains "applink"; a null action gives false.
	 */
	protected boolean isAppLinkIntent(Intent intent){
		String action = intent.getAction();
		if(action != null && action.contains("applink")){
			return true;
		}
		
		return false;
	}

	/**
	 * 判断是否从后台推送点击过来的
	 */
	protected boolean handlePushIntent(Intent intent) {
		// Returns true only when the action contains the question recommendation action; any other
		// action, or none, clears recommendation and returns false.
		String questionRecommendationAction = PushAssistant.ACTION_QUESTIONRECOMMENDATION;
		
		String action = intent.getAction();
		String title = RoyaltyIntentBuilder.getRoyalTypeName(intent);
		String messages = RoyaltyIntentBuilder.getRoyalIdentify(intent);
		String text = RoyaltyIntentBuilder.getRoyalMessages(intent);
		String bn = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
		String uuid = RoyaltyIntentBuilder.getRoyalMarkedId(intent);
		
		if(action == null || action.length() == 0){
			recommendation = null;
		}else if (action.contains(questionRecommendationAction)) {
			recommendation = PushManager.getInstance().getRecommendation(title,
					messages);
			// With no stored recommendation, the message text becomes questionId and an empty
			// QuestionRecommendation is created so the fragment still counts as opened from a
			// push; the pending push is then removed by its identifiers.
			if (recommendation == null) {
				LogUtils.d("PUSHLOG",
						"QuestionDetail->QuestionRecommendation == null, messages="
								+ text);
				questionId = text;
				recommendation = new QuestionRecommendation();
				PushManager.getInstance().removeRecommendation(messages, bn,
						uuid);
			} else {
				LogUtils.d("PUSHLOG",
						"QuestionDetail->QuestionRecommendation:"
								+ recommendation.getUuid());
				PushManager.getInstance().removeRecommendation(recommendation);
			}
			return true;
		} else {
			recommendation = null;
		}
		return false;
	}
	
	/**
	 * Only a recommendation with a non-empty uuid replaces questionId with its message id;
	 * otherwise the id set so far stays.
	 */
	protected void useRecommendationId(){
		if(recommendation != null && recommendation.uuid != null && recommendation.uuid.length() != 0){
			questionId = recommendation.messageId;
		}
	}

	@Override
	public void onResume() {
		// Paired with onPause, so agree updates reach this fragment only while it is resumed.
		super.onResume();
		
		RunningEnvironment.getInstance().addUIListener(AgreeStateListener.class,
		        this);
	}

	public boolean isAnyDialogShowing() {
		if ((oneKeyShare != null && oneKeyShare.isShowing())
		        || (weiboShare != null && weiboShare.isShowing())
		        || (reportAttacher != null && reportAttacher.isShowing())
		        || (creditWindow != null && creditWindow.isShowing())) {
			return true;
		}
		return false;
	}

	/**
	 * The back key dismisses every popup that is showing and consumes the event; with none
	 * showing, or for other keys, it returns false so the host handles the key.
	 */
	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isAnyDialogShowing()) {
				if (oneKeyShare != null && oneKeyShare.isShowing()) {
					oneKeyShare.dismiss();
				}
				if (weiboShare != null && weiboShare.isShowing()) {
					weiboShare.dismiss();
				}
				if (reportAttacher != null && reportAttacher.isShowing()) {
					reportAttacher.dismiss();
				}
				if (creditWindow != null && creditWindow.isShowing()) {
					creditWindow.dismiss();
				}
				return true;
			}
		}
		return false;
	}
	
	public boolean isAppLink(){
		return fromAppLink;
	}

	/**
	 * Callers only test the result against null to tell whether the fragment came from a push.
	 */
	public Object getRecommendation3() {
		return recommendation;
	}

	/**
	 * Single top and clear top reuse an existing main screen, and the push action is passed along
	 * before this activity finishes.
	 */
	public void returnToMain() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(PushAssistant.ACTION_QUESTIONRECOMMENDATION);
		getActivity().startActivity(intent);
		finishActivity();
	}

	/**
	 * The exit animation mirrors the enter animation set in enterAnimation.
	 */
	public void finishActivity() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
		        R.anim.push_right_out);
	}

	/**
	 * Same as returnToMain, but without the push action on the intent.
	 */
	public void goMain() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		finishActivity();
	}

	/**
	 * Bound to one question abs id at bind time; the outcome arrives through onAttentionSuccess,
	 * onUnAttentionSuccess or onAttentionFailed.
	 */
	class AttentionClickListener implements View.OnClickListener {

		String questionAbsId;

		public AttentionClickListener(String questionAbsId) {
			this.questionAbsId = questionAbsId;
		}

		@Override
		public void onClick(View view) {
			// A logged-out user is sent to login and no request is made.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
			} else {
				if (!isAttentioned) {
					QaManager.getInstance().requestToAttentionQuestion(
					        questionAbsId);
				} else {
					QaManager.getInstance().requestToUnAttentionQuestion(
					        questionAbsId);
				}
			}
		}

	}

	/**
	 * Renders the shared questions list, whose reference comes from setQuestions; each row needs a
	 * non-null author, which the EMPTY placeholder supplies.
	 */
	class QuestionListAdapter extends BaseAdapter {

		Context context;
		List<QuestionModel> questions;
		String emptyAbsId;

		public QuestionListAdapter(Context context) {
			this.context = context;
			emptyAbsId = QuestionType.EMPTY.name();
		}

		public void setQuestions(List<QuestionModel> questions) {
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
			// The position doubles as the item id, so ids are not stable across reloads.
			return position;
		}

		protected int getItemLayoutId() {
			return R.layout.question_list_item;
		}

		/**
		 * Uses the view holder pattern: listeners are created once per recycled view and
		 * re-targeted on each bind, so a click always acts on the row currently shown.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QuestionModel question = questions.get(position);
			String absId = question.getAbsId();
			int userLevel = question.getAuthor().getULevel();
			int medalLevel = question.getAuthor().getMedalLevel();
			String nickName = question.getAuthor().getNickName();
			String imgUrl = question.getAuthor().getHeadImg();
			String abstitle = question.getAbstitle();
			boolean hasAgree = question.isHasAgree();
			boolean hasCombat = question.isHasCombat();
			String agreeCount = question.getAgreeCountString();
			int imageCount = question.getImageCount();
			String updateTime = question.getUpdateTime();

			ItemViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ItemViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
				        getItemLayoutId(), null);
				viewHolder.itemLayout = (ViewGroup) convertView
				        .findViewById(R.id.layout_question_item);
				viewHolder.avatar = (SimpleDraweeView) convertView
				        .findViewById(R.id.item_game_image);
				viewHolder.nickname = (TextView) convertView
				        .findViewById(R.id.nickname);
				viewHolder.levelLayout = (ViewGroup) convertView
				        .findViewById(R.id.level_layout);
				viewHolder.level = (TextView) convertView.findViewById(R.id.level);
				viewHolder.medal = (ImageView) convertView.findViewById(R.id.medal);
				viewHolder.agreeLayout = (ViewGroup) convertView.findViewById(R.id.ly_right);
				viewHolder.topArrow = (ImageView) convertView.findViewById(R.id.top_arrow);
				viewHolder.bottomArrow = (ImageView) convertView
				        .findViewById(R.id.bottom_arrow);
				viewHolder.arrowNum = (TextView) convertView
				        .findViewById(R.id.arrow_num);
				viewHolder.answerText = (TextView) convertView
				        .findViewById(R.id.item_answer_tv);
				viewHolder.picSize = (TextView) convertView
				        .findViewById(R.id.picSize);
				viewHolder.updateTime = (TextView) convertView
				        .findViewById(R.id.update);
				viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
				viewHolder.agreeListener = new AgreeClickListener();
				viewHolder.itemListener = new ItemClickListener();
				viewHolder.levelListener = new LevelClickListener();
				viewHolder.avatarListener = new AvatarClickListener();
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}

			if (viewHolder.nickname != null) {
				viewHolder.nickname.setText(nickName);
			}
			if (viewHolder.levelLayout != null) {
				viewHolder.levelLayout.setOnClickListener(viewHolder.levelListener);
			}
			if (viewHolder.level != null) {
				if (userLevel > 0) {
					viewHolder.level.setVisibility(View.VISIBLE);
					viewHolder.level.setText("LV" + userLevel);
				} else {
					viewHolder.level.setVisibility(View.GONE);
				}
			}
			if (viewHolder.medal != null) {
				if (medalLevel > 0) {
					viewHolder.medal.setVisibility(View.VISIBLE);
				} else {
					viewHolder.medal.setVisibility(View.GONE);
				}
			}
			if (viewHolder.agreeLayout != null) {
				// The EMPTY placeholder is recognised by its abs id, the QuestionType.EMPTY name,
				// compared ignoring case.
				if (emptyAbsId.equalsIgnoreCase(absId)) {
					viewHolder.agreeLayout.setVisibility(View.GONE);
				} else {
					viewHolder.agreeLayout.setVisibility(View.VISIBLE);
					viewHolder.agreeListener.set(absId, hasAgree, hasCombat);
					viewHolder.agreeLayout.setOnClickListener(viewHolder.agreeListener);
				}
			}

			if (viewHolder.topArrow != null && viewHolder.bottomArrow != null) {
				// Neither flag leaves both arrows plain; agreement highlights the up arrow and
				// takes precedence when both flags are set; only disagreement highlights the down
				// arrow.
				if (!hasAgree && !hasCombat) {
					viewHolder.topArrow
					        .setBackgroundResource(R.drawable.good_pixel_up);
					viewHolder.bottomArrow.setBackgroundResource(R.drawable.good_pixel_down);
				} else {
					if (hasAgree) {
						viewHolder.topArrow
						        .setBackgroundResource(R.drawable.good_blue_up);
						viewHolder.bottomArrow.setBackgroundResource(R.drawable.good_pixel_down);
					} else {
						viewHolder.topArrow
						        .setBackgroundResource(R.drawable.good_pixel_up);
						viewHolder.bottomArrow.setBackgroundResource(R.drawable.good_blue_down);
					}
				}
			}
			if (viewHolder.arrowNum != null) {
				viewHolder.arrowNum.setText(agreeCount);
			}
			if (viewHolder.answerText != null) {
				if (emptyAbsId.equalsIgnoreCase(absId)) {
					viewHolder.answerText.setVisibility(View.GONE);
				} else {
					viewHolder.answerText.setVisibility(View.VISIBLE);
					viewHolder.answerText.setText(abstitle);
				}
			}
			if (viewHolder.avatar != null) {
				if (emptyAbsId.equalsIgnoreCase(absId)) {
					viewHolder.avatar.setVisibility(View.GONE);
				} else {
					viewHolder.avatar.setVisibility(View.VISIBLE);
					viewHolder.avatar.setImageURI(Uri.parse(imgUrl));
					viewHolder.avatarListener.set(question);
					viewHolder.avatar.setOnClickListener(viewHolder.avatarListener);
				}
			}
			if (viewHolder.picSize != null) {
				if (imageCount > 0) {
					viewHolder.picSize.setVisibility(View.VISIBLE);
					viewHolder.picSize.setText(String.valueOf(imageCount));
				} else {
					viewHolder.picSize.setVisibility(View.GONE);
				}
			}
			if (viewHolder.updateTime != null) {
				if (emptyAbsId.equalsIgnoreCase(absId)) {
					viewHolder.updateTime.setVisibility(View.GONE);
				} else {
					viewHolder.updateTime.setVisibility(View.VISIBLE);
					viewHolder.updateTime.setText(updateTime);
				}
			}

			if (viewHolder.bottomLine != null) {
				if (emptyAbsId.equalsIgnoreCase(absId)) {
					viewHolder.bottomLine.setVisibility(View.GONE);
				} else {
					viewHolder.bottomLine.setVisibility(View.VISIBLE);
				}
			}
			if (viewHolder.itemLayout != null) {
				viewHolder.itemListener.set(question);
				viewHolder.itemLayout.setOnClickListener(viewHolder.itemListener);
			}

			return convertView;
		}

		/**
		 * Every row whose abs id matches ignoring case is updated, so an answer listed as both hot
		 * and new changes in both places, and the count text is rebuilt from the stored count.
		 */
		public void updateAgreeState(final String absId,
		        final boolean hasAgree, final boolean hasCombat,
		        final int agreeCount, final int combatCount) {
			for (QuestionModel question : questions) {
				if (question != null
				        && question.getAbsId().equalsIgnoreCase(absId)) {
					question.setHasAgree(hasAgree);
					question.setHasCombat(hasCombat);
					question.setAgreeCount(agreeCount);
					question.setAgreeCountString(String.valueOf(question
					        .getAgreeCount()));
					question.setCombatCount(combatCount);
				}
			}
			notifyDataSetChanged();
		}

		class ItemViewHolder {
			ViewGroup itemLayout;
			SimpleDraweeView avatar;
			TextView nickname;
			ViewGroup levelLayout;
			TextView level;
			ImageView medal;
			ViewGroup agreeLayout;
			ImageView topArrow;
			ImageView bottomArrow;
			TextView arrowNum;
			TextView answerText;
			TextView picSize;
			TextView updateTime;
			View bottomLine;
			AgreeClickListener agreeListener;
			ItemClickListener itemListener;
			AvatarClickListener avatarListener;
			LevelClickListener levelListener;
		}

		class AvatarClickListener implements View.OnClickListener {
			QuestionModel question;

			public void set(QuestionModel question) {
				this.question = question;
			}

			/**
			 * Opens the author's page only for a non-placeholder row whose author has a guid.
			 */
			@Override
			public void onClick(View v) {
				if (question != null
				        && question.getAuthor() != null
				        && !TextUtils.isEmpty(question.getAuthor().getGuid())
				        && !QuestionType.EMPTY
				                .equals(question.getmType())) {
					BrowserLauncher.openUserPage(question
					        .getAuthor().getGuid(), getActivity());
				}
			}
		}

		class LevelClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				AppConfigUtils.openLevelPage(getActivity());
			}
		}

		class AgreeClickListener implements View.OnClickListener {

			String absId;
			boolean hasAgree;
			boolean hasCombat;

			public void set(String absId, boolean hasAgree, boolean hasCombat) {
				this.absId = absId;
				this.hasAgree = hasAgree;
				this.hasCombat = hasCombat;
			}

			/**
			 * Passes the fragment's game and question ids with this row's answer id and current
			 * flags; a tap while the popup is already showing is ignored.
			 */
			@Override
			public void onClick(View v) {
				if (creditWindow != null && !creditWindow.isShowing()) {
					creditWindow.setAgreeData(gameId, questionId, absId, hasAgree,
					        hasCombat);
					creditWindow.show();
				}
			}

		}

		class ItemClickListener implements View.OnClickListener {
			QuestionModel question;

			public void set(QuestionModel question) {
				this.question = question;
			}

			/**
			 * Placeholder rows do nothing; others open the answer detail with a flag that says
			 * whether the row is hot.
			 */
			@Override
			public void onClick(View v) {
				if (question != null
				        && !QuestionType.EMPTY.equals(question
				                .getmType())) {
					Intent intent = new Intent(getActivity(),
					        AnswerDetailActivity.class);
					intent.putExtra("answer_id", question.getAbsId());
					intent.putExtra("answer_ishot", QuestionType.HOT == question.getmType());
					intent.putExtra("from", "question_detail");
					getActivity().startActivity(intent);
				}
			}

		}
	}

	/**
	 * View references for the answer count, follow count and follow button in the header.
	 */
	class CountHolder {
		TextView answerCount;
		TextView attentionCount;
		TextView attentionButton;
	}

	/**
	 * View references for the header's author block, filled once in initViews.
	 */
	class HeaderHolder {
		SimpleDraweeView avatar;
		ImageView medal;
		TextView nickname;
		TextView level;
		TextView updateTime;
		ViewGroup levelLayout;
	}

	/**
	 * 根据问题id请求问题页面数据回调
	 */
	class DetailResultCallback implements ResultCallback {

		/**
		 * 刷新标识
		 */
		boolean isRefresh = false;

		public DetailResultCallback(boolean isRefresh) {
			this.isRefresh = isRefresh;
		}

		@Override
		public void resultCallBack(TaskModel model) {
			// Results that arrive after the fragment is detached or its activity is finishing are
			// dropped.
			if (isDetached()
			        || getActivity() == null
			        || getActivity().isFinishing()) {
				return;
			}
			String result = model.getResult();
			// Result "1003" stops the pull and sets state 3 without touching detailModel.
			if (String.valueOf(1003).equalsIgnoreCase(
			        result)) {
				refreshListView.onRefreshComplete();
				statusView.setState(3);
			} else {
				boolean hasData = false;
				if (model.getReturnModel() != null) {
					AnswerDetailModel rModel = (AnswerDetailModel) model
					        .getReturnModel();
					if (rModel != null) {
						detailModel = rModel;
						hasData = true;
					}
				}
				if (!hasData) {
					refreshListView.onRefreshComplete();
					statusView.setState(1);
				} else {
					String updateTime = TimeFormatter.formatTime(detailModel
					        .getUpdateTime());
					// Update type 0 prefixes the formatted time with "published at", any other
					// value with "edited at".
					String updateTypeString = "发布于: ";
					if (detailModel.getUpdateType() != 0) {
						updateTypeString = "编辑于: ";
					}
					detailModel.setUpdateTime(updateTypeString + updateTime);

					if (detailModel.getGameInfo() != null) {
						gameId = detailModel.getGameInfo().getAbsId();
					}
					LogUtils.d("CTCW", "QuestionDetailFragment["
					        + detailModel.getContent() + "]");
					
					/**
					 * 用于统计
					 */
					trackPageView();
					
					QaManager.getInstance().notifyQaReaded(
					        NoticeType.QUESTION, questionId, 300L);

					AttributeModel attributeModel = detailModel.getAttribute();
					if (attributeModel != null) {
						// Images with an empty URL get a placeholder URL ending in a running
						// counter and a 250 by 250 size; e.g. URLs a, empty, empty, b give the
						// second image counter 0 and the third counter 1.
						int index = 0;
						List<ImageModel> imageList = attributeModel.getImages();
						if (imageList != null) {
							for (ImageModel imgaModel : imageList) {
								if (imgaModel == null) {
									continue;
								}
								String url = imgaModel.getUrl();
								if (url == null || url.length() == 0) {
									imgaModel.setUrl("err://empty_url_"
									        + index);
									imgaModel.setHeight(250);
									imgaModel.setWidth(250);
									index++;
								}
								LogUtils.d("CTCW", "QuestionDetailFragment["
								        + imgaModel.getImg_id() + ", "
								        + imgaModel.getWidth() + ", "
								        + imgaModel.getUrl() + "]");
							}
						}
					}

					// Cleared first so a detail without an author does not keep the previous
					// author's guid.
					authorGuid = null;
					if (detailModel.getAuthor() != null) {
						authorGuid = detailModel.getAuthor().getGuid();
					}
					// The answer request goes out before the header is bound; the header joins the
					// list only when page 1 of answers arrives.
					requestQuestionList(isRefresh);
					bindHeaderData();
				}
			}
		}
	}

	/**
	 * The first matching case wins: the fixed from values are tested before the push check, so a
	 * push opened with from "search" is logged as search; with no match the source is empty.
	 */
	protected void trackPageView() {
		if (detailModel == null) {
			return;
		}
		String game = "";
		String source = "";
		if (detailModel.getGameInfo() != null) {
			game = detailModel.getGameInfo().getAbstitle();
		}
		if ("my_question_list"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_MY_QUESTION_LIST;
		} else if ("my_atten_question_list"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_MY_ATTENTION_QUESTION_LIST;
		} else if ("asktitle"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_ASK_TITLE;
		} else if ("qa_tab_page"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_QA_TAB_PAGE;
		} else if ("wendaguangchang"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_QUESTION_SQUARE;
		}else if ("juheye"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_GAME_COLLECTION;
		} else if ("search"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_SEARCH;
		} else if ("single_main"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_SINGLE_MAIN;
		}else if (getRecommendation3() != null) {
			source = StatConstants.FROM_PUSH;
		} else if ("my_notice_list"
				.equalsIgnoreCase(fromSource)) {
			source = StatConstants.FROM_MY_NOTICE_LIST;
		}else if (fromAppLink) {
			source = StatConstants.FROM_APPLINK;
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put(StatConstants.KEY_GAME_NAME, game);
		param.put(StatConstants.KEY_QUESTION_ID, questionId);
		StatisticsAgent.onEvent(getActivity(),
		        StatConstants.EVENT_QUESTION_DETAIL, source, param);
	}

	/**
	 * The method argument carries the question id here; a match ignoring case triggers a full
	 * reload.
	 */
	@Override
	public void onQaChanged(String className, String method, String param) {
		LogUtils.d("QA", "onChanged:" + className + ", " + method + ", " + param);
		if (questionId != null && questionId.equalsIgnoreCase(method)) {
			requestDetail(true);
		}
	}

	/**
	 * Ignored unless the callback list holds this question's abs id. The count goes up by 1 and is
	 * shown clamped at 0, and a success dialog appears while the activity is alive.
	 */
	@Override
	public void onAttentionSuccess(String qid, List<String> callbackList) {
		if (detailModel == null || callbackList == null
		        || !callbackList.contains(detailModel.getAbsId())) {
			return;
		}
		isAttentioned = true;
		detailModel.setAttentioned(isAttentioned);
		detailModel.setAttentionCount(detailModel.getAttentionCount() + 1);
		String btnText = "已关注";
		countHolder.attentionButton.setText(btnText);
		countHolder.attentionButton.setSelected(isAttentioned);

		int attentionCount = detailModel.getAttentionCount();
		if (attentionCount < 0) {
			attentionCount = 0;
		}
		countHolder.attentionCount.setText("关注 " + attentionCount);

		if (getActivity() != null && !getActivity().isFinishing()) {
			new MessageDialog(getActivity()).setMessage("关注成功").show();
		}

	}
	
	@Override
	public void onAttentionFailed(String questionId, List<String> errorList) {
		if (getActivity() != null && !getActivity().isFinishing()) {
			new MessageDialog(getActivity()).setMessage("关注失败").show();
		}
	}

	/**
	 * Mirrors onAttentionSuccess: the count goes down by 1, e.g. 0 becomes -1 in the model but
	 * shows as 0.
	 */
	@Override
	public void onUnAttentionSuccess(String qid, List<String> callbackList) {
		if (detailModel == null || callbackList == null
		        || !callbackList.contains(detailModel.getAbsId())) {
			return;
		}
		isAttentioned = false;
		detailModel.setAttentioned(isAttentioned);
		detailModel.setAttentionCount(detailModel.getAttentionCount() - 1);
		String btnText = "关注";
		countHolder.attentionButton.setText(btnText);
		countHolder.attentionButton.setSelected(isAttentioned);

		int attentionCount = detailModel.getAttentionCount();
		if (attentionCount < 0) {
			attentionCount = 0;
		}
		countHolder.attentionCount.setText("关注 " + attentionCount);

		if (getActivity() != null && !getActivity().isFinishing()) {
			new MessageDialog(getActivity()).setMessage("取消关注成功").show();
		}
	}

	/**
	 * Forwards to the adapter, which updates matching rows and redraws.
	 */
	@Override
	public void onAgreeChanged(String className, String method, String questionId,
	        boolean hasAgree, boolean hasCombat, int agreeCount, int combatCount) {
		if (listAdapter != null) {
			listAdapter.updateAgreeState(questionId, hasAgree, hasCombat,
			        agreeCount, combatCount);
		}
	}
	
	/**
	 * 下载其中一张图片，成功或失败都会回调该处。
	 */
	private void fetchImage(String url) {
		// Each fetch gets its own ImageLoadCallback holding this fragment.
		ImageLoadCallback callback = new ImageLoadCallback(this);
		FrescoManager.getInstance().asyncFetchBitmapByUrl(url, callback);
	}

	/**
	 * 替换当前webView的图片路径为本地路径
	 */
	void saveImageAndReplace(String url, Bitmap bitmap) {
		// The bitmap is saved in the cache dir under the cache file name for the URL; nothing
		// happens when saving yields no path.
		if (bitmap == null || detailModel == null || TextUtils.isEmpty(url)) {
			return;
		}
		File file = CacheDirUtils.getCacheFile(getActivity(), url);
		String shortName = file.getName();
		String dirPath = CacheDirUtils.getCacheDir(getActivity()).getPath();

		String localPath = FileUtils.saveBitmap(getActivity(), dirPath, shortName,
		        bitmap);

		if (TextUtils.isEmpty(localPath)) {
			return;
		}

		List<ImageModel> list = detailModel.getAttribute().getImages();
		for (ImageModel model : list) {
			if (TextUtils.isEmpty(model.getUrl())) {
				continue;
			}
			// The index matches the page's ImageID_ element numbering, so the JavaScript swaps
			// that element's source to the local file.
			int index = list.indexOf(model);
			if (model.getUrl().equals(url)) {
				String uri = "file://" + localPath;
				String loadImageJsString = "document.getElementById('ImageID_"
				        + index + "').src=\"" + uri + "\"";
				AppConfigUtils.loadJavascript(contentWebView, loadImageJsString);

				String imgId = model.getImg_id();
				// Images without an img id still get the on-page swap, but the body text and
				// imageLocalPaths are left unchanged.
				if (imgId == null || imgId.length() <= 0) {
					continue;
				}

				// The img tag is sized with the scaled width and height, e.g. scaleSize {300, 200}
				// gives width="300px" height="200px".
				int[] scaleSize = ContentHtmlUtils.scaleImageSize(getActivity(), model.getWidth(),
				        model.getHeight());
				content = content.replace(
				        imgId,
				        "<img src=\"file://" + localPath + "\" width=\""
				                + scaleSize[0] + "px\" height=\"" + scaleSize[1]
				                + "px\" alt=\"IMG_0\">");
				imageLocalPaths.put(index, localPath);
			}
		}
	}

	/**
	 * 下载图片失败的情况处理
	 */
	protected void markImageError(String url) {
		if (detailModel == null || TextUtils.isEmpty(url)) {
			return;
		}
		// Same matching as saveImageAndReplace, but the element gets the error state and the
		// default image URI is recorded instead of a saved file.
		List<ImageModel> list = detailModel.getAttribute().getImages();
		for (ImageModel model : list) {
			if (TextUtils.isEmpty(model.getUrl())) {
				continue;
			}
			int index = list.indexOf(model);
			if (model.getUrl().equals(url)) {
				String errorImageJsString = UrlParamParser.buildImageStateScript("ImageID_"
				        + index, "error");
				AppConfigUtils.loadJavascript(contentWebView, errorImageJsString);

				String imgId = model.getImg_id();
				if (imgId == null || imgId.length() <= 0) {
					continue;
				}
				content = content
				        .replace(
				                imgId,
				                "<img src=\"file://"
				                        + MouldManager.getInstance()
				                                .getDefaultImageUri()
				                        + "\" alt=\"IMG_0\">");
				String localPath = MouldManager.getInstance()
				        .getDefaultImageUri();
				imageLocalPaths.put(index, localPath);
			}
		}
	}

	/**
	 * 下载并替换当前webView所有图片
	 */
	private void loadAllImages() {
		// Every image with a non-empty URL is fetched, including the placeholder URLs set in
		// DetailResultCallback.
		if (detailModel == null || detailModel.getAttribute() == null) {
			return;
		}
		List<ImageModel> list = detailModel.getAttribute().getImages();
		if (list == null) {
			return;
		}
		for (ImageModel model : list) {
			if (TextUtils.isEmpty(model.getUrl())) {
				continue;
			}
			fetchImage(model.getUrl());
		}
	}

	/**
	 * Every branch returns true, so the WebView itself never navigates; taps are turned into app
	 * actions or ignored.
	 */
	private class DetailWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Video and recommend tags are swallowed without any action.
			if (url.contains("SNVideoTag")) {
				return true;
			} else if (url.contains("error")) {
				// 正在加载或者错误的页面不做事件绑定，并且下载图片。
				try {
					// The second &-separated part names the element; e.g. "...&ImageID_2"
					// refetches image 2 and marks it as loading. Group ids are skipped, and any
					// exception while parsing or indexing is swallowed.
					String imageId = url.split("&")[1];
					if (!imageId.contains("ImageGroupID_")
					        && imageId.contains("ImageID_")) {
						/*
						 * [创建或删除ImageID_%d的HTML标签的附加在H5文件中的JavaScript语句]
						 * 根据点击图片的ID，开始下载其对应的图片
						 */
						int index = Integer.parseInt(imageId.replace(
						        "ImageID_", ""));
						ImageModel model = detailModel.getAttribute()
						        .getImages().get(index);
						if (index < detailModel.getAttribute().getImages()
						        .size() && model != null) {
							fetchImage(model.getUrl());

							String loadingImageJsString = UrlParamParser
							        .buildImageStateScript(
							                "ImageID_" + index, "loading");
							AppConfigUtils.loadJavascript(contentWebView, loadingImageJsString);
						}
					}
				} catch (Exception e) {
				}

			} else if (url.contains("SNImgTag")) {
				@SuppressWarnings("unchecked")
				Map<String, String> params = UrlParamParser
				        .parseParams(url.replace(AppConfigUtils.getBaseUrl(getActivity()) + "?", ""));
				String imgId = params.get("SNImgTag");
				if (TextUtils.isEmpty(imgId)) {
					return true;
				}
				if (!imgId.contains("ImageGroupID_")
				        && imgId.contains("ImageID_")) {
					/*
					 * [打开图片的HTML标签的附加在H5文件中的JavaScript语句]
					 * 当前图片和对应的全部图片都展示
					 */
					int index = Integer.parseInt(imgId.replace(
					        "ImageID_", ""));
					ImageModel model = detailModel.getAttribute()
					        .getImages().get(index);
					if (index < detailModel.getAttribute().getImages()
					        .size() && model != null) {
						// All image URLs are handed to the browser, which starts at the tapped
						// index.
						ArrayList<String> imagesUrl = new ArrayList<String>();
						for (ImageModel img : detailModel.getAttribute()
						        .getImages()) {
							imagesUrl.add(img.getUrl());
						}

						ImagesBrowseModel imageInfo = new ImagesBrowseModel();
						imageInfo.setCurPos(index);
						imageInfo.setImageUrlArray(imagesUrl);
						ImageBrowseActivity.start(getActivity(), imageInfo);
						LogUtils.d("VIEWER", "url=" + model.getUrl()
						        + ", desc=" + model.getDesc());
					}
				}
			} else if (url.contains("RecommendTag")) {
				return true;
			} else if (url.contains("/raiders/info/")) {
				// The last path segment is the id; e.g. ".../raiders/info/123" opens the raider
				// detail for "123", and a trailing slash leaves it empty so nothing opens.
				String infoId = url.substring(url.lastIndexOf("/") + 1, url.length());
				if(!TextUtils.isEmpty(infoId)){
					Intent intent = new Intent(getActivity(), RaiderDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("news_detail_newsid", infoId);
					intent.putExtra("from", "question_detail");
					getActivity().startActivity(intent);
				}
			}
			return true;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Only the content page, loaded with the app base URL, triggers image downloads.
			if (url.contains(AppConfigUtils.getBaseUrl(getActivity()))) {
				// 下载图片并加载
				loadAllImages();
			}
			if (Build.VERSION.SDK_INT >= 14) {
				view.setScrollY(1);
			}
		}

	}

}
