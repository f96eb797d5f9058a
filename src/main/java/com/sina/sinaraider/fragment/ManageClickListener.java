/*
 * Opens GameAttentionActivity from the header's manage text, passing the boolean extra onManage
 * set to true.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.view.View;

import com.sina.sinaraider.activity.GameAttentionActivity;

class ManageClickListener implements View.OnClickListener {
	final AttendGameFragment fragment;
	ManageClickListener(AttendGameFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View paramView) {
		Intent intent = new Intent(fragment.getActivity(), GameAttentionActivity.class);
		intent.putExtra("onManage", true);
		fragment.startActivity(intent);
	}
}
