/*
 * Screen that pays a donation described by a PayExtra read from the hosting activity's intent,
 * paid either from the user's cash balance or through Alipay. onCreate reads the extras before any
 * view exists, and setupContent then compares UserManager's current cash with the donation amount
 * to preselect a pay way. The submit button requires login, then creates an AttentionActionDialog
 * holding a PayCheckRunnable that calls submitPay. submitPay writes the chosen way into payExtra
 * and starts either an order-number request or a cash expenditure request, and their callbacks
 * reuse this fragment's loadingDialog and payExtra.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayWay;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.TitleBarHelper;

public class DonateFragment extends BaseFragment
        implements OnClickListener {
    protected ImageView backButton;
    protected View contentView;
    protected ScrollView scrollView;
    protected View titleLayout;

    protected CheckBox cashCheck;
    protected CheckBox alipayCheck;

    /**
     * Copied from payExtra in readExtras; either one being null makes readExtras finish the
     * activity.
     */
    String toWho;

    String mark;

    PayExtra payExtra;

    protected LoadingDialog loadingDialog;

    /**
     * Overridable layout id; initViews expects the title, box, checkbox and text ids used below to
     * exist in it.
     */
    protected int layoutId() {
        return R.layout.donate_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for uncaught exceptions on all threads, not
        // just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
                getActivity()));

        overrideEnterAnimation();

        // readExtras must run here, before onCreateView, because setupContent dereferences
        // payExtra.
        readExtras();
        onInitData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void overrideEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_still);
    }

    protected void readExtras() {
        if (getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            // The PayExtra parcelable is stored under the key "extra".
            payExtra = intent.getParcelableExtra("extra");
            toWho = payExtra.getToWho();
            mark = payExtra.getMark();
        }

        // finish() does not stop onCreate, so onInitData and later lifecycle calls still run after
        // this point.
        if (toWho == null || mark == null) {
            getActivity().finish();
        }
    }

    protected void onInitData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When BaseFragment's needCreateView returns false, the earlier rootView is returned as
        // is, and initViews is not run again.
        if (!needCreateView()) {
            return rootView;
        }
        rootView = inflater.inflate(layoutId(), container, false);
        initViews(rootView);

        return rootView;
    }

    protected void initViews(View view) {
        // Shown by requestAlipayOrder and requestCashPay and dismissed by their callbacks; outside
        // touches are disabled so it stays up while a request is pending.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage("正在提交...");

        setupTitle(view);
        setupContent(view);
        setupExtra(view);
    }

    private void setupTitle(View view) {
        titleLayout = view.findViewById(R.id.title_layout);

        TitleBarHelper.setTitle(titleLayout, R.string.donate_fragment_title);
        TitleBarHelper.setTitleColor(titleLayout, getResources()
                .getColor(R.color.black));
        TitleBarHelper.setBackIcon(titleLayout,
                R.drawable.main_back_icon_selector);

        backButton = (ImageView) view.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);

    }

    private void setupContent(View view) {

        // Inflated without a parent and added to the middleview ScrollView only if that view
        // exists. The box and checkbox ids below are looked up from the root view, so any of them
        // inside contentView are found only after this add.
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.donate_fragment_layout, null);

        scrollView = (ScrollView) view.findViewById(R.id.middleview);

        if (scrollView != null) {
            scrollView.addView(contentView);
        }

        view.findViewById(R.id.box1).setOnClickListener(this);
        view.findViewById(R.id.box2).setOnClickListener(this);

        cashCheck = (CheckBox)view.findViewById(R.id.checkbox1);
        alipayCheck = (CheckBox)view.findViewById(R.id.checkbox2);

        Money money = payExtra.getMoney();
        Money cash = UserManager.getInstance().getCurrentCash();

        ((TextView)view.findViewById(R.id.cash_text)).setText(cash.getValue());

        TextView cashYuan = (TextView)view.findViewById(R.id.cash_yuan);
        TextView cashMoney = (TextView)view.findViewById(R.id.cash_money);
        TextView noCash = (TextView)view.findViewById(R.id.no_cash);

        // Default pay way: when the cash balance is below the donation, Alipay is checked and
        // no_cash replaces the cash amount. For example, cash 5.00 and a donation of 10.00 selects
        // Alipay, while equal amounts keep cash checked.
        if (cash.getDouble() < money.getDouble()) {
            cashCheck.setChecked(false);
            alipayCheck.setChecked(true);

            cashYuan.setVisibility(View.GONE);
            cashMoney.setVisibility(View.GONE);
            noCash.setVisibility(View.VISIBLE);
        } else {
            cashCheck.setChecked(true);
            alipayCheck.setChecked(false);

            cashYuan.setVisibility(View.VISIBLE);
            cashMoney.setVisibility(View.VISIBLE);
            noCash.setVisibility(View.GONE);
        }

        // A pay way already set to ALIPAY in payExtra overrides the cash default even when the
        // balance covers the amount; the cash rows' visibility stays as set above.
        if (PayWay.ALIPAY.ordinal() == payExtra.getPayWay()) {
            cashCheck.setChecked(false);
            alipayCheck.setChecked(true);
        }

        ((TextView)view.findViewById(R.id.money)).setText(money.getValue());
        ((TextView)view.findViewById(R.id.cash_money)).setText(money.getValue());

        // update_btn is looked up in contentView, not in the root view.
        contentView.findViewById(R.id.update_btn).setOnClickListener(this);
    }

    private void setupExtra(View view) {
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (R.id.title_turn_return == id) {
            closeFragment();
        }
        else if (R.id.box1 == id) {
            // Tapping the cash box selects cash only when the balance covers the amount; otherwise
            // nothing changes and Alipay stays checked.
            Money cash = UserManager.getInstance().getCurrentCash();
            Money money = payExtra.getMoney();
            if (!(cash.getDouble() < money.getDouble())) {
                cashCheck.setChecked(true);
                alipayCheck.setChecked(false);
            }
        }
        else if (R.id.box2 == id) {
            cashCheck.setChecked(false);
            alipayCheck.setChecked(true);
        }
        else if (R.id.update_btn == id) {
            // A logged-out user is sent to login and the submit stops here, so submit has to be
            // tapped again afterwards.
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
                return;
            }

            // The dialog is not kept here; submitPay runs only through the PayCheckRunnable's run.
            new AttentionActionDialog(getActivity(), new PayCheckRunnable(this));
        }
    }

    /**
     * Writes a pay way into payExtra only when exactly one box is checked. If both or neither are
     * checked, the value already in payExtra decides, and a value that is neither ALIPAY nor CASH
     * starts no request.
     */
    protected void submitPay() {

        if (!cashCheck.isChecked() && alipayCheck.isChecked()) {
            payExtra.setPayWay(PayWay.ALIPAY.ordinal());
        }

        if (cashCheck.isChecked() && !alipayCheck.isChecked()) {
            payExtra.setPayWay(PayWay.CASH.ordinal());
        }

        if (PayWay.ALIPAY.ordinal() == payExtra.getPayWay()) {
            requestAlipayOrder();
            // The statistics event is logged after the request starts, with a separate label for
            // each pay way.
            StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_DONATE, StatConstants.LABEL_DONATE_ALIPAY, null);
        } else if (PayWay.CASH.ordinal() == payExtra.getPayWay()) {
            requestCashPay();
            StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_DONATE, StatConstants.LABEL_DONATE_CASH, null);
        }
    }

    protected void requestAlipayOrder() {
        //加载进度条
        loadingDialog.show();
        // The amount is sent in fen through getValueByFen, and OrderNoCallback receives the reply.
        QaManager.getInstance().requestToGetOrderNo(payExtra.getToWho(),
                payExtra.getType(), payExtra.getMark(), payExtra.getPayWay(),
                payExtra.getMoney().getValueByFen(), new OrderNoCallback(this));
    }

    protected void requestCashPay() {
        loadingDialog.show();

        Money money = payExtra.getMoney();
        // The reply arrives at ExpenditureCallbackImpl, which either starts a gesture check or
        // moves on to payment.
        QaManager.getInstance().requestToGetExpenditure(money, new ExpenditureCallbackImpl(this));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onResumeExtra() {
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 是否拦截返回键
     */
    public boolean isBackBlocked() {
        return false;
    }

    /**
     * 按下返回键且需要拦截时返回true
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // isBackBlocked returns false here, so this returns false unless a subclass overrides
        // isBackBlocked.
        if (keyCode == KeyEvent.KEYCODE_BACK && isBackBlocked()) {
            return true;
        }
        return false;
    }

    public Object getCustomData() {
        return null;
    }

    public void goToMain() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, an existing MainActivity in the task is brought forward
        // and the activities above it are cleared, instead of a new instance being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);

        closeFragment();
    }

    public void closeFragment() {
        // overridePendingTransition is called after finish so the closing transition uses
        // push_right_out.
        getActivity().finish();

        // Override exit animation
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    public boolean isLoading() {
        return false;
    }

}
