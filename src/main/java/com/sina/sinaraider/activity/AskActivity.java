package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.sina.sinaraider.fragment.GameChooseFragment;
import com.sina.sinaraider.fragment.MainFragmentHost;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;

/**
 * Asks a question about a game (extras game_id, game_title; question_id, qa_content and qa_array
 * when the asker edits a question of theirs): without a game the user first picks one in
 * GameChooseFragment, then writes in the editor EditorActivity hosts. Where the channel allows
 * no choice, the question is about its one game.
 */
public class AskActivity extends EditorActivity implements MainFragmentHost {

	protected GameChooseFragment chooseFragment;

	/**
	 * With an empty gameId the user picks the game before the editor opens.
	 */
	public static void start(Context context, String gameId, String gameTitle, String questionId, String qaContent) {
		Intent intent = new Intent(context, AskActivity.class);
		intent.putExtra("game_id", gameId);
		intent.putExtra("game_title", gameTitle);
		intent.putExtra("question_id", questionId);
		intent.putExtra("qa_content", qaContent);
		context.startActivity(intent);
	}

	@Override
	public void showFragment() {
		// A channel limited to one game fills in that game, so the choose page is skipped.
		if (TextUtils.isEmpty(getIntent().getStringExtra("game_id")) && QaManager.getInstance().isChooseRestricted()) {
			getIntent().putExtra("game_id", QaManager.getInstance().getSearchRestricGameId());
		}
		if (TextUtils.isEmpty(getIntent().getStringExtra("game_id"))) {
			// The same fragment is reused if one already exists.
			if (chooseFragment == null) {
				chooseFragment = new GameChooseFragment();
			}
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.content_frame, chooseFragment);
			transaction.commit();
		} else {
			super.showFragment();
		}
	}

	@Override
	public void openPage(String gameId, String gameTitle) {
		// Written into the intent, where showFragment reads game_id, so a later showFragment call
		// goes straight to the editor.
		getIntent().putExtra("game_id", gameId);
		getIntent().putExtra("game_title", gameTitle);
		if (chooseFragment != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.remove(chooseFragment);
			transaction.commit();
			// Cleared so a later pick does not try to remove the fragment a second time.
			chooseFragment = null;
		}
		super.showFragment();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the game is being picked there is no editor yet: back leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment == null) {
			finish();
			overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
