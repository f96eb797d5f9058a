/*
 * Robolectric tests that launch the settings, about, push, text-size, feedback, guide, web and QQ
 * login screens through AppHost, drive them with clicks, synthetic touch events and ViewPager page
 * changes, and check what they show and what they store in preferences, Db4o or files. Most tests
 * start the local ApiServer first, and some stop it midway to reach the failure path and then
 * start it again for the retry. stopServer runs after every test, drains queued main-looper work
 * and then shuts the server down. Shared helpers read a window's text, confirm the latest dialog,
 * compare the latest toast, tap a view at its centre, find a WebView in a view tree and fire
 * WebView client callbacks by hand, because Robolectric's WebView records the URL it is given but
 * raises no page events on its own.
 */
package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;

import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.PrefKeyConstant;
import com.sina.sinaraider.request.process.SearchHistoryManager;
import com.sina.sinaraider.requestmodel.SearchHistoryModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;
import com.sina.sinagame.sharesdk.ShareCallback;
import com.sina.sinaraider.sharesdk.QQPlatform;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.CacheDirUtils;
import com.sina.sinaraider.util.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import java.time.Duration;

import ylzt.server.ApiServer;

/** The settings screens (entries, cache, Wi-Fi-only images, updates, push, text size, feedback), the guide and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingAndWebScreensTest {

    @After
    public void stopServer() throws Exception {
        // answers still on their way are delivered here, not into the next test
        for (int i = 0; i < 10; i++) {
            // Each idleFor runs main-looper tasks due within the next 100 ms of virtual time, and
            // each sleep gives worker threads real time to post their replies before the next pass
            // picks them up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        ApiServer.stop();
    }

    /**
     * The intent is explicit and carries no extras, so each screen opens with its defaults; the
     * result comes back from AppHost.launch typed as T.
     */
    static <T extends Activity> T open(Class<T> type) {
        return AppHost.launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static String screen(Activity a) {
        // The texts AppHost collects from the whole decor view are joined into one string, so
        // contains can match text in any view of the window.
        return AppHost.texts(a.getWindow().getDecorView()).toString();
    }

    /** Clicks the confirm button of the latest dialog (CustomAlertDialog). */
    static void confirm() {
        // getLatestDialog gives the most recently created dialog, so confirm must come right after
        // the click that opens it; a null here fails with an assertion instead of a
        // NullPointerException on the next line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    static boolean toast(String text) {
        // text is the receiver, so a missing toast (null) gives false rather than an exception,
        // and only the latest toast counts.
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** A finger's tap on a view (down and up at its middle). */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // getLocationOnScreen gives the top-left corner, and half the size is added to reach the
        // centre: a 100 by 40 view at (20, 300) is tapped at (70, 320).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events use now as their down time; the up carries now + 50 as its event time at the
        // same point, so the view sees a press that starts and ends in place.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void settingsOpenTheirPagesAndLogoutShowsOnlyWhenLoggedIn() throws Exception {
        AppHost.startServer();
        SettingActivity settings = open(SettingActivity.class);
        assertTrue(screen(settings).contains("清除缓存"));
        assertFalse(screen(settings).contains("退出登录"));
        // the single-game build has passed the prologue: no guide entry
        assertFalse(screen(settings).contains("新手引导"));
        // performClick only records the started intent; getNextStartedActivity takes it off
        // Robolectric's queue, so each click is checked against its own intent.
        settings.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen is launched from the captured intent, so it gets whatever extras the
        // settings screen put in.
        assertTrue(screen(AppHost.launch(AboutActivity.class, about)).contains("版本 3"));
        settings.findViewById(R.id.rl_help).performClick();
        assertEquals(FeedBackActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // After login a fresh settings screen must show the logout row, which the first one,
        // opened while logged out, did not.
        AppHost.login("13800000001");
        SettingActivity loggedIn = open(SettingActivity.class);
        assertTrue(screen(loggedIn).contains("退出登录"));
        loggedIn.findViewById(R.id.rl_logout).performClick();
        // Logout asks first in a dialog; only after the confirm click must the user be logged out
        // and the screen finishing.
        confirm();
        assertFalse(UserManager.getInstance().isLogin());
        assertTrue(loggedIn.isFinishing());
    }

    @Test
    public void clearCacheEmptiesTheCachesAndEnds() throws Exception {
        AppHost.startServer();
        Context app = RuntimeEnvironment.getApplication();
        // 300 KiB in the cache folder makes the shown size nonzero, so the later 0.0MB check
        // proves the clear did something.
        try (FileOutputStream out = new FileOutputStream(new File(CacheDirUtils.getCacheDir(app), "image.jpg"))) {
            out.write(new byte[300 * 1024]);
        }
        // A 200 KiB string of zero chars is written into the news-detail Db4o store so it has a
        // row to clear.
        new Db4oHelper(DBConstant.NEWS_DETAIL_DB_NAME.getPath()).saveOrUpdate(new String(new char[200 * 1024]),
                new com.db4o.query.Predicate<String>() {
                    @Override
                    public boolean match(String candidate) {
                        return true;
                    }
                }, String.class.getName());
        // A search word is stored too; the check at the end requires it to survive the clear.
        SearchHistoryModel word = new SearchHistoryModel();
        word.setRecordName("团队");
        SearchHistoryManager.getInstance().addRecord(word);

        SettingActivity settings = open(SettingActivity.class);
        assertFalse(screen(settings).contains("0.0MB"));
        settings.findViewById(R.id.rl_clear_cache_set).performClick();
        confirm();
        // After the confirm click the latest dialog is the loading box, which must already be
        // showing before the clear is over.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // the clear loop runs until the size shows 0 and then takes the loading box away
        assertTrue(AppHost.waitFor(() -> screen(settings).contains("0.0MB") && !loading.isShowing()));
        // A new helper on the same path reads the store back, so this checks the rows are gone
        // from the database itself.
        assertEquals(0, new Db4oHelper(DBConstant.NEWS_DETAIL_DB_NAME.getPath()).queryAll(String.class).size());
        // the user's own search words are no cache
        assertEquals("团队", SearchHistoryManager.getInstance().getRecords().get(0).getRecordName());
    }

    @Test
    public void wifiOnlyImagesStopsFetchingOffWifi() throws Exception {
        AppHost.startServer();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow ConnectivityManager reports these capabilities for the active network, so the
        // app sees a cellular connection, not Wi-Fi.
        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), mobile);

        SettingActivity settings = open(SettingActivity.class);
        View wifiSwitch = settings.findViewById(R.id.wifi_open_select);
        tap(wifiSwitch);
        // waitFor polls until the saved setting reads on; then the shared fetch controller must
        // forbid fetching, since the network is cellular.
        assertTrue(AppHost.waitFor(() -> AppConfigUtils.isWifiSwitchOn(settings)));
        assertTrue(DebugConfig.getInstance().getFetchController().isForbidFetch());
        // A second tap turns the setting off, and on the same cellular network the ban must be
        // lifted.
        tap(wifiSwitch);
        assertTrue(AppHost.waitFor(() -> !AppConfigUtils.isWifiSwitchOn(settings)));
        assertFalse(DebugConfig.getInstance().getFetchController().isForbidFetch());
    }

    @Test
    public void checkForANewVersion() throws Exception {
        AppHost.startServer();
        SettingActivity settings = open(SettingActivity.class);
        // the server's newest version (2) is older than this one (3)
        settings.findViewById(R.id.rl_check_new).performClick();
        // The check asks first in a dialog; with the server's version code lower than the app's,
        // the answer is only a toast.
        confirm();
        assertTrue(AppHost.waitFor(() -> toast("已是最新版本！")));

        // Version code 4, name 1.0.4 and a change note are published on the running server, so the
        // next check finds a newer version.
        ApiServer.state().publishVersion(4, "1.0.4", "新增搜索历史");
        settings.findViewById(R.id.rl_check_new).performClick();
        confirm();
        // The update dialog must show the version name with a V in front, and its change note.
        assertTrue(AppHost.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains("V1.0.4");
        }));
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("新增搜索历史"));
        // confirmed, the new version's APK comes from the server into the download folder
        confirm();
        assertTrue(AppHost.waitFor(() -> toast(settings.getString(R.string.version_download_done))));
        // The file is named after the version code, 4.apk, under download in the app's files
        // folder; length() gives 0 for a missing file, so this also proves it exists.
        assertTrue(new File(settings.getFilesDir(), "download/4.apk").length() > 0);
    }

    @Test
    public void pushSwitchesAreKept() throws Exception {
        AppHost.startServer();
        PushSettingActivity push = open(PushSettingActivity.class);
        // "new answer" starts on: a tap turns it off
        tap(push.findViewById(R.id.switch_newanswer));
        assertTrue(AppHost.waitFor(() -> toast(push.getString(R.string.push_setting_success))));
        // The default passed is true, so only a stored false makes this pass.
        assertFalse(PreferenceUtils.getBoolean(push, "pushSetting", "pushNewAnswer", true));
        // "comment" starts off: a tap turns it on
        tap(push.findViewById(R.id.switch_commentanswer));
        // Here the default is false, so the wait ends only once a true is stored.
        assertTrue(AppHost.waitFor(() -> PreferenceUtils.getBoolean(push, "pushSetting", "pushComment", false)));

        // opened again, the page shows them as left: a tap turns "new answer" back on
        PushSettingActivity again = open(PushSettingActivity.class);
        // The new screen must show the switch as off; a tap then turns it on and stores true, and
        // had it shown on, the tap would store false and the wait would time out.
        tap(again.findViewById(R.id.switch_newanswer));
        assertTrue(AppHost.waitFor(() -> PreferenceUtils.getBoolean(again, "pushSetting", "pushNewAnswer", false)));
    }

    @Test
    public void textSizeIsKept() throws Exception {
        AppHost.startServer();
        TextSettingActivity text = open(TextSettingActivity.class);
        SeekBar seek = text.findViewById(R.id.seekbar);
        // 25 is the bar's position for the stored or default size before any change.
        assertEquals(25, seek.getProgress());
        // the finger lets go near "larger": the bar snaps there and the size is kept
        int[] at = new int[2];
        seek.getLocationOnScreen(at);
        float y = at[1] + seek.getHeight() / 2f;
        float left = at[0] + seek.getPaddingLeft();
        // x lies 70 percent of the way along the track inside the paddings; letting go there must
        // snap the bar to 75, and the test expects that step to store FONT_SIZE_LEVELS[3].
        float x = left + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * 0.7f;
        long now = SystemClock.uptimeMillis();
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(75, seek.getProgress());
        assertEquals(PrefKeyConstant.FONT_SIZE_LEVELS[3], PreferenceUtils.getString(text,
                PrefKeyConstant.FONT_SIZE_PREF_NAME, PrefKeyConstant.FONT_SIZE_PREF_KEY, null));
        TextSettingActivity again = open(TextSettingActivity.class);
        // A new screen must read the stored level back and set the bar to 75 again.
        assertEquals(75, ((SeekBar) again.findViewById(R.id.seekbar)).getProgress());
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        AppHost.startServer();
        FeedBackActivity feedback = open(FeedBackActivity.class);
        feedback.findViewById(R.id.feedback_send).performClick();
        // With the box empty the send is refused with a toast at once, so no wait is needed.
        assertTrue(toast(feedback.getString(R.string.newclasses_feedback_empty)));

        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("搜索能不能按游戏分？");
        // With the server stopped the send fails with a toast and the screen stays open, so the
        // same text can be sent again.
        ApiServer.stop();
        feedback.findViewById(R.id.feedback_send).performClick();
        assertTrue(AppHost.waitFor(() -> toast(feedback.getString(R.string.newclasses_feedback_failed))));
        assertFalse(feedback.isFinishing());

        AppHost.startServer();
        // The same text, sent once the server is back, is accepted and the screen closes.
        feedback.findViewById(R.id.feedback_send).performClick();
        assertTrue(AppHost.waitFor(() -> toast(feedback.getString(R.string.newclasses_feedback_sent))));
        assertTrue(feedback.isFinishing());
    }

    static WebView webView(View view) {
        // Depth-first walk of the view tree: the first WebView in child order is returned, or null
        // if the tree holds none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The WebView tells its clients the page is there. */
    static void pageLoaded(WebView web) {
        // Progress 100 on the chrome client and onPageFinished with the last loaded URL are the
        // events a finished load gives the activity's own clients.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** The WebView tells its client the page could not be reached. */
    static void pageFailed(WebView web) {
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the activity's client gets it as if the host
        // could not be resolved.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host unreachable", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void guideEndsWithItsLastPage() throws Exception {
        // The qualifiers give a 360 by 640 dp xxhdpi screen; this test starts no server.
        GuideActivity guide = open(GuideActivity.class);
        assertTrue(screen(guide).contains("攻略"));
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(2);
        // The wait lets the third page settle before its exit button is clicked; its result is not
        // asserted.
        AppHost.waitFor(() -> screen(guide).contains("立即体验"));
        guide.findViewById(R.id.guide3_exit_button).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void webPagesShowTheirPageOrTheFailure() throws Exception {
        AppHost.startServer();
        // the user agreement, as the login screen opens it
        Intent rules = new Intent(RuntimeEnvironment.getApplication(), WebDetailActivity.class);
        rules.putExtra("web_title", "用户协议");
        rules.putExtra("web_url", "file:///android_res/raw/user_rules.html");
        rules.putExtra("web_padding", "10");
        WebDetailActivity detail = AppHost.launch(WebDetailActivity.class, rules);
        WebView page = webView(detail.getWindow().getDecorView());
        assertEquals("file:///android_res/raw/user_rules.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(screen(detail).contains("用户协议"));
        // After a finished load the failure text must be absent and the WebView shown; a later
        // error must bring the failure text in.
        pageLoaded(page);
        assertFalse(screen(detail).contains(detail.getString(R.string.custom_load_fail_txt)));
        assertTrue(page.isShown());
        pageFailed(page);
        assertTrue(screen(detail).contains(detail.getString(R.string.custom_load_fail_txt)));

        // the browser, as BrowserLauncher opens it, on a page of the server stand-in
        String url = AppConstants.SERVER + "/rank.html";
        Intent web = new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class);
        web.putExtra("web_title", "本周打赏排行");
        web.putExtra("web_url", url);
        web.putExtra("web_bottom_bar", true);
        WebBrowserActivity browser = AppHost.launch(WebBrowserActivity.class, web);
        WebView browserPage = webView(browser.getWindow().getDecorView());
        assertEquals(url, shadowOf(browserPage).getLastLoadedUrl());
        assertTrue(screen(browser).contains("本周打赏排行"));
        pageFailed(browserPage);
        assertTrue(screen(browser).contains(browser.getString(R.string.custom_load_fail_txt)));
        // Refresh must load the same URL again, and a finished load then clears the failure text.
        browser.findViewById(R.id.web_refresh).performClick();
        assertEquals(url, shadowOf(browserPage).getLastLoadedUrl());
        pageLoaded(browserPage);
        assertFalse(screen(browser).contains(browser.getString(R.string.custom_load_fail_txt)));
        assertTrue(browserPage.isShown());
        // tv_close must finish the browser.
        browser.findViewById(R.id.tv_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void qqLoginPageShowsItsFailureAndReportsTheCancel() throws Exception {
        AppHost.startServer();
        final List<PlatformType> canceled = new ArrayList<PlatformType>();
        AboutActivity host = open(AboutActivity.class);
        // The listener records each platform whose authorization is canceled; startLogin on the
        // about screen must start QQLoginActivity.
        new QQPlatform(host, new ShareCallback(new AuthorizeListener() {
            @Override
            public void onAuthorizeCanceled(PlatformType platform) {
                canceled.add(platform);
            }
        })).startLogin();
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(QQLoginActivity.class.getName(), login.getComponent().getClassName());
        // QQ's own page is outside: a loopback address stands in for it, and no QQ service answers there
        login.putExtra("web_url", AppConstants.SERVER + "/oauth2.0/authorize");
        // turned while the page shows: the page made again still reports to the login
        QQLoginActivity activity = Robolectric.buildActivity(QQLoginActivity.class, login).setup().recreate().get();
        assertTrue(screen(activity).contains("登陆"));
        WebView page = webView(activity.getWindow().getDecorView());
        pageFailed(page);
        assertTrue(screen(activity).contains(activity.getString(R.string.custom_load_fail_txt)));
        // QQ sends the user back without a token: the page closes and the login hears it was canceled
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.game-portal.example/?error=access_denied"));
        assertTrue(activity.isFinishing());
        assertEquals(1, canceled.size());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
