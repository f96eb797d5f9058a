/*
 * Exercises the raider article screens under Robolectric: @Before starts the local ApiServer,
 * screens are opened through AppHost.launch or by launching the intent a previous screen queued,
 * and tests assert on rendered texts, the WebView's loaded HTML and evaluated JavaScript, toasts
 * and dialogs. Articles are reached as the app reaches them, through RaiderDetailActivity.start
 * from a bare host activity, and taps on links inside the article are simulated by handing URLs to
 * the page's WebViewClient. Tests that need a failure stop the server themselves and restart it
 * where they go on.
 */
package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.video.SinaGameVideoLandscapeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ylzt.server.ApiServer;

/**
 * The raider screens as a user runs them against the server stand-in: reading an article, voting,
 * collecting, commenting and sharing it, the collections, a game's raider page, its categories and
 * videos; and what happens without a server or a login.
 */
@RunWith(RobolectricTestRunner.class)
public class RaiderScreensTest {

    /**
     * The class name a guarded action's intent carries when it sends the user to log in; compared
     * with what nextStarted returns.
     */
    private static final String LOGIN = AuthorizeActivity.class.getName();

    @Before
    public void setUp() throws Exception {
        // Every test begins with the server up; only the tests about failure stop it.
        AppHost.startServer();
    }

    // ---- helpers ----

    /** The article newsId as RaiderDetailActivity.start opens it, once its comments are in. */
    private static RaiderDetailActivity article(String newsId) throws Exception {
        // A bare set-up activity is the caller, so the intent start queues lands in its shadow,
        // where next picks it up.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RaiderDetailActivity.start(from, newsId, "9407", "石桥传说", new ArrayList<>(), null, "radiers_list");
        RaiderDetailActivity detail = next(from, RaiderDetailActivity.class);
        // Polls both conditions together so callers can tap collect or read the HTML as soon as
        // this returns.
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.collect).isClickable()
                && shadowOf(page(detail)).getLastLoadDataWithBaseURL() != null));
        return detail;
    }

    /** The activity from started last, launched with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the queued start; a start of the wrong class fails the assertion before
        // anything is launched.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return AppHost.launch(type, intent);
    }

    /**
     * Unlike next, gives null when nothing was started, so a test can assert that a tap led
     * nowhere.
     */
    private static String nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static boolean shows(Activity a, String text) throws InterruptedException {
        // True once any one rendered text equals the given text exactly.
        return AppHost.waitFor(() -> texts(a).contains(text));
    }

    private static boolean toast(String text) throws InterruptedException {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static WebView page(Activity detail) {
        // getLastLoadDataWithBaseURL on this view stays null until the activity has loaded HTML
        // into it.
        return detail.findViewById(R.id.news_detail_content_webview);
    }

    /** The article page's HTML, once the page has it. */
    private static String html(Activity detail) throws InterruptedException {
        // Fails the test rather than returning null when the page never loads.
        assertTrue(AppHost.waitFor(() -> shadowOf(page(detail)).getLastLoadDataWithBaseURL() != null));
        return shadowOf(page(detail)).getLastLoadDataWithBaseURL().data;
    }

    /** A tap on a link of the article page: the page's address plus link ("?SNzancai=zan"). */
    private static void tapLink(Activity detail, String link) {
        // The URL is the app's base URL followed by link, so link is only the suffix, such as
        // "?SNzancai=zan" or "RecommendTagAID_0".
        WebView page = page(detail);
        // The boolean result is ignored; the test checks only what the client then does: a start,
        // a toast, or nothing.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, AppConfigUtils.getBaseUrl(detail) + link);
    }

    /** Taps the button of the dialog shown last (btn_dialog_confirm or btn_dialog_cancel). */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the confirm button is tapped.
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    private static void clickRow(ListView list, String title) throws InterruptedException {
        // Waits for the title anywhere in the list first, since rows appear only once data
        // arrives.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains(title)));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(title)) {
                // getChildAt counts on-screen rows only, so the adapter position is the first
                // visible position plus the child index: first visible 3 and child 1 gives
                // position 4.
                int position = list.getFirstVisiblePosition() + i;
                // If no visible row holds the title, nothing is clicked.
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    // ---- the article ----

    @Test
    public void readArticle() throws Exception {
        // The HTML holds the title, the body and the SNzancai vote markup, and the empty-comment
        // prompt is shown; the related-article link RecommendTagAID_0 opens another article in a
        // new detail page.
        RaiderDetailActivity detail = article("a1");
        String html = html(detail);
        assertTrue(html.contains("<h1>新手七日成长路线</h1>"));
        assertTrue(html.contains("第一天完成主线到十级"));
        assertTrue(html.contains("SNzancai"));
        assertTrue(texts(detail).contains("还没有评论，点这里发表"));
        // a related article of the same class opens in its own page
        tapLink(detail, "RecommendTagAID_0");
        assertTrue(html(next(detail, RaiderDetailActivity.class)).contains("四大职业优缺点对比"));
    }

    @Test
    public void praiseThenTreadArticle() throws Exception {
        // Logged in before the article opens, so the votes go straight through rather than to
        // login.
        AppHost.login("13800000005");
        RaiderDetailActivity detail = article("a2");
        tapLink(detail, "?SNzancai=zan");
        assertTrue(toast("感谢您的支持"));
        // the praise is kept: the article opened again shows it chosen
        RaiderDetailActivity again = article("a2");
        // The kept vote shows only as JavaScript the reopened page evaluates containing "zan
        // select"; String.valueOf turns a null from before any script into "null" so contains can
        // be called.
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(page(again)).getLastEvaluatedJavascript())
                .contains("zan select")));
        // Voting cai on the same article, then reopening it, shows "cai select": the later vote
        // replaces the earlier one.
        tapLink(again, "?SNzancai=cai");
        assertTrue(toast("感谢您的反馈"));
        RaiderDetailActivity third = article("a2");
        assertTrue(AppHost.waitFor(() -> String.valueOf(shadowOf(page(third)).getLastEvaluatedJavascript())
                .contains("cai select")));
    }

    @Test
    public void collectArticleThenRemoveItFromMyCollections() throws Exception {
        // Three taps toggle collected, not collected, collected, each with its toast and selected
        // state. The collection then lists the article, manage mode ticks its row and deletes it,
        // the list falls back to the no-data hint, and the reopened article is no longer
        // collected.
        AppHost.login("13800000005");
        RaiderDetailActivity detail = article("a1");
        View collect = detail.findViewById(R.id.collect);
        collect.performClick();
        assertTrue(toast("收藏成功"));
        assertTrue(collect.isSelected());
        collect.performClick();
        assertTrue(toast("已取消收藏"));
        assertFalse(collect.isSelected());
        collect.performClick();
        assertTrue(toast("收藏成功"));

        RaiderCollectionActivity mine = AppHost.launch(RaiderCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RaiderCollectionActivity.class));
        assertTrue(shows(mine, "新手七日成长路线"));
        mine.findViewById(R.id.manager_tv).performClick();
        // The ListView is the android.R.id.list inside the R.id.list container.
        ListView list = mine.findViewById(R.id.list).findViewById(android.R.id.list);
        AppHost.waitFor(() -> list.getChildCount() > 0);
        // Indexing past the header rows ticks the checkbox of the first data row.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.check_box).performClick();
        mine.findViewById(R.id.delete_item).performClick();
        assertTrue(toast("删除成功"));
        assertTrue(AppHost.waitFor(() -> !texts(mine).contains("新手七日成长路线")));
        assertTrue(shows(mine, mine.getString(R.string.raider_nodata_hint)));
        assertFalse(article("a1").findViewById(R.id.collect).isSelected());
    }

    @Test
    public void commentOnArticle() throws Exception {
        AppHost.login("13800000005");
        RaiderDetailActivity detail = article("a3");
        detail.findViewById(R.id.comment_input_bar).performClick();
        // The request intent is peeked before next consumes it, because receiveResult needs it
        // later to hand the send result back.
        Intent request = shadowOf(detail).peekNextStartedActivityForResult().intent;
        SendCommentActivity send = next(detail, SendCommentActivity.class);
        send.findViewById(R.id.sendcomment_pop_send_button).performClick(); // untouched: the hint is no draft
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        EditText edit = send.findViewById(R.id.sendcomment_pop_edit);
        shadowOf(send).setCurrentFocus(edit); // the user taps into the box: the activity reports it focused
        edit.setText("宝箱第三个在瀑布后面");
        send.findViewById(R.id.sendcomment_pop_send_button).performClick();
        // Sending opens a confirmation dialog; the comment goes out only after its confirm button.
        confirm();
        // The send activity finishes only on success, and only then are its result code and intent
        // ready to hand back.
        assertTrue(AppHost.waitFor(send::isFinishing));
        assertTrue(toast("评论成功"));
        // back on the article, the comment shows under review; opened again, from the server
        shadowOf(detail).receiveResult(request, shadowOf(send).getResultCode(),
                shadowOf(send).getResultIntent());
        assertTrue(shows(detail, "宝箱第三个在瀑布后面"));
        assertTrue(texts(detail).contains("刚刚(审核中)")); // the time by age: posted under a minute ago
        RaiderDetailActivity again = article("a3");
        assertTrue(shows(again, "宝箱第三个在瀑布后面"));
        // Reopened, the comment comes from the server with the name it gives the commenting
        // account and a count of 1.
        assertTrue(texts(again).contains("玩家0005"));
        assertTrue(texts(again).contains("1"));
    }

    @Test
    public void aPictureOfAnArticleOpensTheViewer() throws Exception {
        // The link ImageID_1 opens the viewer at the second of two images, so the counter reads
        // "2/2" with that image's caption.
        RaiderDetailActivity detail = article("a3");
        tapLink(detail, "?SNImgTag=ImageID_1");
        ImageBrowseActivity viewer = next(detail, ImageBrowseActivity.class);
        assertTrue(shows(viewer, "2/2"));
        assertTrue(texts(viewer).contains("瀑布后面的宝箱"));
    }

    @Test
    public void shareSaysNotAvailable() throws Exception {
        RaiderDetailActivity detail = article("a1");
        detail.findViewById(R.id.share).performClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the share menu is tapped, and only part of the toast text is checked.
        shadowOf(menu).clickOnItem(1);
        assertTrue(AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不可用")));
    }

    // ---- collections of another user ----

    @Test
    public void othersCollection() throws Exception {
        // One account collects a4; a second account then opens the collection of uid u1 and must
        // see that article.
        AppHost.login("13800000001");
        article("a4").findViewById(R.id.collect).performClick();
        assertTrue(toast("收藏成功"));
        AppHost.login("13800000002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersRaiderCollectionActivity.class);
        intent.putExtra("uid", "u1");
        assertTrue(shows(AppHost.launch(OthersRaiderCollectionActivity.class, intent), "石桥要塞团队站位"));
    }

    // ---- a game's raider page, its categories and videos ----

    private static RaiderMashUpDetailActivity gamePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaiderMashUpDetailActivity.class);
        intent.putExtra("gameId", "9407");
        intent.putExtra("gameTitle", "石桥传说");
        RaiderMashUpDetailActivity game = AppHost.launch(RaiderMashUpDetailActivity.class, intent);
        // Waits for a text of the game's page so callers can use its lists at once.
        assertTrue(shows(game, "周末双倍掉落"));
        return game;
    }

    @Test
    public void gamePageOpensItsRaidersAndGameDetail() throws Exception {
        // The page lists recommended articles and categories; a recommended row opens its article,
        // and the game name opens GameDetailActivity.
        RaiderMashUpDetailActivity game = gamePage();
        List<String> texts = texts(game);
        assertTrue(texts.containsAll(List.of("前期武器怎么选", "新手七日成长路线", "新手", "副本", "装备")));
        clickRow(game.findViewById(R.id.lv_recommend), "前期武器怎么选");
        assertTrue(html(next(game, RaiderDetailActivity.class)).contains("青铜长剑"));
        game.findViewById(R.id.tv_game_name).performClick();
        assertTrue(shows(next(game, GameDetailActivity.class), "副本"));
    }

    @Test
    public void followGameFromGamePage() throws Exception {
        AppHost.login("13800000005");
        RaiderMashUpDetailActivity game = gamePage();
        // Following needs the confirm dialog; the followed state shows on this page and on a
        // freshly opened one.
        game.findViewById(R.id.tv_attend).performClick();
        confirm();
        assertTrue(toast(game.getString(R.string.mashup_attend_game_success)));
        assertTrue(shows(game, game.getString(R.string.mashup_attended)));
        assertTrue(shows(gamePage(), game.getString(R.string.mashup_attended)));
    }

    @Test
    public void categoryListsItsArticles() throws Exception {
        // The category page shows its sub-tabs and only its own articles, not 新手七日成长路线; a row
        // opens that article.
        RaiderMashUpDetailActivity game = gamePage();
        clickRow(game.findViewById(R.id.lv_classfy), "副本");
        RaiderClassfyContentListActivity category = next(game, RaiderClassfyContentListActivity.class);
        assertTrue(shows(category, "迷雾森林全宝箱位置"));
        assertTrue(texts(category).containsAll(List.of("普通副本", "团队副本")));
        assertFalse(texts(category).contains("新手七日成长路线"));
        // The article list sits inside the category page's view pager.
        clickRow(category.findViewById(R.id.viewpager_classfy).findViewById(android.R.id.list), "迷雾森林全宝箱位置");
        assertTrue(html(next(category, RaiderDetailActivity.class)).contains("共十二个宝箱"));
    }

    @Test
    public void videoListPlaysAVideo() throws Exception {
        RaiderVideoListActivity videos = AppHost.launch(RaiderVideoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RaiderVideoListActivity.class));
        assertTrue(shows(videos, "竞技场高分打法"));
        // Scans the touchables for the item_layout row holding the title and clicks each match.
        for (View v : videos.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.item_layout && AppHost.texts(v).contains("竞技场高分打法")) {
                v.performClick();
            }
        }
        RaiderDetailActivity video = next(videos, RaiderDetailActivity.class);
        // Takes the first SNVideoTag href from the article HTML; the HTML escapes & as &amp;, so
        // it is turned back before tapping to give the URL the page would follow.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("href=\"(\\?SNVideoTag=[^\"]+)\"").matcher(html(video));
        assertTrue(link.find());
        tapLink(video, link.group(1).replace("&amp;", "&"));
        SinaGameVideoLandscapeActivity player = next(video, SinaGameVideoLandscapeActivity.class);
        assertTrue(texts(player).contains("竞技场高分打法"));
    }

    // ---- without a server, without a login ----

    @Test
    public void serverDownShowsRetryThatLoads() throws Exception {
        // With the server down the article shows the load-failure text; after restart the retry
        // button loads it, and the game page opened with the server down again shows the same
        // text.
        ApiServer.stop();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RaiderDetailActivity.start(from, "a1", "9407", "石桥传说", new ArrayList<>(), null, "radiers_list");
        RaiderDetailActivity detail = next(from, RaiderDetailActivity.class);
        String failed = detail.getString(R.string.custom_load_fail_txt);
        assertTrue(shows(detail, failed));
        AppHost.startServer();
        detail.findViewById(R.id.custom_load_fail_button).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(page(detail)).getLastLoadDataWithBaseURL() != null));
        assertTrue(html(detail).contains("新手七日成长路线"));

        ApiServer.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RaiderMashUpDetailActivity.class);
        intent.putExtra("gameId", "9407");
        assertTrue(shows(AppHost.launch(RaiderMashUpDetailActivity.class, intent), failed));
    }

    @Test
    public void notLoggedInGoesToLogin() throws Exception {
        // Logged out, collect and both votes each send the user to log in. A comment of spaces
        // counts as empty and one of 201 characters is too long; neither starts anything, and a
        // valid comment then leads to login.
        RaiderDetailActivity detail = article("a1");
        detail.findViewById(R.id.collect).performClick();
        assertEquals(LOGIN, nextStarted(detail));
        tapLink(detail, "?SNzancai=zan");
        assertEquals(LOGIN, nextStarted(detail));
        tapLink(detail, "?SNzancai=cai");
        assertEquals(LOGIN, nextStarted(detail));

        detail.findViewById(R.id.comment_input_bar).performClick();
        SendCommentActivity send = next(detail, SendCommentActivity.class);
        EditText edit = send.findViewById(R.id.sendcomment_pop_edit);
        edit.setText("   ");
        send.findViewById(R.id.sendcomment_pop_send_button).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // new char[201] holds 201 null characters, each replaced by 字, one over the 200 limit.
        edit.setText(new String(new char[201]).replace('\0', '字'));
        send.findViewById(R.id.sendcomment_pop_send_button).performClick();
        assertEquals("评论不能超过200个字哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(send));
        edit.setText("好文");
        send.findViewById(R.id.sendcomment_pop_send_button).performClick();
        assertEquals(LOGIN, nextStarted(send));
    }
}
