/*
 * Hosts a VideoListFragment in content_frame, forwards new intents to it, and lets it decide how a
 * back press leaves the screen. Back is checked in order: the fragment's own handler when it can
 * handle back, then a return to the main activity when extra data is present, then the main-return
 * flag, and otherwise a plain animated finish.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.VideoListFragment;
import com.sina.sinaraider.support.R;

/**
 * 视频列表
 *
 */
public class RaiderVideoListActivity extends BaseActivity {
    protected VideoListFragment videoListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        addFragment();
    }

    /**
     * Reuses the fragment instance if the field is already set and creates one only when it is
     * null. Each call adds the fragment again in a new transaction.
     */
    public void addFragment() {
        if (videoListFragment == null) {
            videoListFragment = new VideoListFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, videoListFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (videoListFragment != null) {
            videoListFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed, except when the fragment handles back itself; then its
        // return value is passed through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoListFragment != null && videoListFragment.canHandleBack()) {
                return videoListFragment.handleBackKey(keyCode, event);
            } else if (videoListFragment != null && videoListFragment.getExtraData() != null) {
                videoListFragment.backToMainActivity();
            } else if (videoListFragment != null && videoListFragment.isMainReturnEnabled()) {
                videoListFragment.returnToMainActivity();
            } else if (videoListFragment != null) {
                videoListFragment.finishWithAnimation();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
