/*
 * Login screen that signs the user in either with a phone number and a verification code, or
 * through QQ, Sina Weibo or Wechat authorization. onCreateView inflates the layout and wires the
 * views, and every click goes through onClick. onClick validates the input, then hands a Runnable
 * (SendCodeRunnable, LoginRunnable or PlatformLoginRunnable) to an AttentionActionDialog; these
 * Runnables call back into requestVerifyCode, login2 or the platform flow. UserManager replies
 * through the callback methods at the end of the class, which dismiss the wait or login dialog. On
 * success they record the login platform in statistics and finish the activity. The phoneNumber
 * and verifyCode fields are written by the validators and read later by the Runnables and
 * callbacks, and the account listeners are registered only between onResume and onPause.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeListener;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.WebDetailActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.CodeButton;
import com.sina.sinaraider.custom.view.prompt.ActivityExitHelper;
import com.sina.sinaraider.sharesdk.AccountRefreshListener;
import com.sina.sinaraider.sharesdk.CodeCallback;
import com.sina.sinaraider.sharesdk.CodeNumber;
import com.sina.sinaraider.sharesdk.CodeReason;
import com.sina.sinaraider.sharesdk.LoginConfirmDialog;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.DefaultViewConfig;
import com.sina.sinaraider.usercredit.KeyboardHider;
import com.sina.sinaraider.usercredit.TitleBarController;
import com.sina.sinaraider.util.TitleBarHelper;

/**
 * Acts as its own click listener, verification-code callback and user/account listener, so
 * UserManager and RunningEnvironment deliver results straight to the methods below.
 */
public final class AuthorizeFragment extends BaseFragment implements
		View.OnClickListener, UserChangeListener, UserListener, CodeCallback,
		AccountRefreshListener {

	protected View contentView;
	protected ScrollView middleScrollView;
	protected EditText hostEdit;
	protected EditText codeEdit;
	protected ImageView hostClearButton;
	protected ImageView codeClearButton;
	protected CodeButton codeButton;
	protected Button updateButton;
	protected View agreementText;
	// TOP标题头控件
	protected View titleLayout;
	protected ImageView titleBackButton;

	/**
	 * Written only when validateCode accepts the input; a failed check leaves the previous value
	 * in place.
	 */
	protected String verifyCode;
	/**
	 * Written only when validatePhone accepts the input; SendCodeRunnable and onCodeNumber read
	 * whatever value was stored last.
	 */
	protected String phoneNumber;

	/**
	 * Created in initViews, so it is null until the view exists; every use checks for null first.
	 */
	protected LoadingDialog loginDialog;
	/**
	 * Shown while a code request is pending and dismissed by onCodeNumber or onCodeMessage.
	 */
	protected LoadingDialog waitDialog;

	/**
	 * The watchers read the fragment's fields directly, so they only work once initContentViews
	 * has assigned the edit fields and buttons.
	 */
	private TextWatcher hostTextWatcher = new HostTextWatcher(this);
	private TextWatcher codeTextWatcher = new CodeTextWatcher(this);
	/**
	 * Built in initTitleBar and released in onDestroy.
	 */
	TitleBarController titleBarHelper;

	/**
	 * Set when a Wechat login starts and cleared by the next onResume.
	 */
	boolean pendingWechatLogin = false;

	protected int getLayoutId() {
		return R.layout.authorize_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions on every thread, each
		// time this fragment is created.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getActivity()));

		// Runs the enter animation first, then the two hooks initData and afterInit, which are
		// both empty here.
		playEnterAnimation();
		initData();
		afterInit();
	}

	protected void playEnterAnimation() {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
	}

	/**
	 * 初始化数据等
	 * 
	 */
	protected void initData() {

	}

	protected void afterInit() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When needCreateView() is false no layout is inflated and whatever rootView already holds is returned
		// unchanged.
		if (needCreateView()) {
			// Inflated with attachToRoot false, so the framework attaches the returned view
			// itself.
			rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(rootView);
		}
		return rootView;
	}

	protected void initViews(View view) {
		waitDialog = new LoadingDialog(getActivity());
		waitDialog.setMessage("正在获取验证码...");

		loginDialog = new LoadingDialog(getActivity());
		// Only the login dialog is explicitly kept open on outside touches, so a running login
		// cannot be dismissed by tapping beside it.
		loginDialog.setCanceledOnTouchOutside(false);
		loginDialog.setMessage("正在登录...");

		// Title bar, content and agreement are set up in this order; initContentViews must run
		// before any text watcher fires, because the watchers use the fields it assigns.
		initTitleBar(view);
		initContentViews(view);
		initAgreement(view);
	}

	private void initTitleBar(View view) {
		// TITLE 标题控件
		titleLayout = view.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, R.string.authorize_fragment_title);
		TitleBarHelper.setBackgroundColor(titleLayout, Color.parseColor("#5677fc"));
		TitleBarHelper.setTitleColor(titleLayout, Color.parseColor("#ffffff"));
		TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_white_selector);
		titleBackButton = (ImageView) view.findViewById(R.id.title_turn_return);
		titleBackButton.setOnClickListener(this);

		titleBarHelper = new AuthorizeTitleBarController(
				this, titleLayout);
	}

	private void initContentViews(View view) {
		// 登录主体内容
		contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.authorize_fragment_layout, null);
		middleScrollView = (ScrollView) view.findViewById(R.id.middleview);
		if (middleScrollView != null) {
			middleScrollView.addView(contentView);
		}

		// 在空白处点击隐藏键盘

		view.findViewById(R.id.base_window).setOnTouchListener(
				new KeyboardHider(
						getActivity()));

		hostEdit = (EditText) view.findViewById(R.id.host_edit);
		codeEdit = (EditText) view.findViewById(R.id.code_edit);
		hostClearButton = (ImageView) view
				.findViewById(R.id.host_cleardata_imageview);
		codeClearButton = (ImageView) view
				.findViewById(R.id.code_cleardata_imageview);
		hostClearButton.setOnClickListener(this);
		codeClearButton.setOnClickListener(this);
		// The watchers show or hide the clear buttons and enable the login button only while both
		// fields hold text.
		hostEdit.addTextChangedListener(hostTextWatcher);
		codeEdit.addTextChangedListener(codeTextWatcher);
		hostEdit.setOnEditorActionListener(new HostEditorActionListener(this));
		codeEdit.setOnEditorActionListener(new CodeEditorActionListener(this));

		codeButton = (CodeButton) contentView
				.findViewById(R.id.yanzheng_btn);
		codeButton.setOnClickListener(this);
		updateButton = (Button) contentView.findViewById(R.id.update_btn);
		updateButton.setOnClickListener(this);

		contentView.findViewById(R.id.share_qq).setOnClickListener(this);
		contentView.findViewById(R.id.share_weixin).setOnClickListener(this);
		contentView.findViewById(R.id.share_weibo).setOnClickListener(this);

		// Taps on the blank areas between the controls also hide the soft keyboard.
		contentView
				.findViewById(R.id.top_blank_1)
				.setOnTouchListener(
						new KeyboardHider(
								getActivity()));
		contentView
				.findViewById(R.id.top_blank_2)
				.setOnTouchListener(
						new KeyboardHider(
								getActivity()));
		contentView
				.findViewById(R.id.update_btn_top_blank)
				.setOnTouchListener(
						new KeyboardHider(
								getActivity()));
		contentView
				.findViewById(R.id.middle_line_top_blank)
				.setOnTouchListener(
						new KeyboardHider(
								getActivity()));
	}

	private void initAgreement(View view) {
		// 用户协议内容
		agreementText = view.findViewById(R.id.comfirm_content_text);
		agreementText.setOnClickListener(this);
	}

	/**
	 * The text is trimmed first, so input made only of spaces counts as empty. An empty or badly
	 * formatted number shows a prompt and returns false; a valid one is stored in phoneNumber.
	 */
	final boolean validatePhone() {
		boolean result = true;
		String phoneStr = hostEdit.getText().toString().trim();
		if (phoneStr == null || phoneStr.length() == 0) {
			ActivityExitHelper
					.make(getActivity(), "手机号不能为空",
							com.sina.sinaraider.usercredit.DefaultViewConfig
									.create()).show();
			result = false;
		} else {
			if (!StringUtils.isPhoneNumber(phoneStr)) {
				ActivityExitHelper.make(getActivity(), "手机号格式不正确",
						com.sina.sinaraider.usercredit.DefaultViewConfig
								.create()).show();
				result = false;
			} else {
				phoneNumber = phoneStr;
			}
		}

		return result;
	}

	/**
	 * Same flow as validatePhone, but it accepts only alphanumeric codes and stores them in
	 * verifyCode.
	 */
	private boolean validateCode() {
		boolean result = true;
		String codeStr = codeEdit.getText().toString().trim();
		if (codeStr == null || codeStr.length() == 0) {
			ActivityExitHelper
					.make(getActivity(), "验证码不能为空",
							com.sina.sinaraider.usercredit.DefaultViewConfig
									.create()).show();
			result = false;
		} else {
			if (!StringUtils.isAlphaNumeric(codeStr)) {
				ActivityExitHelper.make(getActivity(), "验证码格式不正确",
						com.sina.sinaraider.usercredit.DefaultViewConfig
								.create()).show();
				result = false;
			} else {
				verifyCode = codeStr;
			}
		}

		return result;
	}

	final boolean validateInputs() {
		// The && stops at the first failure, so if the phone check fails the code is never checked
		// and only one prompt appears.
		return validatePhone() && validateCode();
	}

	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		if (R.id.title_turn_return == viewId) {
			closeActivity();
		} else if (R.id.host_cleardata_imageview == viewId) {
			hostEdit.setText("");
		} else if (R.id.code_cleardata_imageview == viewId) {
			codeEdit.setText("");
		} else if (R.id.yanzheng_btn == viewId) {
			// The phone must pass validation before the code request starts, because
			// SendCodeRunnable reads the phoneNumber field that validatePhone writes.
			if (validatePhone()) {
				new AttentionActionDialog(getActivity(),
						new SendCodeRunnable(this));
			}
		} else if (R.id.update_btn == viewId) {
			// validateInputs fills both phoneNumber and verifyCode, which are then passed on.
			if (isAgreed() && validateInputs()) {
				startPhoneLogin(phoneNumber, verifyCode);
			}
		} else if (R.id.share_qq == viewId) {
			if (isAgreed()) {
				// The login dialog opens before authorization starts. For QQ and Weibo it is
				// closed by the login callbacks or by ShareEventListener's failure methods.
				if (loginDialog != null) {
					loginDialog.show();
				}
				authorizePlatform(PlatformType.QQ);
			}
		} else if (R.id.share_weibo == viewId) {
			if (isAgreed()) {
				if (loginDialog != null) {
					loginDialog.show();
				}
				authorizePlatform(PlatformType.SinaWeibo);
			}
		} else if (R.id.share_weixin == viewId) {
			if (isAgreed()) {
				if (loginDialog != null) {
					loginDialog.show();
				}
				// Set before authorization starts, so that resuming from the Wechat client in onResume()
				// dismisses the login dialog even if no callback arrives.
				pendingWechatLogin = true;
				authorizePlatform(PlatformType.Wechat);
			}
		} else if (R.id.comfirm_content_text == viewId) {
			// 跳转到用户协议文件
			Intent intent = new Intent(getActivity(),
					WebDetailActivity.class);
			// Opens the bundled user agreement page in WebDetailActivity with a title and padding.
			intent.putExtra("web_title", "用户协议");
			intent.putExtra("web_url",
					"file:///android_res/raw/user_rules.html");
			intent.putExtra("web_padding", "10");
			startActivity(intent);
		}
	}

	/**
	 * Always returns true, so the agreement check never blocks a login here.
	 */
	protected boolean isAgreed() {
		return true;
	}

	/**
	 * 请求获取验证码
	 * 
	 * @param phoneNumber
	 */
	protected void requestVerifyCode(String phoneNumber) {

		if (waitDialog != null) {
			waitDialog.show();
		}

		UserManager.getInstance().requestCodeNumberForReason(
				CodeReason.LOGIN_ONLY, phoneNumber, this);
	}

	/**
	 * 手机号验证码登录
	 * 
	 * @param phone
	 * @param verifyCode_
	 */
	protected void startPhoneLogin(final String phone,
			final String verifyCode_) {
		if (UserManager.getInstance().isLogin()) {
			new LoginConfirmDialog(
					getActivity(), new ShareDialogCallback(this))
					.create().show();
		} else {
			new AttentionActionDialog(getActivity(), new LoginRunnable(this, phone, verifyCode_));
		}
	}

	/**
	 * The result arrives in onLoginSuccess or onLoginFailed, and both of them dismiss the login
	 * dialog.
	 */
	protected void login2(String phoneNumber, String verifyCode_) {

		if (loginDialog != null) {
			loginDialog.show();
		}

		UserManager.getInstance()
				.login(phoneNumber, verifyCode_, this);

	}

	/**
	 * Called from ShareEventListener once a platform returns a token; the login dialog opened in
	 * onClick is still showing at that point.
	 */
	protected void loginWithPlatformToken(String token, PlatformType platformType) {
		UserManager.getInstance().login(token, platformType, this);
	}

	/**
	 * Checks whether this particular platform already has a login, and asks for confirmation if
	 * so; otherwise it starts platform login through PlatformLoginRunnable.
	 */
	protected void authorizePlatform(PlatformType platformType) {
		LogUtils.d("LF", "准备平台登录authorizeSocialPlatform[" + platformType + "]");
		if (UserManager.getInstance().isLogin(getActivity(), platformType)) {
			new LoginConfirmDialog(
					getActivity(), platformType, new PlatformShareDialogCallback(this))
					.create().show();
		} else {
			new AttentionActionDialog(getActivity(), new PlatformLoginRunnable(this, platformType));
		}
	}

	/**
	 * Every failure method dismisses the login dialog. onAuthorizeSuccess leaves it open because
	 * the flow continues through onUserInfoReceived into a UserManager login. Toasts appear only
	 * in debug builds and only while the activity is alive and not finishing.
	 */
	class ShareEventListener extends AuthorizeListener {

		@Override
		public void onAuthorizeSuccess(PlatformType platform) {
			LogUtils.e("LF", "平台授权成功onAuthorizeSuccess");
			if (getActivity() != null && !getActivity().isFinishing()
					&& DebugConfig.debug) {
				Toast.makeText(getActivity(), "平台授权成功", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onUserInfoReceived(PlatformType platform, String token) {
			LogUtils.e("LF", "获取用户信息成功onUserInfoReceived");
			loginWithPlatformToken(token, platform);
		}

		@Override
		public void onAuthorizeFailure(PlatformType platform) {
			LogUtils.e("LF", "平台授权失败onAuthorizeFailure");
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			if (getActivity() != null && !getActivity().isFinishing()
					&& DebugConfig.debug) {
				Toast.makeText(getActivity(), "平台授权失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onClientStateError(PlatformType platform, String error) {
			LogUtils.e("LF", "平台登录过程有问题onClientStateError");
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
		}

		@Override
		public void onAuthorizeCanceled(PlatformType platform) {
			LogUtils.e("LF", "平台授权被取消onAuthorizeCanceled");
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
		}

		@Override
		public void onUserInfoFailure(PlatformType platform) {
			LogUtils.e("LF", "平台获取用户信息失败onUserInfoFailure");
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			if (getActivity() != null && !getActivity().isFinishing()
					&& DebugConfig.debug) {
				Toast.makeText(getActivity(), "平台获取用户信息失败", Toast.LENGTH_LONG).show();
			}
		}

	}

	@Override
	public void onPause() {

		// Removed in reverse order of onResume(), so no account events reach the fragment while it is not
		// visible.
		RunningEnvironment.getInstance().removeUIListener(
				UserChangeListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				AccountRefreshListener.class, this);

		super.onPause();
	}

	@Override
	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onResume() {
		// Listeners are registered on every resume and removed in onPause, so account events
		// arrive only while the screen is in the foreground.
		super.onResume();
		RunningEnvironment.getInstance().addUIListener(
				AccountRefreshListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				UserChangeListener.class, this);
		// Returning from the Wechat client resumes the fragment, so this closes a login dialog
		// that no callback may ever close.
		if (pendingWechatLogin) {
			if (loginDialog != null) {
				loginDialog.dismiss();
			}
			pendingWechatLogin = false;
		}
	}

	public boolean shouldInterceptBack() {
		return false;
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		// Since shouldInterceptBack returns false, this always returns false and the back key is
		// never consumed here.
		return keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack();
	}

	public Object getResultData() {
		return null;
	}

	/**
	 * SINGLE_TOP together with CLEAR_TOP reuses a running MainActivity and removes the activities
	 * above it, and then this screen is closed.
	 */
	public void goToMain() {
		// 去主页
		Intent intent = new Intent(getActivity(),
				MainActivity.class);
		// 已开启，直接跳转不重启
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		closeActivity();
	}

	public void closeActivity() {
		// Called before the null check on getActivity(), so it runs even when the activity is already
		// detached.
		ActivityExitHelper.clear(getActivity());
		if (getActivity() != null) {
			// After finish, the pending transition is replaced with a slide out to the right.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_still,
					R.anim.push_right_out);
		}
	}

	/**
	 * The countdown starts only when the reply is for the phone number currently stored and its
	 * valid time is positive. If the user requests a code for number A and then validates number B
	 * before the reply comes, the reply for A gives an interval of 0 and no countdown starts.
	 */
	@Override
	public void onCodeNumber(String phone, CodeNumber codeNumber) {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}

		// 仅当返回的号码与当前输入一致时才开始倒计时
		int interval = 0;
		if (phoneNumber != null && phoneNumber.equalsIgnoreCase(phone)) {
			interval = codeNumber.getValidtime();
		}

		if (interval > 0) {
			this.codeButton.startCountdown(interval);
		}

	}

	/**
	 * Closes the wait dialog and shows the message text that came back with the code request.
	 */
	@Override
	public void onCodeMessage(String phone, String desc) {
		if (waitDialog != null) {
			waitDialog.dismiss();
		}

		ActivityExitHelper.make(getActivity(), desc,
				DefaultViewConfig.create()).show();
	}

	/**
	 * Dismisses the dialog and shows desc when the result equals RESULT_SHOW_MESSAGE, otherwise
	 * the standard success text. It then records the platform and closes the activity.
	 */
	@Override
	public void onLoginSuccess(String accessToken, PlatformType platformType,
			UserItem userItem, String userName, String desc, TaskModel model) {

		if (loginDialog != null) {
			loginDialog.dismiss();
		}

		if (getActivity() != null && !getActivity().isFinishing()) {
			if (AppConstants.RESULT_SHOW_MESSAGE.equals(model.getResult())) {
				Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), R.string.share_lib_login_sucess,
						Toast.LENGTH_SHORT).show();
			}
		}

		recordLoginPlatform(platformType);
		this.closeActivity();
	}

	/**
	 * 记录登录平台
	 * 
	 * @param platformType
	 */
	private void recordLoginPlatform(PlatformType platformType) {

		String key = "";
		switch (platformType) {
		case QQ:
			key = StatConstants.LOGIN_QQ;
			break;
		case SinaWeibo:
			key = StatConstants.LOGIN_WEIBO;
			break;
		case Wechat:
			key = StatConstants.LOGIN_WECHAT;
			break;
		case MobileCom:
			key = StatConstants.LOGIN_MOBILE;
			break;
		}

		StatisticsAgent
				.onEvent(RunningEnvironment
						.getInstance().getApplicationContext(),
						StatConstants.EVENT_LOGIN_TYPE, key, null);
	}

	@Override
	public void onLoginFailed(String accessToken, PlatformType platformType,
			String userName, String error) {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}

		// The error text from UserManager is appended to the failure prompt.
		ActivityExitHelper.make(getActivity(), "登录失败：" + error,
				DefaultViewConfig.create()).show();
	}

	@Override
	public void onUserAdded(String accessToken, PlatformType platformType,
			UserItem userItem) {
	}

	@Override
	public void onUserRemoved(UserItem userItem) {
	}

	@Override
	public void onDestroy() {
		// Releases the title bar controller before the base class tears down.
		titleBarHelper.release();
		super.onDestroy();
	}
}
