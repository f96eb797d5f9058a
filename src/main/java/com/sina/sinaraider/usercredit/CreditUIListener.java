package com.sina.sinaraider.usercredit;

/**
 * A collection list changed (raiderId collected) or was synced; collection lists reload.
 */
public interface CreditUIListener {
	void onCreditChanged(String raiderId);

	void onCreditSynced(String raiderId);
}
