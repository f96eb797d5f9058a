/*
 * Starts an app scan from the scan button and switches the screen to its scanning look. The game
 * list is cleared and the status text shows a scanning message in a dark color. The no-data, list,
 * count, follow-all and hint views are hidden.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.support.R;

class ScanButtonClickListener implements View.OnClickListener {
    final ScanGameFragment fragment;

    ScanButtonClickListener(ScanGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        // A tap does nothing while the manager reports state 2.
        if (ScanManager.getInstance().getScanManagerState() != 2) {
            fragment.gameAdapter.clearGames();
            ScanManager.getInstance().startScanApp();
            fragment.scanStatusText.setText("扫描中...");
            fragment.scanStatusText.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_474747));
            fragment.noDataView.setVisibility(View.GONE);
            fragment.scanList.setVisibility(View.INVISIBLE);
            fragment.scanNumText.setVisibility(View.INVISIBLE);
            fragment.followAllText.setVisibility(View.INVISIBLE);
            fragment.searchHintText.setVisibility(View.INVISIBLE);
        }
    }
}
