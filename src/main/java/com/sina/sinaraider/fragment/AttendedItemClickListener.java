/*
 * Click listener set on each attended-game item in the strip; it keeps its adapter, but
 * onItemClick ignores both view and position.
 */
package com.sina.sinaraider.fragment;

import android.view.View;

import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;

class AttendedItemClickListener implements HorizontalItemClickListener {
	final AttendGameFragment.AttendedGameAdapter adapter;
	AttendedItemClickListener(
			AttendGameFragment.AttendedGameAdapter attendedGameAdapter) {
		this.adapter = attendedGameAdapter;
	}
	@Override
	public void onItemClick(View item, int pos) {
		;
	}
}
