/*
 * Changes the account's bound phone number in two steps on one page. First, the current number,
 * loaded through PhoneNumberLoader, is checked with a verification code, and CheckCodeCallback
 * then calls switchToNewPhone, which sets changingPhone and shows the new-number layout. In the
 * second step, the same confirm button verifies the new number and code; on a pass,
 * CheckCodeCallback calls submitPhoneChange, whose result goes to SubmitCallback. The seed from
 * each verification reply is sent with later code requests, verifications and the bind.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.view.FlexibleBgCodeButton;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.request.process.BindRequestProcessor;
import com.sina.sinaraider.request.process.PhoneNumberLoader;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.VerifyPhoneCodeRequestModel;
import com.sina.sinaraider.returnmodel.VerifyPhoneCodeReturnModel;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

public class PhoneChangeFragment extends BaseFragment implements View.OnClickListener {

    protected FlexibleBgCodeButton countDownButton;
    /**
     * The number being verified: PhoneLoadCallback sets it in the first step, and isInputValid
     * copies it from the new-number box in the second.
     */
    String phoneNumber;
    TextView phoneValue;
    private TextView errorHint;
    /**
     * Stored by CheckCodeCallback from each verification reply and passed to code requests,
     * verification and the bind.
     */
    String seed;
    /**
     * False while the current number is verified and true after switchToNewPhone; it decides both
     * the visible layout and which fields isInputValid requires.
     */
    boolean changingPhone = false;
    private ViewGroup oldPhoneLayout, newPhoneLayout;
    private View titleLayout;
    private EditText codeEdit;
    private TextView confirmButton;
    private int validBgRes = R.drawable.bg_btn_confirm_valid;
    private int invalidBgRes = R.drawable.bg_btn_confirm_invalid;
    private ErrorHintAnimator errorToast;
    private String verifyCode;
    /**
     * Message dialog reused by showErrorDialog; it is created on first use.
     */
    private MessageDialog loadingDialog;
    /**
     * Created lazily by whichever request runs first and shared by all three; CheckCodeCallback
     * and SubmitCallback dismiss it.
     */
    protected LoadingDialog progressDialog;
    private EditText newPhoneEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failed load leaves phoneNumber unset, so isPhoneValid rejects a code request in the
        // first step.
        loadCurrentPhone();
    }

    private void loadCurrentPhone() {
        PhoneNumberLoader.load(new PhoneLoadCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater flater, ViewGroup container, Bundle savedInstanceState) {
        if (!needCreateView()) {
            return rootView;
        }

        rootView = flater.inflate(R.layout.phone_number_change_fragment, container, false);
        initViews(rootView);
        // Run once so the confirm button starts disabled while the required boxes are empty,
        // before any text is typed.
        isInputValid();
        updateViewState();

        return rootView;
    }

    private void updateViewState() {
        if (changingPhone) {
            confirmButton.setText("");
            oldPhoneLayout.setVisibility(View.GONE);
            newPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setText("");
            oldPhoneLayout.setVisibility(View.VISIBLE);
            newPhoneLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(View root) {
        initTitleBar(root);

        newPhoneEdit = (EditText) root.findViewById(R.id.edit_text_new_phone_num);
        codeEdit = (EditText) root.findViewById(R.id.msg_pw);
        confirmButton = (TextView) root.findViewById(R.id.btn_confirm);
        oldPhoneLayout = (ViewGroup) root.findViewById(R.id.verify_old_phone_layout);
        newPhoneLayout = (ViewGroup) root.findViewById(R.id.change_phone_number_layout);
        countDownButton = (FlexibleBgCodeButton) root.findViewById(R.id.tv_count_down);
        countDownButton.setLabel("");
        errorHint = (TextView) root.findViewById(R.id.tv_error_hint);
        phoneValue = (TextView) root.findViewById(R.id.tv_phone_num_value);
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneValue.setText(phoneNumber);
        }


        countDownButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        codeEdit.addTextChangedListener(new InputWatcher());
        newPhoneEdit.addTextChangedListener(new InputWatcher());
    }

    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setBackgroundResource(validBgRes);
            confirmButton.setClickable(true);
        } else {
            confirmButton.setBackgroundResource(invalidBgRes);
            confirmButton.setClickable(false);
        }

    }

    /**
     * Besides enabling or disabling confirm, it copies the code into verifyCode and, in the second
     * step, the new-number text into phoneNumber, so those fields follow the boxes after each
     * edit.
     */
    private boolean isInputValid() {
        boolean rslt = false;

        verifyCode = codeEdit.getText().toString();
        // Step one needs only the code; step two needs both the new number and the code.
        if (!changingPhone) {
            if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                setConfirmEnabled(false);
                return rslt;
            }
        } else {
            phoneNumber = newPhoneEdit.getText().toString();

            if (TextUtils.isEmpty(newPhoneEdit.getText().toString())) {
                setConfirmEnabled(false);
                return rslt;
            } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                setConfirmEnabled(false);
                return rslt;
            }
        }

        setConfirmEnabled(true);
        rslt = true;

        return rslt;
    }

    private void initTitleBar(View parent) {
        titleLayout = parent.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "");
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
        TitleBarHelper.setClickListener(titleLayout, this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.title_turn_return) {
            goBack();
        } else if (viewId == R.id.btn_confirm) {
            // Confirm goes through verification first in both steps, and CheckCodeCallback decides
            // whether to switch layouts or submit the bind.
            verifyOldPhone();
        } else if (viewId == R.id.tv_count_down) {
            // A code is requested only for a non-empty number that StringUtils.isPhoneNumber
            // accepts; otherwise an animated hint is shown.
            if (isPhoneValid()) {
                requestVerifyCode();
            }
        }
    }

    /**
     * Called from CheckCodeCallback after the new number passes verification; it sends the number,
     * code and latest seed.
     */
    final void submitPhoneChange() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.show();
        BindRequestProcessor.getInstance().bindPhoneNumber(phoneNumber, verifyCode, seed,
                new SubmitCallback(this));
    }

    /**
     * changingPhone is set before codeEdit is cleared, so the text watcher fired by setText
     * already validates with step-two rules and leaves confirm disabled.
     */
    final void switchToNewPhone() {
        changingPhone = true;
        phoneNumber = "";
        codeEdit.setText("");
        verifyCode = "";
        countDownButton.resetCountDown();
        updateViewState();
    }

    private void verifyOldPhone() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.show();//启动进度条
        String requestFrom = AppConstants.SERVER_HOST;
        String requestUrl = AppConstants.VERIFY_PHONE_CODE_ACTION;
        com.sina.engine.base.request.builder.RequestBuilder requestBuilder = new com.sina.engine.base.request.builder.RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(
                true).setReadCache(false).setSaveCache(false)
                .setRequestKey(AppConstants.REQUEST_DATA_KEY).setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(
                        VerifyPhoneCodeReturnModel.class);

        // The request carries the user's guid, deadline and gtoken from UserManager, along with
        // phone, code and seed. The reply is parsed as VerifyPhoneCodeReturnModel, which
        // CheckCodeCallback casts back.
        VerifyPhoneCodeRequestModel respModel = new VerifyPhoneCodeRequestModel(requestFrom, requestUrl);
        respModel.setGuid(UserManager.getInstance().getCurrentGuid());
        respModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        respModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        respModel.setPhone(phoneNumber);
        respModel.setCode(verifyCode);
        respModel.setSeed(seed);
        RequestProcessor.request(true, respModel, requestBuilder,
                new CheckCodeCallback(this), null);
    }

    void showErrorDialog(String msg) {
        if (this.loadingDialog == null) {
            this.loadingDialog = new MessageDialog(getActivity());
        }
        this.loadingDialog.setMessage(msg);
        this.loadingDialog.show();
    }

    private void requestVerifyCode() {

        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
        }
        progressDialog.show();
        // Asks for a code for phoneNumber under CodeReason.SAVED_PHONE_NUMBER, passing the current
        // seed; PhoneCodeListener receives the reply.
        UserManager.getInstance().requestCodeNumberForReason(
                CodeReason.SAVED_PHONE_NUMBER, phoneNumber, seed,
                new PhoneCodeListener(this));
    }

    private boolean isPhoneValid() {
        boolean rslt = false;
        String user = this.phoneNumber;
        if (null == user || user.length() == 0) {
            showErrorHint("手机号不能为空");
        } else if (!StringUtils.isPhoneNumber(user)) {
            showErrorHint("手机号格式不正确");
        } else {
            rslt = true;
        }
        return rslt;
    }

    private void showErrorHint(String msg) {
        this.errorHint.setText(msg);

        // The animator is created once and restarted for each new message.
        if (null == this.errorToast) {
            this.errorToast = new ErrorHintAnimator(errorHint);
        }

        this.errorToast.start();
    }

    /**
     * Returns true for every key, so all key events are reported as handled; back also closes the
     * page.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return true;
    }

    /**
     * The exit animation is set right after finish(), so it replaces the default transition.
     */
    protected void goBack() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    /**
     * Shared by both edit boxes; only afterTextChanged does work, rechecking the inputs on each
     * edit.
     */
    class InputWatcher implements TextWatcher {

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
            isInputValid();
        }

    }

}
