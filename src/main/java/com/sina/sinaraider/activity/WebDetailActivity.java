/*
 * Hosts one WebDetailFragment2 in the content frame and passes new intents and the back key to it.
 * Back first lets the fragment step back through its own history, and only when it cannot does the
 * activity finish with a slide-out animation.
 */
package com.sina.sinaraider.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.WebDetailFragment2;
import com.sina.sinaraider.support.R;

public class WebDetailActivity extends BaseActivity{

	protected WebDetailFragment2 detailFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		addDetailFragment();
	}
	
	/**
	 * 添加具体内容Fragment
	 */
	public void addDetailFragment(){
		
		// Reuses an existing fragment instance instead of creating a second one.
		if(detailFragment==null){
			detailFragment=new WebDetailFragment2();
		}
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		ft.add(R.id.content_frame, detailFragment);
		ft.commit();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(detailFragment != null){
			detailFragment.onNewIntent(intent);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		 // Back never reaches the base class: it goes to the fragment when the fragment can go
		 // back, otherwise the activity finishes and returns true.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 if(detailFragment != null && detailFragment.canGoBack()){
				 flag = detailFragment.onKeyDown(keyCode, event);
			 }else{
				 finish();
				 overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
				 flag = true;
			 }
		 }else{
			 flag = super.onKeyDown(keyCode, event);
		 }
		 return flag;
    }
}
