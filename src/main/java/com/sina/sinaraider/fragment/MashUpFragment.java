/*
 * Shows the aggregated strategy page for a single game: a header with the game's image and name,
 * attention, Q&A and download-or-open buttons, then a capped recommend list and a category list.
 * Passing a non-empty id to setGameId clears the previous model, points the cache path at that id
 * and calls requestData. requestData sends an asynchronous, cacheable GET through
 * RequestProcessor, with this fragment as the ResultCallback. resultCallBack merges each returned
 * RaiderMashUpModel into mashUpModel, redraws the header, buttons and lists, and sets two
 * EmptyStateView overlays: one over the whole page and one over the list area. onResume requests
 * again and listens for install changes until onPause, while saveToCache, loadCachedModels and
 * clearCache keep model copies in a Db4o database whose path follows the game id.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.StringUtils;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.IDb4oCallback;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.QaListForGameActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.install.InstallListener;
import com.sina.sinaraider.request.process.FamilyAppManager;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.RaiderMashUpRequestModel;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.RaiderMashUpModel;
import com.sina.sinaraider.returnmodel.RaiderRecommendItemModel;
import com.sina.sinaraider.scan.ScanManager;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.util.AppConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏攻略聚合页
 */
public final class MashUpFragment extends BaseFragment implements View.OnClickListener, ResultCallback,
        InstallListener
{


    String                            pendingGameId        = null;
    /**
     * 缓存db路径所用参数
     */
    private String[]                  dbPathArgs           = new String[1];
    /**
     * 是否单屏显示，true时隐藏左侧边框。
     */
    private boolean                   singlePage;
    /**
     * Wrappers around the two lists; resultCallBack hides a whole section (title area included)
     * when its list is null or empty.
     */
    private View                      recommendContainer;
    private View                      classifyContainer;
    /**
     * Overlay attached to ly_main covering the whole page; setGameId and the retry button put it
     * back to state 0, resultCallBack sets 2 once a model arrives, 3 when a finished task returned
     * "200" without a model, and 1 on other failures or any exception.
     */
    private EmptyStateView            mainStateView;
    /**
     * Overlay attached only to ly_content; resultCallBack sets it to 3 when both lists are empty
     * and to 2 otherwise.
     */
    private EmptyStateView            contentStateView;
    /**
     * 下拉刷新
     */
    PullToRefreshScrollView pullRefreshScrollView;
    /**
     * Wraps the loading layout of the pull-to-refresh view; resultCallBack resets it only for
     * results of task type getNet.
     */
    private PullEventListener<ScrollView> pullRefreshHelper;
    private View                      centerBorder;
    private ViewGroup                 contentContainer;
    /**
     * Null until the first result arrives and again after setGameId switches games; resultCallBack
     * creates it and merges every later result into it with objectUpdate, so click handlers and
     * attendGame/unattendGame check it for null first.
     */
    RaiderMashUpModel mashUpModel;
    private ListView                  recommendList;
    private ListView                  classifyList;
    private RecommendAdapter          recommendAdapter;
    private ClassifyAdapter           classifyAdapter;
    private SimpleDraweeView               gameImage;
    private TextView                  gameNameText;
    private TextView                  attendButton;
    private View                      answerSquareButton;
    private TextView                  downloadButton;
    /**
     * Set by resultCallBack and updateDownloadButton from ScanManager; onClick uses it to choose
     * between launching the game and opening the buy-address dialog.
     */
    private boolean                   gameInstalled;
    /**
     * Stays unset until setGameId gets a non-empty value; requestData returns without sending
     * anything while it is null or empty.
     */
    String                            gameId;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so initViews already knows singlePage when
        // it decides whether to hide the left borders.
        this.readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Runs on every onCreateView call, including the early return that reuses rootView.
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_still);
        // When needCreateView() is false the existing view in rootView is returned as is, without inflating again or
        // re-running view setup.
        if (!needCreateView())
        {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.raider_mashup_fragment, container, false);
        this.initViews();
        this.setItemClickListeners();
        // An empty id only resets mainStateView to state 0 and returns, so no request is made and
        // gameId keeps whatever value it already had.
        this.setGameId("");
        return rootView;
    }

    @Override
    public void onPause()
    {
        // The install listener is only registered between onResume() and onPause(), so install changes are not
        // applied to the download button while the fragment is paused.
        RunningEnvironment.getInstance().removeUIListener(
                InstallListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(
                InstallListener.class, this);
        // Reloads on every resume; before setGameId has been given a real id this returns at once.
        this.requestData();
        // Refreshes the button text in case the game was installed or removed while the install
        // listener was unregistered.
        this.updateDownloadButton();
    }

    private void readArguments()
    {
        // Without arguments singlePage stays false, so the left borders remain visible.
        if (getArguments() == null)
        {
            return;
        }
        this.singlePage = getArguments().getBoolean("is_single_page", false);
    }

    private void initViews()
    {
        this.recommendList = (ListView) rootView.findViewById(R.id.lv_recommend);
        this.classifyList = (ListView) rootView.findViewById(R.id.lv_classfy);
        this.recommendAdapter = new RecommendAdapter(this.getActivity());
        this.recommendList.setAdapter(this.recommendAdapter);
        this.classifyAdapter = new ClassifyAdapter(this.getActivity());
        this.classifyList.setAdapter(this.classifyAdapter);
        this.gameImage = (SimpleDraweeView) this.rootView.findViewById(R.id.image_game);
        this.gameNameText = (TextView) this.rootView.findViewById(R.id.tv_game_name);
        this.gameNameText.setOnClickListener(this);
        this.attendButton = (TextView) this.rootView.findViewById(R.id.tv_attend);
        this.attendButton.setOnClickListener(this);
        this.answerSquareButton = this.rootView.findViewById(R.id.btn_answer_square);
        this.answerSquareButton.setOnClickListener(this);
        this.downloadButton = (TextView) this.rootView.findViewById(R.id.btn_download_game);
        this.recommendContainer = (ViewGroup) this.rootView.findViewById(R.id.viewgroup_recommend);
        this.classifyContainer = (ViewGroup) this.rootView.findViewById(R.id.viewgroup_classfy);
        ViewGroup mainRoot = (ViewGroup) this.rootView.findViewById(R.id.ly_main);
        this.mainStateView = new EmptyStateView(getActivity());
        // This fragment is passed as the click listener; onClick handles
        // R.id.custom_load_fail_button as the retry path.
        this.mainStateView.attach(mainRoot, this);
        this.mainStateView.setEmptyText(R.string.comment_no_data);
        this.mainStateView.setFailImage(R.drawable.load_fail);
        this.pullRefreshScrollView = (PullToRefreshScrollView) this.rootView.findViewById(R.id.mashup_scrollview);
        // Pulling down calls back into requestData through MashUpRefreshListener.
        this.pullRefreshScrollView.setOnRefreshListener(new MashUpRefreshListener(this));
        this.pullRefreshHelper = new PullEventListener<ScrollView>(
                this.pullRefreshScrollView.getLoadingLayoutProxy());
        this.pullRefreshScrollView.setOnPullEventListener(this.pullRefreshHelper);
        this.centerBorder = this.rootView.findViewById(R.id.view_center_border);

        // Must come after downloadButton, answerSquareButton and centerBorder are looked up; until
        // a result with a buy address arrives, the download button and its divider stay hidden.
        this.layoutActionButtons(false);

        this.gameImage.setOnClickListener(this);
        this.contentContainer = (ViewGroup) this.rootView.findViewById(R.id.ly_content);
        this.contentStateView = new EmptyStateView(getActivity());
        this.contentStateView.attach(this.contentContainer, this);
        this.contentStateView.setEmptyText(R.string.comment_no_data);
        this.contentStateView.setFailImage(R.drawable.load_fail);

        View leftBorder = rootView.findViewById(R.id.left_border);
        View leftGradientBorder = rootView.findViewById(R.id.left_gradient_border);
        // In single-page mode both left border views are removed from layout.
        if (this.singlePage)
        {
            leftBorder.setVisibility(View.GONE);
            leftGradientBorder.setVisibility(View.GONE);
        }
    }

    private void setItemClickListeners()
    {
        this.recommendList.setOnItemClickListener(new MashUpRecommendClickListener(this));
        this.classifyList.setOnItemClickListener(new ClassifyItemClickListener(this));
    }

    /**
     * 根据是否有buyAddress，布置攻略，下载按钮
     */
    private void layoutActionButtons(boolean hasBuyAddress)
    {
        // The non-short-circuit & evaluates canShowDownload even when hasBuyAddress is false; the
        // download button appears only when both are true.
        if (FamilyAppManager.getInstance().canShowDownload(getActivity().getApplicationContext()) & hasBuyAddress)
        {
            this.downloadButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) this.downloadButton.getLayoutParams();
            LinearLayout.LayoutParams square = (LinearLayout.LayoutParams) this.answerSquareButton.getLayoutParams();
            // Equal weights of 1 split the row's width evenly between the Q&A and download
            // buttons.
            ll.weight = 1;
            square.weight = 1;
            this.answerSquareButton.setLayoutParams(square);
            this.downloadButton.setLayoutParams(ll);
            this.centerBorder.setVisibility(View.VISIBLE);
        } else
        {
            this.centerBorder.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams square = (LinearLayout.LayoutParams) this.answerSquareButton.getLayoutParams();
            // Only the download button and divider are hidden here; the Q&A button keeps the
            // weight already in its layout params.
            this.answerSquareButton.measure(0, 0);
            this.answerSquareButton.setLayoutParams(square);
        }
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();




        if (id == R.id.tv_attend)
        {
            // The attention dialog receives a GameAttentionToggleTask bound to this fragment,
            // which carries out the chosen action.
            new AttentionActionDialog(getActivity(), new GameAttentionToggleTask(this));
        } else if (id == R.id.btn_answer_square)
        {
            // Ignored until data has loaded, because the Q&A list is opened with the model's
            // title.
            if (mashUpModel != null)
                QaListForGameActivity.startForGame(getActivity(), gameId, mashUpModel.getAbstitle());
        } else if (id == R.id.btn_download_game)
        {
            // The download button's click listener is only attached in resultCallBack after
            // mashUpModel has been filled. The game is launched only when it is installed and the
            // model lists at least one package URL. Otherwise the dialog gets a BuyAddressTask.
            if (gameInstalled && mashUpModel.getPackageURL() != null && mashUpModel.getPackageURL().size() > 0)
            {
                // The package name comes from ScanManager, looked up by the model's game id.
                String packageName = ScanManager.getInstance().getGamePackageName(mashUpModel.getGameId());
                AppConfigUtils.launchApp(getActivity(), packageName);
            } else
            {
                new AttentionActionDialog(getActivity(), new BuyAddressTask(this));
            }

        } else if (id == R.id.custom_load_fail_button)
        {
            // Retry: returns the page overlay to state 0 before sending the request again.
            this.mainStateView.setState(0);
            this.requestData();
        } else if (id == R.id.tv_game_name || id == R.id.image_game)
        {
            Intent intent = new Intent(getActivity(), GameDetailActivity.class);
            // The detail screen gets the current game id plus the source tag "juhe_recommend".
            intent.putExtra("gameId", gameId);
            intent.putExtra("from", "juhe_recommend");
            startActivity(intent);
        }
    }

    /**
     * Reports the outcome of an attention request in a MessageDialog. Success marks the button as
     * attended and logs ATTENTION_ACTION with the game title, which requires mashUpModel to be
     * non-null. Failure resets the button to the unattended look.
     */
    void showAttendResult(boolean attendResult)
    {

        MessageDialog messageDialog = new MessageDialog(getActivity());
        if (attendResult)
        {
            messageDialog.setMessage(R.string.mashup_attend_game_success);
            this.updateAttendButton(true);
            Map<String, String> extendData = new HashMap<String, String>();
            extendData.put(StatConstants.KEY_GAME_NAME, this.mashUpModel.getAbstitle());
            StatisticsAgent.onEvent(
                    getActivity(), StatConstants.MASHUP_PAGE, StatConstants.ATTENTION_ACTION, extendData);

        } else
        {
            messageDialog.setMessage(R.string.mashup_attend_game_fail);
            this.updateAttendButton(false);
        }
        messageDialog.show();
    }

    /**
     * Reports the outcome of a cancel request. Success switches the button back to unattended and
     * logs the same ATTENTION_ACTION event. Failure leaves the button as it was, unlike
     * showAttendResult.
     */
    void showCancelAttendResult(boolean attendResult)
    {
        MessageDialog messageDialog = new MessageDialog(getActivity());
        if (attendResult)
        {
            messageDialog.setMessage(R.string.mashup_cancelattend_game_success);
            this.updateAttendButton(false);
            Map<String, String> extendData = new HashMap<String, String>();
            extendData.put(StatConstants.KEY_GAME_NAME, this.mashUpModel.getAbstitle());
            StatisticsAgent.onEvent(
                    getActivity(), StatConstants.MASHUP_PAGE, StatConstants.ATTENTION_ACTION, extendData);
        } else
        {
            messageDialog.setMessage(R.string.mashup_cancelattend_game_fail);
        }
        messageDialog.show();
    }

    /**
     * Switches text colour, background drawable and label together, so the three always match one
     * of the two states.
     */
    private void updateAttendButton(boolean isAttented)
    {
        if (isAttented)
        {// 已经关注
            this.attendButton
                    .setTextColor(this.getActivity().getResources().getColor(R.color.mashup_attended_color));
            this.attendButton.setBackgroundDrawable(this.getActivity().getResources()
                    .getDrawable(R.drawable.raider_attended_back));
            this.attendButton.setText(this.getActivity().getResources().getString(R.string.mashup_attended));
        } else
        {// 未关注
            this.attendButton.setTextColor(this.getActivity().getResources().getColor(R.color.mashup_attend_color));
            this.attendButton.setBackgroundDrawable(this.getActivity().getResources()
                    .getDrawable(R.drawable.raider_attend_back));
            this.attendButton.setText(this.getActivity().getResources().getString(R.string.mashup_attend));
        }
    }

    /**
     * Empty URLs are ignored. Any URL containing ".apk" anywhere, for example a path ending in
     * game.apk, goes to an ACTION_VIEW intent so the system picks the handler. Other URLs open in
     * WebBrowserActivity under the "web_url" extra only when StringUtils.isWebUrl accepts them,
     * and are dropped otherwise.
     */
    void openLink(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return;
        }
        if (url.contains(".apk"))
        {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else
        {
            if (StringUtils.isWebUrl(url))
            {
                Intent intent = new Intent(getActivity(), WebBrowserActivity.class);
                intent.putExtra("web_url", url);
                startActivity(intent);
            }
        }

    }

    public void setGameId(String gameId)
    {
        if (this.mainStateView != null)
        {
            // The overlay reset happens before the empty-id check, so even setGameId("") from
            // onCreateView puts the page into state 0.
            this.mainStateView.setState(0);
        }
        if (TextUtils.isEmpty(gameId))
        {
            return;
        }
        // Dropping the old model keeps resultCallBack from merging the new game's data into the
        // previous game's fields.
        this.mashUpModel = null;
        this.gameId = gameId;
        // getCacheDbPath passes this array to DBConstant.RAIDERS_MASHUP_DB_NAME.getPath, so the
        // cache location follows the current game id.
        this.dbPathArgs[0] = this.gameId == null ? "" : this.gameId;
        this.requestData();
    }

    private String getCacheDbPath()
    {
        return DBConstant.RAIDERS_MASHUP_DB_NAME.getPath(dbPathArgs);
    }

    /**
     * 请求数据
     */
    final void requestData()
    {
        if (this.gameId == null || this.gameId.length() == 0)
        {
            return;
        }
        System.out.println("******************requestData-start**************************MashUp.mGameId=" + gameId);
        String url = AppConstants.BASE_URL;
        String api = AppConstants.MASHUP_ACTION;
        // Builds a GET request that is cacheable, asynchronous and parsed into a single
        // RaiderMashUpModel object.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setCacheable(true).setSync(false).setParseData(true).setRequestCategory(AppConstants.REQUEST_CATEGORY)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object).setReturnModelClass(RaiderMashUpModel.class);
        RaiderMashUpRequestModel requestModel = new RaiderMashUpRequestModel(url, api);
        requestModel.setGameId(this.gameId);
        // The current user's guid, gtoken and deadline come from UserManager on each request, so a
        // login between requests is picked up on the next call.
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        MashUpRequestCallback callback = new MashUpRequestCallback(this);
        System.out.println("******************requestData-requestData**************************MashUp");
        // This fragment is passed as the ResultCallback, so resultCallBack receives the TaskModel;
        // a fresh MashUpRequestCallback bound to this fragment is passed along with it.
        RequestProcessor.request(false,
                2, requestModel, builder, this, callback);



    }

    /**
     * 保存到缓存
     */
    void saveToCache(final RaiderMashUpModel mashUpModel)
    {
        /**
         * 缓存数据，游戏id作为条件
         */
        if (mashUpModel == null || mashUpModel.getGameId() == null)
        {
            // Nothing is stored without a model or a game id, because the id decides which old
            // entry is replaced.
            return;
        }
        Db4oHelper dbHelper = new Db4oHelper(
                getCacheDbPath()).open();
        final String gameId = mashUpModel.getGameId();
        try
        {
            // Before saving, onStored walks the stored objects and deletes the first
            // RaiderMashUpModel whose game id matches the one being saved, skipping objects of
            // other types.
            IDb4oCallback cb = new IDb4oCallback()
            {
                @Override
                public boolean onStored(ObjectSet<Object> set)
                {

                    for (Object oReturn : set)
                    {
                        if (!(oReturn instanceof RaiderMashUpModel))
                        {
                            continue;
                        } else if (StringUtils.equal(gameId, ((RaiderMashUpModel) oReturn).getGameId()))
                        {
                            Db4oHelper.getInstance().delete(oReturn);
                            break;
                        }
                    }
                    return true;
                }

                @Override
                public boolean onQuery(ObjectContainer container)
                {
                    return false;
                }
            };
            // The class name is passed along with the model and the callback to saveOrUpdate.
            dbHelper.saveOrUpdate(mashUpModel, cb, RaiderMashUpModel.class.getName());
        } finally
        {
            // Closing in finally releases the database even when saveOrUpdate throws.
            dbHelper.close();
        }

    }

    /**
     * 清空缓存
     */
    final void clearCache()
    {
        // Does nothing until a model with a non-empty title has been loaded; otherwise it deletes
        // everything stored at the current game's cache path.
        if (this.mashUpModel == null || TextUtils.isEmpty(this.mashUpModel.getAbstitle()))
        {
            return;
        }
        Db4oHelper dbHelper = new Db4oHelper(
                getCacheDbPath());
        dbHelper.deleteAll();
    }

    /**
     * 读取缓存中的数据
     */
    public List<RaiderMashUpModel> loadCachedModels()
    {
        Db4oHelper dbHelper = new Db4oHelper(
                getCacheDbPath()).open();
        try
        {
            // The query result is computed before the finally block closes the helper.
            return dbHelper.queryAll(RaiderMashUpModel.class);
        } finally
        {
            dbHelper.close();
        }

    }

    /**
     * 根据type，获取类型名称
     */
    public String getRecommendTypeName(int type)
    {
        String typeName = "";
        // Types 0 to 5 map to label strings, with 3 and 4 sharing the Q&A label; any other type,
        // for example 7, leaves the label empty.
        switch (type)
        {
            case 0:
                typeName = this.getActivity().getResources().getString(R.string.mashup_recommend_type_activity);
                break;
            case 1:
                typeName = this.getActivity().getResources().getString(R.string.mashup_recommend_type_subject);
                break;
            case 2:
                typeName = this.getActivity().getResources().getString(R.string.mashup_recommend_type_tools);
                break;
            case 3:
                typeName = this.getActivity().getResources().getString(R.string.mashup_recommend_type_qa);
                break;
            case 4:
                typeName = this.getActivity().getResources().getString(R.string.mashup_recommend_type_qa);
                break;
            case 5:
                typeName = this.getActivity().getResources().getString(R.string.mashup_recommend_type_raider);
                break;
        }
        return typeName;
    }

    @Override
    public void resultCallBack(TaskModel task)
    {
        try
        {
            // Read before the detach checks so the task state is captured even when the fragment
            // has gone; isTaskRun later decides whether a missing model counts as a final failure.
            boolean isTaskRun = task.isTaskRun();
            TaskTypeEnum taskType = task.getReturnInfo().getTaskType();

            // These early returns keep the views from being touched once the fragment is detached
            // or its activity is finishing; the finally block still runs on these paths.
            if (isDetached())
                return;
            if (this.getActivity() == null || this.getActivity().isFinishing())
                return;

            if (this.isDetached())
                return;
            if (task.getReturnModel() != null)
            {

                // Only network results end the pull-to-refresh animation.
                if (taskType == TaskTypeEnum.getNet)
                    this.pullRefreshHelper.reset();
                // 有新数据从缓存或者网络来

                RaiderMashUpModel newMashUpModel = (RaiderMashUpModel) task.getReturnModel();
                if (this.mashUpModel == null)
                {
                    // After setGameId cleared the model, a blank one is created so objectUpdate
                    // has a target to merge into.
                    this.mashUpModel = new RaiderMashUpModel();
                }

                this.mashUpModel.objectUpdate(newMashUpModel);
                // Image and title are only overwritten when the result supplies them, so an empty
                // field keeps what is already shown.
                if (this.mashUpModel.getAbsImage() != null)
                    this.gameImage.setImageURI(Uri.parse(this.mashUpModel.getAbsImage()));
                if (!TextUtils.isEmpty(this.mashUpModel.getAbstitle()))
                    this.gameNameText.setText(this.mashUpModel.getAbstitle());
                // The download button is offered only when the model has a buy address and its
                // hidden-action flag is false; layoutActionButtons still also requires
                // canShowDownload.
                if (TextUtils.isEmpty(this.mashUpModel.getBuyAddress()) || this.mashUpModel.getHidenAction())
                {
                    this.layoutActionButtons(false);
                } else
                {
                    this.layoutActionButtons(true);
                    if (ScanManager.getInstance().isGameInstalled(newMashUpModel.getGameId()))
                    {
                        this.downloadButton.setText(this.getActivity().getResources().getString(R.string.mashup_open_game));
                        this.gameInstalled = true;
                    } else
                    {
                        this.downloadButton.setText(this.getActivity().getResources()
                                .getString(R.string.mashup_download_game));
                        this.gameInstalled = false;
                    }
                    // Attaching the listener here means the download button stays unresponsive
                    // until a model with a buy address has arrived.
                    this.downloadButton.setOnClickListener(this);
                }
                String guid = UserManager.getInstance().getCurrentGuid();
                boolean attentioned = this.mashUpModel.getAttentioned();
                boolean attentionedCache = GameAttentionManager.getInstance().hasAttentionGameById(
                        gameId);
                // For a logged-in user, a mismatch between the server flag and
                // GameAttentionManager's cache triggers a reload of the attention list. For
                // example, server true and cache false requests the list, while the button below
                // still shows the cached false state.
                if (guid != null && guid.length() > 0 && attentioned != attentionedCache)
                {
                    GameAttentionManager.getInstance().requestGameList();
                }
                this.updateAttendButton(GameAttentionManager.getInstance().hasAttentionGameById(
                        gameId));
                // Records whether either list has items, which decides whether contentStateView
                // shows state 3 or state 2.
                boolean show = false;
                if (this.mashUpModel.getRecommendList() != null
                        && this.mashUpModel.getRecommendList().size() > 0)
                {
                    this.recommendContainer.setVisibility(View.VISIBLE);
                    this.recommendList.setVisibility(View.VISIBLE);
                    // The adapter keeps a reference to the model's list and shows at most 20 of
                    // its items.
                    this.recommendAdapter.setItems(this.mashUpModel.getRecommendList());
                    this.recommendAdapter.notifyDataSetChanged();
                    show = true;
                } else
                {
                    this.recommendAdapter.setItems(null);
                    this.recommendAdapter.notifyDataSetChanged();
                    this.recommendContainer.setVisibility(View.GONE);
                }
                if (this.mashUpModel.getRaidersClassList() != null
                        && this.mashUpModel.getRaidersClassList().size() > 0)
                {
                    this.classifyContainer.setVisibility(View.VISIBLE);
                    this.classifyList.setVisibility(View.VISIBLE);
                    this.classifyAdapter.setItems(this.mashUpModel.getRaidersClassList());
                    this.classifyAdapter.notifyDataSetChanged();
                    show = true;
                } else
                {
                    this.classifyAdapter.setItems(null);
                    this.classifyAdapter.notifyDataSetChanged();
                    this.classifyContainer.setVisibility(View.GONE);
                }
                // Any returned model clears the page overlay to state 2, even when both lists turn
                // out empty.
                this.mainStateView.setState(2);
                if (!show)
                {
                    this.contentStateView.setState(3);
                } else
                {
                    this.contentStateView.setState(2);
                }
            }

            // Runs only when a finished task left no model at all. A result string of "200" gives
            // page state 3, any other result gives state 1, and the content overlay is set to 2 so
            // only the page overlay remains.
            if (this.mashUpModel == null && !isTaskRun)
            {

                if ((String.valueOf(200)).equalsIgnoreCase(task.getResult()))
                {
                    this.mainStateView.setState(3);
                } else
                {
                    this.mainStateView.setState(1);
                }
                this.contentStateView.setState(2);
            }
            if (this.mashUpModel != null)
            {
                // Keeps the merged model's game id equal to the id that was requested; saveToCache
                // and updateDownloadButton read it from the model.
                this.mashUpModel.setGameId(this.gameId);
            }

        } catch (Exception e)
        {
            // Any exception while applying a result switches the page overlay to state 1.
            this.mainStateView.setState(1);
            e.printStackTrace();
        } finally
        {
            // Each call, early returns included, adds a new GlobalLayoutScrollListener bound to
            // this fragment to the scroll view's tree observer.
            this.pullRefreshScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new GlobalLayoutScrollListener(this));
        }
    }


    public void attendGame()
    {
        // Does nothing before the model loads. Logged-out users are sent to login, and the
        // attention request is not sent in that call.
        if (this.mashUpModel != null)
        {
            if (!UserManager.getInstance().isLogin())
            {
                UserManager.getInstance().doLogin(getActivity());
            } else
            {
                // The result comes back through an AttendResultCallback bound to this fragment.
                GameAttentionManager.getInstance().requestToAttentionGame(this.mashUpModel, new AttendResultCallback(this));
            }
        }
    }

    public void unattendGame()
    {
        // Same guards as attendGame: no model means no action, and logged-out users are only sent
        // to login.
        if (this.mashUpModel != null)
        {
            if (!UserManager.getInstance().isLogin())
            {
                UserManager.getInstance().doLogin(getActivity());
            } else
            {
                // The result comes back through a MashUpCancelAttendCallback bound to this
                // fragment.
                GameAttentionManager.getInstance().requestToUnAttentionGame(this.mashUpModel, new MashUpCancelAttendCallback(this));
            }
        }
    }

    @Override
    public void onInstallChanged()
    {
        // Only delivered between onResume and onPause, while the listener is registered with
        // RunningEnvironment.
        this.updateDownloadButton();
    }

    private void updateDownloadButton()
    {
        // Does nothing before a model has loaded. It updates only the button text and
        // gameInstalled, and leaves the button's visibility to layoutActionButtons.
        if (this.mashUpModel != null)
        {
            if (ScanManager.getInstance().isGameInstalled(this.mashUpModel.getGameId()))
            {
                this.downloadButton.setText(this.getActivity().getResources().getString(R.string.mashup_open_game));
                this.gameInstalled = true;
            } else
            {
                this.downloadButton.setText(this.getActivity().getResources()
                        .getString(R.string.mashup_download_game));
                this.gameInstalled = false;
            }
        }
    }

    /**
     * Backs the recommend ListView and shows each item's title plus a type label from
     * getRecommendTypeName.
     */
    class RecommendAdapter extends BaseAdapter
    {

        List<RaiderRecommendItemModel> items;
        Context                        context;

        public RecommendAdapter(Context context)
        {
            this.context = context;
        }

        public void setItems(List<RaiderRecommendItemModel> items)
        {
            this.items = items;
        }

        @Override
        public int getCount()
        {
            if (this.items != null)
            {
                // Caps the row count at 20; for example, a list of 35 items produces 20 rows, and
                // a null list produces none.
                return this.items.size() > 20 ? 20 : this.items.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Indexes straight into items, so it relies on the ListView asking only for positions
            // below getCount.
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ItemViewHolder holder = null;

            RaiderRecommendItemModel item = this.items.get(position);

            int layoutId = R.layout.raider_recommend_list_item;

            // Recycled rows reuse the holder stored in the view's tag instead of calling
            // findViewById again.
            if (convertView == null)
            {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(MashUpFragment.this.getActivity()).inflate(layoutId, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_recommend_title);
                holder.labelText = (TextView) convertView.findViewById(R.id.tv_recommend_label);
                holder.bottomBorder = convertView.findViewById(R.id.recommend_bottom_border);
                convertView.setTag(holder);
            } else
            {
                holder = (ItemViewHolder) convertView.getTag();
            }

            if (item.getAbstitle() != null)
            {
                holder.titleText.setText(item.getAbstitle());
            }
            holder.labelText.setText(MashUpFragment.this.getRecommendTypeName(item.getType()));
            // The divider is hidden for the item at the final index of the backing list.
            if (position == this.items.size() - 1)
            {
                holder.bottomBorder.setVisibility(View.INVISIBLE);
            } else
            {
                holder.bottomBorder.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Backs the category ListView with no row cap; items starts as an empty list but
     * setItems(null) can replace it, which getCount treats as zero rows.
     */
    class ClassifyAdapter extends BaseAdapter
    {

        List<RaiderClassifyModel> items = new ArrayList<RaiderClassifyModel>();

        Context                   context;

        public ClassifyAdapter(Context context)
        {
            this.context = context;
        }

        public void setItems(List<RaiderClassifyModel> items)
        {
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return this.items != null ? this.items.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ItemViewHolder holder = null;

            RaiderClassifyModel item = this.items.get(position);

            int layoutId = R.layout.raider_mashup_classfy_item;

            if (convertView == null)
            {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(MashUpFragment.this.getActivity()).inflate(layoutId, null);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_classfy_title);
                holder.bottomBorder = convertView.findViewById(R.id.view_bottom_border);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.image_game);
                convertView.setTag(holder);
            } else
            {
                holder = (ItemViewHolder) convertView.getTag();
            }

            if (item.getAbstitle() != null)
            {
                holder.titleText.setText(item.getAbstitle());
            }

            // An image is loaded only when the item has a non-empty image URL.
            if (!TextUtils.isEmpty(item.getAbsImage()))
            {
                holder.imageView.setImageURI(Uri.parse(item.getAbsImage()));
            }

            return convertView;
        }
    }

    /**
     * Shared by both adapters: recommend rows fill titleText, labelText and bottomBorder, while
     * category rows fill titleText, bottomBorder and imageView.
     */
    class ItemViewHolder
    {
        TextView       titleText;
        TextView       labelText;
        View           bottomBorder;
        SimpleDraweeView imageView;
    }

}
