/*
 * Drives the question screens under Robolectric against the local ApiServer, launching each
 * activity through AppHost with string extras and asserting on the texts its window renders, the
 * intents it starts, its toasts and its menu dialog. Every test starts the server itself and the
 * @After hook stops it, so a test may stop and restart it part-way to reach the load-failure and
 * retry paths. The acting user is switched with AppHost.login and UserManager.logout, so one test
 * can act as asker, answerer or another user. Loads finish asynchronously, so every check on
 * screen content or toasts polls through AppHost.waitFor.
 */
package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;
import ylzt.server.ApiServer;

/**
 * The question screens' jobs: a question with its answers, following it,
 * sharing and reporting it, inviting answerers, one answer and who tipped it, asking and answering.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class QuestionScreensTest {

    /**
     * Runs after every test, including those that stopped and restarted the server, so no test
     * leaves it running for the next.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Extras are read as key/value pairs, so an odd count throws ArrayIndexOutOfBoundsException at
     * the last key; open(X, "id", "q1", "from", "qa_list") puts id=q1 and from=qa_list on the
     * intent.
     */
    static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppHost.launch(type, intent);
    }

    /**
     * Keeps the order AppHost.texts produces, which matters where a test compares indexOf
     * positions.
     */
    static List<String> screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /**
     * Rescans the whole screen on each poll, because views are replaced as data arrives; true as
     * soon as one scan holds every text at once.
     */
    static boolean shows(Activity a, String... texts) throws InterruptedException {
        return AppHost.waitFor(() -> {
            List<String> shown = screen(a);
            for (String t : texts) {
                if (!shown.contains(t)) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Looks only at the latest toast, so a matching toast that a later one replaced does not
     * count.
     */
    static boolean toast(String text) throws InterruptedException {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Consumes the next queued start, so two calls see two starts in order; with nothing queued,
     * next is null and the call fails with a NullPointerException rather than an assertion.
     */
    static Intent started(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    static void clickText(Activity a, String text) {
        // Starts the depth-first search at the window's decor view; the boolean result is dropped
        // here.
        clickText(a.getWindow().getDecorView(), text);
    }

    static boolean clickText(View view, String text) {
        // Matches a TextView only on its whole text, not on a part of it.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            View v = view;
            // Climbs to the nearest ancestor with a click listener, since list rows usually hold
            // the listener on the row rather than on the text; at the root with no listener
            // performClick returns false.
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            // A false click result makes the parent loop keep searching later children, so a later
            // view with the same text can still take the click.
            return v.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks that the hot answer is listed before the latest one, that the question body goes into
     * the WebView as HTML, and three navigations: an answer to AnswerDetailActivity flagged hot,
     * wolai_btn to AnswerActivity with the question and game ids, and yaoqing_btn to
     * InviteAnswerActivity.
     */
    @Test
    public void questionDetailShowsTheQuestionAndLeadsToAnswering() throws Exception {
        AppHost.startServer();
        QuestionDetailActivity a = open(QuestionDetailActivity.class, "id", "q1", "from", "qa_list");
        assertTrue(shows(a, "石桥传说", "新来的法师", "回答 2", "关注 0",
                "热门回答", "桥头老兵", "全加智力，十五级后补一点体力。",
                "最新回答", "森林向导", "先点火球再点冰盾，过渡更稳。"));
        WebView content = (WebView) a.findViewById(R.id.content_webview);
        assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("法师二十级前加点怎么加？"));
        List<String> shown = screen(a);
        // indexOf finds the first occurrence, so the hot author's name must come before the latest
        // answer's author in screen order.
        assertTrue(shown.indexOf("桥头老兵") < shown.indexOf("森林向导"));

        clickText(a, "全加智力，十五级后补一点体力。");
        Intent answer = started(a, AnswerDetailActivity.class);
        assertEquals("n1", answer.getStringExtra("answer_id"));
        assertTrue(answer.getBooleanExtra("answer_ishot", false));
        a.findViewById(R.id.wolai_btn).performClick();
        Intent write = started(a, AnswerActivity.class);
        assertEquals("q1", write.getStringExtra("question_id"));
        assertEquals("9407", write.getStringExtra("gameId"));
        a.findViewById(R.id.yaoqing_btn).performClick();
        assertEquals("q1", started(a, InviteAnswerActivity.class).getStringExtra("questionId"));
    }

    /**
     * One account asks through AskActivity, the new question is found in the game's list, then a
     * second account answers it; the detail page then counts one answer.
     */
    @Test
    public void aQuestionAskedAndAnsweredShowsInTheLists() throws Exception {
        AppHost.startServer();
        AppHost.login("13800000003");
        AskActivity ask = open(AskActivity.class);
        write(ask, "新手先练哪个职业？");
        assertTrue(AppHost.waitFor(ask::isFinishing));
        QaListForGameActivity list = open(QaListForGameActivity.class, "classfy_gameid", "9407", "qa_gametitle", "石桥传说");
        assertTrue(shows(list, "最新问题", "新手先练哪个职业？"));
        clickText(list, "新手先练哪个职业？");
        // The new question's id is assigned by the server, so it is read from the intent its list
        // row starts rather than written out.
        String id = started(list, QuestionDetailActivity.class).getStringExtra("id");

        // Logging out first lets the second account's session replace the asker's before the
        // answer is sent.
        UserManager.getInstance().logout();
        AppHost.login("13800000002");
        AnswerActivity answer = open(AnswerActivity.class, "gameId", "9407", "question_id", id);
        write(answer, "先练战士，好上手。");
        assertTrue(AppHost.waitFor(answer::isFinishing));
        assertTrue(shows(open(QuestionDetailActivity.class, "id", id), "回答 1", "森林向导", "先练战士，好上手。"));
    }

    /**
     * The edit item appears only for the asker: another account opening q1 lacks it. The editor is
     * prefilled with the stored HTML plus a trailing empty div, a body of only an empty div is
     * refused with a toast, and the edited text reaches both the detail WebView and
     * MyQuestionsActivity.
     */
    @Test
    public void theAskerEditsTheirQuestion() throws Exception {
        AppHost.startServer();
        AppHost.login("13800000003");
        QuestionDetailActivity other = open(QuestionDetailActivity.class, "id", "q1");
        assertTrue(shows(other, "新来的法师"));
        assertFalse(menu(other).contains("编辑"));

        UserManager.getInstance().logout();
        AppHost.login("13800000004");
        QuestionDetailActivity a = open(QuestionDetailActivity.class, "id", "q1");
        assertTrue(shows(a, "新来的法师"));
        pick(a, "编辑");
        // The intent the menu queued is launched as is, so AskActivity gets exactly the extras the
        // detail page put on it.
        AskActivity ask = AppHost.launch(AskActivity.class, started(a, AskActivity.class));
        RichEditor editor = (RichEditor) ask.findViewById(R.id.editor);
        assertEquals("法师二十级前加点怎么加？<div><br></div>", editor.getHtml());
        write(ask, "<div><br></div>");
        assertTrue(toast("问题内容不能为空"));
        write(ask, "法师二十级前加点怎么加？<div>先加智力吗？</div>");
        assertTrue(AppHost.waitFor(ask::isFinishing));
        QuestionDetailActivity edited = open(QuestionDetailActivity.class, "id", "q1");
        assertTrue(shows(edited, "新来的法师"));
        WebView content = (WebView) edited.findViewById(R.id.content_webview);
        // getLastLoadDataWithBaseURL is null until the page loads anything, so both the load and
        // its new content are polled together.
        assertTrue(AppHost.waitFor(() -> shadowOf(content).getLastLoadDataWithBaseURL() != null
                && shadowOf(content).getLastLoadDataWithBaseURL().data.contains("先加智力吗？")));
        // Launched with an empty intent, the list shows the signed-in asker's question with the
        // div markup dropped and its two lines joined into one.
        assertTrue(shows(AppHost.launch(MyQuestionsActivity.class, new Intent()), "法师二十级前加点怎么加？先加智力吗？"));
    }

    /**
     * An answer with a div line and &nbsp;: the lists join it into one line keeping U+00A0,
     * MyAnswerActivity wraps it in quotes, and the answer page turns the div break into a blank
     * line, "\n\n".
     */
    @Test
    public void anAnswerOnTwoLinesReadsPlainInTheLists() throws Exception {
        AppHost.startServer();
        AppHost.login("13800000002");
        AnswerActivity answer = open(AnswerActivity.class, "gameId", "9407", "question_id", "q1");
        write(answer, "先加智力<div>再补体力&nbsp;就行</div>");
        assertTrue(AppHost.waitFor(answer::isFinishing));
        QuestionDetailActivity q = open(QuestionDetailActivity.class, "id", "q1");
        assertTrue(shows(q, "先加智力再补体力\u00a0就行"));
        assertTrue(shows(AppHost.launch(MyAnswerActivity.class, new Intent()), "“先加智力再补体力\u00a0就行”"));
        clickText(q, "先加智力再补体力\u00a0就行");
        AnswerDetailActivity page = AppHost.launch(AnswerDetailActivity.class, started(q, AnswerDetailActivity.class));
        assertTrue(shows(page, "先加智力\n\n再补体力\u00a0就行"));
    }

    /** Types text into the editor (as its page reports a change) and taps 确定. */
    static void write(Activity a, String text) {
        ((RichEditor) a.findViewById(R.id.editor)).handleCallback("re-callback://" + text);
        // The confirm tap submits whatever the editor now holds; the activity decides whether it
        // is empty and what to send.
        a.findViewById(R.id.text_comfirm).performClick();
    }

    /**
     * Two failure texts: q99 from a running server gives the not-found message, and q2 with the
     * server stopped shows 加载失败, whose retry button loads the question once the server is back.
     */
    @Test
    public void aMissingQuestionOrServerShowsWhy() throws Exception {
        AppHost.startServer();
        QuestionDetailActivity gone = open(QuestionDetailActivity.class, "id", "q99");
        assertTrue(shows(gone, "问题不存在或已删除"));

        // Stopped after the first page has loaded, so only the next load fails; the server is
        // restarted before the retry tap.
        ApiServer.stop();
        QuestionDetailActivity a = open(QuestionDetailActivity.class, "id", "q2");
        assertTrue(shows(a, "加载失败"));
        AppHost.startServer();
        a.findViewById(R.id.custom_load_fail_button).performClick();
        assertTrue(shows(a, "最少四人，需要一个治疗。"));
    }

    /**
     * Logged out, the follow button opens AuthorizeActivity. After login it works even on the page
     * opened before login: the count goes from 0 to 1, the q2 page stays unfollowed, a fresh q1
     * page shows the follow kept, and a second tap brings the count back to 0.
     */
    @Test
    public void followingAQuestionNeedsALoginAndSticks() throws Exception {
        AppHost.startServer();
        QuestionDetailActivity a = open(QuestionDetailActivity.class, "id", "q1");
        assertTrue(shows(a, "关注 0"));
        a.findViewById(R.id.attenBtn).performClick();
        started(a, AuthorizeActivity.class);

        AppHost.login("13800000003");
        QuestionDetailActivity other = open(QuestionDetailActivity.class, "id", "q2");
        assertTrue(shows(other, "最少四人，需要一个治疗。"));
        // The tap goes to the page opened while logged out, so the login is read when the button
        // is tapped.
        a.findViewById(R.id.attenBtn).performClick();
        assertTrue(shows(a, "已关注", "关注 1"));
        assertFalse(screen(other).contains("已关注"));
        QuestionDetailActivity again = open(QuestionDetailActivity.class, "id", "q1");
        assertTrue(shows(again, "已关注", "关注 1"));
        again.findViewById(R.id.attenBtn).performClick();
        assertTrue(shows(again, "关注", "关注 0"));
        assertFalse(screen(again).contains("已关注"));
    }

    /**
     * The first menu item is a share target that only reports it is unavailable; reporting first
     * sends the user to log in, and once logged in, choosing the ad reason confirms the report
     * with a toast.
     */
    @Test
    public void shareIsNotAvailableAndReportNeedsALogin() throws Exception {
        AppHost.startServer();
        QuestionDetailActivity a = open(QuestionDetailActivity.class, "id", "q1");
        assertTrue(shows(a, "新来的法师"));
        a.findViewById(R.id.question_detail_more_menu).performClick();
        // Clicked by position, not label: item 0 of the menu is expected to be the share entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(toast("新浪微博暂不可用"));

        // pick opens the menu afresh through menu each time it is called.
        pick(a, "举报");
        started(a, AuthorizeActivity.class);
        AppHost.login("13800000003");
        pick(a, "举报");
        a.findViewById(R.id.report_reason_ad).performClick();
        assertTrue(toast("已举报，感谢你的反馈"));
    }

    /** Opens the question page's menu and returns its items. */
    private static List<String> menu(Activity a) {
        a.findViewById(R.id.question_detail_more_menu).performClick();
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < items.getCount(); i++) {
            labels.add(String.valueOf(items.getItemAtPosition(i)));
        }
        return labels;
    }

    private static void pick(Activity a, String item) {
        // Finds the label's position in a freshly opened menu, then clicks that same latest dialog
        // at it.
        int i = menu(a).indexOf(item);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    /**
     * A search typed while the server is down shows 加载失败. After restart and login the retry reruns
     * the search with the field's text and lists the matching user with an invite button; tapping
     * it marks the row 已邀请 and shows a toast.
     */
    @Test
    public void invitingAUserToAnswer() throws Exception {
        AppHost.startServer();
        ApiServer.stop();
        InviteAnswerActivity a = open(InviteAnswerActivity.class, "questionId", "q1");
        ((EditText) a.findViewById(R.id.search_field)).setText("森林");
        assertTrue(shows(a, "加载失败"));
        AppHost.startServer();
        AppHost.login("13800000003");
        a.findViewById(R.id.custom_load_fail_button).performClick();
        assertTrue(shows(a, "森林向导", "邀请"));
        clickText(a, "邀请");
        assertTrue(shows(a, "已邀请"));
        assertTrue(toast("邀请成功"));
    }

    /**
     * The answer page shows author, text and vote count and links to question q1 and to the tip
     * list, which starts empty. After a logged-in account gets an order number for n1 and the
     * server marks that order paid, relaunching the same list shows the tipper, while answer n2
     * still has none.
     */
    @Test
    public void anAnswerAndWhoTippedIt() throws Exception {
        AppHost.startServer();
        AnswerDetailActivity a = open(AnswerDetailActivity.class, "answer_id", "n1", "from", "question_detail");
        assertTrue(shows(a, "桥头老兵", "全加智力，十五级后补一点体力。", "12 人赞同"));
        a.findViewById(R.id.answer_question).performClick();
        assertEquals("q1", started(a, QuestionDetailActivity.class).getStringExtra("id"));
        a.findViewById(R.id.answer_reward_list).performClick();
        Intent rewards = started(a, RewardListActivity.class);

        RewardListActivity none = AppHost.launch(RewardListActivity.class, rewards);
        assertTrue(shows(none, "这里还什么都没有"));

        // 铁匠小周 tips the answer (an order paid another way, as its payment service confirms it)
        AppHost.login("13800000003");
        // A one-element array lets the lambda store the order number; it stays null until the
        // callback runs, which the next line polls for.
        final String[] order = new String[1];
        QaManager.getInstance().requestToGetOrderNo("u1", 0, "n1", 1, "500",
                (result, uid, type, mark, orderNo) -> order[0] = orderNo);
        assertTrue(AppHost.waitFor(() -> order[0] != null));
        // The order is marked paid directly in the server's state; the assertion requires
        // markOrderPaid to report success.
        assertTrue(ApiServer.state().markOrderPaid(order[0]));
        // The same reward intent is launched again, so the new activity loads the list after the
        // payment.
        RewardListActivity tipped = AppHost.launch(RewardListActivity.class, rewards);
        assertTrue(shows(tipped, "我关注的", "铁匠小周"));
        // Opened with only the answer_reward_answerid extra, this list loads n2's tips, which are
        // none.
        assertTrue(shows(open(RewardListActivity.class, "answer_reward_answerid", "n2"), "这里还什么都没有"));
    }
}
