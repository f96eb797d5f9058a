package com.sina.sinaraider.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebView;

import com.sina.sinaraider.activity.FeedBackActivity;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.ylzt.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * What this build is (from its BuildConfig: single game or many, the game, version and channel),
 * the app's settings, and small jobs many screens share.
 */
public final class AppConfigUtils {

    /** The game type of the multi-game build: lists cover every followed game. */
    public static final String GAME_TYPE_ALL = "game_type_all";
    /** BuildConfig.cid of the builds for the Xiaomi and Baidu app stores. */
    public static final String CHANNEL_MI = "xiaomi";
    public static final String CHANNEL_BAIDU = "baidu";

    /**
     * The SharedPreferences file and key of the Wi-Fi-only image setting; a new name would no
     * longer read the choice saved under the old one.
     */
    private static final String SETTINGS_PREF = "app_settings";
    private static final String KEY_WIFI_ONLY_IMAGES = "wifi_only_images";

    /**
     * Where the article and answer pages are loaded from: the app's raw resources, so that the
     * style sheets and scripts beside their templates resolve, the pictures saved to files show,
     * and the page's own links (BASE_URL + "?SNImgTag=...") are told apart from web links.
     */
    private static final String BASE_URL = "file:///android_res/raw/";
    /**
     * Lies under BASE_URL: a raw resource shipped with the app.
     */
    private static final String LEVEL_PAGE_URL = BASE_URL + "user_level.html";

    private AppConfigUtils() {
    }

    /**
     * True for a build made for one game (BuildConfig.is_single_game "true").
     */
    public static boolean isSingleGameEnabled(Context context) {
        // Fixed when the build is made. Case is ignored, so "TRUE" counts too; anything else, null
        // included, is false.
        return "true".equalsIgnoreCase(BuildConfig.is_single_game);
    }

    /**
     * The id of this build's game (BuildConfig.game_id).
     */
    public static String getGameId(Context context) {
        return BuildConfig.game_id;
    }

    /**
     * What the question lists cover: the game's id in a single-game build, GAME_TYPE_ALL
     * otherwise.
     */
    public static String getGameType(Context context) {
        return isSingleGameEnabled(context) ? getGameId(context) : GAME_TYPE_ALL;
    }

    public static int getVersionCode(Context context) {
        return BuildConfig.VERSION_CODE;
    }

    public static boolean isMiChannel(Context context) {
        // Case is ignored; a null cid matches neither channel.
        return CHANNEL_MI.equalsIgnoreCase(BuildConfig.cid);
    }

    public static boolean isBaiduChannel(Context context) {
        return CHANNEL_BAIDU.equalsIgnoreCase(BuildConfig.cid);
    }

    /**
     * The base URL of the article and answer pages built in the app.
     */
    public static String getBaseUrl(Context context) {
        return BASE_URL;
    }

    /**
     * The ids joined by commas, "" for none.
     */
    public static String joinIds(List<String> ids) {
        // No trailing comma: [a, b, c] gives "a,b,c", one id gives just that id, and null or empty
        // gives "". A null element is written as "null".
        StringBuilder joined = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(id);
            }
        }
        return joined.toString();
    }

    /**
     * The length of a text as the server counts it: a character outside ASCII (a Chinese
     * character, say) counts two. 0 for null.
     */
    public static int getTextLength(String text) {
        int length = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // Counts UTF-16 chars: "ab中文" gives 1 + 1 + 2 + 2 = 6. A character outside the BMP
                // is two chars, so it counts four.
                length += text.charAt(i) < 0x80 ? 1 : 2;
            }
        }
        return length;
    }

    /**
     * The whole of a raw resource as UTF-8 text, "" when it cannot be read.
     */
    public static String readRawText(Context context, int resId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end and never 0 for a non-empty buffer, so the loop stops
            // only at the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        } finally {
            // A failed close is ignored; the text has already been read.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Runs a script in the page shown by {@code webView}.
     */
    public static void loadJavascript(WebView webView, String script) {
        // A null view or script does nothing.
        if (webView == null || script == null) {
            return;
        }
        // evaluateJavascript exists from API 19. Older WebViews run the script by loading a
        // javascript: URL, which gives no result back.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // Flags 0: only whether the package exists is asked.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the installed app {@code packageName}; does nothing when it is not installed.
     */
    public static void launchApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(context, intent);
        }
    }

    /**
     * Opens {@code url} in the system's browser.
     */
    public static void openBrowser(Context context, String url) {
        // A null or empty url does nothing; when no app can open the url, start() drops the error.
        if (url != null && url.length() > 0) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Shows the page that explains the users' levels, in the app's web page screen.
     */
    public static void openLevelPage(Context context) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        // The extra keys must match what WebDetailActivity reads; the padding goes as a string.
        intent.putExtra("web_title", "等级说明");
        intent.putExtra("web_url", LEVEL_PAGE_URL);
        intent.putExtra("web_padding", "10");
        start(context, intent);
    }

    /**
     * Opens the help and feedback screen.
     */
    public static void openHelpFeedback(Context context) {
        start(context, new Intent(context, FeedBackActivity.class));
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an Activity, such as the application, can start an activity only
        // into a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Only a missing target is swallowed, so callers need no check; other exceptions still
            // reach the caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing can show it
        }
    }

    /**
     * True when the network in use is Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetwork needs API 23. With no active network or no capabilities, the answer is
        // not Wi-Fi.
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * The "images only over Wi-Fi" setting, off until the user turns it on.
     */
    public static boolean isWifiSwitchOn(Context context) {
        return PreferenceUtils.getBoolean(context, SETTINGS_PREF, KEY_WIFI_ONLY_IMAGES, false);
    }

    public static void setWifiSwitchOn(Context context, boolean on) {
        PreferenceUtils.saveValue(context, SETTINGS_PREF, KEY_WIFI_ONLY_IMAGES, on);
    }

    /**
     * Whether images may be fetched now: always with the Wi-Fi-only setting off, otherwise only
     * over Wi-Fi.
     */
    public static boolean canFetchImages(Context context) {
        // The setting is read first, so the network is asked only when the setting is on.
        return !isWifiSwitchOn(context) || isWifiConnected(context);
    }
}
