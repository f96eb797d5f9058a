/*
 * Lets the user apply for a cash withdrawal. onCreate loads the pay account, real name, available
 * balance and minimum amount from UserManager and ConfigurationManager. When the account or name
 * is missing, it opens the account settings screen with request code 10009, and onActivityResult
 * then either finishes or refreshes the views. AmountTextWatcher enables the apply button only for
 * a usable amount and trims input to two decimals. Tapping apply checks the amount against the
 * minimum and the balance, then submitWithdraw sends a GET request. resultCallBack opens the
 * result screen on code 200 or shows a toast.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.WithDrawAccountSettingsActivity;
import com.sina.sinaraider.activity.WithDrawResultActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.view.ActionSheet;
import com.sina.sinaraider.requestmodel.WithDrawRequestModel;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.WithDrawResultModel;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.util.TitleBarHelper;

/**
 * 提现申请
 *
 */
public class WithdrawFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback {
    private View titleLayout;

    private TextView errorHintView;
    private EditText moneyEditText;
    private TextView applyButton;
    private View moreButton;

    /**
     * Created lazily by showLoading; resultCallBack dismisses it on both success and failure.
     */
    protected LoadingDialog progressDialog;
    /**
     * Animator for errorHintView, created on the first call to showErrorHint and reused after
     * that.
     */
    private ErrorHintAnimator moreMenu;

    private TextView payAccountView;
    private TextView realNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        checkPayAccount();
    }

    private String payAccount;
    private String realName;
    /**
     * Both money values are yuan strings from getValue; checkAmount parses them with
     * Float.valueOf.
     */
    private String availableMoney;
    private String minWithdraw;

    private void loadData() {
        loadAccountInfo();
    }

    /**
     * Called from loadData in onCreate and again from refreshViews, so an account changed on the
     * settings screen is picked up.
     */
    private void loadAccountInfo() {
        payAccount = UserManager.getInstance().getCurrentPayAccount();
        realName = UserManager.getInstance().getCurrentPayRealName();
        // 可提现金额
        availableMoney = UserManager.getInstance()
                .getCurrentAvailableWithdrawMoney().getValue();// 元
        // 最低提现金额
        minWithdraw = ConfigurationManager.getInstance().getMinWithdraw()
                .getValue();// 元
    }

    private void refreshViews() {
        loadAccountInfo();
        if (!TextUtils.isEmpty(payAccount)) {
            payAccountView.setText(payAccount);
        }
        if (!TextUtils.isEmpty(realName)) {
            realNameView.setText(realName);
        }
        moneyEditText.setHint("提现金额不超过" + availableMoney + "元");
        // An empty field uses 12sp for the hint; afterTextChanged switches to 20sp once text is
        // entered.
        moneyEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    /**
     * Never set back to false, so once true it stays true for the fragment's life.
     */
    private boolean accountReady = false;

    /**
     * The account is ready only when both the account and the real name are non-empty. Otherwise
     * the settings screen opens with request code 10009, and the result arrives in
     * onActivityResult.
     */
    private void checkPayAccount() {
        if (!TextUtils.isEmpty(payAccount) && !TextUtils.isEmpty(realName)) {
            accountReady = true;
        }
        if (!accountReady) {
            // 去设置收款账号
            Intent intent = new Intent(getActivity(), WithDrawAccountSettingsActivity.class);
            // The request is started on the activity, so its result goes to the activity's
            // onActivityResult first; this fragment's onActivityResult runs only if the activity
            // passes it on.
            getActivity().startActivityForResult(intent, 10009);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10009) {
            // On cancel, this screen also closes unless the settings screen reports that the
            // account was set.
            if (resultCode == getActivity().RESULT_CANCELED) {
                boolean isPayAccountSet = data.getBooleanExtra(
                        "isPayAccountSet", false);
                if (!isPayAccountSet) {
                    getActivity().finish();
                }
            } else if (resultCode == getActivity().RESULT_OK) {
                // On success, the account info is reloaded and the text views are updated.
                refreshViews();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.withdraw_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    private void initViews(final View view) {
        initTitleBar(view);

        payAccountView = (TextView) view.findViewById(R.id.pay_account);
        realNameView = (TextView) view.findViewById(R.id.real_name);
        moneyEditText = (EditText) view.findViewById(R.id.with_draw_money);
        moneyEditText.addTextChangedListener(new AmountTextWatcher(
                moneyEditText));
        errorHintView = (TextView) view.findViewById(R.id.error_hint);

        applyButton = (TextView) view.findViewById(R.id.btn_apply);
        moneyEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The button starts grey and unclickable; only the watcher enables it.
        applyButton.setBackgroundResource(R.drawable.bg_btn_confirm_invalid);
        applyButton.setClickable(false);

        if (!TextUtils.isEmpty(payAccount)) {
            payAccountView.setText(payAccount);
        }
        if (!TextUtils.isEmpty(realName)) {
            realNameView.setText(realName);
        }
        moneyEditText.setHint("提现金额不超过" + availableMoney + "元");

        applyButton.setOnClickListener(this);
        errorHintView.setOnClickListener(this);
    }

    private void showErrorHint() {
        if (moreMenu == null) {
            moreMenu = new ErrorHintAnimator(errorHintView);
        }
        moreMenu.start();
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "提现申请");
        // The right-side layout must be added before question_detail_more_menu is looked up below,
        // because that view comes from it.
        TitleBarHelper.addRightLayout(getActivity(), titleLayout,
                R.layout.title_right_more_black);
        TitleBarHelper.setBackIcon(titleLayout,
                R.drawable.main_back_icon_selector);
        TitleBarHelper.setClickListener(titleLayout, this);

        moreButton = view.findViewById(R.id.question_detail_more_menu);
        moreButton.setOnClickListener(this);

    }

    /**
     * Runs after each edit of the amount field. It sets the apply button state and the text size,
     * then cuts the input to at most two decimals.
     */
    class AmountTextWatcher implements TextWatcher {
        private EditText amountEdit;
        private boolean selectionAtEnd = false;
        /**
         * Guards against re-entry, because setText inside afterTextChanged fires this watcher
         * again.
         */
        private boolean formatting = false;

        public AmountTextWatcher(EditText amountEdit) {
            this.amountEdit = amountEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field returns to the small hint size and disables the button.
            if (amountEdit.getText().length() == 0) {
                moneyEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                applyButton
                        .setBackgroundResource(R.drawable.bg_btn_confirm_invalid);
                applyButton.setClickable(false);

            } else {
                // A numeric value of zero or less, such as "0" or "0.00", disables the button.
                if (isNumeric(amountEdit.getText().toString())
                        && (Float.valueOf(amountEdit.getText().toString()) <= 0)) {
                    applyButton
                            .setBackgroundResource(R.drawable.bg_btn_confirm_invalid);
                    applyButton.setClickable(false);
                } else if (amountEdit.getText().toString().equals(".")) {
                    amountEdit.setText("0.");
                    amountEdit.setSelection(amountEdit.getText().length());
                    applyButton
                            .setBackgroundResource(R.drawable.bg_btn_confirm_invalid);
                    applyButton.setClickable(false);
                } else {
                    // Every other text, such as "12.5", enables the button; checkAmount parses it
                    // again on click.
                    applyButton
                            .setBackgroundResource(R.drawable.bg_btn_confirm_valid);
                    applyButton.setClickable(true);
                }
                moneyEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            if (!formatting) {
                formatting = true;
                // Records whether the cursor was at the end so it can be put back at the end after
                // the text is replaced.
                int iStart = amountEdit.getSelectionStart();
                if (iStart == amountEdit.getText().length()) {
                    selectionAtEnd = true;
                } else {
                    selectionAtEnd = false;
                }

                String str = s.toString();
                // 保留两位小数点
                String[] text = str.split("\\.");
                if (text.length < 2) {
                    formatting = false;
                    return;
                }

                String decimal = text[1];
                if (decimal.length() <= 2) {
                    formatting = false;
                    return;
                }
                decimal = decimal.substring(0, 2);
                str = text[0] + "." + decimal;

                // This setText calls afterTextChanged again. formatting is still true there, so
                // the nested call only updates the button and the size.
                amountEdit.setText(str);
                if (selectionAtEnd) {
                    amountEdit.setSelection(amountEdit.getText().length());
                }
                formatting = false;
            }
        }
    }

    /**
     * True when Float.valueOf accepts the string; any exception gives false.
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

    /**
     * Returns true for every key code; only back triggers goBack.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }

    private void goBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    /**
     * Sets the error hint text and returns false when the amount is below minWithdraw or above
     * availableMoney; equal values pass. Example: with a minimum of "10" and a balance of "50",
     * "9.99" fails the first test, "50" passes and "50.01" fails the second.
     */
    private boolean checkAmount(String amount) {
        boolean ok = true;
        float amountF = Float.valueOf(amount);
        float minWithdrawF = Float.valueOf(minWithdraw);

        if (amountF < minWithdrawF) {
            ok = false;
            errorHintView.setText("提现金额不能少于" + minWithdraw + "元!");

        } else if (amountF > Float.valueOf(availableMoney)) {
            ok = false;
            errorHintView.setText("提现金额不超过" + availableMoney + "元");
        }

        return ok;
    }

    private void submitWithdraw() {

        String appKey = AppConstants.APP_KEY;
        String functionName = AppConstants.WITHDRAW_PATH;
        RequestBuilder requestBuilder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get).setShowLoading(true)
                .setRetry(false).setCacheable(false)
                .setUrl(AppConstants.WITHDRAW_URL)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(WithDrawResultModel.class);
        WithDrawRequestModel model = new WithDrawRequestModel(appKey,
                functionName);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setPayAccount(payAccount);
        model.setPayRealName(realName);
        // 提交的 提现金额单位是分
        double value = Double.parseDouble(moneyEditText.getText().toString());
        model.setPayValue(value * 100 + "");

        // The loading dialog shown by onClick before this call is dismissed in resultCallBack.
        RequestProcessor.request(true, model, requestBuilder, this, null);

    }

    @Override
    public void resultCallBack(TaskModel taskModel) {

        // Success needs both result "200" and a non-null return model. Anything else shows the
        // server message, or a default toast when the message is empty.
        if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())
                && taskModel.getReturnModel() != null) {
            WithDrawResultModel model = (WithDrawResultModel) taskModel
                    .getReturnModel();
            dismissLoading();
            String time = model.getTimestamp();
            Intent intent = new Intent(getActivity(),
                    WithDrawResultActivity.class);
            intent.putExtra("timestamp", time);
            intent.putExtra("payAccount", payAccount);
            // The raw text of the field is passed on; the result screen formats it to two
            // decimals.
            intent.putExtra("withDrawValue", moneyEditText.getText().toString());
            // Asks AccountInfoManager to fetch the current account info before this screen closes.
            AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.DONATE_INFO);
            getActivity().startActivity(intent);
            // This screen is finished so that back from the result screen does not return to the
            // form.
            getActivity().finish();

        } else {
            dismissLoading();
            String message = taskModel.getMessage();
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
                        .show();
            } else {
                Toast.makeText(getActivity(), "提现申请失败！", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.show();
    }

    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            goBack();

        } else if (id == R.id.btn_apply) {

            // Empty text does nothing here; the watcher also leaves the button unclickable in that
            // case.
            if (!TextUtils.isEmpty(moneyEditText.getText().toString())) {
                if (!checkAmount(moneyEditText.getText().toString())) {
                    showErrorHint();
                } else {
                    // request with draw
                    showLoading();
                    submitWithdraw();
                }
            }

        } else if (id == R.id.question_detail_more_menu) {
            // The sheet lists account change first (index 0) and the record list second;
            // WithdrawMoreMenuListener handles both.
            ActionSheet.createBuilder(getActivity(), getFragmentManager())
                    .setOtherButtonTitles(getString(R.string.withdraw_account_change),
                            getString(R.string.withdraw_account_record))
                    .setCancelableOnTouchOutside(true)
                    .setListener(
                            new WithdrawMoreMenuListener(this))
                    .setShowCancel(false).setDismissOnClick(true).show();
        }
    }
}
