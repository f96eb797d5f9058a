/*
 * Shows the user search fragment in frame_content of search_user_activity with a slide-in entry.
 * The activity adds no key or touch handling of its own.
 */
package com.sina.sinaraider.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sina.sinaraider.fragment.SearchUserFragment;
import com.sina.sinaraider.support.R;

/**
 * 搜索用户
 *
 */
public class SearchUserActivity extends BaseActivity {

    /**
     * Assigned in setupFragment and not read anywhere else in this class.
     */
    private SearchUserFragment searchUserFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
        setContentView(R.layout.search_user_activity);
        setupFragment();
    }
    
    /**
     * Added with the tag "searchUserFragment", so it can be looked up by that tag; committed with
     * commitAllowingStateLoss().
     */
    private void setupFragment(){
        searchUserFragment = new SearchUserFragment();  
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
        transaction.add(R.id.frame_content, searchUserFragment, "searchUserFragment");
        transaction.commitAllowingStateLoss();
    }
    
}
