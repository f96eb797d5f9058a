package com.sina.sinaraider.usercredit;

import java.util.List;

/**
 * The user's credit tasks or tips changed.
 */
public interface CreditChangeListener {
	void onCreditsChanged(List<String> tasks);

	void onRewardChanged(List<String> questionIds);
}
