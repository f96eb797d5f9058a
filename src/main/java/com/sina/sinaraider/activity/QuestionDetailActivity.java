/*
 * Hosts a QuestionDetailFragment in the content_frame layout as the question detail page, and
 * passes new intents to it. The back key is resolved in order. First, handleBackKey runs while a
 * dialog is showing. Then returnToMain runs when getRecommendation3 is non-null, then goMain for
 * app-link launches, and otherwise finishActivity. Other keys keep the default behaviour.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.QuestionDetailFragment;
import com.sina.sinaraider.support.R;

public class QuestionDetailActivity extends BaseActivity {

    /**
     * Set by addFragment in onCreate; each use checks it for null.
     */
    protected QuestionDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    /**动态添加fragment*/
    public void addFragment() {
        // The fragment is created only on the first call; later calls reuse it.
        if(detailFragment == null) {
            detailFragment = new QuestionDetailFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, detailFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(detailFragment != null) {
            detailFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
               // While any dialog is showing, handleBackKey's result is returned, so back goes to
               // the dialog first.
               if((detailFragment != null) && detailFragment.isAnyDialogShowing()) {
                    return detailFragment.handleBackKey(keyCode, event);
                } else {
                    // Checked before isAppLink. If both hold, returnToMain runs and goMain does
                    // not.
                    if((detailFragment != null) && (detailFragment.getRecommendation3() != null)) {
                       detailFragment.returnToMain();
                    } else if ((detailFragment != null) && detailFragment.isAppLink()) {
                        detailFragment.goMain();
                    } else {
                        if(detailFragment != null) {
                            detailFragment.finishActivity();
                        }
                    }
                    // Every non-dialog path consumes back, so super.onKeyDown is not reached.
                    return true;
                }
            default:
                 return super.onKeyDown(keyCode, event);
        }
    }

}
