/*
 * Hosts a PhoneChangeFragment for changing the phone number, with a slide-in animation. Every key
 * press goes to the fragment first and then to the default activity handling.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.PhoneChangeFragment;
import com.sina.sinaraider.support.R;

/**
 * 更换手机号页面
 */
public class PhoneNumberChangeActivity extends BaseActivity {
  private PhoneChangeFragment changeFragment;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The enter animation is set before setContentView here; it pairs with no custom exit
    // animation in this class.
    overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    setContentView(R.layout.content_frame);
    addFragment();
  }

  private void addFragment() {
    // A fresh fragment is created on each call; onCreate is the only caller.
    changeFragment = new PhoneChangeFragment();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.content_frame, changeFragment);
    // This transaction is committed with commitAllowingStateLoss(), unlike the commit() used by most sibling activities.
    transaction.commitAllowingStateLoss();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The fragment's return value is ignored, so back always reaches super.onKeyDown and the
    // default finish still happens. changeFragment is assigned in onCreate, before any key can
    // arrive.
    changeFragment.handleKeyDown(keyCode, event);
    return super.onKeyDown(keyCode, event);
  }
}
