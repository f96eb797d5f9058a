/*
 * Shows a login page in a pull-to-refresh WebView and returns the login result to an agent that
 * ShareManager passes in under a transaction id read from the intent. After onCreateView,
 * onActivityCreated runs initView, which reads the intent, takes out the agent and sets up the
 * WebView, then loads the starting URL. DetailWebViewClient checks each navigation. A
 * login-callback URL has its code or token parsed out and sent to the agent, then the activity
 * finishes. Any other URL is pushed onto history and loaded here. The loadFailed flag and the
 * three EmptyStateView states decide whether the loading view, the error view or the page is
 * visible.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.sina.sinagame.share.ShareManager;
import com.sina.sinagame.sharesdk.AgentCallback;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.sharesdk.QQPlatform;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Final class, so the protected hooks below are only ever called with the bodies shown here.
 */
public final class WebDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set from the page's own title in ProgressChromeClient.onReceivedTitle, separate from the
     * intent title shown in titleView.
     */
    protected String pageTitle;

    protected WebView webView;
    /**
     * Follows currentUrl only when an intent supplies a URL, not when a link inside the page is
     * followed.
     */
    protected String loadedUrl;
    /**
     * Last URL read from an intent, or the empty string if none; onPageFinished reports it to
     * QaManager.
     */
    protected String webUrl;
    protected PullToRefreshWebView pullRefreshWebView;
    protected TextView titleView;
    protected WebSettings webSettings;
    protected String title;
    protected String transactionId;
    /**
     * Taken out of ShareManager in initView; onDestroy puts it back under transactionId unless the
     * activity is finishing.
     */
    protected AgentCallback shareInfo = null;
    protected String currentUrl;
    /**
     * Every URL passed to pushHistory is appended here, and currentUrl is always its last entry.
     */
    protected LinkedList<String> history = new LinkedList<String>();
    protected EmptyStateView stateView;
    protected RelativeLayout mainLayout;

    PullToRefreshBase.OnRefreshListener2<WebView> refreshListener = new WebRefreshListener(this);

    PullToRefreshBase.OnPullEventListener<WebView> pullEventListener = new PullEventListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the process-wide default handler, replacing whatever was set before, each time a
        // fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        overrideEnterAnimation();
    }


    protected int getLayoutId() {
        // setupWebView casts web_detail_webview and detail_main_layout from this layout, so it
        // must contain both views.
        return R.layout.qq_login;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        initViews(view);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs getView(), which is only set after onCreateView, so it runs here rather
        // than in onCreate.
        initView();
        reload();
    }

    @Override
    public void onDestroy() {
        // A page destroyed to be made again (a rotation) hands the agent back to the new page.
        if (shareInfo != null && !getActivity().isFinishing()) {
            ShareManager.getInstance().addWxAgent(transactionId, shareInfo);
        }
        super.onDestroy();
    }

    protected void overrideEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void initViews(View view) {
    }

    protected void initView() {
        View buttonCancel = getView().findViewById(R.id.btn_return);
        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(this);
        }

        titleView = (TextView) getView().findViewById(R.id.text_title);
        if (titleView != null) {
            title = readTitle(getActivity().getIntent());
            titleView.setText(title);

            int titleColor = readTitleColor(getActivity().getIntent());
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
        }

        // readTransaction also stores the id in transactionId; removeWxAgent hands the agent over
        // to this page.
        transactionId = readTransaction(getActivity().getIntent());
        if (transactionId != null) {
            shareInfo = ShareManager.getInstance().removeWxAgent(transactionId);

        }

        // With no transaction extra or no registered agent the page cannot open at all.
        if (shareInfo == null) {
            throw new IllegalArgumentException("Platform agent lost!");
        }

        // A missing or empty web_url extra pushes and later loads the empty string.
        pushHistory(readUrl(getActivity().getIntent()));
        loadedUrl = currentUrl;

        setupWebView();

    }

    /**
     * Unlike retryLoad, this neither clears the WebView nor changes the state view, which
     * setupWebView has just set to loading.
     */
    protected void reload() {
        loadCurrentUrl();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.btn_return == id) {
            // Closing reports the end to the agent's listener before the activity finishes.
            closePage();
        } else if (R.id.custom_load_fail_button == id) {
            retryLoad();
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The transaction is not read again, so the page keeps the agent it already holds.
        pushHistory(readUrl(intent));
        loadedUrl = currentUrl;

        if (titleView != null) {
            titleView.setText(readTitle(intent));
        }

        retryLoad();
    }


    @Override
    public void onPause() {
        super.onPause();

        // webView stays null until setupWebView runs in onActivityCreated, hence the checks in
        // both lifecycle callbacks.
        if (webView != null) {
            webView.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }


    protected void setupWebView() {

        pullRefreshWebView = (PullToRefreshWebView) getView().findViewById(R.id.web_detail_webview);
        // With pulling disabled, refreshListener is only wired in and the blank labels keep the
        // header empty.
        pullRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullRefreshWebView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        pullRefreshWebView.getLoadingLayoutProxy().setPullLabel("");
        pullRefreshWebView.getLoadingLayoutProxy().setRefreshingLabel("");
        pullRefreshWebView.getLoadingLayoutProxy().setReleaseLabel("");
        pullRefreshWebView.setOnPullEventListener(pullEventListener);
        pullRefreshWebView.setOnRefreshListener(refreshListener);
        webView = pullRefreshWebView.getRefreshableView();

        webView.requestFocus();
        webSettings = webView.getSettings();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        if (getActivity().getIntent() != null) {
            String padding = readPadding(getActivity().getIntent());
            int paddingInt = 0;
            // For example, "16" pads left and right by 16 pixels, while "abc" or "-5" both leave
            // the padding unchanged.
            try {
                paddingInt = Integer.valueOf(padding);
            } catch (Exception e) {
                paddingInt = 0;
            }

            if (paddingInt > 0) {
                pullRefreshWebView.setPadding(paddingInt, 0, paddingInt, 0);
                pullRefreshWebView.setVerticalScrollBarEnabled(true);
            }
        }

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Every load goes to the network, so each retry fetches fresh content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new DetailWebViewClient());
        webView.setDownloadListener(new DownloadHandler());
        webView.setWebChromeClient(new ProgressChromeClient());
        mainLayout = (RelativeLayout) getView().findViewById(R.id.detail_main_layout);
        stateView = new EmptyStateView(getActivity());
        stateView.attach(mainLayout, this);
        // 0: loading, 1: load failed, 2: content shown
        stateView.setState(0);
    }

    /**
     * Also stores the id in transactionId as a side effect, but leaves the field alone when the
     * extra is missing.
     */
    protected String readTransaction(Intent intent) {
        String transaction = intent.getStringExtra("transaction");
        if (transaction != null) {
            transactionId = transaction;
        }

        return transaction;
    }

    protected String readTitle(Intent intent) {
        String title = intent.getStringExtra("web_title");
        return title == null ? "" : title;
    }

    protected String readUrl(Intent intent) {
        String url = intent.getStringExtra("web_url");
        if (url == null || url.length() <= 0) {
            url = "";
        }

        webUrl = url;
        return url;
    }

    protected String readPadding(Intent intent) {
        String padding = intent.getStringExtra("web_padding");
        return padding == null || padding.length() <= 0 ? "0" : padding;
    }

    /**
     * 0 means no colour, so initView skips setTextColor; an int of 0 cannot be asked for as a
     * colour.
     */
    protected int readTitleColor(Intent intent) {
        return intent.getIntExtra("web_title_color", 0);
    }


    /**
     * The steps run in a fixed order: clear the error flag, stop the refresh indicator, show
     * loading, blank the old page and hide the WebView. The WebView only appears again once
     * progress passes 90 without an error.
     */
    protected void retryLoad() {
        loadFailed = false;
        pullRefreshWebView.onRefreshComplete();
        stateView.setState(0);
        webView.loadDataWithBaseURL(null, null, "text/html", "utf-8", null);
        webView.setVisibility(View.GONE);
        loadCurrentUrl();
    }

    private void loadCurrentUrl() {
        // Cleared here so an error from the previous load does not stop the progress handler from
        // showing the new page.
        loadFailed = false;
        LogUtils.d("WEB", "WebView.loadUrl:" + stripQuery(currentUrl));
        webView.loadUrl(currentUrl);
    }

    // Drops query and fragment so that login codes and tokens do not reach the log.
    private static String stripQuery(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int queryIndex = url.indexOf('?');
        if (queryIndex != -1) {
            end = queryIndex;
        }
        int fragmentIndex = url.indexOf('#');
        if (fragmentIndex != -1 && fragmentIndex < end) {
            end = fragmentIndex;
        }
        return url.substring(0, end);
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.d("WEB", "Progress:" + newProgress);
            // Once an error has been received, later progress events must not replace the error
            // view with the page.
            if (loadFailed) return;
            // Fires on every progress event above 90, including 100, so the state is set to 2 and
            // the view made visible more than once per load.
            if (newProgress > 90) {
                LogUtils.d("WEB", "Progress> 90:" + newProgress);
                stateView.setState(2);
                webView.setVisibility(View.VISIBLE);
                pullRefreshWebView.onRefreshComplete();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            pageTitle = title;
        }
    }

    void pushHistory(String url) {
        currentUrl = url;
        history.addLast(url);
    }
    /**
     * Empty hook called from DetailWebViewClient.onPageStarted; onHistoryUpdated below is its
     * counterpart for doUpdateVisitedHistory.
     */
    protected void onPageStart(WebView view, String url, Bitmap favicon) {
    }

    protected void onHistoryUpdated(WebView view, String url, boolean isReload) {

    }

    /**
     * Set only by onReceivedError and cleared by retryLoad and loadCurrentUrl; shared by both
     * client classes.
     */
    boolean loadFailed = false;


    private class DetailWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.d("WEB", "errorCode:" + errorCode + ", desc:" + description + ", url:" + stripQuery(failingUrl));
            // Hides the WebView and shows state 1, whose retry button calls retryLoad through
            // onClick.
            loadFailed = true;
            webView.setVisibility(View.GONE);
            stateView.setState(1);
            pullRefreshWebView.onRefreshComplete();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.d("WEB", "onPageFinished[" + stripQuery(url) + "]");

            // onPageFinished fires for every page and redirect, so this flag limits the notice to
            // one per fragment.
            if (!qaReaded) {
                QaManager.getInstance().notifyQaReaded(NoticeType.WEB, webUrl, 300L);
                qaReaded = true;
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtils.d("WEB", "shouldOverrideUrlLoading:" + stripQuery(url));
            // Only the two callback prefixes end the page; any other URL falls through and is
            // loaded inside this fragment.
            if (StringUtils.isWebUrl(url)
                    && (url.startsWith("https://imgcache.qq.com/open/connect/widget/mobile/login/proxy.htm")
                    || url.startsWith("http://www.game-portal.example/?"))) {

                // params is a field, so keys from earlier callbacks stay, and putAll overwrites
                // any with the same name.
                params.putAll(parseParams(url));

                // The whole URL is parsed, so the first key carries the URL prefix.
                String code = params.get("code");
                if (code == null) {
                    code = params.get("http://www.game-portal.example/?code");
                }

                String openid = params.get("openid");
                String access_token = params.get("access_token");
                String expires_in = params.get("expires_in");

                // If both code and access_token are missing or empty, the listener only gets
                // onEnd; if either has a value, shareContent starts account sync.
                if ((code == null || code.length() <= 0) && (access_token == null || access_token.length() <= 0)) {
                    notifyShareEnd(shareInfo);
                } else {
                    shareContent(shareInfo, code, openid, access_token, expires_in);
                }

                // Checked because the activity may already be gone or finishing when a callback
                // arrives.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                }

                return true;
            }

            // Returning true stops the WebView from loading the URL itself; retryLoad loads it
            // instead, so each link adds a history entry and shows the loading state.
            pushHistory(url);
            retryLoad();

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebDetailFragment.this.onPageStart(view, url, favicon);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            WebDetailFragment.this.onHistoryUpdated(view, url, isReload);
        }
    }


    /**
     * Because this returns false, onKeyDown always returns false and the back key is left to the
     * activity.
     */
    public boolean canGoBack() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {

            if (history.size() > 0) {
                history.removeLast();
            }

            return true;
        }

        return false;
    }

    /**
     * Sends the listener's onEnd on the way out, the same as when a callback arrives without a
     * code or token.
     */
    public void closePage() {
        notifyShareEnd(shareInfo);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    private class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // The download is passed to whichever activity handles ACTION_VIEW for the URL;
            // setting state 2 afterwards stops the loading view from staying up.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            if (stateView != null) {
                stateView.setState(2);
            }
        }
    }

    protected void shareContent(AgentCallback shareInfo, String code, String openid, String access_token, String expires_in) {
        // Only a QQPlatform agent receives the values; for any other platform nothing is done.
        if (shareInfo != null && shareInfo.getPlatform() instanceof QQPlatform) {
            QQPlatform qq = (QQPlatform) shareInfo.getPlatform();
            qq.startAccountSync(code, openid, access_token, expires_in);
        }
    }

    /**
     * Passes the agent's own platform and params to its listener; does nothing when there is no
     * agent or no listener.
     */
    protected void notifyShareStart(AgentCallback shareInfo) {
        if (shareInfo != null && shareInfo.getListener() != null) {
            shareInfo.getListener().onStart(shareInfo.getPlatform(), shareInfo.getParams());
        }
    }

    protected void notifyShareEnd(AgentCallback shareInfo) {
        if (shareInfo != null && shareInfo.getListener() != null) {
            shareInfo.getListener().onEnd(shareInfo.getPlatform(), shareInfo.getParams());
        }
    }

    // Splits on '&' and '=' into alternating name/value entries; the value is null when a part has no '='.
    protected List<String> parseQuery(String queryString) {
        ArrayList<String> pairs = new ArrayList<String>();
        // For "a=1&b": i=0 gives "a","1", then i moves to '&' and i+1 skips it, giving "b",null.
        // Because the test is <=, a trailing '&' adds an empty name with null, and "" yields
        // "",null.
        for (int i = 0; i <= queryString.length(); i = i + 1) {
            int equalIndex;
            int andIndex = queryString.indexOf('&', i);
            if (andIndex == -1) {
                andIndex = queryString.length();
            }
            equalIndex = queryString.indexOf('=', i);
            // An '=' that lies past the next '&' belongs to a later pair, so the current part
            // counts as having no value.
            if (equalIndex == -1 || equalIndex > andIndex) {
                pairs.add(queryString.substring(i, andIndex));
                pairs.add(null);
            } else {
                pairs.add(queryString.substring(i, equalIndex));
                pairs.add(queryString.substring(equalIndex + 1, andIndex));
            }
            i = andIndex;
        }

        return pairs;
    }

    /**
     * Reads the list as name/value pairs; parseQuery always adds two entries per part. A later
     * duplicate name replaces the earlier value, and null values are kept.
     */
    protected Map<String, String> toParamMap(List<String> params) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        int length = params.size();
        for (int i = 0; i < length; i += 2) {
            String name = params.get(i);
            String value =params.get(i + 1);
            paramMap.put(name, value);
        }
        return paramMap;
    }

    /**
     * Called with the whole URL, not just its query, so the first key keeps everything before its
     * '='.
     */
    protected Map<String, String> parseParams(String urlString) {
        List<String> params = parseQuery(urlString);
        return toParamMap(params);
    }

    HashMap<String, String> params = new HashMap<String, String>();


    /**
     * Starts false for each fragment instance and is set only in onPageFinished.
     */
    boolean qaReaded = false;
}
