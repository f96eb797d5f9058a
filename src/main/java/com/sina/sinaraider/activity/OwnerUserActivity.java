/*
 * Hosts the UserFragment for the personal center as a standalone page. It sets the content_frame
 * layout, plays a slide-in animation, and adds the fragment with a user_is_page flag in its
 * arguments. NASLib is initialised on each onStart. New intents go to the fragment. On back, the
 * fragment can claim the key first; otherwise the page finishes with a slide-out animation.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.appsearchlib.NASLib;
import com.sina.sinaraider.fragment.UserFragment;
import com.sina.sinaraider.support.R;

/**
 * 个人中心调用的页面
 */
public class OwnerUserActivity extends BaseActivity {

    /**
     * Set in addFragment during onCreate; null checks guard the forwarding methods.
     */
    private UserFragment userFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        addFragment();
    }

    /** 1.设置content_frame,添加fragment*/
    private void addFragment() {
        userFragment = new UserFragment();
        Bundle dataBundle = new Bundle();
        // The flag is stored under the key user_is_page and set before the transaction. Fragment
        // arguments have to be in place before the fragment is attached.
        dataBundle.putBoolean("user_is_page", true);
        userFragment.setArguments(dataBundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, userFragment);
        transaction.commit();
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart, and again on every start, not only on first creation.
        NASLib.init(getApplicationContext());
        super.onStart();
    }

    /**
     * This lifecycle override and the ones after it only call super and add no behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(userFragment != null){
            userFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       switch (keyCode) {
           case KeyEvent.KEYCODE_BACK:
               // The fragment gets the first chance, and its handleKeyBack result is returned
               // directly.
               if(userFragment != null && userFragment.isBackIntercepted()){
                   return userFragment.handleKeyBack(keyCode, event);
               }
               // When the fragment does not intercept, the page closes with the slide-out
               // animation and back is reported as consumed.
               finish();
               overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
               return true;
           default: return super.onKeyDown(keyCode, event);
       }
    }
}
