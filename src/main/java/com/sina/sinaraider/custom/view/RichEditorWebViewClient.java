package com.sina.sinaraider.custom.view;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.overlay.utils.LogUtils;

import jp.wasabeef.richeditor.RichEditor;

class RichEditorWebViewClient extends WebViewClient {
    final RichEditor editor;

    RichEditorWebViewClient(RichEditor editor) {
        this.editor = editor;
    }

    public void onPageFinished(WebView view, String url) {
        LogUtils.d("RED", "onPageFinished:url=" + url);
        // Any other finished page sets the flag back to false.
        editor.pageFinished = (url
                .equalsIgnoreCase("file:///android_res/raw/editor.html"));
    }

    public boolean shouldOverrideUrlLoading(WebView view,
                                            String url) {
        LogUtils.d("RED", "shouldOverrideUrlLoading:url=" + url);
        // An index of 0 means the URL starts with the callback scheme rather than merely
        // containing it.
        boolean isCallback = TextUtils.indexOf(url, "re-callback://") == 0;
        if (isCallback) {
            editor.handleCallback(url);
        }
        // Returning true stops the WebView from navigating to the callback URL.
        return isCallback || super.shouldOverrideUrlLoading(view, url);
    }
}
