/*
 * Hosts an OtherQuestionsFragment in the content_frame layout, passes new intents on to it, and
 * lets it decide what the back key does. The back key goes through ordered checks:
 * shouldInterceptBack routes the event to handleKeyDown, a non-null getCustomData result leads to
 * goBack, and otherwise the fragment's finishActivity runs. Every other key gets the default
 * activity handling.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.OtherQuestionsFragment;
import com.sina.sinaraider.support.R;

public class OthersQuestionsActivity extends BaseActivity {

    /**
     * Set by addFragment during onCreate; it stays null before that, which is why every use checks
     * it.
     */
    protected OtherQuestionsFragment questionsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.content_frame);
       addFragment();
    }

    /**动态添加fragment*/
    public void addFragment() {
        // Creates the fragment only once; repeated calls add the existing instance.
        if(questionsFragment == null) {
            questionsFragment = new OtherQuestionsFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, questionsFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(questionsFragment != null) {
            questionsFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // If shouldInterceptBack returns true, handleKeyDown's return value becomes this
                // method's result.
                if((questionsFragment != null) && questionsFragment.shouldInterceptBack()) {
                    return questionsFragment.handleKeyDown(keyCode, event);
                } else {
                    // Custom data is checked only after interception is declined. For example,
                    // intercept false and data non-null leads to goBack, not finishActivity.
                    if((questionsFragment != null) && (questionsFragment.getCustomData() != null)) {
                        questionsFragment.goBack();
                    } else {
                        if(questionsFragment != null) {
                            questionsFragment.finishActivity();
                        }
                    }
                    // Back is always consumed here, so the default handling never finishes the
                    // activity on its own.
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
