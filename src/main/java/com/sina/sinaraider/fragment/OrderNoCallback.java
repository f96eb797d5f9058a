/*
 * Handles the order-number reply for an Alipay donation. On success it stores the number in the
 * fragment's payExtra, passes that payExtra to QaManager.gotoPay and finishes the activity. On
 * failure it hides the loading dialog and shows a network error message.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.usercredit.OrderCallback;
import com.sina.sinaraider.usercredit.QaManager;

class OrderNoCallback implements OrderCallback {

    final DonateFragment fragment;

    OrderNoCallback(DonateFragment fragment) {
        this.fragment = fragment;
    }

    //请求订单号成功
    @Override
    public void onOrderNoReceived(boolean result, String uid, int type, String mark, String orderNo) {
        if (!result) {
            onFailure();
            return;
        }
        // The order number has to be in payExtra before gotoPay, since the same object is handed
        // over.
        fragment.payExtra.setOrderNo(orderNo);

        fragment.loadingDialog.dismiss();

        QaManager.getInstance().gotoPay(fragment.getActivity(), fragment.payExtra);

        fragment.getActivity().finish();
    }

    void onFailure() {
        fragment.loadingDialog.dismiss();

        // The message dialog is shown only while the activity exists and is not finishing, because
        // it needs a live window.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            new MessageDialog(fragment.getActivity()).setMessage("获取订单号失败，请查看网络设置").show();
        }
    }
}
