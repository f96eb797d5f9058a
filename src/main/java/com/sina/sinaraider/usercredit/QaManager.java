/*
 * Sends the app's question-and-answer, payment, attention and notice requests to the server, and
 * fans the replies out to UI listeners. Each request method returns early when no user is logged
 * in. Otherwise it fills a request model with the current guid, gtoken and deadline plus its own
 * arguments, and hands it to RequestProcessor with a no-cache RequestBuilder and one of the inner
 * callback classes. Those callbacks count a reply as successful only when a return model exists
 * and the result string equals "200". They then call an on...Received method, which posts to the
 * UI thread and calls either one listener or every GlobalQaListenerInterface manager in
 * RunningEnvironment. The public notify methods reuse that broadcast loop, while the trailing
 * getters supply fixed fragments and feature flags.
 */
package com.sina.sinaraider.usercredit;

import android.app.Activity;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.PayActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.fragment.AbstractTabFragment;
import com.sina.sinaraider.fragment.QaHomeFragment;
import com.sina.sinaraider.fragment.SingleGameBaseFragment;
import com.sina.sinaraider.fragment.SingleGameFragment2;
import com.sina.sinaraider.fragment.StartFragment;
import com.sina.sinaraider.fragment.StartFragment3;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.ModifiedListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.AccountInfoRequestModel;
import com.sina.sinaraider.requestmodel.QaRequestModel;
import com.sina.sinaraider.returnmodel.CreditModel;
import com.sina.sinaraider.returnmodel.EmptyReturnModel;
import com.sina.sinaraider.returnmodel.GameDetailModel;
import com.sina.sinaraider.returnmodel.OrderNoModel;
import com.sina.sinaraider.returnmodel.PayResultModel;
import com.sina.sinaraider.returnmodel.UserRelateModel;
import com.sina.sinaraider.sharesdk.AccountInfo;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserInfoListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.PreferenceUtils;
import com.sina.sinaraider.util.TimeFormatter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one shared request model plus a few lazily filled caches and flags. Most methods are
 * public or protected, so a subclass can replace the feature getters and hooks, but the static
 * initializer below creates and registers a plain QaManager.
 */
public class QaManager implements ModifiedListener, Serializable {

	/**
	 * Initialized before the static block below runs, because static initializers execute in
	 * textual order, so the block registers an already constructed object.
	 */
	protected static QaManager instance = new QaManager();
	/**
	 * Replaced with a new model by every request method except requestToGetExpenditure, so it only
	 * reflects the most recently started request; no callback reads it, since each callback
	 * carries its own copies of the values it needs.
	 */
	protected QaRequestModel qaRequestModel;

	public static QaManager getInstance() {
		return instance;
	}

	static {
		// Registers the singleton with RunningEnvironment, the same registry whose getManagers
		// lookups every broadcast loop in this class iterates.
		RunningEnvironment.getInstance().addManager(instance);
	}

	/**
	 * One-shot flag set from outside through setSorted; checkChannelChanged consumes it by
	 * resetting it to false when it reports a change because of it.
	 */
	private boolean isSorted = false;

	/**
	 * Lazily filled cache for getSearchRestricGameId; null or empty means the value has not been
	 * read yet and will be fetched again.
	 */
	String singleGameId;

	/**
	 * Tri-state cache for isMiChannel: -1 means not computed yet, 1 means true and 0 means false.
	 */
	int isMiChannel = -1;

	/*
	 * 跳转到支付页面。
	 * 参数：PayExtra，里面有需要支付的metadata ，activity，从那个activity跳转过去
	 */
	public void gotoPay(Activity activity, PayExtra extra) {
		// Hands the whole PayExtra to PayActivity through the intent built by
		// PayActivity.createIntent; nothing is sent to the server here.
		activity.startActivity(PayActivity.createIntent(activity, extra));
	}

	// 以现金购买
	public void payWithCash(final PayExtra extra,
			final PayWithCashListener listener) {
		// The login check comes before the listener check, so a logged-out caller returns silently
		// even with a null listener, and in that case the listener is never called.
		if (!UserManager.getInstance().isLogin()) {
			return;
		}
		if (listener == null) {
			throw new IllegalArgumentException("OnPayWithCashListener lost!");
		}
		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_PAY_WITH_CASH;
		qaRequestModel = new QaRequestModel(module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadLine = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadLine);

		// extra must be non-null and must carry a Money, or these getters throw before any request
		// is built.
		qaRequestModel.setUid(extra.getToWho());
		qaRequestModel.setType(extra.getType());
		qaRequestModel.setMark(extra.getMark());
		// The amount is sent as the value returned by getValueByFen, not as the Money object's own
		// string.
		qaRequestModel.setMoney(extra.getMoney().getValueByFen());
		qaRequestModel.setOrderNo(extra.getOrderNo());
		qaRequestModel.setGestureCode(extra.getGestureCode());

		RequestBuilder builder = new RequestBuilder();

		// GET with every cache flag off and a timeout of 120; all requests in this class use these
		// settings except requestToSendQa, which posts.
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		// The reply body is read as an EmptyReturnModel, so PayWithCashCallback only checks that a
		// model arrived and that the result code is "200".
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.generic).setReturnModelClass(EmptyReturnModel.class);

		// The callback captures extra and listener itself, so the reply stays tied to this call
		// even after a later request replaces qaRequestModel.
		RequestProcessor.request(true, qaRequestModel, builder,
				new PayWithCashCallback(extra, listener), null);
	}

	protected void onPayWithCashReceived(final boolean result,
			final PayExtra extra, final PayWithCashListener listener) {
		// Reports to the listener on the UI thread, always passing null as the second argument.
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onPayWithCashResult(result, null);
			}
		});
	}

	// 请求获取当前花费
	public void requestToGetExpenditure(final Money money,
			final ExpenditureCallback listener) {
		// Same order as payWithCash: a logged-out user returns before the null-listener check, and
		// the listener gets no answer.
		if (!UserManager.getInstance().isLogin()) {
			return;
		}
		if (listener == null) {
			throw new IllegalArgumentException(
					"OnExpenditureOverRangedListener lost!");
		}
		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_ACCOUNT_INFO;
		// Uses a local AccountInfoRequestModel instead of the shared field, so this request leaves
		// qaRequestModel as it was.
		AccountInfoRequestModel requestModel = new AccountInfoRequestModel(
				module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		requestModel.setGuid(guid);
		requestModel.setGtoken(gtoken);
		requestModel.setDeadline(deadline);
		// The type is sent as the ordinal of SyncReason.DONATE_INFO, so reordering that enum
		// changes the value the server receives.
		requestModel.setType(String.valueOf(SyncReason.DONATE_INFO.ordinal()));
		requestModel.setFrom("manager");

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		// The reply is parsed into an AccountInfo, whose expenditure string
		// ExpenditureResultCallback reads.
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(AccountInfo.class);

		// The credentials are stored in the callback, which stamps the returned AccountInfo with
		// this guid.
		RequestProcessor.request(true, requestModel, builder,
				new ExpenditureResultCallback(guid, gtoken, deadline, money, listener), null);
	}

	/**
	 * isOverRanged selects the branch: over the configured limit calls onCheckGesture, otherwise
	 * onGotoPay. Either way the listener receives the expenditure Money chosen by the callback,
	 * not the amount being paid.
	 */
	protected void onExpenditureReceived(final boolean isOverRanged,
			final Money money, final ExpenditureCallback listener) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isOverRanged) {
					listener.onCheckGesture(money);
				} else {
					listener.onGotoPay(money);
				}
			}
		});
	}

	// 请求获取订单状态
	public void requestToCheckOrderState(PayExtra extra) {
		// Delegates with a null listener, so only the donate-state broadcast in PayStateCallback
		// makes this result visible.
		requestToCheckOrderState(extra, null);
	}

	public void requestToCheckOrderState(PayExtra extra,
			OrderStateListener listener) {
		// Returns silently for a missing extra, a null or empty order number, or a logged-out
		// user; no failure callback is sent in these cases.
		if (extra == null
				|| extra.getOrderNo() == null
				|| extra.getOrderNo().length() == 0
				|| !UserManager.getInstance().isLogin()) {
			return;
		}
		String orderNo = null;
		// The request and its callback work on metadata, a separate PayExtra filled from extra
		// through objectUpdate, rather than on the caller's object.
		final PayExtra metadata = new PayExtra();
		metadata.objectUpdate(extra);

		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_ORDER_STATE;
		qaRequestModel = new QaRequestModel(module, apiName);
		if (UserManager.getInstance().isLogin()) {
			String guid = UserManager.getInstance().getCurrentGuid();
			String gtoken = UserManager.getInstance().getCurrentGtoken();
			String deadline = UserManager.getInstance().getCurrentDeadLine();

			qaRequestModel.setGuid(guid);
			qaRequestModel.setGtoken(gtoken);
			qaRequestModel.setDeadline(deadline);
		}
		orderNo = metadata.getOrderNo();
		qaRequestModel.setOrderNo(orderNo);

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		// PayStateCallback reads the pay state and timestamp from this PayResultModel.
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(PayResultModel.class);

		RequestProcessor.request(true, qaRequestModel, builder,
				new PayStateCallback(metadata, listener), null);
	}

	/**
	 * A null listener is allowed here because the single-argument requestToCheckOrderState passes
	 * null; the check runs inside the posted Runnable.
	 */
	protected void onOrderStateReceivedSuccess(final String orderNo,
			final PayExtra extra, final OrderStateListener listener) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onOrderStateReceivedSuccess(orderNo, extra);
				}
			}
		});
	}

	/**
	 * Failure path for the same request, with the same tolerance of a null listener; only the
	 * order number is reported.
	 */
	protected void onOrderStateReceivedFailure(final String orderNo,
			final OrderStateListener listener) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onOrderStateReceivedFailure(orderNo);
				}
			}
		});
	}

	// 支付前，获取OrderNo
	public void requestToGetOrderNo(final String uid, final int type,
			final String mark, final int payWay, final String money,
			final OrderCallback listener) {
		if (!UserManager.getInstance().isLogin()) {
			return;
		}
		// Unlike the order-state path, this path requires a listener, and onOrderNoReceived relies
		// on that by calling it without a null check.
		if (listener == null) {
			throw new IllegalArgumentException("OnOrderNoReceivedListener lost!");
		}
		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_ORDER_NO;
		qaRequestModel = new QaRequestModel(module, apiName);

		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadline);

		qaRequestModel.setUid(uid);
		qaRequestModel.setType(type);
		qaRequestModel.setMark(mark);
		// payWay and money are sent to the server but not stored in OrderNoCallback, so the
		// listener later receives only uid, type, mark and the new order number.
		qaRequestModel.setPayWay(payWay);
		qaRequestModel.setMoney(money);

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		// OrderNoCallback takes the order number from this OrderNoModel.
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(OrderNoModel.class);

		RequestProcessor.request(true, qaRequestModel, builder,
				new OrderNoCallback(guid, gtoken, deadline, uid, type, mark,
						listener), null);
	}

	/**
	 * Posts to the UI thread; on failure orderNo is null and result is false.
	 */
	protected void onOrderNoReceived(final boolean result, final String uid,
			final int type, final String mark, final String orderNo,
			final OrderCallback listener) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onOrderNoReceived(result, uid, type, mark, orderNo);
			}
		});

	}

	// 关注用户,一次操作只接受一个用户
	public void requestToAttentionUser(final String uid) {
		// A null or empty uid and a logged-out user both return before any request or broadcast.
		if (uid == null || uid.length() == 0) {
			return;
		}

		if (!UserManager.getInstance().isLogin()) {
			return;
		}

		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_USER_RELATION;
		qaRequestModel = new QaRequestModel(module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadline);

		qaRequestModel.setUid(uid);
		// Action 0 is the value this attention path sends; requestInsistToUnAttentionUser sends 1
		// on the same API.
		qaRequestModel.setAction(0);

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(UserRelateModel.class);

		// The true flag makes AttentionUserCallback report through onAttentionUserReceived.
		RequestProcessor.request(true, qaRequestModel, builder,
				new AttentionUserCallback(guid, gtoken, deadline, uid, true), null);

	}

	// 取消关注用户
	public void requestToUnAttentionUser(String uid) {
		if (uid == null || uid.length() == 0) {
			return;
		}

		if (!UserManager.getInstance().isLogin()) {
			return;
		}

		// Sends no request directly; it goes through alarmUserToComfirmUnattention, which defers
		// the request to the UI thread.
		alarmUserToComfirmUnattention(uid);
	}

	/**
	 * Posts requestInsistToUnAttentionUser to the UI thread. Because it is protected, it can be
	 * overridden to put another step before that call.
	 */
	protected void alarmUserToComfirmUnattention(final String uid) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestInsistToUnAttentionUser(uid);
			}
		});

	}

	// 再次确认取消关注用户
	public void requestInsistToUnAttentionUser(String uid) {
		// Repeats the uid and login checks because this method is public and can be called
		// directly, and because the user can log out before the posted Runnable runs.
		if (uid == null || uid.length() == 0) {
			return;
		}

		if (!UserManager.getInstance().isLogin()) {
			return;
		}

		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_USER_RELATION;
		qaRequestModel = new QaRequestModel(module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadline);

		qaRequestModel.setUid(uid);
		// Action 1 on the user-relation API; the false flag below routes the reply to
		// onUnAttentionUserReceived.
		qaRequestModel.setAction(1);

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(UserRelateModel.class);

		RequestProcessor.request(true, qaRequestModel, builder,
				new AttentionUserCallback(guid, gtoken, deadline, uid, false), null);

	}

	/**
	 * Wraps a single id in a one-element list and reuses the list version; null or empty ids
	 * return here.
	 */
	public void requestToAttentionQuestion(String questionId) {
		if (questionId == null || questionId.length() == 0) {
			return;
		}
		List<String> questionIds = new ArrayList<String>();
		questionIds.add(questionId);
		requestToAttentionQuestion(questionIds);
	}

	public void requestToAttentionQuestion(List<String> questionIds) {
		if (questionIds == null || questionIds.size() == 0) {
			return;
		}
		if (!UserManager.getInstance().isLogin()) {
			return;
		}

		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_QUESTION_ATTENTION;
		qaRequestModel = new QaRequestModel(module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadline);

		qaRequestModel.setAction(0);
		// All ids travel in the single mark parameter, joined by AppConfigUtils.joinIds.
		qaRequestModel.setMark(AppConfigUtils.joinIds(questionIds));

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.generic).setReturnModelClass(EmptyReturnModel.class);

		// The same list object goes to the callback and later to every listener, so a change the
		// caller makes to it after this call is visible to them.
		RequestProcessor.request(true, qaRequestModel, builder,
				new AttentionQuestionCallback(guid, gtoken, deadline,
						questionIds, true), null);

	}

	public void requestToUnAttentionQuestion(String questionId) {
		if (questionId == null || questionId.length() == 0) {
			return;
		}
		List<String> questionIds = new ArrayList<String>();
		questionIds.add(questionId);
		requestToUnAttentionQuestion(questionIds);
	}

	// 取消关注问题
	public void requestToUnAttentionQuestion(List<String> questionIds) {
		if (questionIds == null || questionIds.size() == 0) {
			return;
		}
		// Passes false, so action 1 is sent; passing true would send action 2 with these ids.
		requestToUnAttentionQuestion(false, questionIds);
	}

	/**
	 * Sends action 2 with no mark and uses UnAttentionAllQuestionCallback, which broadcasts a null
	 * id list and no per-id count changes.
	 */
	public void requestToUnAttentionAllQuestions() {
		if (!UserManager.getInstance().isLogin()) {
			return;
		}

		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_QUESTION_ATTENTION;
		qaRequestModel = new QaRequestModel(module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadline);

		qaRequestModel.setAction(2);

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.generic).setReturnModelClass(EmptyReturnModel.class);

		RequestProcessor.request(true, qaRequestModel, builder,
				new UnAttentionAllQuestionCallback(guid, gtoken, deadline), null);
	}

	/**
	 * unNeedExcept picks action 2 when true and 1 when false; in both cases the reply goes through
	 * AttentionQuestionCallback with attention false.
	 */
	protected void requestToUnAttentionQuestion(boolean unNeedExcept,
			List<String> questionIds) {
		if (questionIds == null || questionIds.size() == 0) {
			return;
		}
		if (!UserManager.getInstance().isLogin()) {
			return;
		}

		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_QUESTION_ATTENTION;
		qaRequestModel = new QaRequestModel(module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadline);

		// Action 0 is attention, so this path only ever sends 1 or 2.
		qaRequestModel.setAction(unNeedExcept ? 2 : 1);
		qaRequestModel.setMark(AppConfigUtils.joinIds(questionIds));

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.generic).setReturnModelClass(EmptyReturnModel.class);

		RequestProcessor.request(true, qaRequestModel, builder,
				new AttentionQuestionCallback(guid, gtoken, deadline,
						questionIds, false), null);

	}

	/**
	 * Broadcasts the outcome with direction true. type is the RelationType parsed from the reply,
	 * and it is null when the request failed or the server sent an unknown value.
	 */
	protected void onAttentionUserReceived(final boolean result,
			final String uid, final RelationType type) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread and calls every GlobalQaListenerInterface manager that
				// getManagers returns; every broadcast method below uses the same loop.
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onUserRelationChanged(result, uid, true, type);
				}
			}
		});
	}

	/**
	 * Same broadcast as onAttentionUserReceived, but with direction false.
	 */
	protected void onUnAttentionUserReceived(final boolean result,
			final String uid, final RelationType type) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onUserRelationChanged(result, uid, false, type);
				}
			}
		});
	}

	/**
	 * guid here is the requesting user's guid, captured when the request was built, not the guid
	 * current at reply time.
	 */
	protected void onAttentionQuestionReceived(final boolean result,
			final String guid, final List<String> questionIds) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onQuestionAttentionChanged(result, guid, questionIds,
							true);
				}
			}
		});
	}

	/**
	 * Reports the outcome with direction false; it is called for both action 1 and action 2
	 * replies.
	 */
	protected void onUnAttentionQuestionReceived(final boolean result,
			final String guid, final List<String> questionIds) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onQuestionAttentionChanged(result, guid, questionIds,
							false);
				}
			}
		});
	}

	/**
	 * Unlike the on...Received broadcasts, which also report failures, AttentionQuestionCallback
	 * calls this only after a successful reply.
	 */
	protected void notifyQuestionAttention(final List<String> questionIds) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onQuestionAttentioned(questionIds);
				}
			}
		});
	}

	/**
	 * Counterpart of notifyQuestionAttention for removals, also called only after success.
	 */
	protected void notifyQuestionUnAttention(final List<String> questionIds) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onQuestionUnAttentioned(questionIds);
				}
			}
		});
	}

	/**
	 * Passes null for the question list because the clear-all request names no ids.
	 */
	protected void onUnAttentionAllQuestionReceived(final boolean result,
			final String guid) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onQuestionAttentionChanged(result, guid, null, false);
				}
			}
		});
	}

	// 标为已读
	public void requestToCleanNotice(String questionId) {
		// Wraps one id and calls requestToCleanNotices with isAll false.
		if (questionId == null || questionId.length() == 0) {
			return;
		}
		List<String> questionIds = new ArrayList<String>();
		questionIds.add(questionId);
		requestToCleanNotices(false, questionIds);
	}

	public void requestToCleanAllNotice() {
		// isAll true with a null list; the guard in requestToCleanNotices accepts this
		// combination.
		requestToCleanNotices(true, null);
	}

	public void requestToCleanNotices(boolean isAll, List<String> questionIds) {
		// Continues only when isAll is true or the list has at least one id: (false, null) and
		// (false, empty) return, (true, null) continues.
		if (!(isAll || (questionIds != null && !(questionIds.size() == 0)))) {
			return;
		}
		if (!UserManager.getInstance().isLogin()) {
			return;
		}

		String module = AppConstants.REQUEST_MODULE;
		String apiName = AppConstants.API_CLEAN_NOTICE;
		qaRequestModel = new QaRequestModel(module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadline);

		// Action 1 is sent for the clear-all case and 0 for listed ids; the mark is still built
		// from questionIds, which is null for requestToCleanAllNotice.
		qaRequestModel.setAction(isAll ? 1 : 0);
		qaRequestModel.setMark(AppConfigUtils.joinIds(questionIds));

		RequestBuilder builder = new RequestBuilder();

		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.generic).setReturnModelClass(EmptyReturnModel.class);

		RequestProcessor.request(true, qaRequestModel, builder,
				new CleanNoticeCallback(guid, gtoken, deadline, questionIds,
						isAll), null);

	}

	/**
	 * Reports a clear-all outcome with null ids, so listeners receive the same call shape as
	 * onCleanNoticeReceived.
	 */
	protected void onCleanAllNoticeReceived(final boolean result,
			final String guid) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onNoticeHasCleaned(result, guid, null);
				}
			}
		});
	}

	/**
	 * Reports the outcome for the listed ids, which are the same list the request sent.
	 */
	protected void onCleanNoticeReceived(final boolean result,
			final String guid, final List<String> questionIds) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onNoticeHasCleaned(result, guid, questionIds);
				}
			}
		});
	}

	/**
	 * Broadcasts on the UI thread without any request; only the given id reaches the listeners.
	 */
	public void notifyQaTabRefreshed(final String qaId) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onQuestionHasRefreshed(qaId);
				}
			}
		});
	}

	/**
	 * The three overloads funnel into notifyQaChanged, with null for any id not supplied.
	 */
	public void manualNotifyQaChanged(final String qaId) {
		notifyQaChanged(qaId, null, null);
	}

	public void manualNotifyQaChanged(final String qaId, String answerId) {
		notifyQaChanged(qaId, answerId, null);
	}

	public void manualNotifyQaChanged(final String qaId, String answerId,
			String commentId) {
		notifyQaChanged(qaId, answerId, commentId);
	}

	public void manualNotifyDonateStateChanged(PayExtra extra) {
		// Requires a non-null order number before broadcasting; an empty string still passes.
		if (extra == null || extra.getOrderNo() == null)
			return;
		notifyDonateStateChanged(extra);
	}

	/**
	 * Broadcasts the given PayExtra object itself, so listeners share it with the caller.
	 */
	protected void notifyDonateStateChanged(final PayExtra extra) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onDonateStateChanged(extra);
				}
			}
		});
	}

	/**
	 * Unlike the other notify methods, this one does not post to the UI thread: the
	 * UserInfoListener loop runs on the calling thread.
	 */
	public void manualNotifyBackgroundImageChanged(final String bgImage) {
		if (bgImage == null || bgImage.length() == 0) {
			return;
		}
		// Broadcasts only for a logged-in user whose stored background differs from bgImage,
		// ignoring case. The guid, nickname and head URL are read from UserManager, so listeners
		// receive a full user record with the new image.
		if (UserManager.getInstance().isLogin()
				&& !bgImage.equalsIgnoreCase(UserManager.getInstance()
						.getCurrentBgImg())) {
			String guid = UserManager.getInstance().getCurrentGuid();
			String nickName = UserManager.getInstance().getCurrentNickName();
			String faceUrl = UserManager.getInstance().getCurrentHeadUrl();
			for (UserInfoListener userinfoCallBackManager : RunningEnvironment
					.getInstance().getManagers(UserInfoListener.class)) {
				userinfoCallBackManager.onUserInfoReceived(guid, nickName,
						faceUrl, bgImage);
			}
		}
	}

	/**
	 * Listeners receive whichever of answerId and commentId were supplied, with null for the rest.
	 */
	protected void notifyQaChanged(final String qaId, String answerId,
			String commentId) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onQaChanged(qaId, answerId, commentId);
				}
			}
		});
	}

	/**
	 * The added or cancelled amount and the new total are passed through as given; nothing here
	 * computes or checks them.
	 */
	public void notifyVoteStateChanged(final String qaId, String answerId,
			String commentId, boolean isVoted, boolean isCanceled,
			int addedOrCanceledValue, int totalValue) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (GlobalQaListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					task.onVoteStateChanged(qaId, answerId, commentId, isVoted,
							isCanceled, addedOrCanceledValue, totalValue);
				}
			}
		});
	}

	/**
	 * Tab ids in the order last saved by saveSortedQaTabIds; checkChannelChanged compares the
	 * attention list against it.
	 */
	protected List<String> sortedQaTabIds = new ArrayList<String>();

	public void saveSortedQaTabIds(List<String> qaTabIds) {
		// Replaces the contents rather than the list object; a null argument throws
		// NullPointerException after the old ids are already cleared.
		sortedQaTabIds.clear();
		sortedQaTabIds.addAll(qaTabIds);
	}

	/**
	 * Returns true when the attention list and the saved tabs differ in size, when the sorted flag
	 * is set, or when any position holds a different id. Example: saved [a, b] and attention [b,
	 * a] return true at index 0, while an identical [a, b] with the flag unset returns false.
	 */
	public boolean checkChannelChanged() {
		List<String> attentedGameIds = GameAttentionManager.getInstance()
				.getSortedAttentionIdsByMyself();
		int attentedGameNum = attentedGameIds.size();
		int sortedQaTabNum = sortedQaTabIds.size();
		if (attentedGameNum != sortedQaTabNum) {
			return true;
		} else {
			// The flag is consumed only when the sizes match; when they differ it stays set, and
			// the next equal-size check returns true once.
			if (isSorted()) {
				setSorted(false);
				return true;
			}
			// 如果顺序没有排过，逐个比较
			for (int index = 0; index < sortedQaTabNum; index++) {
				// The comparison is by position, so the same ids in another order count as a
				// change.
				if (!attentedGameIds.get(index).equals(
						sortedQaTabIds.get(index)))
					return true;
			}
			return false;
		}
	}

	private boolean isSorted() {
		return isSorted;
	}

	/**
	 * Set from outside to force the next equal-size checkChannelChanged call to report a change.
	 */
	public void setSorted(boolean value) {
		isSorted = value;
	}

	// A question about a game, an answer to a question, or the asker's edit of a question (mark):
	// apiName is API_QUESTION_ADD, API_ANSWER_ADD or API_QUESTION_EDIT. The reply carries the
	// reward granted, if any (CreditModel).
	public void requestToSendQa(String apiName, String mark, String content,
			ResultCallback callback) {
		// Returns silently when logged out, so the caller's callback is not invoked.
		if (!UserManager.getInstance().isLogin()) {
			return;
		}

		String module = AppConstants.REQUEST_MODULE;
		qaRequestModel = new QaRequestModel(module, apiName);
		String guid = UserManager.getInstance().getCurrentGuid();
		String gtoken = UserManager.getInstance().getCurrentGtoken();
		String deadline = UserManager.getInstance().getCurrentDeadLine();

		qaRequestModel.setGuid(guid);
		qaRequestModel.setGtoken(gtoken);
		qaRequestModel.setDeadline(deadline);

		qaRequestModel.setMark(mark);
		qaRequestModel.setContent(content);

		RequestBuilder builder = new RequestBuilder();

		// The only POST in this class; the reply is parsed as a CreditModel.
		builder.setHttpType(HttpTypeEnum.post).setNeedCache(false).setReadCache(false).setWriteCache(false).setTimeout(120);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(CreditModel.class);

		// The caller's callback receives the raw TaskModel; no success check or UI-thread hop
		// happens here, unlike the other requests.
		RequestProcessor.request(true, qaRequestModel, builder, callback, null);
	}

	public void handelCreditWithinAskPage(String content) {
		// Places content between a fixed prefix and suffix and hands the text to handelCredit;
		// string concatenation turns a null content into the text "null".
		final String customString = "\u9996\u6b21\u63d0\u95ee\u5956\u52b1 " + content + "\u7ecf\u9a8c\u503c";
		handelCredit(customString);
	}

	public void handelCreditWithinAnswerPage(String content) {
		// Same wrapping as handelCreditWithinAskPage with a different fixed prefix.
		final String customString = "\u56de\u7b54\u5956\u52b1 " + content + "\u7ecf\u9a8c\u503c";
		handelCredit(customString);
	}

	/**
	 * Delivers the finished text on the UI thread to every CreditListenerInterface manager, not to
	 * GlobalQaListenerInterface.
	 */
	protected void handelCredit(final String customString) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (CreditListenerInterface task : RunningEnvironment
						.getInstance().getManagers(
								CreditListenerInterface.class)) {
					task.handleCredit(customString);
				}
			}
		});
	}

	/**
	 * Broadcasts only; no request is sent, and the flag passed to listeners is true here and false
	 * in notifyRaiderUnCollect.
	 */
	public void notifyRaiderCollect(final String raiderId) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onRaiderCollectChanged(raiderId, true);
				}
			}
		});
	}

	public void notifyRaiderUnCollect(final String raiderId) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onRaiderCollectChanged(raiderId, false);
				}
			}
		});
	}

	/**
	 * Same pattern for answers: true here, false in notifyAnswerUnCollect.
	 */
	public void notifyAnswerCollect(final String answerId) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onAnswerCollectChanged(answerId, true);
				}
			}
		});
	}

	public void notifyAnswerUnCollect(final String answerId) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onAnswerCollectChanged(answerId, false);
				}
			}
		});
	}

	/**
	 * Broadcasts the answer id on the UI thread without contacting the server.
	 */
	public void notifyAnswerDelete(final String answerId) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onAnswerDeleted(answerId);
				}
			}
		});
	}

	public void notifyRaiderReaded(final String raiderId, final String gameId,
			final long delayTime) {
		// Uses the delayed post, so listeners run only after delayTime has passed on the UI
		// thread.
		RunningEnvironment.getInstance().runOnUiThreadDelay(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onRaiderReaded(raiderId, gameId);
				}
			}
		}, delayTime);
	}

	/**
	 * Passes the new count as given to every listener.
	 */
	public void notifyRaiderShouYongChanged(final String raiderId,
			final String qaId, final int shouYongNum) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onRaiderShouYongChanged(raiderId, qaId, shouYongNum);
				}
			}
		});
	}

	/**
	 * AttentionQuestionCallback calls this with a null qaId and a count of +1 or -1, so here the
	 * count is a change rather than a total.
	 */
	public void notifyQuestionAttentionChange(final String qaId,
			final String questionId, final int count) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onQuestionAttentionCountChanged(qaId, questionId,
							count);
				}
			}
		});
	}

	/**
	 * Separate event from notifyQuestionAttentionChange: listeners receive
	 * onQuestionFollowCountChanged instead.
	 */
	public void notifyQuestionFollowChange(final String qaId,
			final String questionId, final int count) {
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onQuestionFollowCountChanged(qaId, questionId, count);
				}
			}
		});
	}

	public void notifyQaReaded(final NoticeType type, final String id,
			final long delayTime) {
		// Delayed like notifyRaiderReaded; listeners get the NoticeType and id after delayTime.
		RunningEnvironment.getInstance().runOnUiThreadDelay(new Runnable() {
			@Override
			public void run() {
				for (GlobalQaListenerInterface each : RunningEnvironment
						.getInstance().getManagers(
								GlobalQaListenerInterface.class)) {
					each.onQaReaded(type, id);
				}
			}
		}, delayTime);
	}

	// 根据可用内存选择图片上传方式
	public ImageUploadAttacher getUploadImageAttacher(Activity activity,
			UploadCallback callbacks) {
		// Heap sizes in bytes from the runtime, cast to int and logged before choosing.
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		int freeMeory = (int) Runtime.getRuntime().freeMemory();
		int totalMeory = (int) Runtime.getRuntime().totalMemory();
		LogUtils.d("QA", "maxMemory=" + maxMemory + ", freeMeory=" + freeMeory
				+ ", totalMeory=" + totalMeory);

		ImageUploadAttacher attacher = null;
		// Total heap up to 10 MiB gives the basic attacher. Otherwise a max heap of at least 97
		// MiB, or of at least 64 MiB with more than half of it allocated, gives the large one.
		// Example: max 80 MiB with total 50 MiB gives 40 < 50, so large; with total 30 MiB it is
		// basic.
		if (totalMeory <= 10 * 1024 * 1024) {
			attacher = new BasicImageUploadAttacher(activity);
		} else if (maxMemory >= 97 * 1048576) {
			attacher = new LargeImageUploadAttacher(activity);
		} else if (maxMemory >= 64 * 1048576 && (maxMemory / 2) < totalMeory) {
			attacher = new LargeImageUploadAttacher(activity);
		} else {
			attacher = new BasicImageUploadAttacher(activity);
		}
		// Every branch assigns an attacher, so the callback is set on a non-null object before it
		// is returned.
		attacher.setUploadCallback(callbacks);
		return attacher;
	}

	public String getSearchRestricGameId() {
		// An empty value is treated as unset, so an empty result from AppConfigUtils is fetched
		// again on the next call.
		if (singleGameId == null || singleGameId.length() == 0) {
			singleGameId = AppConfigUtils.getGameId(RunningEnvironment.getInstance()
					.getApplicationContext());
		}
		return singleGameId;
	}

	// 首次同步时自动关注单款游戏
	@Override
	public void onGameListModified() {
		// The preference defaults to true and is set to false before any other work, so the body
		// runs only once even when the game id is empty or attention is skipped.
		if (PreferenceUtils
				.getBoolean(RunningEnvironment.getInstance().getApplicationContext(),
						"singleGameAttention", "firstSync", true)) {
			PreferenceUtils.saveValue(RunningEnvironment.getInstance()
					.getApplicationContext(), "singleGameAttention",
					"firstSync", false);

			GameDetailModel gameDetail = new GameDetailModel();
			String gameId = AppConfigUtils
					.getGameId(RunningEnvironment.getInstance()
							.getApplicationContext());
			if (gameId != null && gameId.length() > 0) {
				gameDetail.setGameId(gameId);
				// With this class's isMiSeriesStyle returning false, attention is requested
				// whenever a game id exists; an override can suppress it.
				if (!isMiSeriesStyle())
				{
					// Passed with no callback, so this manager does not learn whether the
					// attention succeeded.
					GameAttentionManager.getInstance().requestToAttentionGame(
							gameDetail, null);

				}
			}
		}
	}

	/**
	 * Factory hooks: each call builds a new fragment of the concrete type chosen here.
	 */
	public SingleGameBaseFragment getSingleGamePageFragment() {
		return new SingleGameFragment2();
	}

	public StartFragment getStartFragment() {
		return new StartFragment3();
	}

	public AbstractTabFragment getQaHomePageFragment() {
		return new QaHomeFragment();
	}

	/**
	 * Fixed feature flags in this class; overriding them is how these answers can change.
	 */
	public boolean isRaiderHomePageVisiable() {
		return true;
	}

	public boolean isMyAttentionedGamePageVisiable() {
		return true;
	}

	public boolean isQaHomeTabVisiable() {
		return true;
	}

	public boolean isQaViewPagerCanScroll() {
		return true;
	}

	public boolean isSearchRestricted() {
		return false;
	}

	public boolean passPrologue() {
		return false;
	}

	public boolean passGuide() {
		return false;
	}

	public boolean allowRequestGameList() {
		return true;
	}

	/**
	 * 是否限制这个渠道使用游戏选择功能
	 */
	public boolean isChooseRestricted() {
		return false;
	}

	public boolean isFamilyAppVisible() {
		return false;
	}

	public boolean isMiChannel() {
		// Computed from AppConfigUtils on the first call and cached, so later calls skip the
		// lookup.
		if (isMiChannel < 0) {
			isMiChannel = AppConfigUtils
					.isMiChannel(RunningEnvironment.getInstance()
							.getApplicationContext()) ? 1 : 0;
		}
		return isMiChannel == 1;
	}

	public boolean isMiSeriesStyle() {
		return false;
	}

	/**
	 * Builds a new map on every call, so callers may change it; the keys pair a width and height
	 * for name and thumb.
	 */
	public Map<String, Integer> getStartPageScale() {
		Map<String, Integer> scaleMap = new HashMap<String, Integer>();

		scaleMap.put("name_w", 209);
		scaleMap.put("name_h", 159);
		scaleMap.put("thumb_w", 900);
		scaleMap.put("thumb_h", 892);

		return scaleMap;
	}

	/**
	 * 處理啟動APP 業務邏輯
	 * 
	 * @param activity
	 */
	public void handleStartAppLogic(Activity activity) {

	}

	/**
	 * Application create 的時候的業務邏輯
	 */
	public void onApplicationCreated() {

	}

	/**
	 * Success requires a non-null return model and the result "200"; the cast relies on the
	 * EmptyReturnModel class set in payWithCash.
	 */
	class PayWithCashCallback implements ResultCallback {

		PayExtra extra;
		PayWithCashListener listener;

		public PayWithCashCallback(PayExtra extra, PayWithCashListener listener) {
			this.extra = extra;
			this.listener = listener;
		}

		@Override
		public void resultCallBack(TaskModel task) {

			boolean result = false;
			EmptyReturnModel emptyReturnModel;
			if (task.getReturnModel() != null) {
				emptyReturnModel = (EmptyReturnModel) task.getReturnModel();
				if (emptyReturnModel != null
						&& String.valueOf(200).equalsIgnoreCase(
								task.getResult())) {
					result = true;
				}
			}
			onPayWithCashReceived(result, extra, listener);
		}

	}

	/**
	 * Chooses between the server's expenditure and the local one, then decides whether the amount
	 * being paid pushes the total over the configured limit.
	 */
	class ExpenditureResultCallback implements ResultCallback {
		String guid;
		String gtoken;
		String deadline;

		Money money;
		ExpenditureCallback listener;

		public ExpenditureResultCallback(String guid, String gtoken,
				String deadline, Money money,
				ExpenditureCallback listener) {
			super();
			this.guid = guid;
			this.gtoken = gtoken;
			this.deadline = deadline;
			this.money = money;
			this.listener = listener;
		}

		@Override
		public void resultCallBack(TaskModel task) {

			boolean result = false;
			AccountInfo acconutRetrunModel;
			if (task.getReturnModel() != null) {
				acconutRetrunModel = (AccountInfo) task.getReturnModel();
				if (acconutRetrunModel != null
						&& String.valueOf(200).equalsIgnoreCase(
								task.getResult())) {
					result = true;
					// Stamps the returned AccountInfo with the guid used for the request.
					acconutRetrunModel.setAccount(guid);

				}
			} else {
				acconutRetrunModel = null;
			}
			// The local expenditure is the default; the server value replaces it only when larger.
			Money currentMoney = money;
			Money expenditure = UserManager.getInstance()
					.getCurrentExpenditure();
			Money donateOverRangeValue = ConfigurationManager.getInstance()
					.getAppConfigDonateOverRange();
			if (result) {
				BigDecimal expenditureBigDecimal = new BigDecimal("0");
				// A missing or unparsable expenditure string falls back to zero, and the value is
				// then truncated to two decimals, so "12.349" becomes 12.34.
				try {
					String valueStr = acconutRetrunModel.getExpenditure();
					expenditureBigDecimal = new BigDecimal(valueStr);
				} catch (Exception e) {
					expenditureBigDecimal = new BigDecimal("0");
				}
				expenditureBigDecimal = expenditureBigDecimal.setScale(2,
						BigDecimal.ROUND_DOWN);

				Money moneyNew = new Money();
				moneyNew.setValue(expenditureBigDecimal.toString());

				// Only a larger server value updates the local Money in place through objectUpdate
				// and starts a fresh account-info sync for the same reason; an equal or smaller
				// value leaves the local one untouched.
				if (moneyNew.getDouble() > expenditure.getDouble()) {
					AccountInfoManager.getInstance()
							.requestCurrentAccountInfoForReason(
									SyncReason.DONATE_INFO);

					expenditure.objectUpdate(moneyNew);

				}
			}

			boolean isOverRanged = false;
			double donated = currentMoney.getDouble();
			double donating = expenditure.getDouble();
			double overRanged = donateOverRangeValue.getDouble();

			// Over range when the Money passed in plus the expenditure exceeds the configured
			// limit: with a limit of 100, 30 + 75 = 105 is over, while exactly 100 is not.
			double total = donated + donating;

			if (total > overRanged) {
				isOverRanged = true;
			}

			// Reports the expenditure Money, which may have just been updated in place.
			onExpenditureReceived(isOverRanged, expenditure, listener);
		}

	}

	/**
	 * Validates the reply, builds an updated copy of the order for the listener, and broadcasts a
	 * donate-state change when the state changed or is SUCCESS.
	 */
	class PayStateCallback implements ResultCallback {

		PayExtra extra;
		OrderStateListener listener;

		public PayStateCallback(PayExtra extra, OrderStateListener listener) {
			this.extra = extra;
			this.listener = listener;
		}

		@Override
		public void resultCallBack(TaskModel task) {
			String result = task.getResult();
			String message = task.getMessage();
			PayResultModel modelReturn = null;
			PayResultState payResultState = null;
			boolean isValueCorrect = false;
			String time = null;
			if (task.getReturnModel() != null) {
				modelReturn = (PayResultModel) task.getReturnModel();
				if (modelReturn != null
						&& String.valueOf(200).equalsIgnoreCase(result)) {
					// Maps the integer to the PayResultState with the same ordinal; an
					// out-of-range value leaves payResultState null, which makes the reply a
					// failure.
					int payStateIndex = modelReturn.getPayResult();
					for (PayResultState payResultStateValue : PayResultState
							.values()) {
						if (payResultStateValue.ordinal() == payStateIndex) {
							payResultState = payResultStateValue;
							break;
						}
					}
					time = modelReturn.getTimestamp();
					// An empty timestamp is replaced with the current time, so for a valid state
					// the time is never null.
					if (time == null || time.length() == 0) {
						time = TimeFormatter.currentTime();
					}
					if (payResultState != null && (time != null)) {
						isValueCorrect = true;
					}
				}
			}
			if (!isValueCorrect) {
				onOrderStateReceivedFailure(extra.getOrderNo(), listener);
			} else {
				// A change counts only when the copy already held a state (payResult >= 0) that
				// differs: 0 before and 1 now is a change, while -1 before is not.
				boolean isValueChanged = extra.getPayResult() >= 0
						&& (extra.getPayResult() != payResultState.ordinal());
				// A second copy carries the new state and time, so the PayExtra given to the
				// request is not modified.
				final PayExtra metadata = new PayExtra();
				metadata.objectUpdate(extra);
				metadata.setPayResult(payResultState.ordinal());
				metadata.setPayTime(time);
				onOrderStateReceivedSuccess(metadata.getOrderNo(), metadata,
						listener);
				// Fires on a change or whenever the state is SUCCESS, so each repeated check of a
				// successful order broadcasts again.
				if (isValueChanged
						|| PayResultState.SUCCESS.ordinal() == metadata
								.getPayResult()) {
					QaManager.getInstance().manualNotifyDonateStateChanged(
							metadata);
				}
			}
		}
	}

	/**
	 * On failure the listener receives result false and a null order number, with uid, type and
	 * mark as sent.
	 */
	class OrderNoCallback implements ResultCallback {
		String guid;
		String gtoken;
		String deadline;

		String uid;
		int type;
		String mark;
		OrderCallback listener;

		public OrderNoCallback(String guid, String gtoken, String deadline,
				String uid, int type, String mark, OrderCallback listener) {
			super();
			this.guid = guid;
			this.gtoken = gtoken;
			this.deadline = deadline;
			this.uid = uid;
			this.type = type;
			this.mark = mark;
			this.listener = listener;
		}

		@Override
		public void resultCallBack(TaskModel task) {

			boolean result = false;
			OrderNoModel modelReturn;
			String orderNo = null;
			if (task.getReturnModel() != null) {
				modelReturn = (OrderNoModel) task.getReturnModel();
				if (modelReturn != null
						&& String.valueOf(200).equalsIgnoreCase(
								task.getResult())) {
					result = true;
					orderNo = modelReturn.getOrderNo();
				}
			}

			onOrderNoReceived(result, uid, type, mark, orderNo, listener);
		}
	}

	/**
	 * Parses the relationship into a RelationType and routes the outcome by the attention flag.
	 */
	class AttentionUserCallback implements ResultCallback {
		String guid;
		String gtoken;
		String deadline;
		String userId;
		boolean attention;

		public AttentionUserCallback(String guid, String gtoken,
				String deadline, String userId, boolean attention) {
			super();
			this.guid = guid;
			this.gtoken = gtoken;
			this.deadline = deadline;
			this.userId = userId;
			this.attention = attention;
		}

		@Override
		public void resultCallBack(TaskModel task) {

			boolean result = false;
			UserRelateModel modelReturn;
			RelationType type = null;
			if (task.getReturnModel() != null) {
				modelReturn = (UserRelateModel) task.getReturnModel();
				if (modelReturn != null
						&& String.valueOf(200).equalsIgnoreCase(
								task.getResult())) {
					result = true;
					RelationType[] relations = RelationType.values();
					for (RelationType relation : relations) {
						// Matches by ordinal, so type stays null for a failed request or a
						// relationship number outside RelationType.
						if (relation.ordinal() == modelReturn
								.getRelationship()) {
							type = relation;
							break;
						}
					}

				}
			}
			if (attention) {
				onAttentionUserReceived(result, userId, type);
			} else {
				onUnAttentionUserReceived(result, userId, type);
			}
		}
	}

	/**
	 * Shared by attention and unattention of questions, whether single, listed or action 2, and
	 * routed by the attention flag.
	 */
	class AttentionQuestionCallback implements ResultCallback {
		String guid;
		String gtoken;
		String deadline;
		List<String> questionIds;
		boolean attention;

		public AttentionQuestionCallback(String guid, String gtoken,
				String deadline, List<String> questionIds, boolean attention) {
			super();
			this.guid = guid;
			this.gtoken = gtoken;
			this.deadline = deadline;
			this.questionIds = questionIds;
			this.attention = attention;
		}

		@Override
		public void resultCallBack(TaskModel task) {

			boolean result = false;
			EmptyReturnModel modelReturn;
			if (task.getReturnModel() != null) {
				modelReturn = (EmptyReturnModel) task.getReturnModel();
				if (modelReturn != null
						&& String.valueOf(200).equalsIgnoreCase(
								task.getResult())) {
					result = true;
				}
			}
			// The outcome broadcast is sent for success and failure alike.
			if (attention) {
				onAttentionQuestionReceived(result, guid, questionIds);
			} else {
				onUnAttentionQuestionReceived(result, guid, questionIds);
			}

			// On success two more broadcasts follow: the list-level event, then one count change
			// per id.
			if (result) {
				if (attention) {
					notifyQuestionAttention(questionIds);
				} else {
					notifyQuestionUnAttention(questionIds);
				}
			}

			if (result) {
				// Each id gets a count change of +1 for attention or -1 for unattention with a
				// null qaId; for [q1, q2] unattended, listeners get (null, q1, -1) and (null, q2,
				// -1).
				for (String questionId : questionIds) {
					if (attention) {
						notifyQuestionAttentionChange(null, questionId, 1);
					} else {
						notifyQuestionAttentionChange(null, questionId, -1);
					}
				}
			}
		}
	}

	/**
	 * Reports only the outcome; unlike AttentionQuestionCallback it sends no list or per-id count
	 * broadcast, since no ids are known.
	 */
	class UnAttentionAllQuestionCallback implements ResultCallback {
		String guid;
		String gtoken;
		String deadline;

		public UnAttentionAllQuestionCallback(String guid, String gtoken,
				String deadline) {
			super();
			this.guid = guid;
			this.gtoken = gtoken;
			this.deadline = deadline;
		}

		@Override
		public void resultCallBack(TaskModel task) {

			boolean result = false;
			EmptyReturnModel modelReturn;
			if (task.getReturnModel() != null) {
				modelReturn = (EmptyReturnModel) task.getReturnModel();
				if (modelReturn != null
						&& String.valueOf(200).equalsIgnoreCase(
								task.getResult())) {
					result = true;
				}
			}
			onUnAttentionAllQuestionReceived(result, guid);
		}
	}

	/**
	 * Routes by isAll: clear-all outcomes report no ids, while listed clears pass the original
	 * list back.
	 */
	class CleanNoticeCallback implements ResultCallback {
		String guid;
		String gtoken;
		String deadline;
		boolean isAll;
		List<String> questionIds;

		public CleanNoticeCallback(String guid, String gtoken,
				String deadline, List<String> questionIds, boolean isAll) {
			super();
			this.guid = guid;
			this.gtoken = gtoken;
			this.deadline = deadline;
			this.questionIds = questionIds;
			this.isAll = isAll;
		}

		@Override
		public void resultCallBack(TaskModel task) {

			boolean result = false;
			EmptyReturnModel modelReturn;
			if (task.getReturnModel() != null) {
				modelReturn = (EmptyReturnModel) task.getReturnModel();
				if (modelReturn != null
						&& String.valueOf(200).equalsIgnoreCase(
								task.getResult())) {
					result = true;
				}
			}
			if (isAll) {
				onCleanAllNoticeReceived(result, guid);
			} else {
				onCleanNoticeReceived(result, guid, questionIds);
			}
		}
	}
}
