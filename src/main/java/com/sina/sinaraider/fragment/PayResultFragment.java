/*
 * Shows the result of one payment, read from the PayExtra parcel in the host activity's intent,
 * and keeps it current. onCreate reads the extras and closes the activity when no order number is
 * found. onCreateView inflates the layout, fills the fields from payExtra and attaches a loading
 * view to the main layout. Each resume, unless the payment already succeeded, runs or schedules
 * CheckOrderTask, whose OrderStateListener writes the new state into payExtra and calls
 * refreshViews. The update button either reopens PayConfirmActivity with the same PayExtra or just
 * closes the page.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.PayConfirmActivity;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayResultState;
import com.sina.sinaraider.usercredit.PayWay;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.TitleBarHelper;

public class PayResultFragment extends BaseFragment implements View.OnClickListener {

    protected ViewGroup mainLayout;
    protected EmptyStateView loadingView;
    protected ScrollView middleView;
    protected View contentView;
    protected View titleLayout;
    ImageView statusImage;
    TextView resultText, moneyText, orderNoText, toWhoText;
    TextView payWayText, payTimeText;
    Button updateButton;
    /**
     * Parsed from the intent extra "extra" and updated in place by OrderStateListener when a newer
     * result arrives.
     */
    PayExtra payExtra;
    /**
     * Copy of payExtra's order number, used to filter order-state replies; when null or empty,
     * readIntentExtras finishes the activity.
     */
    String orderNo;
    /**
     * Set when the page was opened with a matching "from" extra; the update
     * button is then hidden for a successful payment.
     */
    boolean isFromExtra = false;
    /**
     * True while the payment is still running; the pay time is then hidden.
     */
    private boolean payPending = false;
    /**
     * True until the first resume; the first order check is delayed.
     */
    boolean firstResume = true;
    protected ImageView backButton;

    /**
     * Asks QaManager for the current state of payExtra's order. It is run directly on retry and on
     * later resumes, or posted with a delay on the first resume, so run() checks the activity
     * again first.
     */
    class CheckOrderTask implements Runnable {

        final PayResultFragment fragment = PayResultFragment.this;

        public CheckOrderTask() {
        }

        @Override
        public void run() {

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            QaManager.getInstance().requestToCheckOrderState(payExtra, new OrderStateListener(this));
        }
    }

    protected int getLayoutResId() {
        return R.layout.pay_result_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default handler for uncaught exceptions on every thread of the process, not
        // just this fragment's.
        Thread
                .setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));

        overrideEnterAnimation();

        // Must run before onFragmentReady and onCreateView, which rely on payExtra and the flags
        // set here.
        readIntentExtras();

        onFragmentReady();
    }

    protected void overrideEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void readIntentExtras() {
        String fromFlag = null;
        if (getActivity().getIntent() != null) {
            fromFlag = getActivity().getIntent().getStringExtra("from");
        }

        if (getActivity().getIntent() != null) {
            // An extra that cannot be cast to PayExtra leaves payExtra null, which then ends the
            // activity below.
            try {
                payExtra = (PayExtra) getActivity().getIntent().getParcelableExtra(
                        "extra");
            } catch (Exception e) {
                payExtra = null;
            }
            if (payExtra != null) {
                orderNo = payExtra.getOrderNo();
                if (fromFlag != null && fromFlag.equalsIgnoreCase("")) {
                    isFromExtra = true;
                    if (PayResultState.RUNNING.ordinal() == payExtra.getPayResult()) {
                        payPending = true;
                    }
                }
            }
        }

        // finish() does not stop the lifecycle at once, so onCreateView and onResume each test
        // isFinishing() before touching payExtra.
        if (orderNo == null || orderNo.length() == 0) {
            getActivity().finish();
        }
    }

    /**
     * Hook for subclasses, called at the end of onCreate(Bundle).
     */
    protected void onFragmentReady() {

    }

    @Override
    public View onCreateView(LayoutInflater flater, ViewGroup container,
                  Bundle savedInstanceState) {
        super.onCreateView(flater, container, savedInstanceState);
        // A page closed in readIntentExtras has no order to show.
        if (!needCreateView() || getActivity().isFinishing()) {
            return rootView;
        }

        rootView = flater.inflate(getLayoutResId(), container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Order matters: bindPayInfo needs payExtra already set, and the loading view is attached to
     * the main layout last and starts in state 0.
     */
    protected void initViews(View layout) {
        initTitleBar(layout);

        bindPayInfo(layout);

        initExtraViews(layout);

        mainLayout = (ViewGroup) layout.findViewById(R.id.detail_main_layout);
        loadingView = new EmptyStateView(getActivity());
        loadingView.attach(mainLayout, this);
        loadingView.setState(0);
    }

    private void initTitleBar(View layout) {
        titleLayout = layout.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, R.string.payresult_fragment_title);
        TitleBarHelper.setTitleColor(titleLayout, getResources().getColor(R.color.black));
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
        backButton = (ImageView) layout.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    private void bindPayInfo(View parent) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent and then added to the scroll view, so the findViewById calls
        // below, made on the outer layout, can reach the fields inside it.
        contentView = inflater.inflate(R.layout.pay_result_layout, null);
        middleView = (ScrollView) parent.findViewById(R.id.middleview);
        if (middleView != null)
            middleView.addView(contentView);

        statusImage = (ImageView) parent.findViewById(R.id.pay_result_status);
        // The level is 1 only for SUCCESS and 0 otherwise; the image is hidden outright while the
        // payment is still running.
        statusImage.setImageLevel(getStatusImageLevel(payExtra
                .getPayResult()));
        if (PayResultState.RUNNING.ordinal() == payExtra.getPayResult()) {
            statusImage.setVisibility(View.GONE);
        } else {
            statusImage.setVisibility(View.VISIBLE);
        }

        resultText = (TextView) parent.findViewById(R.id.payResult);
        resultText.setText(getResultTitle(payExtra.getPayResult()));
        resultText.setTextColor(getResultColor(payExtra.getPayResult()));
        moneyText = (TextView) parent.findViewById(R.id.money);
        moneyText.setText(payExtra.getMoney().getValue());
        orderNoText = (TextView) parent.findViewById(R.id.orderNo);
        orderNoText.setText(payExtra.getOrderNo());
        toWhoText = (TextView) parent.findViewById(R.id.toWhoNamed);
        toWhoText.setText(payExtra.getToWhoNamed());
        payWayText = (TextView) parent.findViewById(R.id.payWay);
        payWayText.setText(getPayWayText(payExtra.getPayWay()));
        payTimeText = (TextView) parent.findViewById(R.id.payTime);
        payTimeText.setText(payExtra.getPayTime());
        // payPending is set only for a RUNNING payment opened with the matching "from" extra;
        // refreshViews does not change this visibility.
        if (payPending) {
            payTimeText.setVisibility(View.INVISIBLE);
        } else {
            payTimeText.setVisibility(View.VISIBLE);
        }

        updateButton = (Button) parent.findViewById(R.id.update_btn);
        updateButton.setText(getInitialButtonText(payExtra
                .getPayResult()));

        updateButton.setOnClickListener(this);
        // A successful payment opened through that extra has no follow-up action, so the button is
        // hidden; this choice is made once here and not redone in refreshViews.
        if (isFromExtra && PayResultState.SUCCESS.ordinal() == payExtra.getPayResult()) {
            updateButton.setVisibility(View.GONE);
        } else {
            updateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a PayWay ordinal to its label; any other value leaves the initial empty label.
     */
    protected String getPayWayText(int payWay) {
        String strPayWayText = "";
        if (PayWay.ALIPAY.ordinal() == payWay) {
            strPayWayText = "支付宝";
        } else if (PayWay.CASH.ordinal() == payWay) {
            strPayWayText = "余额";
        }
        return strPayWayText;
    }

    /**
     * Used by refreshViews. RUNNING and FAILURE share the repay label and SUCCESS gets the done
     * label; unknown states keep the initial value, where getInitialButtonText gives null instead.
     */
    protected String getButtonTextForState(int state) {
        String stateDescription = "";
        if (PayResultState.RUNNING.ordinal() == state) {
            stateDescription = "重新支付";
        } else if (PayResultState.SUCCESS.ordinal() == state) {
            stateDescription = "完成";
        } else if (PayResultState.FAILURE.ordinal() == state) {
            stateDescription = "重新支付";
        }
        return stateDescription;
    }

    /**
     * Same texts as getResultTitle; refreshViews uses this one.
     */
    protected String getResultHint(int state) {
        String stateDescription = "";
        if (PayResultState.RUNNING.ordinal() == state) {
            stateDescription = "等待支付结果";
        } else if (PayResultState.SUCCESS.ordinal() == state) {
            stateDescription = "打赏成功";
        } else if (PayResultState.FAILURE.ordinal() == state) {
            stateDescription = "打赏失败";
        }
        return stateDescription;
    }

    private void initExtraViews(View parent) {
    }

    private int getStatusImageLevel(int state) {
        int statusImageLevel = 0;
        if (PayResultState.RUNNING.ordinal() == state) {
            statusImageLevel = 0;
        } else if (PayResultState.SUCCESS.ordinal() == state) {
            statusImageLevel = 1;
        } else if (PayResultState.FAILURE.ordinal() == state) {
            statusImageLevel = 0;
        }
        return statusImageLevel;
    }

    private String getResultTitle(int state) {
        String resultTitle = "";
        if (PayResultState.RUNNING.ordinal() == state) {
            resultTitle = "等待支付结果";
        } else if (PayResultState.SUCCESS.ordinal() == state) {
            resultTitle = "打赏成功";
        } else if (PayResultState.FAILURE.ordinal() == state) {
            resultTitle = "打赏失败";
        }
        return resultTitle;
    }

    /**
     * Gives one color per known state, and unknown values keep the neutral default. Only
     * bindPayInfo applies it, so the color is not refreshed after a state change.
     */
    private int getResultColor(int state) {
        int color = Color.parseColor("#333333");
        if (PayResultState.RUNNING.ordinal() == state) {
            color = Color.parseColor("#FF9900");
        } else if (PayResultState.SUCCESS.ordinal() == state) {
            color = Color.parseColor("#04C767");
        } else if (PayResultState.FAILURE.ordinal() == state) {
            color = Color.parseColor("#FF3A1B");
        }
        return color;
    }

    /**
     * Returns null for an unknown state, which the button then shows as no text.
     */
    private String getInitialButtonText(int state) {

        String initialButtonText = null;
        if (PayResultState.RUNNING.ordinal() == state) {
            initialButtonText = "重新支付";
        } else if (PayResultState.SUCCESS.ordinal() == state) {
            initialButtonText = "完成";
        } else if (PayResultState.FAILURE.ordinal() == state) {
            initialButtonText = "重新支付";
        }
        return initialButtonText;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Retry from the loading view: it goes back to state 0, then the check runs at once on the
        // calling thread.
        if (id == R.id.custom_load_fail_button) {//重新加载
            loadingView.setState(0);
            CheckOrderTask task = new CheckOrderTask();
            task.run();

        } else if (R.id.title_turn_return == id) {//返回
            finishWithTransition();
        } else if (R.id.update_btn == id && orderNo == payExtra.getOrderNo()) {//操作
            // RUNNING and FAILURE both reopen PayConfirmActivity with the same PayExtra and then
            // close this page; SUCCESS only closes it.
            if (PayResultState.RUNNING.ordinal() == payExtra.getPayResult()) {
                Intent intent = new Intent(getActivity(), PayConfirmActivity.class);
                intent.putExtra("extra", payExtra);
                getActivity().startActivity(intent);

                finishWithTransition();
            } else if (PayResultState.SUCCESS.ordinal() == payExtra.getPayResult()) {
                finishWithTransition();
            } else if (PayResultState.FAILURE.ordinal() == payExtra.getPayResult()) {
                Intent intent = new Intent(getActivity(), PayConfirmActivity.class);
                intent.putExtra("extra", payExtra);
                getActivity().startActivity(intent);

                finishWithTransition();
            }
        }

    }

    public Object getCustomData() {
        return null;
    }

    /**
     * Returns false, so handleKeyDown reports the back key as not handled here; subclasses can
     * override to consume it.
     */
    public boolean consumeBackKey() {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return consumeBackKey();
        }
        return false;
    }

    public boolean isReturnAllowed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume() {

        super.onResume();
        // A page closed in readIntentExtras has no payExtra to check.
        if (getActivity().isFinishing()) {
            return;
        }

        // An already successful payment needs no check, so the loading view goes straight to state
        // 2. Otherwise, the first resume schedules a delayed check and every later resume checks
        // at once.
        if (PayResultState.SUCCESS.ordinal() == payExtra.getPayResult()) {
            loadingView.setState(2);
        } else if (!firstResume) {
            CheckOrderTask task = new CheckOrderTask();
            task.run();
        } else {
            // The first order check is delayed by three seconds.
            Handler handler = new Handler(Looper.getMainLooper());
            // Posted to the main looper, so run() and the QaManager call start on the UI thread.
            handler.postDelayed(new CheckOrderTask(), 3 * 1000);
        }
        // Cleared after the branch above, so only the very first resume takes the delayed path.
        if (firstResume) {
            firstResume = false;
        }

    }

    /**
     * Refresh view after get pay result
     */
    protected void refreshViews() {
        // Only the texts and the status image visibility follow the new state. The image level,
        // result color, order number, and the button and pay-time visibility keep their values
        // from bindPayInfo.
        if (PayResultState.RUNNING.ordinal() == payExtra.getPayResult()) {
            statusImage.setVisibility(View.GONE);
        } else {
            statusImage.setVisibility(View.VISIBLE);
        }
        resultText.setText(getResultHint(payExtra.getPayResult()));
        moneyText.setText(payExtra.getMoney().getValue());
        toWhoText.setText(payExtra.getToWhoNamed());
        payWayText.setText(getPayWayText(payExtra.getPayWay()));
        payTimeText.setText(payExtra.getPayTime());
        updateButton.setText(getButtonTextForState(payExtra.getPayResult()));

    }

    /**
     * SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and closes the
     * activities above it, instead of stacking a new one.
     */
    public void goToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
        finishWithTransition();
    }

    /**
     * overridePendingTransition right after finish() sets the exit animation; with no activity
     * attached, nothing happens.
     */
    public void finishWithTransition() {
        if (getActivity() != null) {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still,
                    R.anim.push_right_out);
        }
    }

    public void onResumeHook() {
    }
}
