/*
 * Shows the push notification settings page. A styled title bar sits above a PushSettingFragment
 * placed in content_frame. onCreate sets title_content_frame, then colours the title and wires its
 * return button, then adds the fragment. The back key and the return button both finish with the
 * push_right_out animation. The public pushFragment field holds the fragment until onDestroy
 * clears it.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sina.sinaraider.fragment.PushSettingFragment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

/**
 * 推送设置Activity
 */
public class PushSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Found in onCreate after setContentView and used only to style the title bar.
     */
    private View titleLayout;
    private View returnButton;
    /**
     * Public, so other code can read the fragment; it is null before onCreate and again after
     * onDestroy.
     */
    public PushSettingFragment pushFragment;

    /**
     * 1.设置content_frame显示,并添加fragment
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_content_frame);

        //标题title样式
        titleLayout = findViewById(R.id.title_layout);
        // The title bar has to be styled after setContentView, because findViewById searches the
        // layout that was just set.
        TitleBarHelper.setTitle(titleLayout, getString(R.string.push_setting_title));
        TitleBarHelper.setBackgroundColor(titleLayout, getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleColor(titleLayout, getResources().getColor(R.color.white));
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.back_meun);

        //标题title中的返回按钮
        returnButton = (ImageView) findViewById(R.id.title_turn_return);
        // The listener is wired directly on the return button; onClick matches its
        // title_turn_return id.
        returnButton.setOnClickListener(this);

        addFragment();
    }

    /**
     * This override and the lifecycle methods below only call super.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the public reference means holders that read pushFragment after destruction get
        // null rather than the detached fragment.
        pushFragment = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Creates a new fragment on each call; onCreate calls it once after the title bar is set up.
     */
    public void addFragment() {
        pushFragment = new PushSettingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, pushFragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here, and finish runs before the slide-out animation is applied.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // This is the only handled id, so the missing break has no effect.
            case R.id.title_turn_return:
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        }
    }

}
