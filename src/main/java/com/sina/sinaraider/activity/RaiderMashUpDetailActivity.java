/*
 * Shows a MashUpFragment in single-page mode under a custom title bar and passes it the game id
 * from the launching intent. onCreate reads the extras, adds the fragment, styles the title bar
 * and then sets the title. The title bar's return button and the hardware back key both finish
 * with the same slide-out animation. New intents go to the fragment, and the app search library is
 * initialised on each start.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.sina.sinaraider.appsearchlib.NASLib;
import com.sina.sinaraider.fragment.MashUpFragment;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

public class RaiderMashUpDetailActivity extends BaseActivity implements View.OnClickListener {

    private MashUpFragment mashUpFragment;
    private ImageView returnButton;
    /**
     * Read from the "gameId" extra in onCreate; when the activity has no intent it stays null and
     * is handed to the fragment as null.
     */
    private String  gameId;
    private View titleView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_content_frame);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        if(getIntent() != null){
            gameId = getIntent().getStringExtra("gameId");
        }
        addFragment();
        initTitleBar();
        showTitle(getIntent().getStringExtra("gameTitle"));
    }
    
    /**
     * Must run after setContentView because it looks up ly_top_view. The return button is found
     * inside that title view, and its clicks go to onClick.
     */
    private void initTitleBar() {
        titleView = findViewById(R.id.ly_top_view);       
        TitleBarHelper.setBackground(titleView,R.color.title_view_back);
        TitleBarHelper.setTitleColor(titleView,getResources().getColor(R.color.white));
        returnButton = (ImageView) titleView.findViewById(R.id.title_turn_return);
        returnButton.setOnClickListener(this);
        TitleBarHelper.setBackIcon(titleView,R.drawable.back_meun);
    }
    
    /**
     * A null or empty title leaves the title the layout already shows.
     */
    private void showTitle(String title){
        if(!TextUtils.isEmpty(title)){
            TitleBarHelper.setTitle(titleView, title);
        }
    }
    
    /**
     * The "is_single_page" flag goes into the arguments before the fragment is added. The game id
     * is set directly on the fragment object after commit, which works because commit only
     * schedules the transaction.
     */
    private void addFragment() {
        mashUpFragment = new MashUpFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_single_page", true);
        mashUpFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, mashUpFragment);
        transaction.commit();
        mashUpFragment.setGameId(gameId);
    }
    
    @Override
    protected void onStart() {
        // Runs ahead of the superclass onStart on every start, including returns from the stopped
        // state.
        NASLib.init(getApplicationContext());
        super.onStart();
    }
    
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
        if (mashUpFragment != null) {
            mashUpFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly without asking the fragment and is consumed. The exit animation
        // is set after finish so it applies to this closing transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Same exit as the back key, so both ways out use the slide-right animation.
            case R.id.title_turn_return:
                finish();
                overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                break;
        }
    }
}
