package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import ylzt.server.ApiServer;

/**
 * The user pages on the seed's users: u4 (新来的法师) asked q1, follows q2 and 桥头老兵 (u1, who
 * follows back), collected answer n3; 桥头老兵 and 森林向导 follow u4; 森林向导 (u2) wrote n2 and n3.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * The phone AppHost.login uses for u4 (新来的法师): the pages then show that nickname, and uploaded
     * files carry u4 in their path.
     */
    static final String ME = "13800000004";

    /**
     * Runs after failing tests too, so the next test's AppHost.startServer is not left with this
     * test's server still running.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Expectations such as "1, 关注, 2, 粉丝" span several views, so they depend on the order and
     * separators in which AppHost.texts renders the view tree.
     */
    static String screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView()).toString();
    }

    /** Clicks the view, then launches the activity the click started, with its intent. */
    static Activity open(Activity from, int viewId) throws Exception {
        // Fails with "nothing started" when the click opens no activity, for example when it only
        // raises a dialog.
        from.findViewById(viewId).performClick();
        return started(from);
    }

    @SuppressWarnings("unchecked")
    static Activity started(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is read once and the next call sees the following one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        // The intent is passed on unchanged, so its extras (such as user_gid) reach the new
        // activity.
        return AppHost.launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Waits until the screen shows every text. */
    static void shows(Activity a, String... texts) throws Exception {
        // Returns false at the first missing text; the poll then keeps trying until
        // AppHost.waitFor gives up.
        boolean all = AppHost.waitFor(() -> {
            String s = screen(a);
            for (String t : texts) {
                if (!s.contains(t)) {
                    return false;
                }
            }
            return true;
        });
        // The failure message carries the activity's name and its whole screen text, to show what
        // was there instead.
        assertTrue(a.getClass().getSimpleName() + " shows " + screen(a), all);
    }

    /** The main screen launched and on its 我的 tab (it asks for the account as it shows). */
    static MainActivity meTab() throws Exception {
        // The title view is polled for because it can be missing right after launch; clicking it
        // before it exists would throw a NullPointerException.
        MainActivity main = AppHost.launch(MainActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.main_fragment_title_more) != null));
        main.findViewById(R.id.main_fragment_title_more).performClick();
        return main;
    }

    /** Whether the new-notice dot on the 我的 tab shows. */
    static boolean meBadge(MainActivity main) {
        // Takes the tab's sibling at index 1 as the dot, so this depends on the dot being the
        // second child of the tab's parent.
        return ((ViewGroup) main.findViewById(R.id.main_fragment_title_more).getParent()).getChildAt(1).isShown();
    }

    /**
     * Every list is opened from the same owner page `me`; each screen is launched and checked
     * while `me` stays as it was.
     */
    @Test
    public void myPageOpensMyLists() throws Exception {
        AppHost.startServer();
        AppHost.login(ME);
        OwnerUserActivity me = AppHost.launch(OwnerUserActivity.class, new Intent());
        // u4 follows one user (桥头老兵) and has two fans (桥头老兵 and 森林向导).
        shows(me, "新来的法师", "1, 关注, 2, 粉丝");
        shows(open(me, R.id.ly_myquestions), "我的提问", "法师二十级前加点怎么加？", "有2回答");
        shows(open(me, R.id.ly_myattend_question), "团队副本最少几个人能打？", "有1回答");
        shows(open(me, R.id.ly_collect_answer), "最少四人，需要一个治疗。", "团队副本最少几个人能打？");
        shows(open(me, R.id.ly_my_notification), "森林向导回答了你关注的问题", "森林向导回答了你的问题",
                "桥头老兵回答了你的问题");
        shows(open(me, R.id.ly_attend_btn), "我的关注", "桥头老兵, LV1, 互相关注");
        shows(open(me, R.id.ly_fans_btn), "我的粉丝", "桥头老兵, LV1, 互相关注, 森林向导, LV1, 关注");

        // 森林向导 logged in: 我的回答 lists the answers he wrote
        UserManager.getInstance().logout();
        // Logs in as 森林向导 (u2) without relaunching `me`: the answers list then shows n2 and n3, so
        // it reads whoever is logged in when it opens.
        AppHost.login("13800000002");
        shows(open(me, R.id.ly_myanswer), "我的回答", "“最少四人，需要一个治疗。”", "“先点火球再点冰盾，过渡更稳。”");
    }

    /**
     * 铁匠小周 (u3) starts with no fans; following from his page and unfollowing from my list must
     * each reach the server, which a fresh page launch checks at the end.
     */
    @Test
    public void followAndUnfollowAUser() throws Exception {
        AppHost.startServer();
        AppHost.login(ME);
        Intent page = new Intent().putExtra("user_gid", "u3");
        OtherUserActivity smith = AppHost.launch(OtherUserActivity.class, page);
        shows(smith, "铁匠小周", "+关注, 0, 关注, 0, 粉丝");
        smith.findViewById(R.id.tv_attend).performClick();
        shows(smith, "已关注, 0, 关注, 1, 粉丝");
        shows(open(smith, R.id.ly_fans_btn), "ta的粉丝", "新来的法师");

        MyAttendUserActivity mine = AppHost.launch(MyAttendUserActivity.class, new Intent());
        shows(mine, "铁匠小周, LV1, 已关注", "桥头老兵, LV1, 互相关注");
        TextView status = null;
        // 桥头老兵's row reads 互相关注, so only 铁匠小周's status view matches 已关注; if several matched, the
        // last one would be kept.
        for (android.view.View v : mine.getWindow().getDecorView().findViewById(R.id.refresh_list)
                .getTouchables()) {
            if (v.getId() == R.id.tv_status && "已关注".contentEquals(((TextView) v).getText())) {
                status = (TextView) v;
            }
        }
        assertNotNull(status);
        status.performClick();
        shows(mine, "铁匠小周, LV1, 关注");
        // A newly launched page shows 0 fans again, so the unfollow was kept by the server and not
        // only in the list.
        shows(AppHost.launch(OtherUserActivity.class, page), "+关注, 0, 关注, 0, 粉丝");
    }

    /**
     * No login: the counts and lists are visible to a guest, but following is not.
     */
    @Test
    public void otherUsersPagesAsAGuest() throws Exception {
        AppHost.startServer();
        OtherUserActivity mage = AppHost.launch(OtherUserActivity.class, new Intent().putExtra("user_gid", "u4"));
        shows(mage, "新来的法师", "+关注, 1, 关注, 2, 粉丝", "ta提的问题(1)",
                "ta关注中的问题(1)", "收藏的回答(1)");
        mage.findViewById(R.id.ly_myquestions).performClick();
        // These two entries start their screen only after LoginTest.confirm, so started is called
        // after it; collected answers, follows and fans open on the click alone.
        LoginTest.confirm();
        shows(started(mage), "ta的提问", "法师二十级前加点怎么加？");
        mage.findViewById(R.id.ly_myattend_question).performClick();
        LoginTest.confirm();
        shows(started(mage), "ta关注的问题", "团队副本最少几个人能打？");
        shows(open(mage, R.id.ly_collect_answer), "最少四人，需要一个治疗。");
        shows(open(mage, R.id.ly_attend_btn), "ta的关注", "桥头老兵");
        shows(open(mage, R.id.ly_fans_btn), "ta的粉丝", "桥头老兵", "森林向导");

        OtherUserActivity guide = AppHost.launch(OtherUserActivity.class, new Intent().putExtra("user_gid", "u2"));
        shows(guide, "森林向导", "ta写的回答(2)");
        guide.findViewById(R.id.ly_myanswer).performClick();
        LoginTest.confirm();
        shows(started(guide), "ta的回答", "“最少四人，需要一个治疗。”");

        // following needs a login
        guide.findViewById(R.id.tv_attend).performClick();
        // Following as a guest starts AuthorizeActivity instead of changing the counts.
        assertEquals(AuthorizeActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks the three outcomes in order: a name that is too short, a name another user holds, and
     * a free name.
     */
    @Test
    public void changeTheNickname() throws Exception {
        AppHost.startServer();
        AppHost.login(ME);
        OwnerUserActivity me = AppHost.launch(OwnerUserActivity.class, new Intent());
        UserInfoEditActivity info = AppHost.launch(UserInfoEditActivity.class, new Intent());
        shows(info, "昵称, 新来的法师");
        Activity edit = open(info, R.id.user_nickname_ly);
        EditText name = edit.findViewById(R.id.et_nickname);
        name.setText("ab");
        edit.findViewById(R.id.tv_submit).performClick();
        // "ab" is refused before any LoginTest.confirm step, with the 4-24 message.
        shows(edit, "昵称长度为4-24个字符");
        name.setText("桥头老兵");
        edit.findViewById(R.id.tv_submit).performClick();
        LoginTest.confirm();
        // The server's modify_user_info refuses a nickname another user already has and answers
        // with this message.
        shows(edit, "该昵称已被使用");
        name.setText("法师小王");
        edit.findViewById(R.id.tv_submit).performClick();
        LoginTest.confirm();
        // Success finishes the edit screen; the info screen and the owner page show the new name
        // without being relaunched.
        assertTrue(AppHost.waitFor(edit::isFinishing));
        shows(info, "昵称, 法师小王");
        shows(me, "法师小王");
        // the server keeps it: another user sees it on my page
        UserManager.getInstance().logout();
        // After logout, a guest's view of u4 still shows the new name, so it comes from the
        // server.
        shows(AppHost.launch(OtherUserActivity.class, new Intent().putExtra("user_gid", "u4")), "法师小王");
    }

    @Test
    public void clearMyLists() throws Exception {
        AppHost.startServer();
        AppHost.login(ME);
        MainActivity main = meTab();
        // The dot follows the account's newMsgCount, which counts u4's new notices.
        assertTrue("new notices: the dot on 我的", AppHost.waitFor(() -> meBadge(main)));
        MyNoticeActivity notices = AppHost.launch(MyNoticeActivity.class, new Intent());
        shows(notices, "桥头老兵回答了你的问题");
        notices.findViewById(R.id.gift_delete_selector).performClick();
        LoginTest.confirm();
        // Deleting the notices asks for confirmation twice.
        LoginTest.confirm();
        assertTrue(AppHost.waitFor(() -> !screen(notices).contains("回答了你")));
        shows(AppHost.launch(MyNoticeActivity.class, new Intent()), "这里还什么都没有");
        // A freshly launched main screen is used, so the missing dot reflects the cleared notices
        // on the server.
        MainActivity back = meTab();
        assertTrue("notices cleared: no dot on 我的", AppHost.waitFor(() -> !meBadge(back)));

        MyCollectAnswerActivity collected = AppHost.launch(MyCollectAnswerActivity.class, new Intent());
        shows(collected, "最少四人，需要一个治疗。");
        collected.findViewById(R.id.mydownload_manager).performClick();
        ListView rows = collected.<PullToRefreshListView>findViewById(R.id.mycollect_list).getRefreshableView();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks each visible child whose id is 0 before mycollect_delete, which the next
            // waits show removes the collected answer.
            if (rows.getChildAt(i).getId() == 0) {
                rows.getChildAt(i).performClick();
            }
        }
        collected.findViewById(R.id.mycollect_delete).performClick();
        assertTrue(AppHost.waitFor(() -> !screen(collected).contains("最少四人")));
        // Relaunching shows the deletion reached the server and was not only removed from the
        // list.
        MyCollectAnswerActivity again = AppHost.launch(MyCollectAnswerActivity.class, new Intent());
        shows(again, "这里还什么都没有");
        assertFalse(screen(again).contains("最少四人"));

        MyAttentionQuestionActivity followed = AppHost.launch(MyAttentionQuestionActivity.class, new Intent());
        shows(followed, "团队副本最少几个人能打？");
        followed.findViewById(R.id.gift_delete_selector).performClick();
        followed.findViewById(R.id.mycollect_clear).performClick();
        LoginTest.confirm();
        LoginTest.confirm();
        assertTrue(AppHost.waitFor(() -> !screen(followed).contains("团队副本")));
        shows(AppHost.launch(MyAttentionQuestionActivity.class, new Intent()), "这里还什么都没有");
    }

    /**
     * Album pick, then crop: an empty crop result must change nothing, and a bitmap result must
     * lead to a head URL under /files/avatar/u4-.
     */
    @Test
    public void pickAnAvatarOnTheMeTab() throws Exception {
        AppHost.startServer();
        AppHost.login(ME);
        MainActivity main = meTab();
        main.findViewById(R.id.user_header_avatar).performClick();
        PayScreensTest.clickRow(main, "从相册选择");
        Uri photo = Uri.parse("content://media/external/images/media/8");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The content resolver now returns these PNG bytes for the photo URI, as if it came from
        // the gallery.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Answers the album intent with the photo URI; the screen reacts by starting the crop
        // intent checked next.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // a crop app that hands back no picture changes nothing
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(25, 25, Bitmap.Config.ARGB_8888)));
        LoginTest.confirm();
        // String.valueOf keeps the check working while the head URL is still null.
        assertTrue(AppHost.waitFor(() -> String.valueOf(UserManager.getInstance().getCurrentHeadUrl())
                .contains("/files/avatar/u4-")));
    }

    @Test
    public void coverAndFollowedGames() throws Exception {
        AppHost.startServer();
        AppHost.login(ME);
        OwnerUserActivity me = AppHost.launch(OwnerUserActivity.class, new Intent());
        CoverSettingActivity cover = (CoverSettingActivity) open(me, R.id.iv_zoom);
        cover.findViewById(R.id.cover_pick).performClick();
        // The picker intent is taken before the result is sent, because receiveResult needs the
        // intent it answers.
        Intent pick = shadowOf(cover).getNextStartedActivity();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(cover.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(cover).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        cover.findViewById(R.id.cover_save).performClick();
        assertTrue(AppHost.waitFor(cover::isFinishing));
        // Saving finishes the cover screen and shows this toast; the cover URL then carries u4's
        // path.
        assertEquals("封面已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.waitFor(() -> String.valueOf(UserManager.getInstance().getCurrentBgImg())
                .contains("/files/cover/u4-")));

        RaidersHomeGameModel game = new RaidersHomeGameModel();
        game.setAbsId("9407");
        // Follows game 9407 through the manager directly, with a null callback, then waits until
        // its sorted list holds it.
        GameAttentionManager.getInstance().requestToAttentionGame(game, null);
        assertTrue(AppHost.waitFor(() -> !GameAttentionManager.getInstance().getSortedAttentionListByMyself().isEmpty()));
        // onManage opens the screen with the delete control in view; one click leaves the
        // empty-state text.
        GameAttentionActivity games = AppHost.launch(GameAttentionActivity.class, new Intent().putExtra("onManage", true));
        shows(games, "石桥传说");
        games.findViewById(R.id.game_attention_delete).performClick();
        shows(games, "还没有关注游戏");
    }
}
