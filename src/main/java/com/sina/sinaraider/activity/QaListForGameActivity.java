/*
 * Shows the question list for one game under a QA category by hosting a QaListFragment. The
 * fragment goes into R.id.framelayout_content of qa_list_forgame_activity. startForGame builds the
 * launch intent with the game id and title as extras. New intents go to the fragment. The back key
 * follows a four-step chain that decides between the fragment, opening main, and a plain finish.
 * The public listFragment field is cleared in onDestroy.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.QaListFragment;
import com.sina.sinaraider.support.R;

/**
 * 某一个qa分类下的游戏列表的问题列表页面
 */
public class QaListForGameActivity extends BaseActivity  {

    /**
     * Public, so other code can reach the fragment; it is null before addFragment and after
     * onDestroy.
     */
    public QaListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_list_forgame_activity);
        addFragment();
    }

    /**
     * This override and the lifecycle methods below it, except onDestroy, only call super.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the public reference once the activity is destroyed.
        listFragment = null;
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

    /** 启动列表页面 */
    public static void startForGame(Context context, String gameId, String gameTitle) {
        // The keys classfy_gameid and qa_gametitle carry the arguments. The call passes no
        // FLAG_ACTIVITY_NEW_TASK, so callers pass an Activity context.
        Intent intent = new Intent(context, QaListForGameActivity.class);
        intent.putExtra("classfy_gameid", gameId);
        intent.putExtra("qa_gametitle", gameTitle);
        context.startActivity(intent);

    }

    /** 1.设置content_frame,添加fragment*/
    public void addFragment() {
        // A new fragment is created on each call; onCreate calls it once.
        listFragment = new QaListFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The container here is framelayout_content, not the content_frame id used by the sibling
        // pages.
        transaction.add(R.id.framelayout_content, listFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragment receives new intents only after it has been created.
        if(listFragment != null){
            listFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Checks run in this order: the fragment's own handling, then a non-null clearHotCache
            // result opens main and finishes, then plain finish unless isFromAppLink, else open
            // main.
            case KeyEvent.KEYCODE_BACK:
                if(listFragment!=null && listFragment.isBackHandled()){
                    return listFragment.handleKeyDown(keyCode, event);
                }else if(listFragment!=null && listFragment.clearHotCache()!=null){
                    listFragment.openMainAndFinish();
                }else if(listFragment==null || !listFragment.isFromAppLink()){
                    if(listFragment!=null){
                        listFragment.finishPage();
                    }
                } else{
                    // Reached only when the fragment exists, clearHotCache returned null, and
                    // isFromAppLink is true.
                    listFragment.openMainActivity();
                }
                // Back is reported as consumed by every non-intercepted branch.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
