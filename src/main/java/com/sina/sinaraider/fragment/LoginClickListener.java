/*
 * Click handler that always closes the fragment's share sheet first. A logged-out user is then
 * sent to login. A logged-in user files a report through the fragment's report attacher, if one is
 * set.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.sharesdk.UserManager;

class LoginClickListener implements View.OnClickListener {
    final com.sina.sinaraider.fragment.QuestionDetailFragment fragment;

    LoginClickListener(com.sina.sinaraider.fragment.QuestionDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.oneKeyShare.dismiss();
        if (!UserManager.getInstance().isLogin()) {
            UserManager.getInstance().doLogin(fragment.getHostActivity());
        } else {
            if (fragment.reportAttacher != null) {
                fragment.reportAttacher.report();
            }
        }
    }
}
