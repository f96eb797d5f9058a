/*
 * Opens the reward record fragment in content_frame with a slide-in entry and passes each key
 * press to it before the default key handling.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RewardRecordFragment;
import com.sina.sinaraider.support.R;

public class RewardRecordActivity extends BaseActivity {

    /**悬赏记录页面**/
    private RewardRecordFragment recordFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        setupFragment();
    }

    /**
     * onKeyDown relies on recordFragment being set here, so this must run from onCreate before any
     * key event arrives.
     */
    private void setupFragment() {
        recordFragment = new RewardRecordFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, recordFragment);
        // Committed with commitAllowingStateLoss(), as in RewardPasswordSettingsActivity.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's return value is dropped, and the superclass result is what the system
        // receives. A back press therefore also gets the default handling after the fragment
        // reacts.
        recordFragment.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
