package com.sina.sinaraider.usercredit;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.sharesdk.AccountRefreshListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Passes what QaManager tells the managers (GlobalQaListenerInterface) on to the screens, which
 * register for the narrower listener types with RunningEnvironment.addUIListener. QaManager
 * already calls on the UI thread. It also passes UserManager's login and logout on to the lists
 * that belong to the account (AttendChangeListener, FansListChangeListener). A screen registered
 * under both types of one event is told once.
 */
public class QaUIListenerRelay implements GlobalQaListenerInterface, AccountRefreshListener,
		UserChangeListener {

	private static final QaUIListenerRelay instance = new QaUIListenerRelay();

	/** Registers the relay as a manager; called once when the app starts (StatisticsManager.start). */
	public static void register() {
		RunningEnvironment.getInstance().addManager(instance);
		RunningEnvironment.getInstance().addUIListener(AccountRefreshListener.class, instance);
		RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, instance);
	}

	private static <T> Collection<T> ui(Class<T> type) {
		return RunningEnvironment.getInstance().getUIListeners(type);
	}

	@Override
	public void onUserRelationChanged(boolean result, String uid, boolean isAttention, RelationType type) {
		if (isAttention) {
			for (AttentionResultListener l : ui(AttentionResultListener.class)) {
				if (result) {
					l.onAttendSuccess(uid, type);
				} else {
					l.onAttendFail(uid);
				}
			}
		} else {
			for (AttendResultListener l : ui(AttendResultListener.class)) {
				if (result) {
					l.onCancelAttendSuccess(uid, type);
				} else {
					l.onCancelAttendFail(uid);
				}
			}
		}
	}

	@Override
	public void onQuestionAttentionChanged(boolean result, String account, List<String> questionIds,
			boolean isAttention) {
		if (isAttention) {
			for (QuestionChangeListener l : ui(QuestionChangeListener.class)) {
				if (result) {
					l.onAttentionSuccess(account, questionIds);
				} else {
					l.onAttentionFailed(account, questionIds);
				}
			}
			for (QaAttentionListener l : ui(QaAttentionListener.class)) {
				if (result) {
					l.onAttentionQuestionSuccess(account, questionIds);
				} else {
					l.onAttentionQuestionFailed(account, questionIds);
				}
			}
			if (result) {
				for (AttentionQuestionListener l : ui(AttentionQuestionListener.class)) {
					l.onAttentionCallback(account, questionIds);
				}
			}
			return;
		}
		for (DeleteAttentionCallBack l : ui(DeleteAttentionCallBack.class)) {
			if (!result) {
				l.onOperationFailed(account);
			} else if (questionIds == null) {
				l.onDeleteAllSucceed(account);
			} else {
				l.onDeleteSucceed(account, questionIds);
			}
		}
		for (QaUnAttentionListener l : ui(QaUnAttentionListener.class)) {
			if (!result) {
				l.onUnAttentionFailed(account);
			} else if (questionIds == null) {
				l.onUnAttentionAllSuccess(account);
			} else {
				l.onUnAttentionQuestionSuccess(account, questionIds);
			}
		}
		if (result && questionIds != null) {
			for (QuestionChangeListener l : ui(QuestionChangeListener.class)) {
				l.onUnAttentionSuccess(account, questionIds);
			}
		}
	}

	@Override
	public void onQuestionAttentioned(List<String> questionIds) {
		for (ListChangeListener l : ui(ListChangeListener.class)) {
			l.onItemsAdded(questionIds);
		}
	}

	@Override
	public void onQuestionUnAttentioned(List<String> questionIds) {
		for (ListChangeListener l : ui(ListChangeListener.class)) {
			l.onItemsRemoved(questionIds);
		}
	}

	@Override
	public void onNoticeHasCleaned(boolean result, String account, List<String> questionIds) {
		for (ClearResultListener l : ui(ClearResultListener.class)) {
			if (result) {
				l.onClearSuccess(account);
			} else {
				l.onClearFailure(account);
			}
		}
	}

	@Override
	public void onQuestionHasRefreshed(String qaId) {
		for (QaTabRefreshListener l : ui(QaTabRefreshListener.class)) {
			l.onQaTabRefreshed(qaId);
		}
	}

	@Override
	public void onDonateStateChanged(PayExtra extra) {
		for (PayResultListener l : ui(PayResultListener.class)) {
			l.onPayResult(extra);
		}
	}

	@Override
	public void onQaChanged(String qaId, String questionId, String answerId) {
		for (AnswerListener l : ui(AnswerListener.class)) {
			l.onQaChanged(qaId, questionId, answerId);
		}
	}

	@Override
	public void onVoteStateChanged(String qaId, String questionId, String answerId, boolean hasAgree,
			boolean hasCombat, int agreeCount, int combatCount) {
		for (AgreeStateListener l : ui(AgreeStateListener.class)) {
			l.onAgreeChanged(qaId, questionId, answerId, hasAgree, hasCombat, agreeCount, combatCount);
		}
		for (AnswerAgreeListener l : ui(AnswerAgreeListener.class)) {
			l.onAnswerAgreed(qaId, questionId, answerId, hasAgree, hasCombat, agreeCount, combatCount);
		}
		for (QaUpdateListener l : ui(QaUpdateListener.class)) {
			l.onAnswerAgreeChanged(qaId, questionId, answerId, hasAgree, hasCombat, agreeCount, combatCount);
		}
		for (QaTabUpdateListener l : ui(QaTabUpdateListener.class)) {
			l.onAnswerAgreeUpdated(qaId, questionId, answerId, hasAgree, hasCombat, agreeCount, combatCount);
		}
	}

	@Override
	public void onRaiderCollectChanged(String raiderId, boolean isCollected) {
		for (CreditUIListener l : ui(CreditUIListener.class)) {
			l.onCreditChanged(raiderId);
		}
	}

	@Override
	public void onAnswerCollectChanged(String answerId, boolean isCollected) {
	}

	@Override
	public void onAnswerDeleted(String answerId) {
	}

	@Override
	public void onRaiderReaded(String gameId, String raiderId) {
		for (RaiderEventListener l : ui(RaiderEventListener.class)) {
			l.onRaiderRead(gameId, raiderId);
		}
	}

	@Override
	public void onRaiderShouYongChanged(String gameId, String raiderId, int count) {
		for (RaiderPraiseListener l : ui(RaiderPraiseListener.class)) {
			l.onRaiderShouYongChanged(gameId, raiderId, count);
		}
	}

	@Override
	public void onQuestionAttentionCountChanged(String qaId, String questionId, int count) {
		for (QuestionAttentionListener l : ui(QuestionAttentionListener.class)) {
			l.onQuestionAttentionChange(qaId, questionId, count);
		}
	}

	@Override
	public void onQuestionFollowCountChanged(String qaId, String questionId, int count) {
		List<Object> told = new ArrayList<Object>();
		for (QuestionFollowListener l : ui(QuestionFollowListener.class)) {
			told.add(l);
			l.onQuestionFollowChange(qaId, questionId, count);
		}
		for (RaiderListener l : ui(RaiderListener.class)) {
			if (!told.contains(l)) {
				l.onQuestionFollowChange(qaId, questionId, count);
			}
		}
	}

	@Override
	public void onUserAdded(String guid, PlatformType platformType, UserItem userItem) {
		onAccountChanged(guid, true);
	}

	@Override
	public void onUserRemoved(UserItem userItem) {
		onAccountChanged(userItem == null ? null : userItem.getGuid(), false);
	}

	private void onAccountChanged(String account, boolean login) {
		List<Object> told = new ArrayList<Object>();
		for (AttendChangeListener l : ui(AttendChangeListener.class)) {
			told.add(l);
			if (login) {
				l.onLogin(account);
			} else {
				l.onLogout(account);
			}
		}
		for (FansListChangeListener l : ui(FansListChangeListener.class)) {
			if (!told.contains(l)) {
				l.onAccountChanged(account);
			}
		}
	}

	@Override
	public void onQaReaded(NoticeType type, String id) {
		for (NoticeReadListener l : ui(NoticeReadListener.class)) {
			l.markNoticeRead(type, id);
		}
	}
}
