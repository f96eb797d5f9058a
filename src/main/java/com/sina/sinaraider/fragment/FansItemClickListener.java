/*
 * Handles a tap on a whole fan row: the row's view id holds its list position, set in the
 * adapter's getView, and a non-null fan at that position makes the fragment redraw its list.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.returnmodel.MyFansModel;

class FansItemClickListener implements View.OnClickListener {
    final MyFansFragment.FansAdapter adapter;
    
    FansItemClickListener(MyFansFragment.FansAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = v.getId();
        MyFansModel fansModel = adapter.fansList.get(position);

        if (null != fansModel) {
            adapter.getFragment().refreshAdapter();
        }
    }
}
