/*
 * Shows a web page in a WebView inside a pull-to-refresh wrapper, with a title bar, a
 * back/forward/refresh bar and a one-key share panel. The start URL comes from the "web_url"
 * intent extra, unless the intent action marks a pushed web recommendation, whose stored message
 * id then becomes the URL. Every URL change goes through setUrl, and links tapped in the page are
 * caught in shouldOverrideUrlLoading: marked links open a chat or a user page, and any other link
 * is reloaded through reloadPage. The WebView stays hidden while a load runs, and the chrome
 * client shows it once progress passes 90 unless the shared loadFailed flag was set by the error
 * callback. Page-start and history callbacks post message 100100 to uiHandler, which refreshes the
 * back/forward buttons. initToolbar must run before loadInitialUrl, because it creates the
 * WebView, the share panel and the first URL.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sina.engine.base.log.Logger;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinagame.push.recommendations.WebRecommendation;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.helper.OneKeyShareHelper;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.BrowserLauncher;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.LinkedList;
import java.util.List;

public final class ShareWebFragment
extends BaseFragment
implements View.OnClickListener {
    /**
     * Each URL passed to setUrl is appended here, duplicates included; the only removal is
     * removeLast in handleBackKey.
     */
    protected LinkedList<String> history = new LinkedList();
    /**
     * Written as a side effect of getUrlExtra; it is the key sent to QaManager after the first
     * finished page.
     */
    protected String webUrl;
    /**
     * The URL that loadUrl loads; also the URL that shareWebPage puts in the share model.
     */
    protected String url;
    protected String lastUrl;
    protected String title;
    /**
     * Last title reported by the page; shareWebPage uses the app name instead when this is null or
     * empty.
     */
    protected String pageTitle;
    /**
     * Set by handleRoyaltyIntent for recommendation intents and cleared to null for any other
     * intent.
     */
    protected Recommendation recommendation;
    protected WebSettings webSettings;
    protected WebView webView;
    protected EmptyStateView loadingOverlay;
    protected PullToRefreshWebView refreshWebView;
    protected RelativeLayout mainLayout;

    /**
     * Messages posted here are handled by UiMessageCallback, which only acts on what 100100.
     */
    protected Handler uiHandler = new Handler(new UiMessageCallback(this));
    private View closeView;
    private View titleLayout;
    private TextView titleView;
    private TextView advanceView;
    private TextView backView;
    private TextView refreshView;
    private ImageView moreImageView;

    /**
     * Null until initShare runs from initToolbar, which is why canHandleBack checks for null.
     */
    OneKeyShareHelper shareController;
    PullToRefreshBase.OnRefreshListener2<WebView> refreshListener = new ShareWebRefreshListener(
            this);

    PullToRefreshBase.OnPullEventListener<WebView> pullEventListener = new WebPullEventListener(
            this);
    /**
     * Makes sure QaManager is notified only once per fragment instance, on the first
     * onPageFinished.
     */
    boolean qaReaded = false;
    /**
     * Set by onReceivedError and cleared by reloadPage and loadUrl; while set, the progress
     * callback keeps the WebView hidden.
     */
    boolean loadFailed = false;

    public Recommendation getRecommendation() {
        return this.recommendation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so this replaces the handler
        // for every thread each time a fragment is created.
        Thread.setDefaultUncaughtExceptionHandler
        (new ApplicationUncaughtHandler(this.getActivity()));

        overrideTransition();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params are not taken from the
        // container.
        View localView = inflater.inflate(getLayoutId(), null);
        initView(localView);
        return localView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come first: initToolbar creates webView and sets url, and loadInitialUrl's loadUrl
        // uses both.
        initToolbar();
        loadInitialUrl();
    }

    protected void overrideTransition() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void initView(View view) {
    }

    protected void loadInitialUrl() {
        // For a recommendation intent, url is replaced by the recommendation's message id;
        // otherwise the URL already set by initToolbar stays.
        if (getActivity().getIntent() != null && this.handleRoyaltyIntent(getActivity().getIntent())) {
            this.loadRecommendationUrl();
        }
        // Runs in both cases and loads whatever url holds at this point.
        this.loadUrl();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A recommendation intent takes its URL from the push data; any other intent takes it from
        // "web_url", and the title from "web_title".
        if (handleRoyaltyIntent(intent)) {
            this.loadRecommendationUrl();
        } else {
            this.setUrl(this.getUrlExtra(intent));
            this.lastUrl = this.url;
            // After initToolbar, titleView is the title_content view of the title layout, not
            // text_title.
            if (this.titleView != null) {
                this.titleView.setText(this.getTitleExtra(intent));
            }
        }

        // Blanks the current page and loads the new url.
        this.reloadPage();
    }

    protected int getLayoutId() {
        return R.layout.web_browser;
    }

    protected void initToolbar() {
        View bottomToolbar = this.getView().findViewById(R.id.bottom_toolbar);
        // The bar is hidden only when "web_bottom_bar" is explicitly false; a missing extra keeps
        // it visible.
        if (!this.showBottomBar(this.getActivity().getIntent())) {
            bottomToolbar.setVisibility(View.GONE);
        }

        View returnButton = this.getView().findViewById(R.id.btn_return);
        if (returnButton != null) {
            returnButton.setOnClickListener(this);
        }

        // Bound here to text_title, then rebound further down to title_content in the title
        // layout, which later setText calls use.
        this.titleView = (TextView)this.getView().findViewById(R.id.text_title);
        if (this.titleView != null) {
            this.title = this.getTitleExtra(this.getActivity().getIntent());
            this.titleView.setText(this.title);
            int titleColor = this.getTitleColorExtra(this.getActivity().getIntent());
            // getIntExtra returns 0 when the extra is absent, so 0 keeps the layout's default text
            // color.
            if (titleColor != 0) {
                this.titleView.setTextColor(titleColor);
            }
        }

        // Only sets the URL; loading happens later in loadInitialUrl, once the WebView exists.
        this.setUrl(this.getUrlExtra(this.getActivity().getIntent()));
        this.lastUrl = this.url;
        this.initWebView();
        this.advanceView = (TextView)this.getView().findViewById(R.id.web_advance);
        this.advanceView.setOnClickListener(this);

        this.backView = (TextView)this.getView().findViewById(R.id.web_back);
        this.backView.setOnClickListener(this);

        this.refreshView = (TextView)this.getView().findViewById(R.id.web_refresh);
        this.refreshView.setOnClickListener(this);
        this.titleLayout = this.getView().findViewById(R.id.main_title_layout);
        this.titleView = (TextView)this.getView().findViewById(R.id.title_content);
        // The lookups of more_imageview and tv_close below search titleLayout, so they come after
        // this call.
        TitleBarHelper.addRightLayout(this.getActivity(), this.titleLayout, R.layout.web_title_right);
        TitleBarHelper.setBackground(this.titleLayout, R.color.white);
        this.moreImageView = ((ImageView)this.titleLayout.findViewById(R.id.more_imageview));
        this.moreImageView.setOnClickListener(this);
        TitleBarHelper.setClickListener(this.titleLayout, this);
        this.closeView = this.titleLayout.findViewById(R.id.tv_close);
        this.closeView.setOnClickListener(this);

        this.initShare();
        if (this.getActivity().getIntent() != null) {
            this.title = this.getTitleExtra(this.getActivity().getIntent());
        }

        // Sets the title again on the newly bound title_content view.
        if (this.titleView != null) {
            this.title = this.getTitleExtra(this.getActivity().getIntent());
            this.titleView.setText(this.title);
        }

        this.checkUserGuid();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Three ids close the activity, and the refresh button and custom_load_fail_button both
        // reload the page.
        if (R.id.btn_return == viewId) {
            closeActivity();
        } else if (R.id.custom_load_fail_button == viewId) {
            reloadPage();
        } else if (R.id.title_turn_return == viewId) {
            closeActivity();
        } else if (R.id.more_imageview == viewId) {
            onShareClick();
        } else if (R.id.web_advance == viewId) {
            // The canGoForward and canGoBack checks keep taps harmless even when a button was not
            // yet disabled by updateNavButtons.
            if (this.webView.canGoForward()) {
                webView.goForward();
            }
        } else if (R.id.web_back == viewId) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (R.id.web_refresh == viewId) {
            reloadPage();
        } else if (R.id.tv_close == viewId) {
            closeActivity();
        }

    }

    /**
     * Called through uiHandler after page start and history updates. Each button is black and
     * enabled when the WebView can move that way, gray and disabled otherwise.
     */
    final void updateNavButtons() {
        if (!isDetached()) {
            if (this.backView != null) {
                if (this.webView.canGoBack()) {
                    this.backView.setTextColor(this.getActivity().getResources().getColor(R.color.black));
                } else {
                    this.backView.setTextColor(Color.GRAY);
                }
                this.backView.setEnabled(this.webView.canGoBack());
            }

            if (this.advanceView != null) {
                if (this.webView.canGoForward()) {
                    this.advanceView.setTextColor(getActivity().getResources().getColor(R.color.black));
                } else {
                    this.advanceView.setTextColor(Color.GRAY);
                }
                this.advanceView.setEnabled(this.webView.canGoForward());
            }

        }
    }

    protected void reloadPage() {
        // Order matters: clear the error flag, stop the pull spinner, set the overlay to state 0,
        // blank the old content with empty data, hide the WebView until progress passes 90, then
        // load url.
        this.loadFailed = false;
        this.refreshWebView.onRefreshComplete();
        this.loadingOverlay.setState(0);
        this.webView.loadDataWithBaseURL((String) null, (String) null,
        "text/html", "utf-8", (String) null);
        this.webView.setVisibility(View.GONE);
        this.loadUrl();
    }

    public boolean canHandleBack() {
        // True only while the share panel exists and is showing.
        return this.shareController != null && this.shareController.isShowing();
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Returns true only for the back key while the share panel is showing, after dismissing
        // it; otherwise false, so the caller handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.canHandleBack()) {
            if (this.shareController != null && this.shareController.isShowing()) {
                this.shareController.dismiss();
            } else if (this.history.size() > 0) {
                this.history.removeLast();
            }
            return true;
        }
        return false;
    }

    protected void onPageStart(WebView view, String pageUrl, Bitmap favicon) {
        // UI changes go through uiHandler instead of being made here directly; this one posts
        // 100100 to refresh the back/forward buttons.
        this.uiHandler.sendEmptyMessage(100100);
    }

    protected void onHistoryUpdated(WebView view, String pageUrl, boolean isReload) {
        this.uiHandler.sendEmptyMessage(100100);
    }

    /**
     * Builds a chat URI with chat_type group or wpa plus the given number. For groups it also
     * starts a card URI first, so the chat screen opens on top of it. For non-groups cardUri stays
     * empty and its intent is never started.
     */
    private void openQq(String number, boolean isGroup) {
        String chatUri = "";
        if (isGroup) {
            chatUri = "mqqwpa://im/chat?chat_type=group&uin=" + number;
        } else {
            chatUri = "mqqwpa://im/chat?chat_type=wpa&uin=" + number;
        }

        String cardUri = "";
        if (isGroup) {
            cardUri = "mqqwpa://card/show_pslcard?card_type=group&version=1&src_type=app&uin=" + number;
        }

        Intent chatIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(chatUri));
        Intent cardIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cardUri));
        // Only the chat intent is checked; when no activity can handle it, a message dialog is
        // shown instead.
        if (this.canResolveIntent(this.getActivity(), chatIntent)) {
            if (isGroup) {
                this.getActivity().startActivity(cardIntent);
                this.getActivity().startActivity(chatIntent);
            } else {
                this.getActivity().startActivity(chatIntent);
            }
        } else {
            MessageDialog dialog = new MessageDialog(this.getActivity());
            dialog.setMessage("您的手机没有安装QQ！");
            dialog.show();
        }

    }

    private boolean canResolveIntent(Context context, Intent intent) {
        // True when at least one activity matches; flags 0 applies no extra filtering.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    protected void shareWebPage() {
        ShareSelectModel model = new ShareSelectModel();
        String appName = this.getActivity().getString(R.string.app_name);
        // Example: a page whose title never arrived (pageTitle null) is shared under the app_name
        // string.
        model.setTitle((this.pageTitle == null || this.pageTitle.length() == 0) ? appName: pageTitle);
        model.setContent(this.getActivity().getString(R.string.detail_share_addition));
        model.setWeb_url(this.url);
        this.shareController.setShareModel(model);
        // The class name is passed as the second argument of show.
        this.shareController.show(this.getActivity(), this.getClass().getName());
    }

    public void onShareClick() {
        // A null or empty url (e.g. a missing "web_url" extra) makes the share button do nothing.
        if (!TextUtils.isEmpty(this.url)) {
            this.shareWebPage();
        }
    }

    private void checkUserGuid() {
        String guid = UserManager.getInstance().getCurrentGuid();
        if (guid != null && !TextUtils.isEmpty(guid) && this.url != null
                && TextUtils.isEmpty(this.url)) {}
    }

    protected void initShare() {
        // Platform picks go to ShareMethodListener, and so to logShareClick; the panel's REFRESH
        // method gets ShareWebReloadClickListener.
        this.shareController = ShareManager.getInstance()
                .getWebBrowserPageOneKeyShare(getActivity(), null);
        this.shareController.setShareListener(new ShareMethodListener(this));
        this.shareController.setMethodClickListener(ShareMethod.REFRESH,
                new ShareWebReloadClickListener(this));
    }

    protected void logShareClick(PlatformType type) {
        // Five platform types map to constants; any other type is logged with an empty platform
        // string. Both events are sent every time.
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

        StatisticsAgent.onEvent(this.getActivity(), StatConstants.EVENT_SHARE_PLATFORM, platform, null);
        StatisticsAgent.onEvent(this.getActivity(), StatConstants.EVENT_SHARE_SOURCE, StatConstants.SHARE_SOURCE_WEBVIEW,
                null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause and onResume are public from API 11, hence the version check.
        if (this.webView != null && Build.VERSION.SDK_INT >= 11) {
            this.webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the field lets onPause and onResume skip the WebView after it is destroyed.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null && Build.VERSION.SDK_INT >= 11) {
            this.webView.onResume();
        }

    }

    protected void initWebView() {
        this.refreshWebView = (PullToRefreshWebView) this.getView()
                .findViewById(R.id.web_detail_webview);
        // Pulling is disabled and all labels are emptied, so the wrapper only shows a spinner,
        // stopped by onRefreshComplete.
        this.refreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        this.refreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        this.refreshWebView.getLoadingLayoutProxy().setPullLabel("");
        this.refreshWebView.getLoadingLayoutProxy().setRefreshingLabel("");
        this.refreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
        this.refreshWebView.setOnPullEventListener(pullEventListener);
        this.refreshWebView.setOnRefreshListener(refreshListener);
        this.webView = refreshWebView.getRefreshableView();
        this.webView.requestFocus();
        this.webSettings = webView.getSettings();
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // These two file-URL settings only exist from API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
            this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        if (getActivity().getIntent() != null) {
            // getPaddingExtra returns "0" when the extra is missing. A non-numeric value throws,
            // the exception is swallowed and 0 stays. Example: "16" gives 16 px left and right;
            // zero or negative values change nothing.
            String padding = this.getPaddingExtra(getActivity().getIntent());
            int paddingValue = 0;

            try {
                paddingValue = Integer.valueOf(padding).intValue();
            } catch (Exception e) {
                ;
            }

            if (paddingValue > 0) {
                this.refreshWebView.setPadding(paddingValue, 0, paddingValue, 0);
                this.refreshWebView.setVerticalScrollBarEnabled(true);
            }
        }

        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
        // The page client handles errors, link interception and nav-button refreshes; the chrome
        // client handles progress and title.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setDownloadListener(new FileDownloadListener());
        webView.setWebChromeClient(new ProgressChromeClient());
        this.mainLayout = (RelativeLayout) this.getView().findViewById(R.id.detail_main_layout);
        // Created here, attached to detail_main_layout with this fragment, and starts in state 0,
        // as after reloadPage.
        this.loadingOverlay = new EmptyStateView(this.getActivity());
        this.loadingOverlay.attach(this.mainLayout, this);
        this.loadingOverlay.setState(0);
    }

    protected String getTitleExtra(Intent intent) {
        // A missing extra gives "", so callers never get null.
        String title = intent.getStringExtra("web_title");
        if (title == null) title = "";
        return title;
    }

    protected String getUrlExtra(Intent intent) {
        // Missing or empty gives "". Each call also overwrites webUrl, including calls from
        // onNewIntent.
        String url = intent.getStringExtra("web_url");
        if (url == null || url.length() <= 0) url = "";
        this.webUrl = url;
        return url;
    }

    protected boolean showBottomBar(Intent intent) {
        return intent.getBooleanExtra("web_bottom_bar", true);
    }

    protected String getPaddingExtra(Intent intent) {
        String padding = intent.getStringExtra("web_padding");
        if (padding == null || padding.length() <= 0) padding = "0";
        return padding;
    }

    protected int getTitleColorExtra(Intent intent) {
        return intent.getIntExtra("web_title_color", 0);
    }

    /**
     * Returns true only when the action is non-empty and contains ACTION_WEBRECOMMENDATION. The
     * stored recommendation is looked up by type and id. If none is found, the messages extra
     * becomes the URL, a new WebRecommendation is used, and removal goes by id, notify id and
     * marked id. If one is found, that object is removed. For any other intent, recommendation is
     * cleared and false is returned.
     */
    protected boolean handleRoyaltyIntent(Intent intent) {
        String action = intent.getAction();
        String type = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String id = RoyaltyIntentBuilder.getRoyalIdentify(intent);
        String url = RoyaltyIntentBuilder.getRoyalMessages(intent);
        String nid = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String uuid = RoyaltyIntentBuilder.getRoyalMarkedId(intent);
        if (action != null && action.length() != 0) {
            if (action.contains(PushAssistant.ACTION_WEBRECOMMENDATION)) {
                recommendation = PushManager.getInstance().getRecommendation(type, id);
                if (recommendation == null) {
                    Logger.log("PUSHLOG", "NewsDetail->WebRecommendation == null");
                    this.setUrl(url);
                    lastUrl = this.url;
                    // loadRecommendationUrl changes url only if this object's messageId is
                    // non-empty.
                    recommendation = new WebRecommendation();
                    PushManager.getInstance().removeRecommendation(id, nid, uuid);
                } else {
                    Logger.log("PUSHLOG", "NewsDetail->WebRecommendation:" + recommendation.getUuid() + ", " + recommendation.messageId);
                    PushManager.getInstance().removeRecommendation(recommendation);
                }
                return true;
            } else {
                this.recommendation = null;
                return false;
            }
        } else {
            this.recommendation = null;
            return false;
        }
    }

    /**
     * The recommendation's messageId is used as the URL; a null recommendation or an empty id
     * keeps the current url.
     */
    protected void loadRecommendationUrl() {
        if (this.recommendation != null) {
            if (this.recommendation.messageId != null &&
                    this.recommendation.messageId.length() != 0) {
                this.setUrl(this.recommendation.messageId);
                this.lastUrl = this.url;
            }
        }
    }

    private void loadUrl() {
        this.loadFailed = false;
        // Loads url as it is, so an empty url from a missing extra is passed straight to the
        // WebView.
        Logger.log("WEB", "WebView.loadUrl:" + this.url);
        this.webView.loadUrl(this.url);
    }

    void setUrl(String newUrl) {
        // Every URL change in this class goes through here, so history grows by one per call.
        this.url = newUrl;
        this.history.addLast(newUrl);
    }

    protected void closeActivity() {
        // The exit animation is set after finish so it applies to this activity's close.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    private class PageWebViewClient extends WebViewClient {
        private PageWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Logger.log("WEB", "errorCode:" + errorCode + ", desc:" + description + ", url:" + failingUrl);
            ShareWebFragment.this.loadFailed = true;
            ShareWebFragment.this.webView.setVisibility(View.GONE);
            ShareWebFragment.this.loadingOverlay.setState(1);
            ShareWebFragment.this.refreshWebView.onRefreshComplete();
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            Logger.log("WEB", "onPageFinished[" + pageUrl + "]");
            // Reports webUrl, the URL from the intent, not pageUrl, with 300L; later pages report
            // nothing.
            if(!qaReaded) {
                QaManager.getInstance().notifyQaReaded(NoticeType.WEB, webUrl, 300L);
                qaReaded = true;
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
            Logger.log("WEB", "shouldOverrideUrlLoading:" + targetUrl);
            // Special links carry their argument after the last '='
            String value;
            if (targetUrl.contains("SRServiceQQ=")) {
                value = targetUrl.substring(targetUrl.lastIndexOf("=") + 1, targetUrl.length());
                ShareWebFragment.this.openQq(value, false);
            } else if (targetUrl.contains("SRServiceQQGroup=")) {
                value = targetUrl.substring(targetUrl.lastIndexOf("=") + 1, targetUrl.length());
                ShareWebFragment.this.openQq(value, true);
            } else if (targetUrl.contains("SRRankUid=")) {
                value = targetUrl.substring(targetUrl.lastIndexOf("=") + 1, targetUrl.length());
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().doLogin(ShareWebFragment.this.getActivity());
                } else {
                    BrowserLauncher.openUserPage(value, ShareWebFragment.this.getActivity());
                }
            } else {
                ShareWebFragment.this.setUrl(targetUrl);
                ShareWebFragment.this.reloadPage();
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
            // Calls the fragment's onPageStart, which posts the nav-button refresh.
            super.onPageStarted(view, pageUrl, favicon);
            ShareWebFragment.this.onPageStart(view, pageUrl, favicon);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String pageUrl, boolean isReload) {
            // Calls the fragment's onHistoryUpdated, which posts the nav-button refresh.
            super.doUpdateVisitedHistory(view, pageUrl, isReload);
            ShareWebFragment.this.onHistoryUpdated(view, pageUrl, isReload);
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        private ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            Logger.log("WEB", "Progress:" + progress);
            if (!ShareWebFragment.this.loadFailed && progress > 90) {
                Logger.log("WEB", "Progress> 90:" + progress);
                ShareWebFragment.this.loadingOverlay.setState(2);
                ShareWebFragment.this.webView.setVisibility(View.VISIBLE);
                ShareWebFragment.this.refreshWebView.onRefreshComplete();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Kept only for shareWebPage.
            pageTitle = title;
        }
    }

    private class FileDownloadListener implements DownloadListener {
        private FileDownloadListener() {
        }

        @Override
        public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ShareWebFragment.this.startActivity(intent);
            if (ShareWebFragment.this.loadingOverlay != null) {
                ShareWebFragment.this.loadingOverlay.setState(2);
            }

        }
    }
}
