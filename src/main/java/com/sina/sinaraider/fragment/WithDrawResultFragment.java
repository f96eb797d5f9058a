/*
 * Shows the outcome of a withdrawal request. onCreate reads the pay account, amount and timestamp
 * from the hosting activity's intent and normalises the amount to two decimals. onCreateView
 * inflates the layout and copies those values into its text views. The back key, the title bar's
 * return icon and the finish button each close the activity with a slide-out animation.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

import java.text.DecimalFormat;

/**
 * 提现结果 界面
 * 
 */
public class WithDrawResultFragment extends BaseFragment implements
        View.OnClickListener {
    private View titleLayout;
    private TextView payAccountView;
    private TextView withDrawValueView;
    private TextView timestampView;
    private TextView btnFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Arguments are read here so the fields are set before onCreateView calls fillViews.
        loadArguments();
    }

    private String payAccount;// 提现 账户
    private String withDrawValue;// 提现 现金
    private String timestamp;

    private void loadArguments() {
        Intent intent = getActivity().getIntent();
        // When the intent is null, no field is set and every view keeps its layout text.
        if (intent != null) {
            payAccount = intent.getStringExtra("payAccount");
            withDrawValue = intent.getStringExtra("withDrawValue");
            timestamp = intent.getStringExtra("timestamp");

            // Example: "12.5" becomes "12.50", while a missing or non-numeric value such as "abc"
            // is shown as "0.00".
            if (!TextUtils.isEmpty(withDrawValue) && isNumeric(withDrawValue)) {
                withDrawValue = formatMoney(withDrawValue);
            } else {
                withDrawValue = "0.00";
            }
        }
    }

    /**
     * True when Float.valueOf accepts the string; any exception gives false. Float.valueOf also
     * accepts forms such as "1e2", "NaN" or surrounding spaces.
     */
    private boolean isNumeric(String str) {
        boolean isNumber = false;
        try {
            Float.valueOf(str);
            isNumber = true;
        } catch (Exception e) {
            isNumber = false;
        }
        return isNumber;
    }

    private String formatMoney(String value) {
        String formatedValue = value;
        if (isNumeric(value)) {
            Float valueF = Float.valueOf(value);
            // A pattern of "0.00" always prints two decimals, so 7 becomes "7.00" and 0.5 becomes
            // "0.50".
            DecimalFormat df = new DecimalFormat("0.00");
            formatedValue = df.format(valueF);
        }
        return formatedValue;
    }

    private void fillViews() {
        // Empty values are skipped, so the view keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(payAccount)) {
            payAccountView.setText(payAccount);
        }
        if (!TextUtils.isEmpty(withDrawValue)) {
            withDrawValueView.setText(withDrawValue);
        }
        if (!TextUtils.isEmpty(timestamp)) {
            timestampView.setText(timestamp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // When needCreateView is false, the existing rootView is returned without inflating or
        // binding again.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.withdraw_result_fragment, container,
                    false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(final View view) {
        initTitleBar(view);

        payAccountView = (TextView) view.findViewById(R.id.pay_account);
        withDrawValueView = (TextView) view.findViewById(R.id.withDrawValue);
        timestampView = (TextView) view.findViewById(R.id.timestamp);
        btnFinish = (TextView) view.findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(this);

        fillViews();
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "提现申请");
        TitleBarHelper.setBackIcon(titleLayout,
                R.drawable.main_back_icon_selector);
        TitleBarHelper.setClickListener(titleLayout, this);
    }

    /**
     * Returns true for every key code, not only back; only back triggers goBack.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }

    private void goBack() {
        getActivity().finish();
        // Called after finish so the exit uses the slide-right animation instead of the default
        // transition.
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            goBack();

        } else if (id == R.id.btn_finish) {
            goBack();

        }
    }
}
