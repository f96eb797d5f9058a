/*
 * Hosts an AttentionQuestionsFragment inside the content_frame layout and passes new intents and
 * the back key on to it. onCreate calls setContentView before addFragment, so the
 * R.id.content_frame container already exists when the transaction is committed. The back key is
 * handled in order: the fragment's own interception first, then a fragment that holds extra data
 * goes back, and otherwise the fragment finishes the activity.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.AttentionQuestionsFragment;
import com.sina.sinaraider.support.R;

/**
 * 其他用户的的关注问题页面
 */
public class OthersAttentionQuestionActivity extends BaseActivity {

    /**
     * Assigned in addFragment, which onCreate calls; each forwarding method still checks it for
     * null before use.
     */
    protected AttentionQuestionsFragment attentionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    /**动态添加fragment*/
    public void addFragment() {
        // The fragment is created only when the field is empty; a later call reuses the same
        // instance.
        if(attentionFragment == null) {
            attentionFragment = new AttentionQuestionsFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, attentionFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(attentionFragment != null) {
            attentionFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When interceptBackKey returns true, this method returns the fragment's onKeyDown
                // result, so the fragment decides whether the event counts as consumed.
                if((attentionFragment != null) && attentionFragment.interceptBackKey()) {
                    return attentionFragment.onKeyDown(keyCode, event);
                } else {
                    if((attentionFragment != null) && (attentionFragment.getExtraData() != null)) {
                        attentionFragment.onBackPressed();
                    } else {
                        if(attentionFragment != null) {
                            attentionFragment.finishActivity();
                        }
                    }
                    // Back is reported as consumed on this path, so super.onKeyDown never runs;
                    // closing the page depends on onBackPressed or finishActivity.
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
