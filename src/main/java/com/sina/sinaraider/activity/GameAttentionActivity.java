/*
 * Lists the followed games that GameAttentionManager keeps and lets the user unfollow them. The
 * list is never changed here directly: each unfollow is a request to the manager. The new list
 * comes back through onAttentionListChanged, which copies it into games and calls refresh to
 * redraw the buttons and rows. onManage decides whether the delete buttons show, and only failures
 * are reported per request.
 */
package com.sina.sinaraider.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.request.process.GameAttentionCallback;
import com.sina.sinaraider.request.process.GameAttentionListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The games the user follows. In manage mode (the extra onManage, or the title bar's button) each
 * game can be unfollowed, or all of them at once.
 */
public class GameAttentionActivity extends TitleBarActivity implements GameAttentionListener {

	/**
	 * The rows the adapter shows; replaced as a whole on each list change.
	 */
	private final List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
	private GamesAdapter adapter;
	private TextView manageButton;
	private View deleteAllButton;
	private TextView emptyView;
	/**
	 * Starts from the onManage extra; the title button flips it.
	 */
	boolean onManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitledContentView(R.string.newclasses_game_attention_title, R.layout.newclasses_game_attention);
		onManage = getIntent().getBooleanExtra("onManage", false);
		TitleBarHelper.addRightLayout(this, titleLayout, R.layout.newclasses_title_right_text);
		manageButton = (TextView) titleLayout.findViewById(R.id.title_right_text);
		manageButton.setOnClickListener(this);
		deleteAllButton = findViewById(R.id.game_attention_delete_all);
		deleteAllButton.setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.game_attention_empty);
		adapter = new GamesAdapter();
		((ListView) findViewById(R.id.game_attention_list)).setAdapter(adapter);
		// Registered until onDestroy, so changes made while the screen is in the background still
		// reach it. The first list is then read at once rather than awaited.
		RunningEnvironment.getInstance().addUIListener(GameAttentionListener.class, this);
		onAttentionListChanged(GameAttentionManager.getInstance().getSortedAttentionListByMyself());
	}

	@Override
	protected void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(GameAttentionListener.class, this);
		super.onDestroy();
	}

	@Override
	public void onAttentionListChanged(List<RaidersHomeGameModel> attentionList) {
		games.clear();
		// A null list empties the screen instead of keeping the old rows.
		if (attentionList != null) {
			games.addAll(attentionList);
		}
		refresh();
	}

	void refresh() {
		manageButton.setText(onManage ? R.string.newclasses_game_attention_done : R.string.newclasses_game_attention_manage);
		// With no games, the manage button hides and the empty text shows; delete-all needs both
		// manage mode and at least one game.
		manageButton.setVisibility(games.isEmpty() ? View.GONE : View.VISIBLE);
		deleteAllButton.setVisibility(onManage && !games.isEmpty() ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(games.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_right_text) {
			onManage = !onManage;
			refresh();
		} else if (id == R.id.game_attention_delete_all) {
			GameAttentionManager manager = GameAttentionManager.getInstance();
			// One request per game, over a copy, so the loop is not affected when
			// onAttentionListChanged clears and refills games.
			for (RaidersHomeGameModel game : new ArrayList<RaidersHomeGameModel>(games)) {
				manager.requestToUnAttentionGame(game, new UnfollowCallback());
			}
		} else if (id == R.id.game_attention_delete) {
			// Each row's delete button carries its game as the tag set in getView.
			RaidersHomeGameModel game = (RaidersHomeGameModel) v.getTag();
			GameAttentionManager.getInstance().requestToUnAttentionGame(game, new UnfollowCallback());
		} else {
			super.onClick(v);
		}
	}

	/** The list changes through onAttentionListChanged; only a failure is told here. */
	class UnfollowCallback implements GameAttentionCallback {
		@Override
		public void onSuccess(List<RaidersHomeGameModel> gameList) {
		}

		@Override
		public void onFailure() {
			// A failure can arrive after the user has left; no toast is shown then.
			if (!isFinishing()) {
				Toast.makeText(GameAttentionActivity.this, R.string.newclasses_game_attention_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	class GamesAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return games.size();
		}

		@Override
		public Object getItem(int position) {
			return games.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so the title, tag, listener and visibility below are set every
			// time.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.newclasses_game_attention_item, parent, false);
			}
			RaidersHomeGameModel game = games.get(position);
			SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.item_image);
			if (game.getAbsImage() != null) {
				image.setImageURI(Uri.parse(game.getAbsImage()));
			}
			((TextView) convertView.findViewById(R.id.item_title)).setText(game.getAbstitle());
			View delete = convertView.findViewById(R.id.game_attention_delete);
			delete.setTag(game);
			delete.setOnClickListener(GameAttentionActivity.this);
			// Follows onManage, which is why refresh calls notifyDataSetChanged after a toggle.
			delete.setVisibility(onManage ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
