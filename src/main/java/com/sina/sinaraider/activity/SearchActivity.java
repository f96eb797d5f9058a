/*
 * Hosts a SearchFragment in list_content and manages the soft keyboard around it. On ACTION_DOWN,
 * dispatchTouchEvent hides the keyboard when the focused view is an EditText and the touch falls
 * outside its bounds, then passes the event on normally. Other actions go to the window first and
 * reach onTouchEvent only when no view consumes them. The back key finishes with the same pair of
 * animations used on entry.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sina.sinaraider.fragment.SearchFragment;
import com.sina.sinaraider.support.R;

public class SearchActivity extends BaseActivity {
	
	private SearchFragment searchFragment;
	/**
	 * Fetched once in onCreate and used by onTouchEvent; dispatchTouchEvent fetches its own
	 * instance instead.
	 */
	private InputMethodManager inputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        setContentView(R.layout.search_activity);
        overridePendingTransition(
        		R.anim.images_detail_newsdetail_in, R.anim.images_detail_newsdetail_out);
        setupFragment();
    }

	private void setupFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		searchFragment = new SearchFragment();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(R.id.list_content, searchFragment);
		transaction.commit();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not consumed here: after finish and the animation override, the event still goes
        // to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.images_detail_newsdetail_in,
                		R.anim.images_detail_newsdetail_out);
                break;
            default:
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for events that no view in the window consumed, so a down press on empty
        // space hides the keyboard for whichever view has focus.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Down events take the standard Activity path through super.dispatchTouchEvent. The
	    // keyboard is hidden first, so it closes even when a view underneath consumes the touch.
	    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
	    // Moves and ups follow the same route as the superclass: the window's views get the event
	    // first, and onTouchEvent sees it only if none of them consume it.
	    if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
	}
	
	/**
	 * Compares the touch with the focused EditText's window-relative bounds; the inequalities are
	 * strict, so a touch exactly on an edge counts as outside. Example: an EditText at left 20,
	 * top 100, 300 wide and 50 high is inside for x in (20, 320) and y in (100, 150), so a touch
	 * at (200, 160) returns true. A null or non-EditText view returns false.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
