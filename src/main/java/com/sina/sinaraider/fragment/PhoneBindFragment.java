/*
 * Binds a phone number to the user. The number comes from the account when the login is a mobile
 * account, and otherwise from the input field. The countdown button requests a verification code
 * through UserManager, and BindCodeListener stores the returned seed. The confirm button sends the
 * gesture password, number, typed code and seed to BindRequestProcessor, whose BindResultListener
 * calls finishFlow on success. InputWatcher revalidates on every edit so that confirm is clickable
 * only when the needed fields have text.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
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
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MyRewardActivity;
import com.sina.sinaraider.activity.RewardPasswordSettingsActivity;
import com.sina.sinaraider.activity.WithDrawAccountSettingsActivity;
import com.sina.sinaraider.activity.WithDrawActivity;
import com.sina.sinaraider.custom.anim.ErrorHintAnimator;
import com.sina.sinaraider.custom.view.FlexibleBgCodeButton;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.BindRequestProcessor;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.util.TitleBarHelper;

public class PhoneBindFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * payExtra, sourceType and gesturePwd come from the launching intent and decide where
	 * finishFlow goes and what bindPhone sends.
	 */
	private PayExtra payExtra;
	private int sourceType;
	private String gesturePwd;
	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView phoneNumText;
	private TextView confirmButton;
	private TextView errorHintView;
	protected FlexibleBgCodeButton countDownButton;
	private View titleLayout;
	private ErrorHintAnimator errorHint;
	private ViewGroup notHavePhoneLayout;
	private ViewGroup havePhoneLayout;
	/**
	 * hasPhone is true for a mobile-account login; then only the code field is needed and the
	 * number input layout is hidden.
	 */
	private boolean hasPhone = false;
	/**
	 * phoneNumber and seed are package-visible so BindCodeListener can compare the reply's number
	 * and store its seed.
	 */
	String phoneNumber;
	String seed;
	private String inputCode;
	private MessageDialog messageDialog;
	private AlertDialogBuilder exitDialog;
	protected LoadingDialog loadingDialog;
	private int validBg = R.drawable.bg_btn_confirm_valid;
	private int invalidBg = R.drawable.bg_btn_confirm_invalid;
	private String draftPhone = "";
	private String draftCode = "";
	private int draftType = 0;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void loadIntentData() {
		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();
			payExtra = (PayExtra) intent.getParcelableExtra("extra");
			sourceType = intent.getIntExtra("", 0);
			gesturePwd = intent.getStringExtra("gesturePwd");
		}
		
		PlatformType type = UserManager.getInstance().getCurrentPlatformType();
		// For a mobile-account login, the account name is used as the number to bind.
		if (PlatformType.MobileCom == type) {
			hasPhone = true;
			phoneNumber = UserManager.getInstance().getCurrentPlatformAccount();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.phone_number_set_fragment, container,
				false);
		// Intent data is read before initViews because the views depend on hasPhone and
		// phoneNumber.
		loadIntentData();
		initViews(rootView);
		return rootView;
	}

	private void updatePhoneVisibility() {
		if (hasPhone) {
			notHavePhoneLayout.setVisibility(View.GONE);
			havePhoneLayout.setVisibility(View.VISIBLE);
		} else {
			notHavePhoneLayout.setVisibility(View.VISIBLE);
			havePhoneLayout.setVisibility(View.GONE);
		}
	}

	private void initViews(View view) {
		initTitleBar(view);
		notHavePhoneLayout = (ViewGroup) view.findViewById(R.id.layout_not_have_phone);
		havePhoneLayout = (ViewGroup) view.findViewById(R.id.layout_have_phone);
		phoneEdit = (EditText) view.findViewById(R.id.edit_phone_num);
		codeEdit = (EditText) view.findViewById(R.id.msg_pw);
		confirmButton = (TextView) view.findViewById(R.id.btn_confirm);
		errorHintView = (TextView) view.findViewById(R.id.tv_error_hint);
		countDownButton = (FlexibleBgCodeButton) view.findViewById(R.id.tv_count_down);
		countDownButton.setLabel("");
		countDownButton.setOnClickListener(this);
		phoneNumText = (TextView) view.findViewById(R.id.tv_phone_num);
		if (phoneNumber != null) {
			phoneNumText.setText("" + phoneNumber);
		}
		
		codeEdit.addTextChangedListener(new InputWatcher());
		phoneEdit.addTextChangedListener(new InputWatcher());
		confirmButton.setOnClickListener(this);
		countDownButton.setOnClickListener(this);
		// validateInput runs after setOnClickListener because that call makes the button clickable
		// again, so the disabled state has to be set last.
		validateInput();
		updatePhoneVisibility();
	}

	private boolean validateInput() {
		inputCode = codeEdit.getText().toString();
		if (hasPhone) {
			if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				setConfirmEnabled(false);
				return false;
			}
		} else {
			// Without an account number, every edit copies the phone field into phoneNumber, so a
			// later code request or bind uses the typed value.
			phoneNumber = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
				setConfirmEnabled(false);
				return false;
			}
			if (TextUtils.isEmpty(codeEdit.getText().toString())) {
				setConfirmEnabled(false);
				return false;
			}
		}
		setConfirmEnabled(true);
		return true;
	}

	private void setConfirmEnabled(boolean enable) {
		if (enable) {
			confirmButton.setBackgroundResource(validBg);
			confirmButton.setClickable(true);
		} else {
			confirmButton.setBackgroundResource(invalidBg);
			// Turning clickability off together with the invalid background makes the button stop
			// responding to taps.
			confirmButton.setClickable(false);
		}
	}

	private boolean validatePhone() {
		String phoneNumber = this.phoneNumber;
		// An empty or badly formatted number shows an animated error hint and stops both the code
		// request and the bind.
		if (phoneNumber == null || phoneNumber.length() == 0) {
			showError("手机号不能为空");
			return false;
		}
		if (!StringUtils.isPhoneNumber(phoneNumber)) {
			showError("手机号格式不正确");
			return false;
		}
		return true;
	}

	private void showError(String errorText) {
		errorHintView.setText(errorText);
		// The animator is created on first use and restarted for every later error.
		if (errorHint == null) {
			errorHint = new ErrorHintAnimator(errorHintView);
		}
		errorHint.start();
	}

	private void initTitleBar(View view) {
		titleLayout = view.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, "");
		TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
		TitleBarHelper.setClickListener(titleLayout, this);
	}

	//按钮点击事件回调
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_turn_return) {
			showExitConfirm("您正在设置打赏密码第二步绑定手机号，如果退出，表示放弃设置打赏密码。确定退出？");
		} else if (id == R.id.btn_confirm) {
			//点击确认按钮触发绑定操作
			boolean validatePhone = validatePhone();
			if (validatePhone) {
				//验证手机号后绑定
				bindPhone();
			}
		} else if (id == R.id.tv_count_down) {
			//点击时先检查手机号格式是否有效，再发送手机验证码
			boolean validatePhone = validatePhone();
			if (validatePhone) {
				//发送手机验证码
				requestCodeNumber();
			}
		}
	}

	private void requestCodeNumber() {
		// The loading dialog is shared with bindPhone and is dismissed by the listener callbacks.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
		UserManager.getInstance().requestCodeNumberForReason(CodeReason.ANY_PHONE_NUMBER, phoneNumber, new BindCodeListener(this));
	}

	private void bindPhone() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
		BindRequestProcessor processor = BindRequestProcessor.getInstance();
		// seed is whatever the latest matching code reply stored, and inputCode is the code text
		// from the last validateInput.
		processor.bindPhone(gesturePwd, phoneNumber, inputCode, seed, new BindResultListener(this));
	}
	
	void showMessage(String msg) {
		if (messageDialog == null) {
			messageDialog = new MessageDialog(getActivity());
		}
		messageDialog.setMessage(msg);
		messageDialog.show();
	}

	/**
	 * When payExtra is set, the caller is simply closed. Otherwise sourceType values 2000 to 2003
	 * each open a different follow-up activity, and any other value opens none. Every path
	 * finishes the host activity.
	 */
	final void finishFlow() {
		if (payExtra != null){
			getActivity().finish();
		}else if(sourceType != 0){
			if(sourceType == 2000){
				Intent intent = new Intent(getActivity(),WithDrawActivity.class);
				getActivity().startActivity(intent);
			}else if(sourceType == 2001){
				Intent intent = new Intent(getActivity(),WithDrawAccountSettingsActivity.class);
				getActivity().startActivity(intent);
			}else if(sourceType == 2002){
				Intent intent = new Intent(getActivity(),RewardPasswordSettingsActivity.class);
				getActivity().startActivity(intent);
			}else if(sourceType == 2003){
				Intent intent = new Intent(getActivity(),MyRewardActivity.class);
				getActivity().startActivity(intent);
			}
		}
		getActivity().finish();
	}
	private void showExitConfirm(String msg) {
		exitDialog = new AlertDialogBuilder(getActivity())
				.setTitle("")
				.setMessage(msg)
				.setPositiveButton("",
						new ExitListener(this))
				.setNegativeButton("",
						new PhoneBindExitCancelListener(this));
		exitDialog.create().show();
	}

	/**
	 * Returning true for every key consumes all key events here; back opens the same exit
	 * confirmation as the title button.
	 */
	public boolean onKeyDown(int keycode, KeyEvent keyevent) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK://返回键
			showExitConfirm("您正在设置打赏密码第二步绑定手机号，如果退出，表示放弃设置打赏密码。确定退出？");
			break;
		default:
			break;
		}
		return true;
	}

	 protected void closeWithAnimation()
    {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }
	/**
	 * Both edit fields use this watcher type, so any change in either field rechecks the confirm
	 * button.
	 */
	class InputWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable editable) {
			validateInput();
		}

		@Override
		public void beforeTextChanged(CharSequence charsequence, int i, int j,
				int k) {
		}

		@Override
		public void onTextChanged(CharSequence charsequence, int i, int j,
				int k) {
		}
	}
}
