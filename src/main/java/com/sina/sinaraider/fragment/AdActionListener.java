/*
 * Opens an ad's action link in the in-app browser: the ad loader calls onAdAction with the tapped
 * ad, and its URL is handed to WebBrowserActivity under the "web_url" extra, started from the
 * owning MainFragment.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.sina.sinaadsdk.loader.AdLoader;
import com.sina.sinaadsdk.returnmodel.AdModel;
import com.sina.sinaraider.activity.WebBrowserActivity;

// action listener for ad
class AdActionListener implements AdLoader.OnAdActionListener {

    final MainFragment mainFragment;

    AdActionListener(MainFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onAdAction(AdModel model) {
        // A missing model or an empty action URL is ignored, so no browser screen is launched.
        if (model != null
                && !TextUtils.isEmpty(model.getActionUrl())) {
            // show web url
            Intent intent = new Intent(
                    mainFragment.getActivity(),
                    WebBrowserActivity.class);
            intent.putExtra("web_url", model.getActionUrl());
            mainFragment.startActivity(intent);
        }
    }

}
