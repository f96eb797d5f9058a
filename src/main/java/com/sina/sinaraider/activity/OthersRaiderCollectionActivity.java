/*
 * Shows another user's raider collection list inside raider_collection_activity. onCreate plays a
 * slide-in animation, adds a RaiderCollectionFragment to R.id.list_content, then styles the title
 * bar, whose return button reports clicks back to this activity. The hardware back key and the
 * title return button both finish the activity with the push_right_out slide-out animation.
 * Activity results are passed on to the fragment, so results of activities it starts reach it
 * through here.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.sina.sinaraider.fragment.RaiderCollectionFragment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

/**
 * 他的收藏攻略页面
 */
public class OthersRaiderCollectionActivity extends BaseActivity implements View.OnClickListener{
    private View titleLayout;
    private RaiderCollectionFragment collectionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raider_collection_activity);
        // The enter animation is set in onCreate and pairs with the push_still and push_right_out
        // exit used in onKeyDown and onClick.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        addFragment();
        initTitleBar();
    }

    /**
     * A new fragment is created on each call; onCreate is the only caller shown.
     */
    private void addFragment() {
        final FragmentManager manager = getSupportFragmentManager();
        collectionFragment = new RaiderCollectionFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.list_content, collectionFragment);
        transaction.commit();
    }

    private void initTitleBar() {
        //title栏颜色现目前代码控制
        titleLayout = findViewById(R.id.main_title_layout);
        // Colors are parsed from hex strings at runtime; #5677fc is the background and #ffffff the
        // title text.
        TitleBarHelper.setBackgroundColor(titleLayout, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitle(titleLayout, getResources().getString(R.string.raider_collection_title));
        // The listener is this activity, and onClick reacts only to the title_turn_return id.
        TitleBarHelper.setClickListener(titleLayout, this);
        TitleBarHelper.setTitleColor(titleLayout, Color.parseColor("#ffffff"));
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_white_selector);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // finish comes before overridePendingTransition so the exit animation applies to
                // this closing activity.
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                // After break, control goes on to super.onKeyDown, so the back event still reaches
                // the default handling after finish.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            // This is the only case, so no break is needed.
            case R.id.title_turn_return:
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity first; this call hands them to the fragment whenever it
        // exists.
        if(collectionFragment != null){
            collectionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
