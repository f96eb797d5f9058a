package com.sina.sinaraider.usercredit;

/**
 * A manager that shows credit rewards (e.g. "answer reward 5 experience").
 */
public interface CreditListenerInterface {
	void handleCredit(String message);
}
