/*
 * Shows the followed-games list page by hosting a QaDrawerFragment in the content_frame layout.
 * onCreate reads a gameId extra, then adds the fragment. NASLib is initialised on each onStart,
 * before super.onStart. New intents go to the fragment. The back key is handed to the fragment
 * only while its drawer is open.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.appsearchlib.NASLib;
import com.sina.sinaraider.fragment.QaDrawerFragment;
import com.sina.sinaraider.support.R;

/**
 * 关注游戏列表页面的activity
 *
 */
public class QaAttendGameActivity extends BaseActivity {

    /**
     * Created in addFragment; null checks guard the forwarding methods.
     */
    private QaDrawerFragment attendFragment;
    /**
     * Comes from the launch intent's gameId extra; it stays null when the extra is absent.
     */
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        // The intent is checked for null before the extra is read.
        if (null!=getIntent()) {
            gameId = getIntent().getStringExtra("gameId");
        }
        //设置content显示,动态添加fragment
        addFragment();
    }

    /** 动态添加fragment*/
    private void addFragment() {
        // A new fragment is created on each call; onCreate is the only caller.
        attendFragment = new QaDrawerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, attendFragment);
        transaction.commit();
    }

    @Override
    protected void onStart() {
        // Initialisation runs before super.onStart, and again on every start of the activity.
        NASLib.init(getApplicationContext());
        super.onStart();
    }

    /**
     * This override and the ones below only call super.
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
        // The fragment receives new intents only after it exists.
        if (attendFragment != null) {
            attendFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is only passed to the drawer when the drawer is open. Otherwise it is
                // handled as usual, so back closes this page.
                if (attendFragment!=null && attendFragment.isDrawerOpen()) {
                    return attendFragment.handleKeyDown(keyCode, event);
                }else{
                    // With the drawer closed, the default handling runs and back closes the page.
                    return super.onKeyDown(keyCode, event);
                }
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

}
