/*
 * Opens the reward password settings fragment in content_frame with a slide-in entry and hands
 * each key press to it before the default key handling.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RewardPasswordFragment;
import com.sina.sinaraider.support.R;

public class RewardPasswordSettingsActivity extends BaseActivity {

    /**悬赏口令设置页面**/
    private RewardPasswordFragment passwordFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        setupFragment();
    }

    /**
     * content_frame comes from the layout that onCreate sets just before this call.
     */
    private void setupFragment() {
        passwordFragment = new RewardPasswordFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, passwordFragment);
        // Commits with commitAllowingStateLoss() where most screens use commit().
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment sees each key first, but its return value is dropped. The superclass result
        // decides whether the event is consumed.
        passwordFragment.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
