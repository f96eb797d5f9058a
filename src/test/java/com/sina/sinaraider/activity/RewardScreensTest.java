/*
 * Drives the reward screens against the local ApiServer: a cash-out through the reward password
 * and the payout account, and the reward password set, verified and moved to a new phone.
 * Robolectric only records the activities a screen starts, so confirmed and drawn wait for that
 * record and launch the screen with PayScreensTest.next; each step of a flow goes through them in
 * order. The logged-in user lives in the UserManager singleton, which loginWithCash fills and the
 * screens read. The server is started in each test and stopped after it.
 */
package com.sina.sinaraider.activity;

import static com.sina.sinaraider.activity.PayScreensTest.draw;
import static com.sina.sinaraider.activity.PayScreensTest.loginWithCash;
import static com.sina.sinaraider.activity.PayScreensTest.next;
import static com.sina.sinaraider.activity.PayScreensTest.records;
import static com.sina.sinaraider.activity.PayScreensTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ylzt.server.ApiServer;

/** My rewards: the cash-out to the account set, and the reward password set and changed with the phone. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** Clicks view id on a, then OK in the dialog that asks first, and waits for the screen a starts. */
    static Activity confirmed(Activity a, int id) throws Exception {
        // A click on the view opens a dialog first, and LoginTest.confirm presses its OK button.
        a.findViewById(id).performClick();
        LoginTest.confirm();
        // peekNextStartedActivity leaves the recorded intent in place, so next can still take it.
        assertTrue(AppHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        return next(a);
    }

    static Activity drawn(Activity pad, String code) throws Exception {
        draw(pad, code);
        // The screen's text is the failure message, so a refused code shows why in the test
        // output.
        assertTrue(screen(pad), AppHost.waitFor(() -> shadowOf(pad).peekNextStartedActivity() != null));
        return next(pad);
    }

    /**
     * Sets the text directly, without key events.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void withdrawToTheAccountSet() throws Exception {
        AppHost.startServer();
        // RICH starts with 50.00 in cash, the amount checked on the rewards screen.
        loginWithCash(PayScreensTest.RICH, "50.00");
        MyRewardActivity mine = AppHost.launch(MyRewardActivity.class, new Intent());
        assertTrue(screen(mine).contains("50.00"));
        // Withdrawing asks for the reward password, then for the account to pay to.
        Activity gesture = confirmed(mine, R.id.btn_reward);
        assertEquals(2000, gesture.getIntent().getIntExtra("to", 0));
        // 0125 is the code the alipay test draws successfully for RICH: the top row left to right,
        // then the middle of the right column.
        WithDrawActivity withdraw = (WithDrawActivity) drawn(gesture, "0125");
        // The withdraw screen starts the account settings screen for a result because no payout
        // account is set yet.
        Intent settingsIntent = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        Activity settings = AppHost.launch(WithDrawAccountSettingsActivity.class, settingsIntent);
        type(settings, R.id.pay_account, "hunter@example.com");
        type(settings, R.id.real_name, "王猎");
        settings.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppHost.waitFor(() -> settings.isFinishing()
                && "hunter@example.com".equals(UserManager.getInstance().getCurrentPayAccount())));
        // Robolectric does not hand the result back by itself, so RESULT_OK is delivered here and
        // the withdraw screen then shows the new account.
        shadowOf(withdraw).receiveResult(settingsIntent, Activity.RESULT_OK, null);
        assertTrue(screen(withdraw).contains("hunter@example.com"));

        // Between the configured minimum and what may be withdrawn.
        type(withdraw, R.id.with_draw_money, "60");
        withdraw.findViewById(R.id.btn_apply).performClick();
        assertTrue(screen(withdraw).contains("提现金额不超过50.00元"));
        type(withdraw, R.id.with_draw_money, "5");
        withdraw.findViewById(R.id.btn_apply).performClick();
        assertTrue(screen(withdraw).contains("提现金额不能少于10.00元!"));
        type(withdraw, R.id.with_draw_money, "20");
        withdraw.findViewById(R.id.btn_apply).performClick();
        // the settings page is still the newest start until the server answers the application
        assertTrue(AppHost.waitFor(() -> shadowOf(withdraw).peekNextStartedActivity() != settingsIntent));
        Activity done = next(withdraw);
        assertTrue(screen(done), screen(done).contains("20.00") && screen(done).contains("hunter@example.com"));

        // Page 2 of the records holds cash-outs; the new one is still pending there.
        String asked = screen(records(2, "20.00"));
        assertTrue(asked, asked.contains("申请中"));
        WithDrawRecordListActivity list = AppHost.launch(WithDrawRecordListActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> screen(list).contains("20.00") && screen(list).contains("申请中")));
        MyRewardActivity after = AppHost.launch(MyRewardActivity.class, new Intent());
        // 50.00 minus the 20.00 withdrawn leaves 30.00.
        assertTrue(AppHost.waitFor(() -> screen(after).contains("30.00")));
    }

    @Test
    public void rewardPasswordIsSetWithThePhoneAndChanged() throws Exception {
        // A new user with no cash and no reward password, so setting one is asked for first.
        String phone = "13900000021";
        AppHost.startServer();
        loginWithCash(phone, "0.00");
        MyRewardActivity mine = AppHost.launch(MyRewardActivity.class, new Intent());
        // No password yet: it is drawn twice (four points at least, the same both times).
        Activity settings = confirmed(mine, R.id.rl_dsmm);
        assertTrue(settings instanceof GestureSettingsActivity);
        // "01" joins only two points, under the minimum of four.
        draw(settings, "01");
        assertTrue(screen(settings).contains("至少连接4个点，请重新绘制"));
        // 0125 and then 0124 differ, so the second drawing is refused.
        draw(settings, "0125");
        draw(settings, "0124");
        assertTrue(screen(settings).contains("两次绘制不一致，请重新绘制"));
        draw(settings, "0125");
        // The repeat of 0125 matches the first drawing, and drawn waits for the phone binding
        // screen that follows.
        Activity bind = drawn(settings, "0125");

        // It is kept once the phone is bound with the code sent to it; a wrong code is refused.
        assertTrue(screen(bind).contains(phone));
        bind.findViewById(R.id.tv_count_down).performClick();
        // nextSmsCode returns the code the server sent to that phone after the countdown button
        // asked for it.
        String bindCode = AppHost.nextSmsCode(phone);
        assertNotNull(bindCode);
        type(bind, R.id.msg_pw, "abc");
        bind.findViewById(R.id.btn_confirm).performClick();
        // String.valueOf turns a missing toast into the text "null", so the comparison is false
        // until the error toast appears.
        assertTrue(AppHost.waitFor(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        type(bind, R.id.msg_pw, bindCode);
        bind.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null));
        Activity password = next(bind);
        assertTrue(password instanceof RewardPasswordSettingsActivity);

        // Changing it asks for the one set.
        password.findViewById(R.id.change_gesture_layout).performClick();
        Activity verify = next(password);
        // The old password must be drawn before a new one can be set.
        assertTrue(drawn(verify, "0125") instanceof GestureSettingsActivity);

        // The phone changes after a code to the bound one and one to the new one.
        password.findViewById(R.id.change_phone_number).performClick();
        Activity change = next(password);
        assertTrue(AppHost.waitFor(() -> screen(change).contains(phone)));
        change.findViewById(R.id.tv_count_down).performClick();
        String oldPhoneCode = AppHost.nextSmsCode(phone);
        assertNotNull(oldPhoneCode);
        type(change, R.id.msg_pw, oldPhoneCode);
        change.findViewById(R.id.btn_confirm).performClick();
        String newPhone = "13900000022";
        // The new phone field becomes visible only after the old phone's code is accepted.
        assertTrue(AppHost.waitFor(() -> change.findViewById(R.id.edit_text_new_phone_num).isShown()));
        type(change, R.id.edit_text_new_phone_num, newPhone);
        change.findViewById(R.id.tv_count_down).performClick();
        String newPhoneCode = AppHost.nextSmsCode(newPhone);
        assertNotNull(newPhoneCode);
        type(change, R.id.msg_pw, newPhoneCode);
        change.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppHost.waitFor(change::isFinishing));
        String guid = UserManager.getInstance().getCurrentGuid();
        // Logging in with the new phone gives back the same guid, so the account moved to that
        // phone instead of a new one being made.
        AppHost.login(newPhone);
        assertEquals(guid, UserManager.getInstance().getCurrentGuid());
    }
}
