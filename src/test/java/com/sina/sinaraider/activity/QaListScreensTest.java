/*
 * Screen tests for a game's question list, the recommend tab, paging at the end of the list,
 * following a game, and the ask and answer editors. Each test starts ApiServer, and the `@After`
 * method stops it. The QuestionScreensTest helpers launch screens with extras, then wait for
 * texts, toasts or started intents. The tall qualifier lets more list rows be laid out at once, so
 * their texts appear in the screen checks.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.activity.QuestionScreensTest.clickText;
import static com.sina.sinaraider.activity.QuestionScreensTest.open;
import static com.sina.sinaraider.activity.QuestionScreensTest.screen;
import static com.sina.sinaraider.activity.QuestionScreensTest.shows;
import static com.sina.sinaraider.activity.QuestionScreensTest.started;
import static com.sina.sinaraider.activity.QuestionScreensTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.fragment.QaRecommendTabFragment;
import com.sina.sinaraider.request.process.GameAttentionCallback;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ylzt.server.ApiServer;

/** A game's questions, following games, and the editors that asking and answering open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class QaListScreensTest {

    @After
    public void stopServer() {
        // Tests start their own server; this stops it even after a failure, and also after a test
        // that already stopped it itself.
        ApiServer.stop();
    }

    @Test
    public void aGamesHotAndNewQuestions() throws Exception {
        AppHost.startServer();
        QaListForGameActivity a = open(QaListForGameActivity.class, "classfy_gameid", "9407", "qa_gametitle", "石桥传说");
        assertTrue(shows(a, "石桥传说", "热门问题", "法师二十级前加点怎么加？", "石桥传说  2 个回答  最佳回答 12 赞同",
                "最新问题", "团队副本最少几个人能打？"));
        // Compares the first positions of the two section titles in the joined screen text, so the
        // hot section must come above the new one.
        assertTrue(screen(a).indexOf("热门问题") < screen(a).indexOf("最新问题"));
        clickText(a, "团队副本最少几个人能打？");
        // The question row passes on both its own id (q2) and the game's id.
        Intent question = started(a, QuestionDetailActivity.class);
        assertEquals("q2", question.getStringExtra("id"));
        assertEquals("9407", question.getStringExtra("game_id"));
        a.findViewById(R.id.iv_questions).performClick();
        assertEquals("9407", started(a, AskActivity.class).getStringExtra("game_id"));

        // With the server gone, a newly opened list screen must show the load-failure text instead
        // of questions.
        ApiServer.stop();
        QaListForGameActivity down = open(QaListForGameActivity.class, "classfy_gameid", "9407", "qa_gametitle", "石桥传说");
        assertTrue(shows(down, "加载失败"));
    }

    @Test
    public void theRecommendTabListsAnsweredQuestionsOfEveryGame() throws Exception {
        AppHost.startServer();
        // the several-games Q&A home's first tab, in a screen's frame (this build's home has no such tab)
        QaListForGameActivity a = open(QaListForGameActivity.class, "classfy_gameid", "1", "qa_gametitle", "");
        // commit is asynchronous; the transaction runs when `shows` drives the main looper.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_content, new QaRecommendTabFragment("game_type_all")).commit();
        assertTrue(shows(a, "法师二十级前加点怎么加？", "团队副本最少几个人能打？"));
    }

    @Test
    public void aGamesQuestionsLoadTheirNextPageAtTheEnd() throws Exception {
        AppHost.startServer();
        QaListForGameActivity a = open(QaListForGameActivity.class, "classfy_gameid", "9407", "qa_gametitle", "石桥传说");
        // nextPageAtTheEnd is true only if rows were added after the pull-up on the last row.
        assertTrue(AppHost.nextPageAtTheEnd((PullToRefreshPinnedSectionListView) a.findViewById(R.id.listview_qa_list)));
        // the last page was short; a question asked now still comes into the list
        AppHost.login("13800000003");
        AskActivity ask = open(AskActivity.class);
        QuestionScreensTest.write(ask, "新手先练哪个职业？");
        // The ask screen finishing marks the question as posted.
        assertTrue(AppHost.waitFor(ask::isFinishing));
        assertTrue(shows(a, "新手先练哪个职业？"));
    }

    @Test
    public void pickingAGameToFollow() throws Exception {
        AppHost.startServer();
        AppHost.login("13800000003");
        QaAttendGameActivity a = open(QaAttendGameActivity.class);
        // The screen lists games not yet followed, with an empty message beside them.
        assertTrue(shows(a, "还没有关注的游戏", "石桥传说"));
        clickText(a, "石桥传说");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.btn_dialog_confirm).performClick();
        assertTrue(toast("关注成功"));
        // After following the only listed game, the list is empty and the message changes.
        assertTrue(shows(a, "游戏都已关注"));
        assertFalse(screen(a).contains("还没有关注的游戏"));
        assertFalse(screen(a).contains("石桥传说"));

        // the manager outlives this test: leave no follow behind for the tests after it
        final boolean[] undone = new boolean[1];
        GameAttentionManager manager = GameAttentionManager.getInstance();
        // get(0) takes the one game followed above. onSuccess sets the flag only once the
        // remaining list is empty; onFailure leaves it false, so the wait ends after 20 s and the
        // assertion fails.
        manager.requestToUnAttentionGame(manager.getAttentionList().get(0), new GameAttentionCallback() {
            @Override
            public void onSuccess(List<RaidersHomeGameModel> games) {
                undone[0] = games.isEmpty();
            }

            @Override
            public void onFailure() {
            }
        });
        assertTrue(AppHost.waitFor(() -> undone[0]));
    }

    @Test
    public void askingAndAnsweringOpenTheEditor() throws Exception {
        AppHost.startServer();
        // a single-game build asks about its game: no game to pick first
        AskActivity ask = open(AskActivity.class);
        // The ask screen was opened without a game id, yet its intent holds 9407 afterwards, so
        // the screen must fill it in itself.
        assertEquals("9407", ask.getIntent().getStringExtra("game_id"));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.editor).getVisibility());
        AnswerActivity answer = open(AnswerActivity.class, "gameId", "9407", "question_id", "q1", "game_title", "石桥传说");
        // The answer screen is given the game, the question and the title, and must show its
        // editor at once.
        assertEquals(View.VISIBLE, answer.findViewById(R.id.editor).getVisibility());
    }
}
