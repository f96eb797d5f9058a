package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ylzt.server.ApiServer;

/** Search lists the seed's articles and questions, keeps its history, stays in the one game. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @After
    public void stopServer() throws Exception {
        // answers still on their way are delivered here, not into the next test
        letAnswersLand();
        ApiServer.stop();
    }

    /** Drives the main looper for a second, so answers still on their way are delivered. */
    private static void letAnswersLand() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** SearchActivity as the Q&A home opens it (QaHomeFragment). */
    static SearchActivity open(String relatedGame, String relatedGameId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("search_type", 2);
        intent.putExtra("need_search_game", true);
        intent.putExtra("search_game_related_game", relatedGame);
        intent.putExtra("search_game_related_game_id", relatedGameId);
        return AppHost.launch(SearchActivity.class, intent);
    }

    /** Types word into the search box and presses the keyboard's search key. */
    static void search(SearchActivity activity, String word) {
        EditText edit = activity.findViewById(R.id.search_edit);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    static boolean shows(SearchActivity activity, String text) {
        return AppHost.texts(activity.getWindow().getDecorView()).toString().contains(text);
    }

    @Test
    public void searchListsArticlesAndQuestionsAndKeepsTheWord() throws Exception {
        AppHost.startServer();
        SearchActivity activity = open(null, null);
        search(activity, "团队");
        // the questions tab first (search_type 2), then the raiders tab
        assertTrue(AppHost.waitFor(() -> shows(activity, "团队副本最少几个人能打？")));
        assertFalse(shows(activity, "法师二十级前加点怎么加？"));
        ((ViewPager) activity.findViewById(R.id.search_pager)).setCurrentItem(0);
        assertTrue(AppHost.waitFor(() -> shows(activity, "石桥要塞团队站位")));
        assertFalse(shows(activity, "新手七日成长路线"));

        // emptying the box brings back the history with the word
        activity.findViewById(R.id.search_cleardata_imageview).performClick();
        assertTrue(AppHost.waitFor(() -> shows(activity, "搜索历史") && shows(activity, "团队")));

        // a new search screen finds it in the local store; a tap on it searches again
        SearchActivity again = open(null, null);
        ListView history = again.findViewById(R.id.search_record_list);
        assertTrue(AppHost.waitFor(() -> history.getChildCount() > 1 && shows(again, "团队")));
        history.getChildAt(1).performClick();
        assertEquals("团队", ((EditText) again.findViewById(R.id.search_edit)).getText().toString());
        assertTrue(AppHost.waitFor(() -> shows(again, "团队副本最少几个人能打？")));
    }

    @Test
    public void aLongResultListPagesOnceAndKeepsItsRowsAtTheEnd() throws Exception {
        AppHost.startServer();
        SearchActivity activity = open(null, null);
        // every question of the seed: a page of ten and one more
        search(activity, "？");
        assertTrue(AppHost.waitFor(() -> shownList(activity.findViewById(R.id.search_pager)) != null));
        PullToRefreshListView questions = shownList(activity.findViewById(R.id.search_pager));
        ListView rows = questions.getRefreshableView();
        // the box's text and the search key each asked for page 1: the user pulls once both have answered
        letAnswersLand();
        assertTrue(AppHost.nextPageAtTheEnd(questions));
        assertEquals(11, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        // nothing more at the end: the rows stay
        assertFalse(AppHost.nextPageAtTheEnd(questions));
        assertEquals(11, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        assertTrue(questions.isShown());
    }

    /** The result list of the tab in view. */
    private static PullToRefreshListView shownList(View view) {
        if (view instanceof PullToRefreshListView && view.isShown()) {
            return (PullToRefreshListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                PullToRefreshListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void restrictedSearchStaysInTheOneGame() throws Exception {
        AppHost.startServer();
        // the single-game build restricts search: another game's id from the caller gives way to the app's game
        SearchActivity activity = open("别的游戏", "1000");
        EditText edit = activity.findViewById(R.id.search_edit);
        assertEquals(activity.getString(R.string.string_default_search), edit.getHint().toString());
        search(activity, "石桥");
        ((ViewPager) activity.findViewById(R.id.search_pager)).setCurrentItem(0);
        assertTrue(AppHost.waitFor(() -> shows(activity, "石桥要塞团队站位")));
        assertFalse(shows(activity, "别的游戏"));
        // the game "石桥传说" matches, but game results stay hidden
        assertEquals(View.GONE, activity.findViewById(R.id.game_list).getVisibility());

        // nothing found: the message names the word; no "tell the editors" about a game
        search(activity, "龙骑士");
        assertTrue(AppHost.waitFor(() -> shows(activity, "“龙骑士”")));
        assertFalse(shows(activity, "石桥要塞团队站位"));
        assertEquals(View.GONE, activity.findViewById(R.id.add_game_layout).getVisibility());
    }

    @Test
    public void serverDownShowsTheFailureAndRetryLoads() throws Exception {
        AppHost.startServer();
        ApiServer.stop();
        SearchActivity activity = open(null, null);
        failsThenRetryFinds(activity, "团队", "团队副本最少几个人能打？");

        // after a word that loaded, another word that fails can be retried too, on either tab
        ((ViewPager) activity.findViewById(R.id.search_pager)).setCurrentItem(0);
        assertTrue(AppHost.waitFor(() -> shows(activity, "石桥要塞团队站位")));
        failsThenRetryFinds(activity, "迷雾森林", "迷雾森林全宝箱位置");
        ((ViewPager) activity.findViewById(R.id.search_pager)).setCurrentItem(1);
        assertTrue(AppHost.waitFor(() -> shows(activity, "迷雾森林的宝箱会刷新吗？")));
        failsThenRetryFinds(activity, "新手", "剑士和弓手哪个适合新手？");
    }

    /** Searches word with the server down, sees the failure, then retries with it up and finds found. */
    private static void failsThenRetryFinds(SearchActivity activity, String word, String found) throws Exception {
        ApiServer.stop();
        search(activity, word);
        assertTrue(AppHost.waitFor(() -> shows(activity, activity.getString(R.string.custom_load_fail_txt))));
        AppHost.startServer();
        retry(activity);
        assertTrue(AppHost.waitFor(() -> shows(activity, found)));
    }

    /** Taps the retry button of the tab in view. */
    private static void retry(SearchActivity activity) {
        View retry = null;
        for (View v : activity.findViewById(R.id.search_pager).getTouchables()) {
            if (v.getId() == R.id.custom_load_fail_button && v.isShown()) {
                retry = v;
            }
        }
        retry.performClick();
    }
}
