/*
 * Opens a user's page when a search-result avatar is tapped. It uses the row model's guid and the
 * fragment's activity, reached through the adapter.
 */
package com.sina.sinaraider.fragment;

import android.text.TextUtils;
import android.view.View;

import com.sina.sinaraider.returnmodel.SearchUserItemModel;
import com.sina.sinaraider.util.BrowserLauncher;

class HeaderClickListener implements View.OnClickListener {
    
    final SearchUserFragment2.SearchUserAdapter adapter;
    
    final SearchUserItemModel model;
    
    HeaderClickListener(SearchUserFragment2.SearchUserAdapter adapter, SearchUserItemModel model){
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // If the guid is null or empty, the tap is ignored, since there is no user to open.
        if (!TextUtils.isEmpty(model.getGuid())) {

            BrowserLauncher.openUserPage(
                    model.getGuid(),
                    adapter.fragment.activity);
        }
    }
}
