/*
 * Shows the settings fragment in content_frame with a slide-in entry and passes key presses to it
 * before the default handling. It answers an up-to-date version check with a message dialog.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.fragment.SettingFragment;
import com.sina.sinaraider.support.R;

public class SettingActivity extends BaseActivity {
    
    private SettingFragment settingFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        setupFragment();
    }
    
    private void setupFragment(){
        settingFragment = new SettingFragment();  
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
        transaction.add(R.id.content_frame, settingFragment);
        transaction.commitAllowingStateLoss();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// As on the other settings screens, the fragment's return value is ignored and
    	// super.onKeyDown's result is returned.
    	settingFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Overrides a BaseActivity callback and reports an already-current version through a
     * MessageDialog built on this activity.
     */
    @Override
    public void showUpToDateToast(int isForce) {
        // 提示已是最新版本
        (new MessageDialog(SettingActivity.this)).setMessage("已是最新版本！").show();
    }

}
