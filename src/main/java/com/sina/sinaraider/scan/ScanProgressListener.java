package com.sina.sinaraider.scan;

import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;

import java.util.List;

/**
 * How a scan of the installed games goes (ScanManager): the installed games not yet followed so
 * far and the progress in percent, then the end with its finish type and the recommended games.
 */
public interface ScanProgressListener {
	void onScanProgress(List<RaidersHomeGameModel> noAttentionList, double progress);

	void onScanFinished(List<RaidersHomeGameModel> noAttentionList, int finishType,
			List<RaidersHomeGameModel> recommendList);
}
