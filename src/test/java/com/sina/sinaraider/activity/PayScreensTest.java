package com.sina.sinaraider.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayWay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import ylzt.server.ApiServer;

/** Tips: confirming one, paying it from the cash balance or (not reachable) Alipay, and its result. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    /** the seed's user with 50.00 in cash */
    static final String RICH = "13700000005";
    /** the seed's user u1, who wrote answer n1 */
    static final String AUTHOR = "13800000001";

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /** The app's configuration as the home screen fetches it at start, then a login and its account sync. */
    static void loginWithCash(String phone, String cash) throws Exception {
        ConfigurationManager.getInstance().requestAppConfig();
        assertTrue(AppHost.waitFor(() -> "10.00".equals(ConfigurationManager.getInstance().getMinWithdraw().getValue())));
        AppHost.login(phone);
        assertTrue(AppHost.waitFor(() -> cash.equals(UserManager.getInstance().getCurrentCash().getValue())));
    }

    /** A tip of answer n1 to its author, the extra PayConfirmActivity is given (as the result page retries one). */
    static Intent tip(String money, int payWay) {
        PayExtra extra = new PayExtra();
        extra.setFromWho(UserManager.getInstance().getCurrentGuid());
        extra.setToWho("u1");
        extra.setToWhoNamed("桥头老兵");
        extra.setMark("n1");
        extra.setMoney(new Money(money));
        extra.setPayWay(payWay);
        return new Intent().putExtra("extra", extra);
    }

    /** Launches the activity the given one started last. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return AppHost.launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static String screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView()).toString();
    }

    /** Clicks the pay button and OK in the dialog before it, and waits for the screen it goes on to. */
    static Activity confirmPay(Activity confirm) throws Exception {
        confirm.findViewById(R.id.update_btn).performClick();
        LoginTest.confirm();
        assertTrue(AppHost.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null));
        return next(confirm);
    }

    /** The records page on tab page (0 income, 1 tips given, 2 cash-outs), once it shows text. */
    static RewardRecordActivity records(int page, String text) throws Exception {
        RewardRecordActivity records = AppHost.launch(RewardRecordActivity.class, new Intent().putExtra("view_page", page));
        assertTrue(text, AppHost.waitFor(() -> screen(records).contains(text)));
        return records;
    }

    /** Draws the gesture code (the points 0..8, row by row) on the screen's gesture pad. */
    static void draw(Activity a, String code) {
        View pad = a.findViewById(R.id.gesture_lock);
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= code.length(); i++) {
            int p = code.charAt(Math.min(i, code.length() - 1)) - '0';
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == code.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (p % 3 + 0.5f) * cell, (p / 3 + 0.5f) * cell, 0));
        }
    }

    /** Clicks the row (the nearest clickable parent) of the text shown. */
    static void clickRow(Activity a, String text) {
        ArrayList<View> found = new ArrayList<View>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void tipFromTheCashBalance() throws Exception {
        AppHost.startServer();
        loginWithCash(RICH, "50.00");
        PayConfirmActivity confirm = AppHost.launch(PayConfirmActivity.class, tip("5.00", -1));
        assertTrue(((CheckBox) confirm.findViewById(R.id.checkbox1)).isChecked());
        Activity pay = confirmPay(confirm);
        assertTrue(screen(pay), AppHost.waitFor(() -> screen(pay).contains("打赏成功")));
        assertTrue(screen(pay).contains("现金余额"));

        // The payer's balance went down, the author's income up, and both records show it.
        MyRewardActivity mine = AppHost.launch(MyRewardActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> screen(mine).contains("45.00")));
        String given = screen(records(1, "-5.00"));
        assertTrue(given, given.contains("成功") && given.contains("全加智力"));

        loginWithCash(AUTHOR, "5.00");
        assertEquals("5.00", UserManager.getInstance().getCurrentIncome().getValue());
        assertTrue(screen(records(0, "+5.00")).contains("全加智力，十五级后补一点体力。"));
    }

    /** Types the amount in the field below the message of the dialog the answer page's 打赏 asks it in, and clicks OK. */
    static void typeAmount(String amount) {
        View text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_text);
        ViewGroup body = (ViewGroup) text.getParent();
        ((EditText) body.getChildAt(body.indexOfChild(text) + 1)).setText(amount);
        LoginTest.confirm();
    }

    @Test
    public void tipOfTheAmountTypedOnTheAnswerPage() throws Exception {
        AppHost.startServer();
        loginWithCash(RICH, "50.00");
        AnswerDetailActivity answer = AppHost.launch(AnswerDetailActivity.class, new Intent().putExtra("answer_id", "n1"));
        assertTrue(AppHost.waitFor(() -> screen(answer).contains("桥头老兵")));
        answer.findViewById(R.id.answer_reward).performClick();
        typeAmount("");
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(answer).getNextStartedActivity());
        typeAmount("5");
        Activity pay = confirmPay((PayConfirmActivity) next(answer));
        assertTrue(screen(pay), AppHost.waitFor(() -> screen(pay).contains("打赏成功")));

        // The account is asked for again after the tip: a second tip's confirm page shows the cash left.
        assertTrue(AppHost.waitFor(() -> "45.00".equals(UserManager.getInstance().getCurrentCash().getValue())));
        answer.findViewById(R.id.answer_reward).performClick();
        typeAmount("1");
        assertTrue(screen(next(answer)).contains("45.00"));

        loginWithCash(AUTHOR, "5.00");
        assertEquals("5.00", UserManager.getInstance().getCurrentIncome().getValue());
    }

    @Test
    public void alipayStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        AppHost.startServer();
        loginWithCash(RICH, "50.00");
        // Over the balance: cash can't be chosen, Alipay is.
        PayConfirmActivity confirm = AppHost.launch(PayConfirmActivity.class, tip("190.00", -1));
        assertTrue(screen(confirm).contains("余额不足"));
        confirm.findViewById(R.id.box1).performClick();
        assertFalse(((CheckBox) confirm.findViewById(R.id.checkbox1)).isChecked());
        assertTrue(((CheckBox) confirm.findViewById(R.id.checkbox2)).isChecked());
        Activity pay = confirmPay(confirm);
        assertTrue(screen(pay), screen(pay).contains("本应用无法使用支付宝，订单未支付。"));

        // The tip given waits; its row opens the result page, which checks the order again.
        RewardRecordActivity given = records(1, "待支付");
        clickRow(given, "-190.00");
        Intent result = shadowOf(given).getNextStartedActivity();
        // without the order the page closes at once
        assertTrue(AppHost.launch(PayResultActivity.class, new Intent()).isFinishing());
        PayResultActivity page = AppHost.launch(PayResultActivity.class, result);
        assertTrue(screen(page).contains("等待支付结果"));
        assertTrue(ApiServer.state().markOrderPaid(((PayExtra) result.getParcelableExtra("extra")).getOrderNo()));
        assertTrue(screen(page), AppHost.waitFor(() -> screen(page).contains("打赏成功")));

        // Now 190.00 is spent: a tip of 20.00 more goes beyond the configured 200.00 and asks for the
        // reward password first; a wrong one is refused, the right one pays.
        PayConfirmActivity more = AppHost.launch(PayConfirmActivity.class, tip("20.00", -1));
        Activity gesture = confirmPay(more);
        assertTrue(gesture instanceof GestureVerifyActivity);
        draw(gesture, "0124");
        assertTrue(AppHost.waitFor(() -> screen(gesture).contains("密码错误，还可以再试4次")));
        draw(gesture, "0125");
        assertTrue(AppHost.waitFor(() -> shadowOf(gesture).peekNextStartedActivity() != null));
        Activity paid = next(gesture);
        assertTrue(screen(paid), AppHost.waitFor(() -> screen(paid).contains("打赏成功")));
        MyRewardActivity mine = AppHost.launch(MyRewardActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> screen(mine).contains("30.00") && screen(mine).contains("210.")));
    }

    @Test
    public void payingNeedsALoginAndTheCash() throws Exception {
        AppHost.startServer();
        PayConfirmActivity confirm = AppHost.launch(PayConfirmActivity.class, tip("5.00", -1));
        confirm.findViewById(R.id.update_btn).performClick();
        assertEquals(AuthorizeActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        // The server pays no more than the balance, whatever the app hands over.
        loginWithCash(RICH, "50.00");
        PayActivity pay = AppHost.launch(PayActivity.class, tip("60.00", PayWay.CASH.ordinal()));
        assertTrue(AppHost.waitFor(() -> screen(pay).contains("支付失败，请稍后再试")));
        MyRewardActivity mine = AppHost.launch(MyRewardActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> screen(mine).contains("50.00")));
        assertFalse(screen(mine).contains("60."));
    }
}
