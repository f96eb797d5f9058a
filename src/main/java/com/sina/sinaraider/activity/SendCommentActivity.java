/*
 * Hosts the comment-sending fragment in content_frame and routes activity-level touch events and
 * key presses to it. The fragment's result is returned for touches, while key presses reach the
 * fragment and then the default handling.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sina.sinaraider.fragment.SendCommentFragment;
import com.sina.sinaraider.support.R;

public class SendCommentActivity extends BaseActivity {

    private SendCommentFragment commentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setupFragment();
    }

    private void setupFragment() {
        commentFragment = new SendCommentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, commentFragment);
        transaction.commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no view consumed reach this method. The fragment's return value
        // decides whether the activity reports them as handled.
        return commentFragment.handleTouchOutside(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (commentFragment != null) {
            // The fragment's result is dropped, so the superclass result is what gets returned.
            commentFragment.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
