/*
 * Receives the order-state reply that PayResultFragment.CheckOrderTask asks QaManager for, and
 * applies it to the fragment. Replies for another order number, or ones arriving after the
 * activity has gone, are dropped. A success copies result and time into the fragment's PayExtra,
 * refreshes the views and sets the loading view to state 2; a failure sets state 1.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.usercredit.PayExtra;
import com.sina.sinaraider.usercredit.PayResultState;
import com.sina.sinaraider.usercredit.QaManager;

class OrderStateListener implements com.sina.sinaraider.usercredit.OrderStateListener {
    final PayResultFragment.CheckOrderTask checkTask;

    OrderStateListener(PayResultFragment.CheckOrderTask checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void onOrderStateReceivedSuccess(String orderNo, PayExtra extra) {
        // Order numbers are compared ignoring case.
        if (!this.checkTask.fragment.orderNo.equalsIgnoreCase(orderNo)) {
            return;
        }
        if (this.checkTask.fragment.getActivity() == null || this.checkTask.fragment.getActivity().isFinishing()) {
            return;
        }
        // A stored result below zero never counts as a change. For example, stored 0 and received
        // 2 gives true, while stored -1 and received 2 gives false.
        boolean isStateChanged = this.checkTask.fragment.payExtra.getPayResult() >= 0
                && this.checkTask.fragment.payExtra.getPayResult() != extra.getPayResult();
        this.checkTask.fragment.payExtra.setPayResult(extra.getPayResult());
        this.checkTask.fragment.payExtra.setPayTime(extra.getPayTime());

        this.checkTask.fragment.refreshViews();
        this.checkTask.fragment.loadingView.setState(2);

        // QaManager is notified when the state moved, or whenever the new result is SUCCESS, even
        // if it already was.
        if (isStateChanged || PayResultState.SUCCESS.ordinal() == this.checkTask.fragment.payExtra.getPayResult()) {
            QaManager.getInstance().manualNotifyDonateStateChanged(this.checkTask.fragment.payExtra);
        }
    }

    @Override
    public void onOrderStateReceivedFailure(String orderNo) {
        if (!this.checkTask.fragment.orderNo.equalsIgnoreCase(orderNo)) {
            return;
        }
        if (this.checkTask.fragment.getActivity() == null || this.checkTask.fragment.getActivity().isFinishing()) {
            return;
        }
        this.checkTask.fragment.loadingView.setState(1);
    }
}
