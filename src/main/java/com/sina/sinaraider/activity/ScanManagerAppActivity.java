/*
 * Shows a ScanGameFragment in content_frame with a slide-in entry. Back is handled here by
 * finishing with a slide-out animation.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.ScanGameFragment;
import com.sina.sinaraider.support.R;

public class ScanManagerAppActivity extends BaseActivity {

    private ScanGameFragment scanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        setupFragment();
    }

    private void setupFragment() {
        scanFragment = new ScanGameFragment();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, scanFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and never passed to the fragment or the superclass; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            // The reference is dropped once finish has been requested. Nothing else in this class
            // reads it after setupFragment.
            scanFragment = null;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
