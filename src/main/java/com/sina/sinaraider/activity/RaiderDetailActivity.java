/*
 * Hosts one detail fragment in content_frame. New intents, activity results and window focus
 * changes are forwarded to that fragment, and the static start method builds the launching intent.
 * On a back press the activity asks the fragment which way to leave: an open share panel is
 * checked first, then the recommendation, app-link and plain-close branches. Each forwarding
 * method checks the fragment for null, since the field is only set once setupFragment runs from
 * onCreate.
 */
package com.sina.sinaraider.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.RaiderDetailFragment;
import com.sina.sinaraider.returnmodel.NewsDetaiComeListModel;
import com.sina.sinaraider.support.R;

import java.io.Serializable;
import java.util.List;

/**
 * 攻略详情
 * 
 */
public class RaiderDetailActivity extends BaseActivity {

    /**
     * Set in setupFragment and not reassigned anywhere in this class; every callback below reaches
     * the fragment through this field, not through the fragment manager.
     */
    private RaiderDetailFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called straight after super.onCreate so the slide-in animation replaces the default
        // entry transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.content_frame);
        setupFragment();
    }

    private void setupFragment() {
        detailFragment = new RaiderDetailFragment();
        // A transaction adds the detail fragment into content_frame.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content_frame, detailFragment);
        transaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (detailFragment != null) {
            detailFragment.onNewIntent(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The branches are tested in order, so an open share panel wins over the recommendation
        // and app-link cases. Back is consumed with true on every branch except the share panel,
        // whose result comes from the fragment's own handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(detailFragment != null && detailFragment.isShareShowing()){
                return detailFragment.handleBackKey(keyCode, event);
            }
            if (detailFragment != null && detailFragment.getRecommendation4() != null) {
                detailFragment.navigateHomeAndClose();
            } else if (detailFragment != null && detailFragment.isAppLinkEntry()) {
                detailFragment.goHome();
            } else if (detailFragment != null){
                detailFragment.closeDetail();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Packs the ids, game title, list and origin into extras and launches with request code 11001,
     * so the caller's onActivityResult gets the outcome under that code. The list is cast to
     * Serializable, so the concrete List passed in must be serializable. The share image extra is
     * written only for a non-empty URL and is absent otherwise.
     */
    public static void start(Activity from, String newsid, String gameid, String gametitle, List<NewsDetaiComeListModel> list, String shareImageUrl, String whereFrom){
        Intent toDetailIntent = new Intent(from, RaiderDetailActivity.class);
        toDetailIntent.putExtra("news_detail_newsid", newsid);
        toDetailIntent.putExtra("gameid", gameid);
        toDetailIntent.putExtra("gametitle", gametitle);
        toDetailIntent.putExtra("news_detail_newslist", (Serializable)list);
        if (!TextUtils.isEmpty(shareImageUrl)) {
            toDetailIntent.putExtra("news_detail_shareimage_url", shareImageUrl);
        }
        toDetailIntent.putExtra("from", whereFrom);
        from.startActivityForResult(toDetailIntent, 11001);
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (detailFragment != null) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (detailFragment != null) {
            detailFragment.onVisibilityChanged(hasFocus);
        }
    }
}
