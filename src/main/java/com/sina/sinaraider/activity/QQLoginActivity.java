/*
 * Handles QQ login by hosting a WebDetailFragment in the content_frame layout. New intents are
 * passed to the fragment. On back, the fragment handles the key while canGoBack is true; otherwise
 * it closes the page.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WebDetailFragment;
import com.sina.sinaraider.support.R;

/**
 * 处理qq登录
 */
public class QQLoginActivity extends BaseActivity {

    /**
     * Set by addFragment in onCreate; every use checks it for null first.
     */
    protected WebDetailFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }
    /**
     * 动态添加fragment
     */
    public void addFragment() {
        // Created only on the first call; later calls add the same instance.
        if(loginFragment == null) {
            loginFragment = new WebDetailFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, loginFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(loginFragment != null){
            loginFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While canGoBack is true, the fragment's onKeyDown result is returned, so back
                // steps within the fragment instead of leaving.
                if((loginFragment != null) && loginFragment.canGoBack()) {
                    return loginFragment.onKeyDown(keyCode, event);
                } else {
                    if(loginFragment != null){
                        loginFragment.closePage();
                    }
                    // The key is consumed after closePage, so super.onKeyDown does not also finish
                    // the activity.
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
