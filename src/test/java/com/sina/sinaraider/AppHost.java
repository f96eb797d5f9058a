package com.sina.sinaraider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.sharesdk.CodeCallback;
import com.sina.sinaraider.sharesdk.CodeNumber;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ylzt.server.ApiServer;

/**
 * Runs the app in its host as a user would: the API server stand-in on a free loopback port (one
 * given to the test JVM), a Wi-Fi connection, screens launched by
 * intent, and the main looper driven together with the app's background threads.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the server stand-in with fresh seeded state where the app looks for it (the build
     * reserves a free port and hands it to the test JVM as ylzt.server), on Wi-Fi.
     */
    public static void startServer() throws IOException {
        // The port is read from AppConstants.SERVER, so the app and the server meet at the same
        // address.
        ApiServer.start(URI.create(AppConstants.SERVER).getPort());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network reports Wi-Fi, for app code that checks the connection type before
        // loading.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup runs create, start, postCreate, resume and visible, as when a user opens the
        // screen.
        controller.setup();
        return controller.get();
    }

    /** Drives the main looper (and its clock) until the condition holds; false after 20 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock 100 ms and sleeps 50 ms of real time so background
        // threads can run; 400 rounds make the 20 s.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Waits for the first page of the pull-to-refresh list, shows its last row and pulls up there with a
     * finger, as a user asks for the next page; true when rows are added.
     */
    public static boolean nextPageAtTheEnd(PullToRefreshBase<ListView> view) throws InterruptedException {
        ListView list = view.getRefreshableView();
        // More than headers + 1 rows means at least one data row besides the headers and the
        // footer.
        if (!waitFor(() -> !view.isRefreshing() && list.getCount() > list.getHeaderViewsCount() + 1)) {
            return false;
        }
        int firstPage = list.getCount();
        list.setSelection(firstPage - 2); // the last row, the footer under it
        // The selection takes effect on layout, so this waits until the footer, at position
        // count-1, is on screen.
        if (!waitFor(() -> list.getLastVisiblePosition() == firstPage - 1)) {
            return false;
        }
        long t = SystemClock.uptimeMillis();
        // Down near the bottom, two moves up to 10% of the height, then up: a finger pulling
        // upward. The events are 100 ms apart and share one down time.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] at = {0.9f, 0.5f, 0.1f, 0.1f};
        for (int i = 0; i < actions.length; i++) {
            // The events go to the pull-to-refresh view, not the list inside it, because that view
            // handles the pull.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, actions[i], view.getWidth() / 2f,
                    view.getHeight() * at[i], 0));
        }
        // True as soon as the next page adds rows.
        return waitFor(() -> list.getCount() > firstPage);
    }

    /** The texts of the shown TextViews under view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /** The last login code the server stand-in "sent by SMS" to each phone, read from its log. */
    private static final Map<String, String> SMS = new ConcurrentHashMap<String, String>();
    private static final Pattern SMS_LINE = Pattern.compile("SMS to (\\S+): login code (\\S+)");
    private static final Logger SERVER_LOG = Logger.getLogger("ylzt.server");

    static {
        // Added once, when the class loads. Every record of the server log is matched, and only
        // SMS lines are kept.
        SERVER_LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                Matcher m = SMS_LINE.matcher(String.valueOf(record.getMessage()));
                if (m.find()) {
                    // A newer code for the same phone replaces the older one.
                    SMS.put(m.group(1), m.group(2));
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    /**
     * Waits for the next login code the server's log shows sent to phone and takes it, as the user reads
     * the SMS (null: none came). A code is read once, so a later call waits for a new one.
     */
    public static String nextSmsCode(String phone) throws InterruptedException {
        // The wait's result is not checked; after a timeout, remove returns null.
        waitFor(() -> SMS.containsKey(phone));
        return SMS.remove(phone);
    }

    /**
     * Logs phone in through the app's own login: asks for a code (UserManager.requestCodeNumberForReason),
     * takes the code the server stand-in sent, logs in with it (UserManager.login) and waits until
     * UserManager.isLogin(). Throws when a step fails.
     */
    public static void login(String phone) throws InterruptedException {
        // Drops any code left from earlier, so only the code sent for this request is used.
        SMS.remove(phone);
        // An array so the anonymous callback can set the value.
        final String[] refused = new String[1];
        UserManager.getInstance().requestCodeNumberForReason(CodeReason.LOGIN_ONLY, phone, new CodeCallback() {
            @Override
            public void onCodeNumber(String p, CodeNumber codeNumber) {
            }

            @Override
            public void onCodeMessage(String p, String message) {
                refused[0] = message;
            }
        });
        // Throws on a timeout, and also when the server refused even if a code arrived.
        if (!waitFor(() -> SMS.containsKey(phone) || refused[0] != null) || refused[0] != null) {
            throw new IllegalStateException("no login code for " + phone + ": " + refused[0]);
        }
        UserManager.getInstance().login(phone, SMS.remove(phone), null);
        // Login is confirmed by polling isLogin rather than through a callback.
        if (!waitFor(() -> UserManager.getInstance().isLogin())) {
            throw new IllegalStateException(phone + " not logged in");
        }
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and blank ones are left out.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
