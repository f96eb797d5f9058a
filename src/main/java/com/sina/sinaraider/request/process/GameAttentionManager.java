package com.sina.sinaraider.request.process;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.IDb4oDelle;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.requestmodel.BaseRequestModel;
import com.sina.sinaraider.requestmodel.GameAttentionRequestModel;
import com.sina.sinaraider.requestmodel.RaidersHomeRequestModel;
import com.sina.sinaraider.returnmodel.GameDetailModel;
import com.sina.sinaraider.returnmodel.RaiderBriefModel;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.returnmodel.RaidersHomeModel;
import com.sina.sinaraider.sharesdk.AccountRefreshListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.util.AppConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The games there are (the raiders home: recommended games and all games) and the ones the user
 * follows.
 * <p>
 * A logged-in user's follows are the server's: a follow or unfollow is sent and the server's list
 * of followed games replaces the one held here. A guest's follows are kept on the device only;
 * when the guest logs in they are sent to the new account. Everything is kept in the local store
 * (DBConstant.GAME_ATTENTION_DB_NAME), so the lists are there before the first sync.
 * <p>
 * After a sync of the game list the ModifiedListeners (UI listeners and managers, QaManager among
 * them) hear onGameListModified; after any change of the followed games the GameAttentionListeners
 * hear onAttentionListChanged. All on the UI thread, where the manager is used.
 */
public class GameAttentionManager implements AccountRefreshListener, UserChangeListener {

	static final String ATTENTION_ACTION = "game_attention";
	static final String ATTENTION_LIST_ACTION = "game_attention_list";

	private static final int ACTION_UNFOLLOW = 0;
	private static final int ACTION_FOLLOW = 1;

	private static final GameAttentionManager instance = new GameAttentionManager();

	public static GameAttentionManager getInstance() {
		return instance;
	}

	/**
	 * Set before loading, so a second initialize() does nothing even while the first sync is still
	 * out.
	 */
	private boolean initialized;
	/** every game, as the server lists them */
	private final List<RaidersHomeGameModel> gameList = new ArrayList<RaidersHomeGameModel>();
	private final List<RaidersHomeGameModel> recommendList = new ArrayList<RaidersHomeGameModel>();
	/** the followed games, in the order they were followed */
	private final List<RaidersHomeGameModel> attentionList = new ArrayList<RaidersHomeGameModel>();

	private GameAttentionManager() {
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * Loads the lists kept on the device and syncs them with the server; starts following logins
	 * and logouts.
	 */
	public void initialize() {
		if (initialized) {
			return;
		}
		initialized = true;
		// The stored lists come first, so screens have games before the server answers.
		RaidersHomeModel stored = load();
		if (stored != null) {
			replace(gameList, stored.getNormalList());
			replace(recommendList, stored.getRecommendList());
			replace(attentionList, stored.getAttentionedList());
		}
		RunningEnvironment.getInstance().addUIListener(AccountRefreshListener.class, this);
		RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
		requestGameList();
	}

	/** No game list is held yet. */
	public boolean isEmpty() {
		return gameList.isEmpty();
	}

	// ---- reading ----

	public List<RaidersHomeGameModel> getGameList() {
		// Copies, so callers may sort or change them; the games inside are shared and their flags
		// are not.
		return new ArrayList<RaidersHomeGameModel>(gameList);
	}

	public List<RaidersHomeGameModel> getRecommendList() {
		return new ArrayList<RaidersHomeGameModel>(recommendList);
	}

	public List<RaidersHomeGameModel> getAttentionList() {
		return new ArrayList<RaidersHomeGameModel>(attentionList);
	}

	/** Every game, by first letter and then title. */
	public List<RaidersHomeGameModel> getSortedGameList() {
		List<RaidersHomeGameModel> list = getGameList();
		Collections.sort(list, BY_LETTER);
		return list;
	}

	/** The followed games in the user's own order: the last followed first. */
	public List<RaidersHomeGameModel> getSortedAttentionListByMyself() {
		List<RaidersHomeGameModel> list = getAttentionList();
		// E.g. a guest who followed A, then B, then C gets C, B, A.
		Collections.reverse(list);
		return list;
	}

	/** The ids of getSortedAttentionListByMyself, in its order. */
	public List<String> getSortedAttentionIdsByMyself() {
		List<String> ids = new ArrayList<String>();
		for (RaidersHomeGameModel game : getSortedAttentionListByMyself()) {
			ids.add(game.getAbsId());
		}
		return ids;
	}

	public Set<String> getSortedAttentionIds() {
		// Keeps that order; a repeated id is kept once.
		return new LinkedHashSet<String>(getSortedAttentionIdsByMyself());
	}

	/** id to game, in the order of getSortedAttentionListByMyself. */
	public Map<String, RaidersHomeGameModel> getSortedAttentionCollectionsByMyself() {
		Map<String, RaidersHomeGameModel> map = new LinkedHashMap<String, RaidersHomeGameModel>();
		for (RaidersHomeGameModel game : getSortedAttentionListByMyself()) {
			// A repeated id keeps its first place but maps to the later game.
			map.put(game.getAbsId(), game);
		}
		return map;
	}

	/** The games of the game list not followed. */
	public List<RaidersHomeGameModel> getUnAttentionList() {
		List<RaidersHomeGameModel> list = new ArrayList<RaidersHomeGameModel>();
		for (RaidersHomeGameModel game : gameList) {
			if (!hasAttentionGameById(game.getAbsId())) {
				list.add(game);
			}
		}
		return list;
	}

	public List<RaidersHomeGameModel> getSortedUnAttentionList() {
		List<RaidersHomeGameModel> list = getUnAttentionList();
		Collections.sort(list, BY_LETTER);
		return list;
	}

	public boolean hasAttentionGameById(String gameId) {
		return indexOf(attentionList, gameId) >= 0;
	}

	/** The title of the game, null when no list holds it. */
	public String getGameNameById(String gameId) {
		int i = indexOf(gameList, gameId);
		// The game list first, then the followed list, which can hold games followed from
		// elsewhere that are not listed.
		if (i >= 0) {
			return gameList.get(i).getAbstitle();
		}
		i = indexOf(attentionList, gameId);
		return i >= 0 ? attentionList.get(i).getAbstitle() : null;
	}

	// ---- syncing ----

	/**
	 * Syncs with the server: the whole raiders home where the app lists every game (a build for
	 * many games) or holds no game list yet (a single-game build: its game), else the logged-in
	 * user's followed games. A guest of a single-game build has nothing more to ask for; the list
	 * held counts as synced.
	 */
	public void requestGameList() {
		boolean login = UserManager.getInstance().isLogin();
		// Many-game builds always fetch the whole raiders home; a single-game build only while it
		// holds no games.
		if (!AppConfigUtils.isSingleGameEnabled(RunningEnvironment.getInstance().getApplicationContext())
				|| gameList.isEmpty()) {
			RaidersHomeRequestModel model = UserRequests.signed(
					new RaidersHomeRequestModel(AppConstants.REQUEST_VERSION, AppConstants.REQUEST_STAT));
			RequestProcessor.request(true, model, UserRequests.read(ReturnDataClassTypeEnum.object, RaidersHomeModel.class),
					new ResultCallback() {
						@Override
						public void resultCallBack(TaskModel task) {
							if (AppConstants.RESULT_OK.equalsIgnoreCase(task.getResult())
									&& task.getReturnModel() instanceof RaidersHomeModel) {
								onFullModelReceivedFromOutside((RaidersHomeModel) task.getReturnModel());
							}
						}
					}, null);
		} else if (login) {
			// Taken now; an answer that arrives after a logout or an account switch is dropped.
			final String guid = UserManager.getInstance().getCurrentGuid();
			BaseRequestModel model = UserRequests.signed(new BaseRequestModel(AppConstants.API_BASE, ATTENTION_LIST_ACTION));
			RequestProcessor.request(true, model, UserRequests.read(ReturnDataClassTypeEnum.list, RaidersHomeGameModel.class),
					new ResultCallback() {
						@Override
						@SuppressWarnings("unchecked")
						public void resultCallBack(TaskModel task) {
							if (AppConstants.RESULT_OK.equalsIgnoreCase(task.getResult())
									&& task.getReturnModel() instanceof List && guid.equals(UserManager.getInstance().getCurrentGuid())) {
								setAttentionList((List<RaidersHomeGameModel>) task.getReturnModel());
								// Game-list listeners hear of it too, since the followed flags of
								// listed games have changed.
								notifyGameListModified();
							}
						}
					}, null);
		} else {
			// Nothing to ask for, but listeners still hear the list counts as synced.
			notifyGameListModified();
		}
	}

	/**
	 * A raiders home the app received (its own sync, or a page that asked for it): its games
	 * become the game list and, for a logged-in user, its followed games the followed list.
	 */
	public void onFullModelReceivedFromOutside(RaidersHomeModel model) {
		if (model == null) {
			return;
		}
		replace(gameList, model.getNormalList());
		replace(recommendList, model.getRecommendList());
		// A guest keeps the follows on the device; the model's followed list is ignored and only
		// the flags are set again.
		if (UserManager.getInstance().isLogin()) {
			setAttentionList(model.getAttentionedList());
		} else {
			markAttention();
			save();
		}
		notifyGameListModified();
	}

	// ---- following ----

	public void requestToAttentionGame(RaidersHomeGameModel game, GameAttentionCallback callback) {
		List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
		games.add(game);
		requestToAttentionGame(games, callback);
	}

	public void requestToAttentionGame(GameDetailModel game, GameAttentionCallback callback) {
		// A detail gives only its id, so a game not in the list is followed with no title or
		// image.
		requestToAttentionGame(gameOf(game.getGameId(), null, null), callback);
	}

	public void requestToAttentionGame(RaiderBriefModel game, GameAttentionCallback callback) {
		requestToAttentionGame(gameOf(game.getGameId(), game.getAbstitle(), game.getAbsImage()), callback);
	}

	public void requestToAttentionGame(RaiderMashUpModel game, GameAttentionCallback callback) {
		requestToAttentionGame(gameOf(game.getGameId(), game.getAbstitle(), game.getAbsImage()), callback);
	}

	public void requestToAttentionGame(List<RaidersHomeGameModel> games, GameAttentionCallback callback) {
		change(ACTION_FOLLOW, games, callback);
	}

	public void requestToUnAttentionGame(RaidersHomeGameModel game, GameAttentionCallback callback) {
		List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
		games.add(game);
		change(ACTION_UNFOLLOW, games, callback);
	}

	public void requestToUnAttentionGame(RaiderBriefModel game, GameAttentionCallback callback) {
		requestToUnAttentionGame(gameOf(game.getGameId(), game.getAbstitle(), game.getAbsImage()), callback);
	}

	public void requestToUnAttentionGame(RaiderMashUpModel game, GameAttentionCallback callback) {
		requestToUnAttentionGame(gameOf(game.getGameId(), game.getAbstitle(), game.getAbsImage()), callback);
	}

	/** The game of the game list with this id, else a new one named by the given fields. */
	private RaidersHomeGameModel gameOf(String gameId, String title, String image) {
		int i = indexOf(gameList, gameId);
		if (i >= 0) {
			return gameList.get(i);
		}
		RaidersHomeGameModel game = new RaidersHomeGameModel();
		game.setAbsId(gameId);
		game.setAbstitle(title);
		game.setAbsImage(image);
		return game;
	}

	private void change(final int action, final List<RaidersHomeGameModel> games, final GameAttentionCallback callback) {
		List<String> ids = new ArrayList<String>();
		for (RaidersHomeGameModel game : games) {
			// Null and empty ids are dropped and repeats sent once; e.g. "7", "7", null and ""
			// send just "7".
			if (game != null && game.getAbsId() != null && game.getAbsId().length() > 0 && !ids.contains(game.getAbsId())) {
				ids.add(game.getAbsId());
			}
		}
		// Nothing usable: failure at once, with no request and no change to the lists.
		if (ids.isEmpty()) {
			if (callback != null) {
				callback.onFailure();
			}
			return;
		}
		if (!UserManager.getInstance().isLogin()) {
			// A guest's follows stay on the device.
			for (RaidersHomeGameModel game : games) {
				// A guest's follows keep the game objects themselves; following a followed game or
				// unfollowing one not followed changes nothing.
				if (game == null) {
					continue;
				}
				int i = indexOf(attentionList, game.getAbsId());
				if (action == ACTION_FOLLOW && i < 0) {
					attentionList.add(game);
				} else if (action == ACTION_UNFOLLOW && i >= 0) {
					attentionList.remove(i);
				}
			}
			markAttention();
			save();
			notifyAttentionChanged();
			if (callback != null) {
				// The callback gets the followed list oldest first, not reversed as the listeners
				// get it.
				callback.onSuccess(getAttentionList());
			}
			return;
		}
		// If the user has changed by the time the answer comes, the server's list is not applied,
		// but the callback still hears success.
		final String guid = UserManager.getInstance().getCurrentGuid();
		GameAttentionRequestModel model = UserRequests.signed(
				new GameAttentionRequestModel(AppConstants.API_BASE, ATTENTION_ACTION));
		// Comma separated, e.g. ids "3" and "7" give "3,7".
		model.setGameId(join(ids));
		model.setAction(action);
		RequestBuilder builder = UserRequests.builder(HttpTypeEnum.post, ReturnDataClassTypeEnum.list,
				RaidersHomeGameModel.class);
		RequestProcessor.request(true, model, builder, new ResultCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void resultCallBack(TaskModel task) {
				if (AppConstants.RESULT_OK.equalsIgnoreCase(task.getResult()) && task.getReturnModel() instanceof List) {
					if (guid.equals(UserManager.getInstance().getCurrentGuid())) {
						setAttentionList((List<RaidersHomeGameModel>) task.getReturnModel());
					}
					if (callback != null) {
						callback.onSuccess(getAttentionList());
					}
				} else if (callback != null) {
					callback.onFailure();
				}
			}
		}, null);
	}

	// ---- the account ----

	/** A login: the guest's follows go to the account, then the lists are synced. */
	@Override
	public void onUserAdded(String guid, PlatformType platformType, UserItem userItem) {
		// A guest with no follows has nothing to carry over.
		if (attentionList.isEmpty()) {
			requestGameList();
			return;
		}
		// The guest's follows go in one request; the sync runs whether it worked or not and
		// replaces the list with the account's.
		requestToAttentionGame(getAttentionList(), new GameAttentionCallback() {
			@Override
			public void onSuccess(List<RaidersHomeGameModel> gameList) {
				requestGameList();
			}

			@Override
			public void onFailure() {
				requestGameList();
			}
		});
	}

	/** A logout: the follows were the account's. */
	@Override
	public void onUserRemoved(UserItem userItem) {
		// The follows were the account's, so the guest starts with none.
		attentionList.clear();
		markAttention();
		save();
		notifyAttentionChanged();
	}

	// ---- helpers ----

	private static final Comparator<RaidersHomeGameModel> BY_LETTER = new Comparator<RaidersHomeGameModel>() {
		@Override
		public int compare(RaidersHomeGameModel a, RaidersHomeGameModel b) {
			// First letter ignoring case, then title with case; null counts as empty, so games
			// without a letter come first.
			int c = text(a.getFirstLetter()).compareToIgnoreCase(text(b.getFirstLetter()));
			return c != 0 ? c : text(a.getAbstitle()).compareTo(text(b.getAbstitle()));
		}
	};

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private static int indexOf(List<RaidersHomeGameModel> list, String gameId) {
		if (gameId == null) {
			// A null id never matches, not even a game whose id is null.
			return -1;
		}
		for (int i = 0; i < list.size(); i++) {
			if (gameId.equals(list.get(i).getAbsId())) {
				return i;
			}
		}
		return -1;
	}

	private static void replace(List<RaidersHomeGameModel> list, List<RaidersHomeGameModel> with) {
		list.clear();
		if (with != null) {
			for (RaidersHomeGameModel game : with) {
				// Null entries are dropped, so every held game can be read without a null check.
				if (game != null) {
					list.add(game);
				}
			}
		}
	}

	private static String join(List<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(id);
		}
		return sb.toString();
	}

	/** The server's followed games become the followed list. */
	private void setAttentionList(List<RaidersHomeGameModel> list) {
		// Replaced, not merged: the server's list is the account's whole list.
		replace(attentionList, list);
		// Flags are set before save, so the stored games carry them.
		markAttention();
		save();
		notifyAttentionChanged();
	}

	/** Sets each listed game's followed flag from the followed list. */
	private void markAttention() {
		for (RaidersHomeGameModel game : gameList) {
			game.setAttentioned(hasAttentionGameById(game.getAbsId()));
		}
		for (RaidersHomeGameModel game : recommendList) {
			game.setAttentioned(hasAttentionGameById(game.getAbsId()));
		}
		// Followed games not in either list get their flag too.
		for (RaidersHomeGameModel game : attentionList) {
			game.setAttentioned(true);
		}
	}

	private void notifyAttentionChanged() {
		// Built once and handed to every listener; a listener that changes it changes it for the
		// others.
		List<RaidersHomeGameModel> list = getSortedAttentionListByMyself();
		for (GameAttentionListener listener : RunningEnvironment.getInstance().getUIListeners(GameAttentionListener.class)) {
			listener.onAttentionListChanged(list);
		}
	}

	private void notifyGameListModified() {
		// Managers hear it before UI listeners; keep this order if a screen reads a manager's
		// state.
		for (ModifiedListener listener : RunningEnvironment.getInstance().getManagers(ModifiedListener.class)) {
			listener.onGameListModified();
		}
		for (ModifiedListener listener : RunningEnvironment.getInstance().getUIListeners(ModifiedListener.class)) {
			listener.onGameListModified();
		}
	}

	private RaidersHomeModel load() {
		Db4oHelper helper = new Db4oHelper(DBConstant.GAME_ATTENTION_DB_NAME.getPath()).open();
		try {
			List<RaidersHomeModel> stored = helper.queryAll(RaidersHomeModel.class);
			// Only the first stored model counts; none means nothing has been kept yet.
			return stored.isEmpty() ? null : stored.get(0);
		} finally {
			helper.close();
		}
	}

	private void save() {
		RaidersHomeModel model = new RaidersHomeModel();
		// All three lists are written together on every save, whichever one changed.
		model.setNormalList(getGameList());
		model.setRecommendList(getRecommendList());
		model.setAttentionedList(getAttentionList());
		Db4oHelper helper = new Db4oHelper(DBConstant.GAME_ATTENTION_DB_NAME.getPath()).open();
		try {
			helper.saveOrUpdate(model, new IDb4oDelle() {
				@Override
				public boolean match(Object stored, Object object) {
					// Every stored RaidersHomeModel matches, so the one model is updated rather
					// than another added.
					return true;
				}
			}, RaidersHomeModel.class.getName());
		} finally {
			helper.close();
		}
	}
}
