/*
 * Hosts a PayResultFragment in the content_frame layout as the payment result page. New intents
 * are passed to the fragment. The back key is resolved in order: consumeBackKey interception, then
 * goToMain when custom data exists, then onResumeHook when isReturnAllowed is true, and otherwise
 * finishWithTransition. Other keys keep the default behaviour.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.PayResultFragment;
import com.sina.sinaraider.support.R;

public class PayResultActivity extends BaseActivity {

    /**
     * Set by addFragment from onCreate; each use is guarded by a null check.
     */
    protected PayResultFragment payResultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    /**动态添加fragment*/
    public void addFragment() {
        // Only the first call creates the fragment; later calls reuse it.
        if(payResultFragment == null) {
            payResultFragment = new PayResultFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, payResultFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(payResultFragment != null) {
            payResultFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A true result from consumeBackKey hands the event to handleKeyDown, whose result
                // is returned.
                if((payResultFragment != null) && payResultFragment.consumeBackKey()) {
                    return payResultFragment.handleKeyDown(keyCode, event);
                } else {
                    // Custom data takes priority over isReturnAllowed. With both present, goToMain
                    // runs and onResumeHook does not.
                    if((payResultFragment != null) && (payResultFragment.getCustomData() != null)) {
                        payResultFragment.goToMain();
                    } else if ((payResultFragment != null) && payResultFragment.isReturnAllowed()) {
                        // Reached only when there is no custom data and isReturnAllowed is true.
                        payResultFragment.onResumeHook();
                    } else {
                        if(payResultFragment != null) {
                            payResultFragment.finishWithTransition();
                        }
                    }
                    // Back is consumed on every non-intercepted path, so the default handler never
                    // sees it.
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
