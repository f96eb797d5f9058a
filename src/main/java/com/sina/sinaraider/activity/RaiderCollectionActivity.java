/*
 * Shows the raider collection page with a manage mode. onCreate plays a slide-in animation, adds a
 * CollectionFragment to R.id.list_content, then builds the title bar, including a right-side
 * manage button that starts hidden. Clicking the manage button toggles the fragment and relabels
 * the button from the fragment's isManageMode. Back and the title return button finish with a
 * slide-out animation. Activity results are passed on to the fragment.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sina.sinaraider.fragment.CollectionFragment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

/**
 * 攻略收藏页面
 */
public class RaiderCollectionActivity extends BaseActivity implements View.OnClickListener{
    private View titleLayout;
    /**
     * Created in addFragment before initTitleBar runs, so onClick can use it once the title bar
     * exists.
     */
    private CollectionFragment manageFragment;
    /**
     * Assigned in initTitleBar; the public getter lets other code read the label, for example to
     * show it.
     */
    private TextView managerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raider_collection_activity);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        addFragment();
        initTitleBar();
    }

    /**
     * A new fragment is created on each call; onCreate is the only caller.
     */
    private void addFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        manageFragment = new CollectionFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.list_content, manageFragment);
        transaction.commit();
    }

    private void initTitleBar() {
        //title栏颜色现目前代码控制
        titleLayout = findViewById(R.id.main_title_layout);
        // Colours are parsed from hex strings: #5677fc for the background and #ffffff for the
        // title text.
        TitleBarHelper.setBackgroundColor(titleLayout, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitle(titleLayout, getResources().getString(R.string.raider_collection_title));
        TitleBarHelper.setClickListener(titleLayout, this);
        TitleBarHelper.setTitleColor(titleLayout, Color.parseColor("#ffffff"));
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_white_selector);
        // The manage button layout must be added to the title before findViewById can find
        // manager_tv below.
        TitleBarHelper.addRightLayout(this, titleLayout, R.layout.attention_collection_manage_btn_bg);
        managerText = (TextView) findViewById(R.id.manager_tv);
        managerText.setOnClickListener(this);
        // The button starts hidden; nothing in this class makes it visible, so other code has to
        // do that through getManagerText.
        managerText.setVisibility(View.GONE);
    }
    
    /**
     * Returns the view found in initTitleBar; it is null if called before onCreate.
     */
    public TextView getManagerText(){
    	return managerText;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                // After break, super.onKeyDown still runs on the back event after finish.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.title_turn_return:
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                break;
            case R.id.manager_tv:
                // The label is set after the fragment handles the click, so it reflects the
                // resulting mode: 完成 while in manage mode, 管理 otherwise.
                manageFragment.onManageButtonClick();
                if(manageFragment.isManageMode()){
                	managerText.setText("完成");
                }else{
                	managerText.setText("管理");
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the fragment only through this forwarding.
        if(manageFragment != null){
        	manageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
