/*
 * Starts the app through its launch intent against a local ApiServer and checks what the first
 * screen shows: the game home with its articles, tabs, event, shortcut and video entries, search,
 * paging, the back key and the drawer. Every test calls AppHost.startServer before launching, and
 * the After method stops the server again, so each test begins with a fresh server. The start
 * helper launches MainActivity, and homeArticles waits until the article list has real rows. The
 * last test launches twice and stops the server in between, so the second home can only come from
 * what the first one stored.
 */
package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

import ylzt.server.ApiServer;

/** The app's start as Android launches it: the game's home, its tabs, and the home again from the local store. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartupTest {

    /** From the seed: the game, its newest article and a question. */
    private static final String GAME = "石桥传说";
    private static final String NEWEST_ARTICLE = "前期武器怎么选";
    private static final String QUESTION = "法师二十级前加点怎么加？";

    /**
     * Runs after every test, including the store test that has already stopped the server itself
     * partway through.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    private static View start() {
        // getLaunchIntentForPackage builds the intent from the manifest's launcher entry, so
        // MainActivity receives the same action and category Android would give it.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The decor view covers the whole window, so later searches also find views inside the
        // fragments added after the launch.
        return AppHost.launch(MainActivity.class, launcher).getWindow().getDecorView();
    }

    /** Waits for the game home's articles and returns the texts of the first ones. */
    private static List<String> homeArticles(View screen) throws InterruptedException {
        // The list lives in a fragment that appears only after the launch, so its existence is
        // awaited before the list is read.
        assertTrue("home", AppHost.waitFor(() -> screen.findViewById(R.id.singleGameList) != null));
        // getRefreshableView returns the inner ListView, whose count includes the header and
        // footer views.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.singleGameList)).getRefreshableView();
        // Only a count above the headers plus footers means an article row has arrived: with one
        // header and one footer, the count must reach 3.
        assertTrue("articles", AppHost.waitFor(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        // Selects the first row after the headers so the article rows are laid out and their texts
        // can be collected.
        list.setSelection(list.getHeaderViewsCount());
        AppHost.waitFor(() -> true);
        return AppHost.texts(list);
    }

    @Test
    public void startLandsOnTheGameHomeWithItsArticles() throws Exception {
        AppHost.startServer();
        View screen = start();
        List<String> articles = homeArticles(screen);
        assertTrue(articles.toString(), articles.contains(NEWEST_ARTICLE));
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.contains("游戏") && texts.contains("问答") && texts.contains("我的"));

        // the game's name came with the home: its search bar searches in that game
        screen.findViewById(R.id.search_input_bar).performClick();
        // Robolectric does not start the activity; it only records the intent, which is read back
        // here.
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(GAME, search.getStringExtra("search_game_related_game"));
    }

    @Test
    public void theHomeLoadsItsNextPageAtTheEnd() throws Exception {
        AppHost.startServer();
        View screen = start();
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.singleGameList) != null));
        assertTrue(AppHost.nextPageAtTheEnd((PullToRefreshListView) screen.findViewById(R.id.singleGameList)));
    }

    @Test
    public void theHomesEventsShortcutsAndVideosOpenTheirPages() throws Exception {
        AppHost.startServer();
        View screen = start();
        // The video title is the last home item waited for; once it shows, the event and shortcut
        // entries clicked next are on screen too.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains("竞技场高分打法")));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        QuestionScreensTest.clickText(screen, "周末双倍掉落");
        // Events and shortcuts open a web page whose address is built from AppConstants.SERVER.
        assertEquals(AppConstants.SERVER + "/files/pages/e1.html", app.getNextStartedActivity().getStringExtra("web_url"));
        QuestionScreensTest.clickText(screen, "装备图鉴");
        assertEquals(AppConstants.SERVER + "/files/pages/s3.html", app.getNextStartedActivity().getStringExtra("web_url"));
        QuestionScreensTest.clickText(screen, "竞技场高分打法");
        assertEquals("v2", app.getNextStartedActivity().getStringExtra("news_detail_newsid"));
    }

    @Test
    public void theTabsShowTheGamesQuestionsAndMe() throws Exception {
        AppHost.startServer();
        View screen = start();
        homeArticles(screen);
        screen.findViewById(R.id.main_fragment_title_qa).performClick();
        assertTrue(AppHost.texts(screen).toString(), AppHost.waitFor(() -> AppHost.texts(screen).contains(QUESTION)));
        // After switching to the questions tab, the home's article must no longer be on screen.
        assertTrue(!AppHost.texts(screen).contains(NEWEST_ARTICLE));
        screen.findViewById(R.id.main_fragment_title_more).performClick();
        // With nobody logged in, the "me" tab shows a login entry.
        assertTrue(AppHost.texts(screen).toString(), AppHost.waitFor(() -> AppHost.texts(screen).contains("登录")));
    }

    @Test
    public void backClosesTheGuideTabsDrawerAndStaysInTheApp() throws Exception {
        AppHost.startServer();
        // This uses a plain intent without the launcher action, unlike start.
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        View screen = main.getWindow().getDecorView();
        homeArticles(screen);
        screen.findViewById(R.id.main_fragment_title_home).performClick();
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawerlayout);
        // clickText returns false until the game's name is shown, so waitFor retries the click
        // until it lands.
        assertTrue(AppHost.waitFor(() -> QuestionScreensTest.clickText(screen, GAME)));
        assertTrue(AppHost.waitFor(() -> drawer.isDrawerOpen(Gravity.RIGHT)));
        // Sends a full key press, down and then up, as a real back key would.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
        // isFinishing staying false shows the back press was used up by closing the drawer.
        assertFalse("back only closes the drawer", main.isFinishing());
    }

    @Test
    public void theHomeShowsAgainFromTheStoreWithTheServerStopped() throws Exception {
        AppHost.startServer();
        homeArticles(start());
        // With the server stopped, the second launch's articles can only come from the local store
        // filled by the first launch.
        ApiServer.stop();
        View again = start();
        assertTrue(homeArticles(again).contains(NEWEST_ARTICLE));
    }
}
