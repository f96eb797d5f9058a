/*
 * Hosts a DonateFragment in the content_frame layout as the pay confirmation page. It passes new
 * intents to the fragment and routes the back key through four ordered outcomes. These are
 * fragment interception, then goToMain when custom data exists, then onResumeExtra while loading,
 * and otherwise closeFragment. Keys other than back get the default handling.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.DonateFragment;
import com.sina.sinaraider.support.R;

public class PayConfirmActivity extends BaseActivity {

    /**
     * Set by addFragment in onCreate; all later uses check it for null.
     */
    protected DonateFragment payConfirmFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    /**动态添加fragment*/
    public void addFragment() {
        // Created on the first call only; later calls add the same instance.
        if(payConfirmFragment == null) {
            payConfirmFragment = new DonateFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, payConfirmFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(payConfirmFragment != null) {
            payConfirmFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // If isBackBlocked returns true, handleKeyDown's return value decides whether the
                // event is consumed.
                if ((payConfirmFragment != null) && payConfirmFragment.isBackBlocked()) {
                    return payConfirmFragment.handleKeyDown(keyCode, event);
                } else {
                    // Order matters. If both custom data is non-null and isLoading is true, only
                    // goToMain runs, because this check comes first.
                    if ((payConfirmFragment != null) && (payConfirmFragment.getCustomData() != null)) {
                        payConfirmFragment.goToMain();
                    } else if ((payConfirmFragment != null) && payConfirmFragment.isLoading()) {
                        payConfirmFragment.onResumeExtra();
                    } else {
                        if (payConfirmFragment != null) {
                            payConfirmFragment.closeFragment();
                        }
                    }
                    // All three non-intercepted outcomes consume back, so super.onKeyDown is never
                    // reached for the back key.
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
