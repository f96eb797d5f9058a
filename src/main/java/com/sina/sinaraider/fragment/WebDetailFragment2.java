/*
 * onCreateView inflates a title-bar frame, adds a JavaScript-enabled WebView and an EmptyStateView
 * to its content frame, and calls showPage with the activity's intent. showPage styles the title
 * bar and sets the side padding from the extras, and load then starts the page; a new intent goes
 * through showPage again. PageClient, ProgressClient, load and the retry click share the
 * loadFailed flag. An error sets the flag and shows state 1, while a finished page or progress
 * above 90 shows state 2 only when no error was seen.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.TitleBarHelper;

/**
 * A plain web page under the title bar, as WebDetailActivity shows it: the intent's web_url, with
 * web_title as the title, web_padding (dp) on both sides and web_title_bar_color "white" for a
 * white bar. Back goes back through the pages visited before it leaves.
 */
public final class WebDetailFragment2 extends BaseFragment implements View.OnClickListener {

	View titleLayout;
	WebView webView;
	EmptyStateView stateView;
	/**
	 * Set on a load error and cleared before each load or retry. While it is true, the finish and
	 * progress callbacks leave the failure state showing.
	 */
	boolean loadFailed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The enter animation is set as the fragment is created; the title back click sets the
		// matching exit animation.
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When needCreateView() is false, the earlier rootView is returned without being rebuilt.
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.title_content_frame, container, false);
		titleLayout = rootView.findViewById(R.id.title_layout);
		TitleBarHelper.setClickListener(titleLayout, this);
		ViewGroup content = (ViewGroup) rootView.findViewById(R.id.content_frame);
		// Built in code and added to fill the content frame.
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new ProgressClient());
		content.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		stateView = new EmptyStateView(getActivity());
		// Attached with this fragment as its click listener, so its retry button reaches onClick.
		stateView.attach(content, this);
		// Must come last, because showPage uses titleLayout, webView and stateView, which are set
		// above.
		showPage(getActivity().getIntent());
		return rootView;
	}

	/** Shows the page the intent names. */
	void showPage(Intent intent) {
		// A null intent leaves the title bar unstyled and loads nothing.
		if (intent == null) {
			return;
		}
		TitleBarHelper.setTitle(titleLayout, TextUtils.isEmpty(intent.getStringExtra("web_title")) ? ""
				: intent.getStringExtra("web_title"));
		// The comparison ignores case, so "White" also matches; a missing or different value keeps
		// the default bar colour with white text.
		boolean white = "white".equalsIgnoreCase(intent.getStringExtra("web_title_bar_color"));
		TitleBarHelper.setBackgroundColor(titleLayout,
				getResources().getColor(white ? R.color.white : R.color.title_bar_bg_color));
		TitleBarHelper.setTitleColor(titleLayout, getResources().getColor(white ? R.color.black : R.color.white));
		TitleBarHelper.setBackIcon(titleLayout, white ? R.drawable.back_meun_blue : R.drawable.back_meun);
		int padding = 0;
		try {
			// web_padding is a dp count given as text, so "8" becomes dip2px(8) pixels on each
			// side. A missing or non-numeric value makes parseInt throw NumberFormatException, and
			// the padding stays 0.
			padding = DensityUtils.dip2px(getActivity(), Integer.parseInt(intent.getStringExtra("web_padding")));
		} catch (NumberFormatException e) {
			// no padding given
		}
		// Only the left and right sides get padding; top and bottom stay 0.
		webView.setPadding(padding, 0, padding, 0);
		load(intent.getStringExtra("web_url"));
	}

	void load(String url) {
		// Resetting the flag and state first means a failure from an earlier page cannot block the
		// state 2 change for this load.
		loadFailed = false;
		stateView.setState(0);
		// A null url is replaced by an empty string before loading.
		webView.loadUrl(url == null ? "" : url);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		webView.clearHistory();
		showPage(intent);
	}

	/**
	 * Returns false until onCreateView has built the web view.
	 */
	public boolean canGoBack() {
		return webView != null && webView.canGoBack();
	}

	/**
	 * Returns true when back was used to go back one page, and false to leave back handling to the
	 * caller.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The exit animation is set right after finish() and pairs with the enter animation from
		// onCreate.
		if (id == R.id.title_turn_return) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
		} else if (id == R.id.custom_load_fail_button) {
			// The retry reloads the current page instead of calling load, so the flag and state
			// are reset here by hand.
			webView.reload();
			loadFailed = false;
			stateView.setState(0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwarded so the web view resumes and pauses together with the fragment.
		webView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	private class PageClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Setting the flag keeps later finish and progress callbacks for this load from
			// replacing the failure state.
			loadFailed = true;
			stateView.setState(1);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (!loadFailed) {
				stateView.setState(2);
			}
		}
	}

	private class ProgressClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The page shows as soon as most of it is there.
			if (!loadFailed && newProgress > 90) {
				stateView.setState(2);
			}
		}
	}
}
