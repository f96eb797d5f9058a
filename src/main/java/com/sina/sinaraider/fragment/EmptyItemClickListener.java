/*
 * Item click listener for the scanned games' horizontal list that ignores every click; it holds
 * the adapter but never reads it.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;

class EmptyItemClickListener implements HorizontalItemClickListener {
    final ScanGameFragment.GameAdapter adapter;

    EmptyItemClickListener(ScanGameFragment.GameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(View paramView, int paramInt) {
    }
}
