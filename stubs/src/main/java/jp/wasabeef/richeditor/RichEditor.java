/*
 * Stand-in for the wasabeef RichEditor (jp.wasabeef.richeditor), outside code that no registry
 * serves in a form this app calls (its obfuscated b(int) and a(String,int,int,String)). Only the
 * members the app calls: a WebView that loads the editor page the app ships as res/raw/editor.html
 * and runs the page's RE.* functions on it, waiting until the page has loaded; the page reports
 * each change of its content through a "re-callback://" URL.
 */
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class RichEditor extends WebView {

    private static final String SETUP_HTML = "file:///android_res/raw/editor.html";
    private static final String CALLBACK_SCHEME = "re-callback://";

    /** True once the editor page has loaded. */
    public boolean pageFinished;
    private String contents;

    public RichEditor(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageFinished = SETUP_HTML.equalsIgnoreCase(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isCallback = TextUtils.indexOf(url, CALLBACK_SCHEME) == 0;
                if (isCallback) {
                    handleCallback(url);
                }
                return isCallback || super.shouldOverrideUrlLoading(view, url);
            }
        });
        loadUrl(SETUP_HTML);
    }

    /** Keeps the content the page reported. */
    public void handleCallback(String url) {
        contents = Uri.decode(url.substring(CALLBACK_SCHEME.length()));
    }

    /** The editor's HTML as the page last reported it. */
    public String getHtml() {
        return contents;
    }

    /** Replaces the editor's content with the given HTML. */
    public void setHtml(String html) {
        contents = html;
        // A null html throws here, where the wasabeef RichEditor treats null as empty content.
        exec("javascript:RE.setHtml('" + Uri.encode(html).replace("'", "%27") + "');");
    }

    /** Sets the editing area's height in pixels. */
    public void b(int height) {
        exec("javascript:RE.setHeight('" + height + "px');");
    }

    /** Inserts an image at the caret, shown at the given size. */
    public void a(String url, int width, int height, String alt) {
        exec("javascript:RE.prepareInsert();");
        exec("javascript:RE.insertImage('" + url + "', " + width + ", " + height + ", '" + alt + "');");
    }

    private void exec(final String trigger) {
        if (pageFinished) {
            loadUrl(trigger);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    exec(trigger);
                }
            }, 100);
        }
    }
}
