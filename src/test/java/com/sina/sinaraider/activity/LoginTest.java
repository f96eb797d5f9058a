/*
 * Runs the phone login and QQ login screens against a fresh ApiServer that each test starts and
 * `@After` stops. The phone test goes from a screen that needs a login into AuthorizeActivity,
 * reads the login code from the server's log through AppHost, tries a wrong code and then the
 * right one, and restarts the Application. The UserManager singleton carries the login state
 * across these steps.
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
import android.view.View;
import android.widget.EditText;

import com.sina.sinaraider.AppHost;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.singlegame.SingleGameApplication;
import com.sina.sinaraider.support.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ylzt.server.ApiServer;

/** The phone login from a screen that needs it, a wrong code, QQ, and a restart. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The test expects this number to log in as guid "u4", so the server's seeded users must map
     * it to that account.
     */
    static final String PHONE = "13800000004";

    @After
    public void stopServer() {
        // Runs after every test, even a failing one, so the next test's startServer gets a server
        // with freshly seeded state.
        ApiServer.stop();
    }

    /** Clicks OK in the confirm dialog AttentionActionDialog shows. */
    static void confirm() {
        // Returns the dialog shown most recently, so this must be called right after the click
        // that opens it; the assertion fails when no dialog was shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
    }

    static String screen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView()).toString();
    }

    /** The app started again in a new process: a new Application over the same files. */
    static final class Restarted extends SingleGameApplication {
        Restarted(Context base) {
            // The new Application gets the running app's base context, so its onCreate reads the
            // same stored files as the first login wrote.
            attachBaseContext(base);
        }

        @Override
        public Context getApplicationContext() {
            // Code on the new instance that asks for the application context gets this instance
            // rather than the base context's original application.
            return this;
        }
    }

    @Test
    public void phoneLoginFromAScreenThatNeedsIt() throws Exception {
        AppHost.startServer();
        OwnerUserActivity me = AppHost.launch(OwnerUserActivity.class, new Intent());
        assertFalse(UserManager.getInstance().isLogin());
        me.findViewById(R.id.ly_myquestions).performClick();
        // This consumes the started intent, and the login screen is then launched with that same
        // intent, so it receives whatever extras the asking screen put in.
        Intent next = shadowOf(me).getNextStartedActivity();
        assertEquals(AuthorizeActivity.class.getName(), next.getComponent().getClassName());

        AuthorizeActivity login = AppHost.launch(AuthorizeActivity.class, next);
        ((EditText) login.findViewById(R.id.host_edit)).setText(PHONE);
        login.findViewById(R.id.yanzheng_btn).performClick();
        confirm();
        // Waits up to 20 s for the code the server logged for PHONE; null means none arrived.
        String code = AppHost.nextSmsCode(PHONE);
        assertNotNull(code);

        // a wrong code: the server's error, still logged out
        ((EditText) login.findViewById(R.id.code_edit)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.update_btn).performClick();
        confirm();
        assertTrue(AppHost.waitFor(() -> screen(login).contains("登录失败：验证码错误")));
        assertFalse(UserManager.getInstance().isLogin());

        // the code from the SMS: logged in, the login screen closes, the asking screen shows the user
        ((EditText) login.findViewById(R.id.code_edit)).setText(code);
        login.findViewById(R.id.update_btn).performClick();
        confirm();
        // The login screen finishing is the sign that the login went through; the asserts that
        // follow check the user id and the screen that asked.
        assertTrue(AppHost.waitFor(() -> login.isFinishing()));
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("u4", UserManager.getInstance().getCurrentGuid());
        assertTrue(AppHost.waitFor(() -> screen(me).contains("新来的法师")));
        assertEquals(View.VISIBLE, me.findViewById(R.id.user_login_ly).getVisibility());

        // a restart: the new process reads the stored user, and the server still takes its token
        new Restarted(RuntimeEnvironment.getApplication().getBaseContext()).onCreate();
        // No request has been made yet, so this login state can only come from what was stored.
        assertTrue(UserManager.getInstance().isLogin());
        // The token check then goes to the server, and the user must still be logged in after it.
        UserManager.getInstance().requestToCheckUserTokenExpired();
        OwnerUserActivity again = AppHost.launch(OwnerUserActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> screen(again).contains("新来的法师")));
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void qqLoginShowsItsFailure() throws Exception {
        AppHost.startServer();
        AuthorizeActivity login = AppHost.launch(AuthorizeActivity.class, new Intent());
        login.findViewById(R.id.share_qq).performClick();
        confirm();
        assertTrue(AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("暂不可用")));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Every dialog ever shown must be closed by now, including the progress dialog opened
            // for the QQ attempt.
            assertFalse(dialog.isShowing()); // the "logging in" dialog too
        }
        assertFalse(UserManager.getInstance().isLogin());
    }
}
