/*
 * Runs as one process-wide instance shared by every screen. A scan checks packages on a background
 * thread and posts progress, results and the final state to the UI thread. The known-games list is
 * loaded once and kept, destroy included, so later scans skip the request. startScanApp may be
 * called before that list arrives; it then marks a waiting scan that onGamesReceived starts.
 * initScanApp adds the install receiver and destroy removes it.
 */
package com.sina.sinaraider.scan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.install.InstallListener;
import com.sina.sinaraider.install.InstallStateListener;
import com.sina.sinaraider.request.process.AttendGameProcessor;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.BaseRequestModel;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the games installed on the device. The server lists the games it knows with their
 * package names (packageURL); a scan asks the PackageManager for each, sets the installed ones the
 * user does not follow (GameAttentionManager) apart, tells the ScanProgressListener and
 * ScanResultListener screens what it finds and keeps the result in AttendGameProcessor.
 * <p>
 * States: 1 set up, 2 scanning, 4 finished. Finish types: 0 installed games not yet followed
 * were found (getNoAttentionList), 1 every installed game is followed and there is nothing to
 * recommend, 3 nothing new is installed but games are recommended, 4 no known game is installed
 * and there is nothing to recommend. The view type (the raider home's scan icon and red dot) is
 * told to the ScanProgressListener screens when set.
 * Installing or removing an app tells the InstallListener and InstallStateListener screens.
 */
public class ScanManager {

	public static final int SCAN_START_SET_REDDOT_SHOWING = 2;
	public static final int REDDOT_SHOW_TYPE_SET_REDDOT_DISPEAR = 3;

	private static final ScanManager instance = new ScanManager();

	public static ScanManager getInstance() {
		return instance;
	}

	/**
	 * Known games from the server; null until the first successful load, and destroy does not
	 * clear it.
	 */
	private List<RaidersHomeGameModel> games;
	/**
	 * True while a known-games request is out, so loadGames sends at most one at a time.
	 */
	private boolean loading;
	/**
	 * Set when a scan was asked for before games arrived; onGamesReceived clears it and runs or
	 * ends that scan.
	 */
	private boolean scanWaiting;
	/**
	 * Volatile so a read from any thread sees the last state written; 0 before the first scan and
	 * after destroy.
	 */
	private volatile int scanManagerState;
	private volatile double currentProgress;
	private volatile int finishType;
	private int viewType;
	private List<RaidersHomeGameModel> noAttentionList;
	private BroadcastReceiver packageReceiver;

	private ScanManager() {
	}

	private static Context context() {
		return RunningEnvironment.getInstance().getApplicationContext();
	}

	/** Starts following installs and removals of apps, and scans once the known games have come. */
	public synchronized void initScanApp() {
		// Runs first, so a scan starts even when the receiver is already registered; a call during
		// a running scan is ignored by startScanApp.
		startScanApp();
		Context context = context();
		if (packageReceiver == null && context != null) {
			packageReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					onPackagesChanged();
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package broadcasts carry a package: URI, and without this scheme the filter would
			// match none of them.
			filter.addDataScheme("package");
			context.registerReceiver(packageReceiver, filter);
		}
	}

	/** Scans now, or as soon as the known games have come. */
	public synchronized void startScanApp() {
		// One scan at a time: while the state is 2, whether scanning or waiting for games, further
		// calls do nothing.
		if (scanManagerState == 2) {
			return;
		}
		setScanManagerState(2);
		currentProgress = 0;
		noAttentionList = new ArrayList<RaidersHomeGameModel>();
		// No list yet: the scan is deferred, and the state stays 2 until onGamesReceived continues
		// it.
		if (games == null) {
			scanWaiting = true;
			loadGames();
			return;
		}
		// The scan gets its own list, but its elements are the objects held in games, so
		// setAttentioned during the scan changes them there too.
		final List<RaidersHomeGameModel> known = new ArrayList<RaidersHomeGameModel>(games);
		RunningEnvironment.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				scan(known);
			}
		});
	}

	private synchronized void loadGames() {
		if (loading) {
			return;
		}
		loading = true;
		BaseRequestModel requestModel = new BaseRequestModel(AppConstants.REQUEST_MODULE,
				AppConstants.SCAN_GAMES_ACTION);
		if (UserManager.getInstance().isLogin()) {
			requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		}
		RequestBuilder builder = new RequestBuilder();
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(RaidersHomeGameModel.class);
		RequestProcessor.request(true, requestModel, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				onGamesReceived(task);
			}
		}, null);
	}

	synchronized void onGamesReceived(TaskModel task) {
		// Cleared first, on success or failure, so a later loadGames can try again.
		loading = false;
		if (AppConstants.RESULT_OK.equals(task.getResult()) && task.getReturnModel() instanceof List) {
			games = new ArrayList<RaidersHomeGameModel>();
			for (Object game : (List<?>) task.getReturnModel()) {
				games.add((RaidersHomeGameModel) game);
			}
		} else {
			LogUtils.d("ScanGame", "known games not received: " + task.getResult());
		}
		if (scanWaiting) {
			scanWaiting = false;
			// Leaving state 2 first is needed: startScanApp returns at once while the state is 2,
			// so without this the waiting scan would never run.
			setScanManagerState(1);
			if (games != null) {
				startScanApp();
			} else {
				// With no list, finish gets two empty lists and, since games is null, anyInstalled
				// stays false, so the scan ends with type 4.
				finish(new ArrayList<RaidersHomeGameModel>(), new ArrayList<RaidersHomeGameModel>());
			}
		}
	}

	void scan(List<RaidersHomeGameModel> known) {
		final List<RaidersHomeGameModel> found = new ArrayList<RaidersHomeGameModel>();
		List<RaidersHomeGameModel> recommend = new ArrayList<RaidersHomeGameModel>();
		for (int i = 0; i < known.size(); i++) {
			final RaidersHomeGameModel game = known.get(i);
			boolean installed = installedPackage(game) != null;
			// Follow state is refreshed on every scan; followed games then go into neither list,
			// installed or not.
			game.setAttentioned(GameAttentionManager.getInstance().hasAttentionGameById(game.getAbsId()));
			if (installed && !game.getAttentioned()) {
				found.add(game);
			} else if (!installed && !game.getAttentioned()) {
				recommend.add(game);
			}
			// Percent of games checked: with 4 games the steps are 25, 50, 75, 100. An empty list
			// skips the loop, so there is no division by zero.
			currentProgress = (i + 1) * 100.0 / known.size();
			final double progress = currentProgress;
			// A copy per step, so each posted update sees the list as it was at this game, not
			// later additions.
			final List<RaidersHomeGameModel> soFar = new ArrayList<RaidersHomeGameModel>(found);
			final boolean isNew = installed && !game.getAttentioned();
			RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					noAttentionList = soFar;
					for (ScanResultListener l : RunningEnvironment.getInstance().getUIListeners(ScanResultListener.class)) {
						l.onScanProgress(progress);
						// The count passed is the number of new games found so far, this one
						// included: the first new game gives 1.
						if (isNew) {
							l.onGameScanned(soFar.size(), game);
						}
					}
					for (ScanProgressListener l : RunningEnvironment.getInstance().getUIListeners(ScanProgressListener.class)) {
						l.onScanProgress(soFar, progress);
					}
				}
			});
		}
		finish(found, recommend);
	}

	private void finish(final List<RaidersHomeGameModel> found, final List<RaidersHomeGameModel> recommend) {
		boolean anyInstalled = false;
		// games, not the scanned copy, decides between 1 and 4, and followed games count here:
		// with every game followed and one installed, the type is 1.
		if (games != null) {
			for (RaidersHomeGameModel game : games) {
				anyInstalled |= installedPackage(game) != null;
			}
		}
		final int type;
		if (!found.isEmpty()) {
			type = 0;
		} else if (!recommend.isEmpty()) {
			type = 3;
		} else {
			type = anyInstalled ? 1 : 4;
		}
		RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				noAttentionList = found;
				finishType = type;
				AttendGameProcessor.saveScanResult(found, recommend);
				currentProgress = 100;
				// The state becomes 4 only after the list, type and saved result are in place, so
				// a listener told of state 4 already finds them.
				setScanManagerState(4);
				for (ScanProgressListener l : RunningEnvironment.getInstance().getUIListeners(ScanProgressListener.class)) {
					l.onScanFinished(found, type, recommend);
				}
			}
		});
	}

	void onPackagesChanged() {
		// Only tells listeners; it neither rescans nor reloads the known games.
		for (InstallListener l : RunningEnvironment.getInstance().getUIListeners(InstallListener.class)) {
			l.onInstallChanged();
		}
		for (InstallStateListener l : RunningEnvironment.getInstance().getUIListeners(InstallStateListener.class)) {
			l.onInstallStateChanged();
		}
	}

	private static String installedPackage(RaidersHomeGameModel game) {
		Context context = context();
		if (context == null || game.getPackageURL() == null) {
			return null;
		}
		PackageManager pm = context.getPackageManager();
		// Names are tried in order and the first installed one is returned: with two names where
		// only the second is installed, the first lookup throws and the second is returned.
		for (String packageName : game.getPackageURL()) {
			try {
				pm.getPackageInfo(packageName, 0);
				return packageName;
			} catch (PackageManager.NameNotFoundException e) {
				// not installed
			}
		}
		return null;
	}

	private synchronized RaidersHomeGameModel game(String gameId) {
		// Before the list has come this starts a load and answers null, so isGameInstalled gives
		// false and getGamePackageName null until the load succeeds; this load does not by itself
		// start a scan.
		if (games == null) {
			loadGames();
			return null;
		}
		for (RaidersHomeGameModel game : games) {
			if (gameId != null && gameId.equals(game.getAbsId())) {
				return game;
			}
		}
		return null;
	}

	public boolean isGameInstalled(String gameId) {
		RaidersHomeGameModel game = game(gameId);
		return game != null && installedPackage(game) != null;
	}

	/** The package of the game installed on the device, null when none is. */
	public String getGamePackageName(String gameId) {
		RaidersHomeGameModel game = game(gameId);
		return game == null ? null : installedPackage(game);
	}

	public int getScanManagerState() {
		return scanManagerState;
	}

	public void setScanManagerState(int state) {
		scanManagerState = state;
		// Listeners are told on whichever thread calls this.
		for (ScanResultListener l : RunningEnvironment.getInstance().getUIListeners(ScanResultListener.class)) {
			l.onScanStateChanged(state);
		}
	}

	public double getCurrentProgress() {
		return currentProgress;
	}

	public int getFinishType() {
		return finishType;
	}

	public List<RaidersHomeGameModel> getNoAttentionList() {
		return noAttentionList;
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
		for (ScanProgressListener l : RunningEnvironment.getInstance().getUIListeners(ScanProgressListener.class)) {
			l.onViewTypeChanged(viewType);
		}
	}

	/** Stops following app installs and forgets the scan; called when the app's main screen goes. */
	public synchronized void destroy() {
		Context context = context();
		if (packageReceiver != null && context != null) {
			context.unregisterReceiver(packageReceiver);
		}
		packageReceiver = null;
		scanWaiting = false;
		// State 0 lets a following startScanApp run; games and loading are kept, so a later scan
		// needs no new request, and a scan already running in the background is not stopped.
		scanManagerState = 0;
		currentProgress = 0;
		noAttentionList = null;
	}
}
