/*
 * Handles the withdraw screen's action-sheet menu. The first item opens the account settings
 * screen for a result with request code 10009, the same code WithdrawFragment checks, and logs a
 * statistics event. Any other item opens the withdrawal record list.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.activity.WithDrawAccountSettingsActivity;
import com.sina.sinaraider.activity.WithDrawRecordListActivity;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.custom.view.ActionSheet;

class WithdrawMoreMenuListener implements
		ActionSheet.ActionSheetListener {
    final WithdrawFragment owner;

    WithdrawMoreMenuListener(WithdrawFragment withdrawfragment) {
        owner = withdrawfragment;
    }

    @Override
    public void onItemClick(ActionSheet actionSheet, int index) {
        // Index 0 is the account change title; every other index falls through to the record list.
        if (index == 0) {
            Intent intent = new Intent(owner.getActivity(),
                    WithDrawAccountSettingsActivity.class);
            // Started on the activity, so the result is delivered to the activity's
            // onActivityResult first.
            owner.getActivity().startActivityForResult(intent, 10009);
            StatisticsAgent.onEvent(
                    RunningEnvironment.getInstance().getApplicationContext(),
                    StatConstants.WITHDRAW_ACCOUNT_CHANGE, "", null);

        } else {
            Intent intent = new Intent(owner.getActivity(),
                    WithDrawRecordListActivity.class);
            owner.getActivity().startActivity(intent);
        }
    }

    @Override
    public void onMenuToggle(ActionSheet actionSheet, boolean shown) {

    }

}
