package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * What QaManager tells the registered managers (RunningEnvironment.getManagers) about questions,
 * answers, follows, notices, tips and raiders. QaManager calls every method on the UI thread.
 */
public interface GlobalQaListenerInterface {

	void onUserRelationChanged(boolean result, String uid, boolean isAttention, RelationType type);

	/** questionIds null means all of the user's followed questions. */
	void onQuestionAttentionChanged(boolean result, String account, List<String> questionIds, boolean isAttention);

	void onQuestionAttentioned(List<String> questionIds);

	void onQuestionUnAttentioned(List<String> questionIds);

	/** questionIds null means every notice. */
	void onNoticeHasCleaned(boolean result, String account, List<String> questionIds);

	void onQuestionHasRefreshed(String qaId);

	void onDonateStateChanged(PayExtra extra);

	void onQaChanged(String qaId, String questionId, String answerId);

	void onVoteStateChanged(String qaId, String questionId, String answerId, boolean hasAgree,
			boolean hasCombat, int agreeCount, int combatCount);

	void onRaiderCollectChanged(String raiderId, boolean isCollected);

	void onAnswerCollectChanged(String answerId, boolean isCollected);

	void onAnswerDeleted(String answerId);

	void onRaiderReaded(String gameId, String raiderId);

	void onRaiderShouYongChanged(String gameId, String raiderId, int count);

	void onQuestionAttentionCountChanged(String qaId, String questionId, int count);

	void onQuestionFollowCountChanged(String qaId, String questionId, int count);

	void onQaReaded(NoticeType type, String id);
}
