/*
 * Receives the outcome of a cash expenditure request made by DonateFragment. It either hands a
 * gesture check to UserManager, or it hides the loading dialog, passes the fragment's payExtra to
 * QaManager.gotoPay and finishes the activity.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.usercredit.ExpenditureCallback;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.QaManager;

class ExpenditureCallbackImpl implements ExpenditureCallback {

    final DonateFragment fragment;

    ExpenditureCallbackImpl(DonateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckGesture(Money money) {
        // The GestureCallback is given this callback rather than the fragment, and the loading
        // dialog stays visible on this path.
        UserManager.getInstance()
                .checkUserGestureState(new GestureCallback(this));
    }

    @Override
    public void onGotoPay(Money money) {
        fragment.loadingDialog.dismiss();

        QaManager.getInstance().gotoPay(fragment.getActivity(), fragment.payExtra);

        fragment.getActivity().finish();
    }

}
