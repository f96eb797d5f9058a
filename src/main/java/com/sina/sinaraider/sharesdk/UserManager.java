package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.usercredit.AccountItem;
import com.sina.sinagame.usercredit.AccountManager;
import com.sina.sinaraider.activity.AuthorizeActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.usercredit.Money;

import java.util.Date;

/**
 * 当前用户：who is logged in (guid, gtoken, deadline, platform) and what the last account sync
 * said about them (profile, level, money, payout account, counts, banned state). It is kept in
 * SharedPreferences, so a login lasts across restarts until logout or until the server refuses
 * the token.
 * <p>
 * Logins, login codes and the token check go to the server from here; account syncs go through
 * AccountInfoManager and come back to updateAccountInfo. The screens hear of changes as UI
 * listeners (AccountRefreshListener on login, UserChangeListener on logout, and the listeners
 * updateAccountInfo names), always on the UI thread.
 */
public class UserManager implements UserInfoListener {

	private static final String TAG = "UserManager";

	/** actions of the account requests */
	static final String CODE_NUMBER_PATH = "code_number";
	static final String LOGIN_PATH = "login";
	static final String CHECK_TOKEN_PATH = "check_token";

	/**
	 * Renaming this loses every stored login. The keys must match between ensureLoaded and save.
	 */
	private static final String PREFS_NAME = "current_user";

	private static final UserManager instance = new UserManager();

	public static UserManager getInstance() {
		return instance;
	}

	static {
		// after instance is assigned, so the registered manager is not null
		RunningEnvironment.getInstance().addManager(instance);
	}

	/** the application the stored user was read for; a new one (a new process) reads it again */
	private Context loadedFor;

	/** null while nobody is logged in */
	private UserItem user;

	private String bgImg;
	private int level;
	private int medalLevel;
	private int experiencePercent;
	private String experienceReference;
	// The same Money objects are handed out every time and changed in place, so a caller holding
	// one sees later syncs (QaManager raises the expenditure through it).
	private final Money cash = new Money();
	private final Money income = new Money();
	private final Money expenditure = new Money();
	private final Money availableWithdraw = new Money();
	private String payAccount;
	private String payRealName;
	private String payQrcode;
	private int newMsgCount;
	private int newRewardCount;
	private int attentionCount;
	private int fansCount;
	private boolean banned;
	private String bannedMessage;

	private UserManager() {
	}

	// ---- the stored user ----

	private SharedPreferences prefs() {
		Context context = RunningEnvironment.getInstance().getApplicationContext();
		// This is null until RunningEnvironment has a context, and save() then writes nothing.
		return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Reads the stored user once the application context is there. */
	private synchronized void ensureLoaded() {
		Context context = RunningEnvironment.getInstance().getApplicationContext();
		// With no context yet, the fields stay empty and the next call tries again. With the same
		// context, the user was already read.
		if (context == null || context == loadedFor) {
			return;
		}
		loadedFor = context;
		// Cleared first so fields read for an earlier context never survive, even when no guid is
		// stored.
		clear();
		SharedPreferences p = prefs();
		String guid = p.getString("guid", null);
		// A missing or empty guid means nobody is logged in, and every field keeps clear()'s
		// default.
		if (guid == null || guid.length() == 0) {
			return;
		}
		user = new UserItem();
		user.setGuid(guid);
		user.setGtoken(p.getString("gtoken", null));
		user.setDeadline(p.getString("deadline", null));
		user.setNickName(p.getString("nickName", null));
		user.setHeadUrl(p.getString("headUrl", null));
		user.setPlatform(p.getString("platform", null));
		user.setPlatformAccount(p.getString("platformAccount", null));
		bgImg = p.getString("bgImg", null);
		level = p.getInt("level", 0);
		medalLevel = p.getInt("medalLevel", 0);
		experiencePercent = p.getInt("experiencePercent", 0);
		experienceReference = p.getString("experienceReference", null);
		cash.setValue(p.getString("cash", null));
		income.setValue(p.getString("income", null));
		expenditure.setValue(p.getString("expenditure", null));
		availableWithdraw.setValue(p.getString("availableWithdraw", null));
		payAccount = p.getString("payAccount", null);
		payRealName = p.getString("payRealName", null);
		payQrcode = p.getString("payQrcode", null);
		newMsgCount = p.getInt("newMsgCount", 0);
		newRewardCount = p.getInt("newRewardCount", 0);
		attentionCount = p.getInt("attentionCount", 0);
		fansCount = p.getInt("fansCount", 0);
		banned = p.getBoolean("banned", false);
		bannedMessage = p.getString("bannedMessage", null);
		// clear() set the current account to null, so it is set again here for the loaded guid.
		AccountManager.getInstance().setCurrentAccount(guid);
	}

	private synchronized void save() {
		SharedPreferences p = prefs();
		if (p == null) {
			return;
		}
		// The editor is cleared first. After a logout (user null) every key goes, and no key
		// outside this list is ever left behind.
		SharedPreferences.Editor e = p.edit().clear();
		if (user != null) {
			e.putString("guid", user.getGuid()).putString("gtoken", user.getGtoken())
					.putString("deadline", user.getDeadline()).putString("nickName", user.getNickName())
					.putString("headUrl", user.getHeadUrl()).putString("platform", user.getPlatform())
					.putString("platformAccount", user.getPlatformAccount()).putString("bgImg", bgImg)
					.putInt("level", level).putInt("medalLevel", medalLevel)
					.putInt("experiencePercent", experiencePercent)
					.putString("experienceReference", experienceReference).putString("cash", cash.getValue())
					.putString("income", income.getValue()).putString("expenditure", expenditure.getValue())
					.putString("availableWithdraw", availableWithdraw.getValue()).putString("payAccount", payAccount)
					.putString("payRealName", payRealName).putString("payQrcode", payQrcode)
					.putInt("newMsgCount", newMsgCount).putInt("newRewardCount", newRewardCount)
					.putInt("attentionCount", attentionCount).putInt("fansCount", fansCount)
					.putBoolean("banned", banned).putString("bannedMessage", bannedMessage);
		}
		// apply() writes in the background; readers use the fields in memory meanwhile.
		e.apply();
	}

	private synchronized void setUser(UserItem newUser) {
		// The stored user is read now, so a later first read with this context cannot replace
		// newUser with it.
		ensureLoaded();
		// An earlier user's profile, money and counts are dropped; only a sync fills them in for
		// the new user.
		clear();
		user = newUser;
		AccountManager.getInstance().setCurrentAccount(newUser == null ? null : newUser.getGuid());
		save();
	}

	/**
	 * Callers hold the lock. The Money objects are reset in place, never replaced, so references
	 * already handed out stay live.
	 */
	private void clear() {
		user = null;
		bgImg = null;
		level = 0;
		medalLevel = 0;
		experiencePercent = 0;
		experienceReference = null;
		cash.setValue(null);
		income.setValue(null);
		expenditure.setValue(null);
		availableWithdraw.setValue(null);
		payAccount = null;
		payRealName = null;
		payQrcode = null;
		newMsgCount = 0;
		newRewardCount = 0;
		attentionCount = 0;
		fansCount = 0;
		banned = false;
		bannedMessage = null;
		AccountManager.getInstance().setCurrentAccount(null);
	}

	// ---- who is logged in ----

	public boolean isLogin() {
		ensureLoaded();
		return user != null;
	}

	/** Whether the user is logged in through this platform. */
	public boolean isLogin(Activity activity, PlatformType platformType) {
		// A stored platform name that PlatformType does not know never matches.
		return isLogin() && platformType != null && platformType == getCurrentPlatformType();
	}

	/** Opens the login screen (AuthorizeFragment in AuthorizeActivity). */
	public void doLogin(Activity activity) {
		// A finishing activity cannot start the login screen, so the call does nothing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		activity.startActivity(new Intent(activity, AuthorizeActivity.class));
	}

	public String getCurrentGuid() {
		ensureLoaded();
		return user == null ? null : user.getGuid();
	}

	public String getCurrentGtoken() {
		ensureLoaded();
		return user == null ? null : user.getGtoken();
	}

	public String getCurrentDeadLine() {
		ensureLoaded();
		return user == null ? null : user.getDeadline();
	}

	public String getCurrentNickName() {
		ensureLoaded();
		return user == null ? null : user.getNickName();
	}

	public String getCurrentHeadUrl() {
		ensureLoaded();
		return user == null ? null : user.getHeadUrl();
	}

	public String getCurrentBgImg() {
		ensureLoaded();
		return bgImg;
	}

	public PlatformType getCurrentPlatformType() {
		ensureLoaded();
		if (user == null || user.getPlatform() == null) {
			return null;
		}
		// An unknown stored name gives null instead of an exception.
		try {
			return PlatformType.valueOf(user.getPlatform());
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** The account on the platform the user logged in with: the phone number for a phone login. */
	public String getCurrentPlatformAccount() {
		ensureLoaded();
		return user == null ? null : user.getPlatformAccount();
	}

	public int getCurrentLevel() {
		ensureLoaded();
		return level;
	}

	public int getCurrentMedalLevel() {
		ensureLoaded();
		return medalLevel;
	}

	public int getCurrentExperiencePercent() {
		ensureLoaded();
		return experiencePercent;
	}

	/** The experience as the user page shows it, e.g. "120/300". */
	public String getCurrentExperienceReference() {
		ensureLoaded();
		return experienceReference;
	}

	public Money getCurrentCash() {
		ensureLoaded();
		return cash;
	}

	public Money getCurrentIncome() {
		ensureLoaded();
		return income;
	}

	public Money getCurrentExpenditure() {
		ensureLoaded();
		return expenditure;
	}

	public Money getCurrentAvailableWithdrawMoney() {
		ensureLoaded();
		return availableWithdraw;
	}

	public String getCurrentPayAccount() {
		ensureLoaded();
		return payAccount;
	}

	public String getCurrentPayRealName() {
		ensureLoaded();
		return payRealName;
	}

	public String getCurrentPayQrcode() {
		ensureLoaded();
		return payQrcode;
	}

	public int getCurrentNewMsgCount() {
		ensureLoaded();
		return newMsgCount;
	}

	public boolean hasNewRewards() {
		ensureLoaded();
		// Only whether unseen rewards exist is exposed, not how many.
		return newRewardCount > 0;
	}

	public int getCurrentAttentionCount() {
		ensureLoaded();
		return attentionCount;
	}

	public int getCurrentFansCount() {
		ensureLoaded();
		return fansCount;
	}

	public boolean isUserBanned() {
		ensureLoaded();
		return banned;
	}

	public String getUserBannedMessage() {
		ensureLoaded();
		return bannedMessage;
	}

	/** Tells the user that the account is banned, with the server's message. */
	public void manualPostUserBanned() {
		final Context context = RunningEnvironment.getInstance().getApplicationContext();
		// A fixed text is used when the server gave no message.
		final String message = bannedMessage == null || bannedMessage.length() == 0 ? "您的帐号已被禁用" : bannedMessage;
		if (context != null) {
			// The toast is shown on the UI thread. With no context nothing is shown.
			RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/** The user has read the messages: the badge count goes to zero. */
	public void manualClearMsgCount() {
		synchronized (this) {
			ensureLoaded();
			// Nothing to clear means no save and no listener call.
			if (user == null || newMsgCount == 0) {
				return;
			}
			newMsgCount = 0;
			save();
		}
		final String guid = getCurrentGuid();
		// The listeners are told outside the lock, on the UI thread.
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (AccountUiListener l : RunningEnvironment.getInstance().getUIListeners(AccountUiListener.class)) {
					l.onAccountInfoUpdated(guid);
				}
			}
		});
	}

	/** The user has seen the new rewards. */
	public void manualClearNewRewardCount() {
		synchronized (this) {
			ensureLoaded();
			if (user == null || newRewardCount == 0) {
				return;
			}
			newRewardCount = 0;
			save();
		}
		final String guid = getCurrentGuid();
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (UserRewardListener l : RunningEnvironment.getInstance().getUIListeners(UserRewardListener.class)) {
					l.onUserRewardCountInfoChanged(guid);
				}
			}
		});
	}

	// ---- login and logout ----

	private UserRequestModel newRequestModel(String action) {
		UserRequestModel model = new UserRequestModel(AppConstants.API_BASE, action);
		// When logged in, every account request carries guid, gtoken and deadline; otherwise it
		// carries none of them.
		if (isLogin()) {
			model.setGuid(user.getGuid());
			model.setGtoken(user.getGtoken());
			model.setDeadline(user.getDeadline());
		}
		return model;
	}

	private static RequestBuilder builder(HttpTypeEnum httpType, Class<?> returnClass) {
		RequestBuilder builder = new RequestBuilder();
		// Account answers are never cached, so every call reaches the server.
		builder.setHttpType(httpType).setNeedCache(false).setReadCache(false).setWriteCache(false);
		if (returnClass != null) {
			builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(returnClass);
		} else {
			// With no return class, the body is not parsed into a model; only the result and
			// message are read.
			builder.setParseResult(false);
		}
		return builder;
	}

	private static boolean succeeded(TaskModel task) {
		// Only the server's OK result counts as success; any other result is a failure.
		return AppConstants.RESULT_OK.equals(task.getResult());
	}

	private static String errorOf(TaskModel task) {
		String message = task.getMessage();
		return message == null || message.length() == 0 ? "网络连接失败，请稍后再试" : message;
	}

	/** Asks the server to send a code to the phone (by SMS). */
	public void requestCodeNumberForReason(CodeReason reason, String phone, CodeCallback callback) {
		requestCodeNumberForReason(reason, phone, null, callback);
	}

	/** As above; seed is the one an earlier code request for the saved phone number gave. */
	public void requestCodeNumberForReason(CodeReason reason, final String phone, String seed,
			final CodeCallback callback) {
		UserRequestModel model = newRequestModel(CODE_NUMBER_PATH);
		model.setPhone(phone);
		// The server gets the reason as its ordinal, so reordering CodeReason changes what is
		// sent.
		model.setReason(reason.ordinal());
		model.setSeed(seed);
		RequestProcessor.request(true, model, builder(HttpTypeEnum.post, CodeNumber.class), new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				// Without a callback the answer is dropped.
				if (callback == null) {
					return;
				}
				// An OK result without a CodeNumber body is reported as a failure.
				if (succeeded(task) && task.getReturnModel() instanceof CodeNumber) {
					callback.onCodeNumber(phone, (CodeNumber) task.getReturnModel());
				} else {
					callback.onCodeMessage(phone, errorOf(task));
				}
			}
		}, null);
	}

	/** Logs in with a phone number and the code sent to it. */
	public void login(String phone, String code, UserListener listener) {
		UserRequestModel model = newRequestModel(LOGIN_PATH);
		// A phone login is sent as the MobileCom platform; listeners receive the code as userName.
		model.setPlatform(PlatformType.MobileCom.name());
		model.setPhone(phone);
		model.setCode(code);
		sendLogin(model, phone, PlatformType.MobileCom, code, listener);
	}

	/** Logs in with the token a platform (QQ, Weibo, Wechat) gave. */
	public void login(String token, PlatformType platformType, UserListener listener) {
		UserRequestModel model = newRequestModel(LOGIN_PATH);
		// A null platformType leaves the platform field null, so it is not sent.
		model.setPlatform(platformType == null ? null : platformType.name());
		model.setToken(token);
		sendLogin(model, token, platformType, null, listener);
	}

	private void sendLogin(UserRequestModel model, final String accessToken, final PlatformType platformType,
			final String userName, final UserListener listener) {
		RequestProcessor.request(true, model, builder(HttpTypeEnum.post, UserItem.class), new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				UserItem item = task.getReturnModel() instanceof UserItem ? (UserItem) task.getReturnModel() : null;
				// A missing guid counts as a failure. Stored, it would read back as nobody logged
				// in.
				if (!succeeded(task) || item == null || item.getGuid() == null) {
					LogUtils.d(TAG, "login failed: " + task.getResult() + " " + task.getMessage());
					if (listener != null) {
						listener.onLoginFailed(accessToken, platformType, userName, errorOf(task));
					}
					return;
				}
				// If the answer lacks a platform, the one used to log in is stored so
				// getCurrentPlatformType() works.
				if (item.getPlatform() == null && platformType != null) {
					item.setPlatform(platformType.name());
				}
				// The user is stored before any listener runs, so listeners see the new user as
				// current.
				setUser(item);
				if (listener != null) {
					listener.onLoginSuccess(accessToken, platformType, item, userName, task.getMessage(), task);
				}
				for (AccountRefreshListener l : RunningEnvironment.getInstance()
						.getUIListeners(AccountRefreshListener.class)) {
					l.onUserAdded(item.getGuid(), platformType, item);
				}
				// setUser cleared level, money and counts; this full sync fills them in again.
				AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.ALL);
			}
		}, null);
	}

	/** Logs the current user out. */
	public void logout() {
		final UserItem old;
		synchronized (this) {
			ensureLoaded();
			old = user;
			if (old == null) {
				return;
			}
			// This also empties the stored prefs and resets AccountManager's current account.
			setUser(null);
		}
		// Listeners get the old item, because the current user is already gone.
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (UserChangeListener l : RunningEnvironment.getInstance().getUIListeners(UserChangeListener.class)) {
					l.onUserRemoved(old);
				}
			}
		});
	}

	/**
	 * Asks the server whether it still accepts the stored token: a token it refuses logs the user
	 * out, a banned account is marked banned with the server's message.
	 */
	public void requestToCheckUserTokenExpired() {
		if (!isLogin()) {
			return;
		}
		final String guid = getCurrentGuid();
		// A GET with no parsed body; only the result code matters.
		RequestProcessor.request(true, newRequestModel(CHECK_TOKEN_PATH), builder(HttpTypeEnum.get, null),
				new ResultCallback() {
					@Override
					public void resultCallBack(TaskModel task) {
						onAccountAnswer(guid, task);
					}
				}, null);
	}

	/**
	 * What any account request's answer says about the account itself: a refused token logs out,
	 * a ban is kept. Other answers (a network failure too) change nothing.
	 */
	void onAccountAnswer(String guid, TaskModel task) {
		// An answer for a user who is no longer current (logged out or switched) is ignored.
		if (guid == null || !guid.equals(getCurrentGuid())) {
			return;
		}
		String result = task.getResult();
		if (AppConstants.RESULT_TOKEN_ERROR.equals(result) || AppConstants.RESULT_TOKEN_OVERDUE.equals(result)
				|| AppConstants.RESULT_NO_USER.equals(result)) {
			LogUtils.d(TAG, "token refused: " + result);
			// A refused token logs out exactly as a manual logout does, with the same
			// UserChangeListener call.
			logout();
		} else if (AppConstants.RESULT_USER_BANNED.equals(result)) {
			// The ban is stored, but no listener is told here.
			synchronized (this) {
				banned = true;
				bannedMessage = task.getMessage();
				save();
			}
		}
	}

	// ---- account sync ----

	/** Whether the user has set a gesture (reward payment) password, read from a fresh sync. */
	public void checkUserGestureState(GestureVerifyCallback callback) {
		AccountInfoManager.getInstance().requestAccountInfo(SyncReason.ALL, callback);
	}

	/**
	 * Takes a sync's answer for the current user, stores it and tells the listeners of each part
	 * that changed; a user that changed in the meantime drops the answer.
	 */
	void updateAccountInfo(AccountInfo info) {
		// Every change flag is worked out against the old values before any field is overwritten.
		boolean profile, counts, money, msg, reward, any;
		final String guid;
		synchronized (this) {
			ensureLoaded();
			// The answer must be for the current guid; an answer for anyone else is dropped.
			if (user == null || info.getAccount() == null || !info.getAccount().equals(user.getGuid())) {
				return;
			}
			guid = user.getGuid();
			profile = !same(user.getNickName(), info.getNickName()) || !same(user.getHeadUrl(), info.getHeadUrl())
					|| !same(bgImg, info.getBgImg());
			counts = attentionCount != info.getAttentionCount() || fansCount != info.getFansCount();
			money = !same(cash.getValue(), info.getCash()) || !same(income.getValue(), info.getIncome())
					|| !same(expenditure.getValue(), info.getExpenditure())
					|| !same(availableWithdraw.getValue(), info.getAvailableWithdraw());
			msg = newMsgCount != info.getNewMsgCount();
			reward = newRewardCount != info.getNewRewardCount();
			// any also covers fields with no listener of their own, such as level, payout account
			// and ban. Only UserNicknameListener hears of those.
			any = profile || counts || money || msg || reward || level != info.getLevel()
					|| medalLevel != info.getMedalLevel() || experiencePercent != info.getExperiencePercent()
					|| !same(experienceReference, info.getExperienceReference())
					|| !same(payAccount, info.getPayAccount()) || !same(payRealName, info.getPayRealName())
					|| !same(payQrcode, info.getPayQrcode()) || banned != info.isBanned()
					|| !same(bannedMessage, info.getBannedMessage());

			user.setNickName(info.getNickName());
			user.setHeadUrl(info.getHeadUrl());
			bgImg = info.getBgImg();
			level = info.getLevel();
			medalLevel = info.getMedalLevel();
			experiencePercent = info.getExperiencePercent();
			experienceReference = info.getExperienceReference();
			cash.setValue(info.getCash());
			income.setValue(info.getIncome());
			expenditure.setValue(info.getExpenditure());
			availableWithdraw.setValue(info.getAvailableWithdraw());
			payAccount = info.getPayAccount();
			payRealName = info.getPayRealName();
			payQrcode = info.getPayQrcode();
			newMsgCount = info.getNewMsgCount();
			newRewardCount = info.getNewRewardCount();
			attentionCount = info.getAttentionCount();
			fansCount = info.getFansCount();
			banned = info.isBanned();
			bannedMessage = info.getBannedMessage();
			// Saved even when nothing changed.
			save();
		}
		if (!any) {
			return;
		}
		// Here the listeners run on the caller's thread, after the lock is released.
		RunningEnvironment env = RunningEnvironment.getInstance();
		if (profile) {
			for (UserInfoChangeListener l : env.getUIListeners(UserInfoChangeListener.class)) {
				l.onUserInfoChanged(guid);
			}
		}
		if (counts) {
			for (UserAttentionListener l : env.getUIListeners(UserAttentionListener.class)) {
				l.onUserAttentionCountChanged(guid);
				// Both callbacks fire when either count changed.
				l.onUserFansCountChanged(guid);
			}
		}
		if (money) {
			for (UserDonateListener l : env.getUIListeners(UserDonateListener.class)) {
				l.onUserDonateChanged(guid);
			}
		}
		if (msg) {
			for (AccountUiListener l : env.getUIListeners(AccountUiListener.class)) {
				l.onAccountInfoUpdated(guid);
			}
		}
		if (reward) {
			for (UserRewardListener l : env.getUIListeners(UserRewardListener.class)) {
				l.onUserRewardCountInfoChanged(guid);
			}
		}
		// Every sync that changed anything reaches these listeners.
		for (UserNicknameListener l : env.getUIListeners(UserNicknameListener.class)) {
			l.onAccountChanged(guid);
		}
	}

	private static boolean same(String a, String b) {
		// Two nulls count as the same; a null and a value differ.
		return a == null ? b == null : a.equals(b);
	}

	/** A new nickname, head or background image of the user (null: unchanged), e.g. a new cover. */
	@Override
	public void onUserInfoReceived(final String guid, String nickName, String headUrl, String bgImage) {
		synchronized (this) {
			ensureLoaded();
			// A guid that is not the current user's changes nothing.
			if (user == null || guid == null || !guid.equals(user.getGuid())) {
				return;
			}
			if (nickName != null) {
				user.setNickName(nickName);
			}
			if (headUrl != null) {
				user.setHeadUrl(headUrl);
			}
			if (bgImage != null) {
				bgImg = bgImage;
			}
			// Saved, and listeners told, even when all three values are null.
			save();
		}
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (UserInfoChangeListener l : RunningEnvironment.getInstance().getUIListeners(UserInfoChangeListener.class)) {
					l.onUserInfoChanged(guid);
				}
			}
		});
	}

	// ---- platform (social) accounts ----

	public void addSocialAccount(String account, String nickName, String avatar, String gender, String platform,
			String platformAccount, String token, String secret, int state, Date loginTime, Date expireTime) {
		// Platform accounts live in AccountManager, apart from the stored current user.
		AccountManager.getInstance().addAccount(new AccountItem(account, nickName, avatar, gender, platform,
				platformAccount, token, secret, state, loginTime, expireTime));
	}

	public AccountItem getSocialAccount(String account) {
		return AccountManager.getInstance().getAccount(account);
	}

	public void updateSocialAccount(AccountItem item) {
		AccountManager.getInstance().updateAccount(item);
	}
}
