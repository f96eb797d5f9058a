/*
 * Shows the text settings fragment in content_frame, with no window title and a slide-in entry.
 * Key presses go to the fragment before the default handling.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.sina.sinaraider.fragment.TextSettingFragment;
import com.sina.sinaraider.support.R;

public class TextSettingActivity extends BaseActivity {

    private TextSettingFragment textSettingFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; once content has been added,
        // requesting a window feature throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        setupFragment();
    }
    
    private void setupFragment(){
        textSettingFragment = new TextSettingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, textSettingFragment);
        transaction.commitAllowingStateLoss();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment's result is dropped; super.onKeyDown decides whether the key is consumed.
        textSettingFragment.handleKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
