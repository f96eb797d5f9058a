/*
 * Hosts a PhoneBindFragment for setting a phone number, with a slide-in animation. Every key press
 * goes to the fragment, and then the default activity handling runs regardless of the fragment's
 * result.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.PhoneBindFragment;
import com.sina.sinaraider.support.R;

/**
 * 设置手机号页面
 */
public class PhoneNumberSetActivity extends BaseActivity {
  private PhoneBindFragment setFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    setContentView(R.layout.content_frame);
    addFragment();
  }

  private void addFragment() {
    // A new fragment is created on each call; only onCreate calls it.
    setFragment = new PhoneBindFragment();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.content_frame, setFragment);
    // This commit is allowed even after the state has been saved; the added fragment can then be
    // missing after a state restore.
    transaction.commitAllowingStateLoss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The fragment's result is discarded, so it cannot stop the default back handling. setFragment
    // is assigned in onCreate before key events arrive.
    setFragment.onKeyDown(keyCode, event);
    return super.onKeyDown(keyCode, event);
  }
}
