/*
 * Shows the user info edit fragment under a title bar titled with user_edit_userinfo. While the
 * fragment has a dialog showing, back presses go to the fragment; otherwise back finishes with a
 * slide-out. The title bar's return button finishes the same way and also hides the soft keyboard.
 * Activity results are forwarded to the fragment before the superclass sees them.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.sina.sinaraider.fragment.UserInfoEditFragment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

/**
 * 个人信息编辑界面
 * 
 */
public class UserInfoEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Public and set in addFragment from onCreate; onActivityResult relies on it already being
	 * set.
	 */
	public UserInfoEditFragment userInfoFragment;
    private View titleLayout;
    private ImageView returnButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title_content_frame);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        addFragment();
        // initTitleBar runs after setContentView because it looks up title_layout and
        // title_turn_return in the title_content_frame layout.
        initTitleBar();
	}

	public void addFragment() {
		userInfoFragment = new UserInfoEditFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.content_frame, userInfoFragment);
		transaction.commit();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open dialog in the fragment takes the back key, and the fragment's onKeyDown
            // result is returned. Otherwise the key is consumed here.
            if (userInfoFragment != null && userInfoFragment.isDialogShowing()) {
                return userInfoFragment.onKeyDown(keyCode, event);
            } else {
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
	    // The fragment gets the result before super.onActivityResult, the reverse of the order
	    // used in RaiderDetailActivity.
	    userInfoFragment.onActivityResult(requestCode, resultCode, data);
	    super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void initTitleBar(){
        titleLayout = findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout,R.string.user_edit_userinfo);

        // Looked up in the whole activity layout, not inside titleLayout.
        returnButton = (ImageView) findViewById(R.id.title_turn_return);
        returnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_turn_return:
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                // The keyboard is hidden with the clicked button's window token, which belongs to
                // the same window as the activity's text fields.
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
                inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
                break;
        }
    }
}
