/*
 * Shows a game's strategy summary: a header with the game image, name, follow toggle, Q&A button
 * and an optional open/download button, above a pinned-section list of recommended entries
 * followed by category entries. Callers pick the game with loadData or loadDataFromNet, which fill
 * the header at once and call requestData. The parsed response comes back in resultCallBack, which
 * tags each item, works out red-dot flags, rebuilds itemList, rebinds the header and refreshes the
 * adapter. The flags loadedFromUser and fromNet, set by the two load methods, decide whether red
 * dots are computed and shown. Listeners registered with RunningEnvironment keep the header's
 * follow and download buttons current.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;
import com.android.overlay.manager.NetworkManager;
import com.android.overlay.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.IDb4oCurdCallback;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.client.RequestClientFactory;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderClassfyContentListActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.install.InstallStateListener;
import com.sina.sinaraider.request.process.GameAttentionCallback;
import com.sina.sinaraider.request.process.FamilyAppManager;
import com.sina.sinaraider.request.process.GameAttentionListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RaiderMashUpRequestModel;
import com.sina.sinaraider.returnmodel.RaiderBriefItem;
import com.sina.sinaraider.returnmodel.RaiderBriefModel;
import com.sina.sinaraider.returnmodel.RaiderBriefType;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.ArticleManager;
import com.sina.sinaraider.usercredit.ListScrollHelper;
import com.sina.sinaraider.usercredit.RefreshableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callback interfaces itself, so the retry button, request results, install changes
 * and attention changes all arrive on this instance.
 */
public final class RaiderBriefFragment extends BaseFragment implements
		View.OnClickListener, ResultCallback, InstallStateListener, GameAttentionListener
{
	/**
	 * Pull-to-refresh wrapper; listView is the list inside it.
	 */
	PullToRefreshPinnedSectionListView refreshListView;

	private PinnedSectionListView listView;

	private BriefListAdapter listAdapter;

	/**
	 * Wraps listAdapter and is the adapter actually set on listView, so listAdapter's data changes
	 * reach the screen through it.
	 */
	private BaseIndexedAdapter wrappedAdapter;

	private EmptyStateView statusView;

	MessageDialog toast;

	/**
	 * Last parsed response. Each load method sets it to null, so updateDownloadButton does nothing
	 * until the new game's result arrives.
	 */
	private RaiderBriefModel briefModel;

	// header views
	ViewGroup headerView;

	HeaderHolder headerHolder = new HeaderHolder();

	private RefreshableFragment callback;

	private String gameId;

	private String gameName;

	private String gameImageUrl;

	/**
	 * Single slot filled from gameId in refreshHeader; getDbPath builds the database path from it,
	 * so the path follows the last game passed to a load method.
	 */
	private String[] dbPathArgs = new String[1];

	/**
	 * Recommended entries first, then category entries. listAdapter keeps a reference to this same
	 * list, so it is cleared and refilled in place rather than replaced.
	 */
	private List<RaiderBriefItem> itemList = new ArrayList<RaiderBriefItem>();

	/**
	 * Caps how many recommended entries resultCallBack tags with game data, labels and the
	 * last-entry flag.
	 */
	private final int maxRecommendCount = 20;

	private PullEventListener<ListView> pullEventListener;
	
	boolean atTop = false;
	
	/**
	 * Set only by loadDataFromNet; with loadedFromUser and a network result it enables the
	 * fallback dot on the last category entry.
	 */
	boolean fromNet = false;
	
	/**
	 * True only after loadDataFromNet. It gates both the per-article dot lookup in resultCallBack
	 * and dot visibility in getView.
	 */
	boolean loadedFromUser = false;
	
	protected int getLayoutId()
	{
		return R.layout.raider_brief_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Installs a process-wide handler each time the fragment is created, replacing whatever
		// handler was set before.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getActivity()));

		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_still);

		// Install changes are listened to from create to destroy, so the download button is
		// updated even while the fragment is paused; onDestroy removes this registration.
		RunningEnvironment.getInstance().addUIListener(
				InstallStateListener.class, this);
		initToast();
	}

	@Override
	public void onDestroy()
	{
		RunningEnvironment.getInstance().removeUIListener(InstallStateListener.class,
				this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// When BaseFragment says no new view is needed, the earlier rootView is returned and
		// initViews is skipped, so the existing adapters and listeners stay in place.
		if (!needCreateView())
		{
			return rootView;
		}
		else
		{
			rootView = inflater.inflate(getLayoutId(), container, false);
			initViews(rootView);

			return rootView;
		}
	}

	@Override
	public void onPause()
	{
		// Attention updates are received only while resumed; onResume adds this listener back.
		RunningEnvironment.getInstance().removeUIListener(
				GameAttentionListener.class, this);
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		RunningEnvironment.getInstance().addUIListener(
				GameAttentionListener.class, this);
	}

	private void initToast()
	{
		toast = new MessageDialog(getActivity());
	}

	private void initViews(View root)
	{
		refreshListView = (PullToRefreshPinnedSectionListView) root
				.findViewById(R.id.brief_item_list);
		// Pull-down forces a fresh request (isRefresh true); pull-up is accepted but does nothing.
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
				{

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
					{
						requestData(true);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
					{

					}
				});

		refreshListView.setOnScrollListener(new ListScrollListener(this));
		
		// 包装这个listener，这样更新可以定制样式
		pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
		refreshListView.setOnPullEventListener(pullEventListener);
		
		// 绑定数据
		listView = (PinnedSectionListView) refreshListView.getRefreshableView();

		ListScrollHelper helper = new ListScrollHelper(listView);
		helper.setScrollCallback(new NoOpScrollListener(this));

		listView.setShadowVisible(false);

		// Items are still null here, so getCount returns 0 until refreshList supplies itemList.
		listAdapter = new BriefListAdapter(getActivity());

		wrappedAdapter = new BriefSectionAdapter(getActivity()
				.getLayoutInflater(), listAdapter);
		listView.setAdapter(wrappedAdapter);

		// Inflated without a parent; it joins the list only when bindHeader adds it as a header
		// view.
		headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
				R.layout.raider_brief_fragment_header, null);
		headerHolder.image = (SimpleDraweeView) headerView.findViewById(R.id.image_game);
	
		headerHolder.nameView = (TextView) headerView
				.findViewById(R.id.tv_game_name);
		headerHolder.attendView = (TextView) headerView
				.findViewById(R.id.tv_attend);
		headerHolder.answerView = (TextView) headerView
				.findViewById(R.id.btn_answer_square);
		headerHolder.downloadView = (TextView) headerView
				.findViewById(R.id.btn_download_game);
		headerHolder.borderView = headerView.findViewById(R.id.view_center_border);

		ViewGroup root_layout = (ViewGroup) root.findViewById(R.id.ly_main);

		// This fragment is passed as the status view's click listener, so its retry button lands
		// in onClick.
		statusView = new EmptyStateView(getActivity());
		statusView.attach(root_layout, this);
		statusView.setEmptyText(R.string.comment_no_data);
		statusView.setFailImage(R.drawable.load_fail);
	}

	public boolean isAtTop()
	{
		return atTop;
	}

	public View getAttendView()
	{
		// headerHolder is created with the field, so this returns null only before initViews has
		// run.
		return headerHolder != null ? headerHolder.attendView : null;
	}

	@Override
	public void onClick(View v)
	{
		// Only the load-fail button is handled, and it forces a refresh for the current gameId.
		if (v.getId() == R.id.custom_load_fail_button)
		{
			requestData(true);
		}
	}

	/**
	 * true applies the followed colour, background and text; false applies the not-followed ones.
	 * Does nothing until the header views exist.
	 */
	private void updateAttendState(boolean originAttended)
	{
		if (headerHolder.attendView != null)
		{
			if (originAttended)
			{
				headerHolder.attendView.setTextColor(getActivity()
						.getResources()
						.getColor(R.color.mashup_attended_color));
				headerHolder.attendView.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(R.drawable.raider_attended_back));
				headerHolder.attendView.setText(getActivity().getResources()
						.getString(R.string.mashup_attended));
			}
			else
			{
				headerHolder.attendView.setTextColor(getActivity().getResources()
						.getColor(R.color.mashup_attend_color));
				headerHolder.attendView.setBackgroundDrawable(getActivity()
						.getResources()
						.getDrawable(R.drawable.raider_attend_back));
				headerHolder.attendView.setText(getActivity().getResources()
						.getString(R.string.mashup_attend));
			}

		}
	}


	/**
	 * A URL containing ".apk" anywhere, e.g. game.apk?v=2, goes to the system ACTION_VIEW handler.
	 * Other strings pass to the in-app browser only if StringUtils accepts them as web URLs; empty
	 * input and anything else are ignored.
	 */
	void openUrl(String webUrl)
	{
		if (!TextUtils.isEmpty(webUrl))
		{
			if (webUrl.contains(".apk"))
			{
				Uri uri = Uri.parse(webUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
			}
			else if (StringUtils.isWebUrl(webUrl))
			{
				Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
				intent.putExtra("web_url", webUrl);
				getActivity().startActivity(intent);
			}
		}
	}

	
	/**
	 * The flags change before the gameId check, so they are updated even when an empty id makes
	 * the call return without loading.
	 */
	public void loadDataFromNet(String gameId,String gameName, String gameImageUrl ,boolean fromNet)
	{
		loadedFromUser = true;
		this.fromNet = fromNet;
		
		if (gameId == null || gameId.length() == 0)
		{
			return;
		}

		briefModel = null;

		this.gameId = gameId;
		this.gameName = gameName;
		this.gameImageUrl = gameImageUrl;
		refreshHeader();
	}
	
	/**
	 * Clears both flags, so this load never computes or shows red dots.
	 */
	public void loadData(String gameId,String gameName, String gameImageUrl)
	{
		loadedFromUser = false;
		fromNet = false;
		
		if (gameId == null || gameId.length() == 0)
		{
			return;
		}

		briefModel = null;

		this.gameId = gameId;
		this.gameName = gameName;
		this.gameImageUrl = gameImageUrl;
		refreshHeader();
	}

	/**
	 * Shows the caller's name and image before the response arrives; a null value leaves what the
	 * view already shows.
	 */
	protected void refreshHeader()
	{
		if (headerHolder.image != null&&gameImageUrl!=null)
		{
			headerHolder.image.setImageURI(Uri.parse(gameImageUrl));
		}

		if (headerHolder.nameView != null&&gameName!=null)
		{
			headerHolder.nameView.setText(gameName);
		}

		if (headerHolder.attendView != null)
		{
			updateAttendState(GameAttentionManager.getInstance().hasAttentionGameById(gameId));
		}

		// A null gameId gives an empty path argument.
		dbPathArgs[0] = gameId == null ? "" : gameId;

		// bind adapter
		if (listView != null&&wrappedAdapter!=null)
		{
			listView.setAdapter(wrappedAdapter);
		}

		// Not forced; the request may be answered from cache.
		requestData(false);
	}

	private String getDbPath()
	{
		return DBConstant.RAIDERS_BRIEF_DB_NAME.getPath(dbPathArgs);
	}

	/**
	 * Builds an async GET with caching and parsing into RaiderBriefModel, adds the game id and the
	 * current user's guid, token and deadline, and hands both this fragment and a
	 * BriefTaskCallback to RequestProcessor. An empty gameId sends nothing.
	 */
	private void requestData(boolean isRefresh)
	{
		if (gameId == null || gameId.length() == 0)
		{
			return;
		}

		String url = AppConstants.SERVER_URL;

		String uri = AppConstants.RAIDER_MASHUP_URI;

		RequestBuilder builder = new RequestBuilder().setClient(
				new RequestClientFactory().create())
				.setHttpType(HttpTypeEnum.get).setCacheEnabled(true).setSyncRequest(false)
				.setParseResult(true).setDomain(AppConstants.REQUEST_DOMAIN)
				.setReturnDataClassType(ReturnDataClassTypeEnum.object)
				.setReturnClass(RaiderBriefModel.class);

		RaiderMashUpRequestModel requestModel = new RaiderMashUpRequestModel(
				url, uri);

		requestModel.setGameId(gameId);
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		BriefTaskCallback callback = new BriefTaskCallback(this);

		// On Wi-Fi the refresh flag is always passed as false with mode 2; on other connections
		// the caller's flag is passed through with mode 1.
		if (com.android.overlay.connection.ConnectionType.WIFI == NetworkManager
				.getInstance().getType())
		{
			RequestProcessor.request(false,
					2, requestModel, builder,
					this, callback);
		}
		else
		{
			RequestProcessor.request(isRefresh,
					1, requestModel,
					builder, this, callback);
		}
	}

	@Override
	public void resultCallBack(TaskModel taskModel)
	{
		// Results are dropped once isDetached() is true or the activity is gone or finishing. This keeps
		// views and resources from being touched after the screen is closed.
		if (!isDetached() && getActivity() != null
				&& !getActivity().isFinishing())
		{
			// getNet marks a result fetched from the network; red dots are computed only for
			// those. runState is checked after binding.
			TaskTypeEnum taskType = taskModel.getReturnInfo().getTaskType();
			boolean runState = taskModel.isTaskRun();

			if (taskModel.getReturnModel() != null)
			{
				briefModel = (RaiderBriefModel) taskModel
						.getReturnModel();

				if (briefModel != null)
				{
					// Stamps the model with the current gameId, which bindHeader uses for its
					// listeners and saveToDb needs as the record key.
					briefModel.setGameId(gameId);
					String gameName = briefModel.getAbstitle();
					List<RaiderBriefItem> recommendList = briefModel
							.getRecommendList();
					if (recommendList != null)
					{
						// E.g. 25 recommended entries: indexes 0–19 get gameId, btype 0, label and
						// type text, and index 19 is flagged as last so getView hides its border.
						int size = Math.min(recommendList.size(),
								maxRecommendCount);
						for (int i = 0; i < size; i++)
						{
							RaiderBriefItem item = recommendList.get(i);
							item.setGameId(gameId);
							item.setGameName(gameName);
							// btype 0 picks the recommended layout through getItemViewType and
							// getLayoutRes.
							item.setBtype(0);
							item.setBlabel("推荐");
							item.setTypeString(getRecommendTypeText(item
									.getType()));

							if (i == size - 1)
							{
								item.setLastrecommend(true);
							}
						}
					}

					List<RaiderBriefItem> raidersClassList = briefModel
							.getRaidersClassList();
					if (raidersClassList != null)
					{
						int size = raidersClassList.size();

						// 首次加载，请求网络，需要优先显示一个小红点
						boolean theFirstClassGetDot = TaskTypeEnum.getNet == taskType && loadedFromUser&&fromNet ;

						// 是不是已经显示了小红点，如果有按钮显示了，那么后面就不显示了
						boolean hasDot = false;

						// Every category entry gets btype 1 and its dot cleared first. Only a
						// network result after loadDataFromNet looks each article's dot state up
						// in ArticleManager.
						for (int i = 0; i < size; i++)
						{
							RaiderBriefItem item = raidersClassList.get(i);
							item.setGameId(gameId);
							item.setGameName(gameName);
							item.setBtype(1);
							item.setBlabel("攻略大全");
							item.setShowdot(false);

							if (TaskTypeEnum.getNet == taskType && loadedFromUser )
							{
								String articleId = item.getAbsId();
								item.getRaiderCount();
								if (ArticleManager.getInstance().getDotStateById(
										articleId))
								{
									hasDot = true;
									item.setShowdot(true);
								}
								else
								{
									item.setShowdot(false);
								}
							}

						}

						// Fallback dot: e.g. 3 categories, a network result after
						// loadDataFromNet(..., true), and none flagged by ArticleManager, so index
						// 2 gets the dot.
						if (theFirstClassGetDot && !hasDot && size > 0)
						{
							raidersClassList.get(size - 1).setShowdot(true);
						}
					}

					// Refilled in place because listAdapter holds this list reference.
					itemList.clear();
					if (recommendList != null)
					{
						itemList.addAll(recommendList);
					}
					if (raidersClassList != null)
					{
						itemList.addAll(raidersClassList);
					}

					// Rebinds the header on every result; bindHeader removes the header view
					// before adding it, so it is never added twice.
					bindHeader(briefModel);

					refreshList();

					statusView.setState(2);

					pullEventListener.reset();
					
					// Notifies the owner registered through setCallback after each bound result.
					if (callback != null)
					{
						callback.onRefresh();
					}
				}
			}

			// Ends the pull animation whether or not a model came back.
			refreshListView.onRefreshComplete();

			// Once the task is no longer running, an auto-refresh task posts a refresh on the main
			// thread. Otherwise, with no rows, a result of "200" gives status state 3 and any
			// other result gives state 1; existing rows leave the status view alone.
			if (!runState)
			{
				if (taskModel.getIsAuToRefresh())
				{
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new RefreshRunnable());
				}
				else
				{
					if (itemList.size() <= 0)
					{
						if (String.valueOf(200)
								.equalsIgnoreCase(taskModel.getResult()))
						{
							statusView.setState(3);
						}
						else
						{
							statusView.setState(1);
						}
					}
				}
			}
		}
	}

	class RefreshRunnable implements Runnable
	{

		@Override
		public void run()
		{
			refreshListView.setRefreshing(true);
		}

	}

	/**
	 * Does nothing for a null model or one without gameId. The callback deletes the stored model
	 * with the same gameId, so the file keeps one model per game. The helper is closed in finally
	 * even if saving throws.
	 */
	void saveToDb(final RaiderBriefModel inBBSModels)
	{
		if (inBBSModels == null)
		{
			return;
		}

		String inGameId = inBBSModels.getGameId();
		if (inGameId == null)
		{
			return;
		}

		Db4oHelper db4oHelper = new Db4oHelper(getDbPath()).open();
		final String gameId = inGameId;
		IDb4oCurdCallback db4oCurdCallback = new IDb4oCurdCallback()
		{

			@Override
			public void call(Db4oHelper db4oHelper, Object returnData)
			{
				RaiderBriefModel oldBbsModel = (RaiderBriefModel) returnData;

				if (oldBbsModel != null && gameId.equals(oldBbsModel.getGameId()))
				{
					db4oHelper.delete(oldBbsModel);
				}
			}
		};

		try
		{
			db4oHelper.saveOrUpdate(inBBSModels, db4oCurdCallback,
					RaiderBriefModel.class.getName());
		}
		finally
		{
			db4oHelper.close();
		}
	}

	/**
	 * Returns every stored model, an empty list if none is stored, or null if the query throws;
	 * callers must handle null. The helper is always closed.
	 */
	public List<RaiderBriefModel> loadFromDb()
	{
		List<RaiderBriefModel> cachedList = new ArrayList<RaiderBriefModel>();
		Db4oHelper db4oHelper = new Db4oHelper(getDbPath()).open();
		try
		{
			List<RaiderBriefModel> raiderBBSModels = db4oHelper
					.queryAll(RaiderBriefModel.class);

			cachedList = raiderBBSModels;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			cachedList = null;
		}
		finally
		{
			db4oHelper.close();
		}

		return cachedList;
	}

	/**
	 * Uses the header views without null checks, so initViews must have run first. The game id
	 * comes from the model, which resultCallBack has already stamped.
	 */
	private void bindHeader(RaiderBriefModel briefModel)
	{
		final String attendGameId = briefModel.getGameId();
		final String qaGameId = briefModel.getGameId();
		final String qaGameTitle = briefModel.getAbstitle();
		String buyAddress = briefModel.getBuyAddress();

		if (briefModel.getAbsImage() != null)
		{
			headerHolder.image
					.setImageURI(Uri.parse(briefModel.getAbsImage()));
		}
			headerHolder.image.setOnClickListener(new GameDetailClickListener(this, attendGameId));

		headerHolder.nameView.setText(briefModel.getAbstitle());
			headerHolder.nameView.setOnClickListener(new JuheGameDetailClickListener(this, attendGameId));

		updateAttendState(GameAttentionManager.getInstance().hasAttentionGameById(attendGameId));

		// Follow state is checked at click time, so the toggle follows the current attention list,
		// not the state at bind time. The request model carries only the game id.
		headerHolder.attendView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (GameAttentionManager.getInstance().hasAttentionGameById(
						attendGameId))
				{
					RaiderBriefModel briefModel = new RaiderBriefModel();
					briefModel.setGameId(attendGameId);
					
					GameAttentionManager.getInstance().requestToUnAttentionGame(briefModel, new GameAttentionCallback()
					{
						@Override
						public void onSuccess(List<RaidersHomeGameModel> gameModels)
						{
							// The toast is shown only if the activity is still alive when the
							// unfollow request finishes.
							if (getActivity() != null
									&& !getActivity().isFinishing()
									&& toast != null)
							{
								toast.setMessage(
										R.string.mashup_cancelattend_game_success);
								toast.show();
							}
						}

						@Override
						public void onFailure()
						{
							if (getActivity() != null
									&& !getActivity().isFinishing()
									&& toast != null)
							{
								toast.setMessage(R.string.mashup_cancelattend_game_fail);
								toast.show();
							}
						}
					});
				}
				else
				{
					RaiderBriefModel briefModel = new RaiderBriefModel();
					briefModel.setGameId(attendGameId);
					
					GameAttentionManager.getInstance().requestToAttentionGame(briefModel, new AttendGameCallback(RaiderBriefFragment.this));
				}
			}
		});

		headerHolder.answerView
				.setOnClickListener(new QaListClickListener(this, qaGameId, qaGameTitle));
		// The download area shows only when canShowDownload is true and the model does not hide
		// actions. Then an installed game shows "open", a non-empty buyAddress shows "download",
		// and otherwise the area is hidden.
		boolean isInstallFamilyApp = FamilyAppManager.getInstance().canShowDownload(getActivity());
		boolean hideAction = briefModel.getHidenAction();

		if (isInstallFamilyApp)
		{
			if (hideAction)
			{
				headerHolder.borderView.setVisibility(View.GONE);
				headerHolder.downloadView.setVisibility(View.GONE);
			}
			else
			{
				headerHolder.borderView.setVisibility(View.VISIBLE);
				headerHolder.downloadView.setVisibility(View.VISIBLE);

				if (ScanManager.getInstance().isGameInstalled(attendGameId))
				{
					headerHolder.downloadView.setText(getActivity().getResources()
							.getString(R.string.mashup_open_game));
						headerHolder.downloadView.setOnClickListener(new GamePackageClickListener(this, attendGameId));
				}
				else if (buyAddress != null && buyAddress.length() > 0)
				{
					headerHolder.downloadView.setText(getActivity().getResources()
							.getString(R.string.mashup_download_game));
					headerHolder.downloadView.setOnClickListener(new CreditCheckClickListener(this, buyAddress));
				}
				else
				{
					headerHolder.borderView.setVisibility(View.GONE);
					headerHolder.downloadView.setVisibility(View.GONE);
				}
			}
		}
		else
		{
			headerHolder.borderView.setVisibility(View.GONE);
			headerHolder.downloadView.setVisibility(View.GONE);
		}

		// Removing before adding keeps repeated results from stacking header copies.
		listView.removeHeaderView(headerView);
		listView.addHeaderView(headerView);
	}

	/**
	 * Footer hides when the count is not a multiple of PAGE_SIZE. If PAGE_SIZE were 10, 23 rows
	 * leave 3 and hide it, while 20 rows leave 0 and keep it.
	 */
	private void refreshList()
	{
		listAdapter.setItems(itemList);
		listAdapter.notifyDataSetChanged();
		refreshListView.setHideFooterView(itemList.size() %AppConstants.PAGE_SIZE> 0);
	}

	class BriefSectionAdapter extends BaseIndexedAdapter
	{

		public BriefSectionAdapter(LayoutInflater inflater, BaseAdapter adapter)
		{
			super(inflater, adapter);
		}
	}

	/**
	 * items is the fragment's itemList reference. getItem, getItemViewType and getView assume it
	 * is non-null, which holds whenever getCount is above zero.
	 */
	class BriefListAdapter extends BaseAdapter
	{
		Context context;

		List<RaiderBriefItem> items;

		public BriefListAdapter(Context context)
		{
			super();
			this.context = context;
		}

		public void setItems(List<RaiderBriefItem> items)
		{
			this.items = items;
		}

		@Override
		public int getCount()
		{

			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{

			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{

			return position;
		}

		@Override
		public int getViewTypeCount()
		{
			// getItemViewType returns btype (0 or 1), which must stay below this count for view
			// recycling to work.
			return RaiderBriefType.values().length;
		}

		@Override
		public int getItemViewType(int position)
		{
			return items.get(position).getBtype();
		}

		protected int getLayoutRes(int viewType)
		{
			// 0 gives the recommended layout; any other type gives the category layout.
			if (viewType == 0)
				return R.layout.brief_list_recommend_item;
			else
				return R.layout.brief_list_classify_item;
		}

		/**
		 * label exists only in the recommended layout, icon and redDot only in the category
		 * layout; the unused fields stay null, which getView checks.
		 */
		class ItemHolder
		{
			TextView label;

			TextView title;

			SimpleDraweeView icon;

			ImageView redDot;

			View border;

			ViewGroup itemLayout;

			ItemClickListener clickListener;
		}

		/**
		 * One listener per row view, rebound in every getView, so a recycled row acts on the item
		 * it currently shows.
		 */
		class ItemClickListener implements View.OnClickListener
		{

			RaiderBriefItem item;

			ImageView dotView;

			public void bind(RaiderBriefItem item, ImageView dotView)
			{
				this.item = item;
				this.dotView = dotView;
			}

			@Override
			public void onClick(View v)
			{

				if (item != null)
				{

					// Category entry: a shown dot is cleared on the item, its article is marked
					// read in ArticleManager so later network loads leave it off, and the dot view
					// is hidden before the category list opens.
					if (1 == item.getBtype())
					{
						if (item.getShowdot())
						{
							item.setShowdot(false);

							String gameId = item.getGameId();
							String articleId = item.getAbsId();
							item.getRaiderCount();

							ArticleManager.getInstance().setArticleReaded(gameId,
									articleId);

							if (this.dotView != null)
							{
								this.dotView.setVisibility(View.GONE);
							}
						}

						Intent intent = new Intent();
						intent.putExtra("classfy_model", item);
						intent.putExtra("classfy_gameid", item.getGameId());
						intent.putExtra("qa_gametitle", item.getGameName());
						intent.putExtra("classfy_title",
								item.getAbstitle());
						intent.setClass(getActivity(), RaiderClassfyContentListActivity.class);
						getActivity().startActivity(intent);
					}
					else
					{
						// Recommended entry: types 0–2 open the in-app browser when the URL passes
						// the check, 3 opens question detail, 4 opens answer detail, 5 opens
						// raider detail; other types do nothing.
						if (item.getType() == 0
								|| item.getType() == 1
								|| item.getType() == 2)
						{
							if (StringUtils.isWebUrl(item.getWebUrl()))
							{
								Intent webIntent = new Intent();
								webIntent.setClass(getActivity(),
										WebBrowserActivity.class);
								webIntent.putExtra("web_url",
										item.getWebUrl());
								getActivity().startActivity(webIntent);
							}
						}
						else if (item.getType() == 3)
						{
							Intent intent = new Intent(getActivity(),
									QuestionDetailActivity.class);
							intent.putExtra("id", item.getAbsId());
							intent.putExtra("from", "juheye");
							intent.putExtra("game_id", item.getGameId());
							getActivity().startActivity(intent);
						}
						else if (item.getType() == 4)
						{
							Intent intent = new Intent(getActivity(),
									AnswerDetailActivity.class);
							intent.putExtra("answer_id", item.getAbsId());
							intent.putExtra("from", "juhe");
							getActivity().startActivity(intent);
						}
						else if (item.getType() == 5)
						{
							RaiderDetailActivity.start(getActivity(),
									item.getAbsId(), item.getGameId(),
									item.getGameName(), null, item.getWebUrl(), "juhe_recommend");
						}

					}

				}
			}
		}

		/**
		 * A recycled convertView always matches the item's layout because the list recycles by
		 * getItemViewType, which returns the same btype used here.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			final RaiderBriefItem item = items.get(position);

			final int currentItemViewType = item.getBtype();

			ItemHolder itemHolder = null;

			if (convertView == null)
			{
				itemHolder = new ItemHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						getLayoutRes(currentItemViewType), null);

				if (currentItemViewType == 0)
				{
					itemHolder.label = (TextView) convertView
							.findViewById(R.id.label);
				}
				else
				{
					itemHolder.icon = (SimpleDraweeView) convertView
							.findViewById(R.id.icon);
					itemHolder.redDot = (ImageView) convertView
							.findViewById(R.id.red_dot);

				}

				itemHolder.title = (TextView) convertView.findViewById(R.id.title);

				itemHolder.border = convertView.findViewById(R.id.border);

				itemHolder.itemLayout = (ViewGroup) convertView
						.findViewById(R.id.item_layout);

				itemHolder.clickListener = new ItemClickListener();

				convertView.setTag(itemHolder);
			}
			else
			{
				itemHolder = (ItemHolder) convertView.getTag();
			}

			// Rebinding points the shared listener at this position's item and dot view.
			itemHolder.clickListener.bind(item, itemHolder.redDot);
			itemHolder.itemLayout.setOnClickListener(itemHolder.clickListener);

			if (itemHolder.title != null)
			{
				itemHolder.title.setText(item.getAbstitle());

				itemHolder.title.setOnClickListener(itemHolder.clickListener);
			}

			if (itemHolder.label != null)
			{
				itemHolder.label.setText(item.getTypeString());

				itemHolder.label.setOnClickListener(itemHolder.clickListener);
			}

			if (itemHolder.icon != null)
			{
				itemHolder.icon.setImageURI(Uri.parse(item.getAbsImage()));

				itemHolder.icon.setOnClickListener(itemHolder.clickListener);
			}

			if (itemHolder.redDot != null)
			{
				// Dots show only after loadDataFromNet; after loadData they stay hidden whatever
				// showdot says.
				if (loadedFromUser )
				{
					itemHolder.redDot.setVisibility(item.getShowdot() ? View.VISIBLE
							: View.GONE);
				}
				else
				{
					itemHolder.redDot.setVisibility(View.GONE);
				}
			}

			// INVISIBLE rather than GONE keeps the row height for the last tagged recommended
			// entry.
			if (itemHolder.border != null)
			{
				itemHolder.border
						.setVisibility(item.isLastrecommend() ? View.INVISIBLE
								: View.VISIBLE);
			}

			return convertView;
		}

	}

	class HeaderHolder
	{
		SimpleDraweeView image;

		TextView nameView;

		TextView attendView;

		TextView answerView;

		TextView downloadView;

		View borderView;
	}

	/**
	 * resultCallBack passes each recommended item's type. Codes 0–5 map to string resources, with
	 * 3 and 4 sharing the Q&A text; any other code returns an empty string.
	 */
	public String getRecommendTypeText(int bType)
	{
		String result = "";

		switch (bType)
		{
		case 0:

			result = getActivity().getResources().getString(
					R.string.mashup_recommend_type_activity);
			break;

		case 1:
			result = getActivity().getResources().getString(
					R.string.mashup_recommend_type_subject);

			break;

		case 2:

			result = getActivity().getResources().getString(
					R.string.mashup_recommend_type_tools);
			break;

		case 3:

			result = getActivity().getResources().getString(
					R.string.mashup_recommend_type_qa);
			break;

		case 4:
			result = getActivity().getResources().getString(
					R.string.mashup_recommend_type_qa);
			break;

		case 5:
			result = getActivity().getResources().getString(
					R.string.mashup_recommend_type_raider);
			break;
		}

		return result;
	}

	@Override
	public void onInstallStateChanged()
	{
		updateDownloadButton();
	}
	
	/**
	 * Called when the install state changes. The button text and its click listener are updated
	 * to match.
	 */
	private void updateDownloadButton()
	{
		// Visibility stays as bindHeader set it; only the text and click target change with
		// install state.
		if (headerHolder.downloadView != null && briefModel != null)
		{
			if (ScanManager.getInstance().isGameInstalled(briefModel.getGameId()))
			{
				headerHolder.downloadView
						.setText(getActivity().getResources().getString(R.string.mashup_open_game));
				headerHolder.downloadView.setOnClickListener(new GamePackageClickListener(this, briefModel.getGameId()));
			}
			else
			{
				headerHolder.downloadView
						.setText(getActivity().getResources().getString(R.string.mashup_download_game));
				headerHolder.downloadView.setOnClickListener(new CreditCheckClickListener(this, briefModel.getBuyAddress()));
			}

		}
	}


	/**
	 * Restyles the follow button from the current gameId whenever the followed list changes while
	 * the fragment is resumed.
	 */
	@Override
	public void onAttentionListChanged(List<RaidersHomeGameModel> models)
	{
		updateAttendState(GameAttentionManager.getInstance().hasAttentionGameById(gameId));
	}

	/**
	 * The given owner has onRefresh called after each result that binds a model.
	 */
	public void setCallback(RefreshableFragment callback)
	{
		this.callback = callback;
	}
}
