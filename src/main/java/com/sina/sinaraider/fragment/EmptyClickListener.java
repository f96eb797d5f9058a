/*
 * A click listener that does nothing; it stores the fragment it was built for but never reads it.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final SendCommentFragment fragment;
    
    EmptyClickListener(SendCommentFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
    }
}
