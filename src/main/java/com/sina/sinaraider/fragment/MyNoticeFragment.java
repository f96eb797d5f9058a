/*
 * Shows the signed-in user's notices as a paged pull-to-refresh list and lets the user clear them.
 * onCreate runs loadInitialData, which either handles a push intent or calls loadData.
 * RequestProcessor then answers in resultCallBack, which merges each page into `notices` and calls
 * updateView. The adapter holds that same `notices` list by reference, so in-place changes reach
 * it once it is notified. Clearing goes through a confirm dialog, clearAll and QaManager, and the
 * outcome arrives in onClearSuccess or onClearFailure. Db4o helpers read and write notices in the
 * database named by getDbPath.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.db4o.query.Predicate;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinagame.push.PushAssistant;
import com.sina.sinagame.push.PushManager;
import com.sina.sinagame.push.intentbuilders.RoyaltyIntentBuilder;
import com.sina.sinagame.push.recommendations.RaiderRecommendation;
import com.sina.sinagame.push.recommendations.Recommendation;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.GameDetailActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.RewardRecordActivity;
import com.sina.sinaraider.activity.WebBrowserActivity;
import com.sina.sinaraider.activity.WithDrawRecordListActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.QuoteTextView;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyNoticeModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.ClearResultListener;
import com.sina.sinaraider.usercredit.NoticeReadListener;
import com.sina.sinaraider.usercredit.NoticeType;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.TitleBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the title bar, delete bar and state view, and as the request
 * callback for loadData. It is also registered as a clear-result listener from onCreate to
 * onDestroy, and as a notice-read listener from onResume to onPause.
 */
public final class MyNoticeFragment extends BaseFragment implements
        View.OnClickListener, ResultCallback, NoticeReadListener,
        ClearResultListener {

    View topView;
    View returnButton;
    /**
     * clearText, clearSelector and clearFocus are toggled together in updateView: all of them are
     * shown or enabled when notices exist and reversed when the list is empty.
     */
    TextView clearText;
    View clearSelector;
    View clearFocus;
    /**
     * 刷新加载视图
     */
    protected PullToRefreshListView pullToRefreshList;
    /**
     * Wraps the pull list's loading-layout proxy and is reset after every successful result, so
     * the pull header starts fresh for the next pull.
     */
    protected PullEventListener<ListView> pullEventListener;

    /**
     * 通知列表视图
     */
    protected ListView listView;

    protected NoticeAdapter noticeAdapter;
    /**
     * This exact instance is handed to the adapter in initViews and only mutated in place (clear,
     * addAll). Its size also sets the next page number in loadData and loadNoticesFromDb.
     */
    protected List<MyNoticeModel> notices = new ArrayList<MyNoticeModel>();

    protected ViewGroup layoutContainer;
    protected EmptyStateView stateView;
    protected View deleteContent;
    protected TextView clearButton;
    protected TextView deleteButton;
    protected LoadingDialog progressDialog;
    protected MessageDialog toast;

    /**
     * Read only through isEditMode; getView shows each row's delete toggle icon only while this is
     * true.
     */
    boolean editMode = false;

    /**
     * Set by handlePushIntent: non-null only after an intent whose action contains the push
     * action. refreshFromRecommendation reloads page 1 only in that case.
     */
    protected Recommendation recommendation;
    /**
     * Kept in step with each model's isSelectDel flag by DeleteClickListener. Its size is appended
     * to the delete button label, and it is emptied on a successful clear.
     */
    protected List<MyNoticeModel> selectedNotices = new ArrayList<MyNoticeModel>();

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that constructs
     * the fragment. postHandlerMessage routes its messages to DeleteHandlerCallback.
     */
    private Handler handler = new Handler(new DeleteHandlerCallback(this));

    /**
     * Created lazily by the first loadData call and reused afterwards. resultCallBack and
     * saveNoticesToDb read its guid to stamp each notice's account, so both depend on loadData
     * having run first.
     */
    MyRequestModel requestModel;

    /**
     * 返回数据的数据库名
     */
    protected String getDbPath() {
        return DBConstant.MY_NOTICE_DB_NAME.getPath();
    }

    protected int getLayoutId() {
        return R.layout.my_notice_fragment;
    }

    public Recommendation getRecommendation2() {
        return this.recommendation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super
                .onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
                this.getActivity()));
        this.enterAnimation();
        RunningEnvironment.getInstance().addUIListener(
                ClearResultListener.class,
                this);

        // This runs before onCreateView, so loadData may start while pullToRefreshList is still
        // null; its null check covers that case.
        this.loadInitialData();

        initDialogs();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(
                ClearResultListener.class,
                this);
        super.onDestroy();
    }

    protected void enterAnimation() {
        this.getActivity()
                .overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    /**
     * A launch from a push intent forces a page-1 reload through refreshFromRecommendation.
     * Otherwise data is requested only when the list is empty: with zero notices, loadData
     * computes 0 / PAGE_SIZE + 1 = 1 and requests page 1.
     */
    protected void loadInitialData() {
        if (this.getActivity().getIntent() != null && this.handlePushIntent(this.getActivity().getIntent())) {
            this.refreshFromRecommendation();
        }
        else {
            // 没有推送消息，直接加载用户数据
            if (this.notices.size() <= 0) {
                this.loadData(false);
            }
        }

    }

    /**
     * progressDialog and toast exist only after this runs. updateView, clearAll and deleteSelected
     * all dereference them.
     */
    protected void initDialogs() {
        this.toast = new MessageDialog(this.getActivity());

        this.progressDialog = new LoadingDialog(this.getActivity());
        this.progressDialog.setMessage(R.string.collect_delete_waittitle);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        if (!this.needCreateView()) {
            v = this.rootView;
        }
        else {
            this.rootView = inflater.inflate(this.getLayoutId(), container, false);
            this.initViews(this.rootView);
            v = this.rootView;
        }

        return v;
    }

    /**
     * Builds the title bar with its right-hand clear control, hides the delete bar, and sets up
     * the pull list so it refreshes at both ends. It also binds the adapter to the shared notices
     * list and attaches the empty-state view with this fragment as its click listener.
     */
    protected void initViews(View view) {
        this.topView = view.findViewById(R.id.top_view);
        TitleBarHelper.addRightLayout(this.getActivity(), this.topView, R.layout.my_notice_title_right);
        TitleBarHelper.setTitle(this.topView, "我的通知");
        TitleBarHelper.setBackgroundColor(this.topView, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitleColor(this.topView, Color.parseColor("#ffffff"));
        TitleBarHelper.setBackIcon(this.topView, R.drawable.main_back_white_selector);

        this.topView.findViewById(R.id.my_questions_title_right).setVisibility(View.VISIBLE);
        this.returnButton = view.findViewById(R.id.title_turn_return);
        this.returnButton.setVisibility(View.VISIBLE);
        this.returnButton.setOnClickListener(this);

        this.deleteContent = view.findViewById(R.id.ll_mycollect_delete_content);
        this.deleteContent.setVisibility(View.GONE);

        this.clearText = (TextView) view.findViewById(R.id.gift_delete_text);
        this.clearText.setVisibility(View.INVISIBLE);
        this.clearText.setText("清空");

        this.clearSelector = view.findViewById(R.id.gift_delete_selector);
        this.clearSelector.setOnClickListener(this);

        this.clearFocus = view.findViewById(R.id.gift_delete_focus);

        this.clearButton = (TextView) view.findViewById(R.id.mycollect_clear);
        this.clearButton.setOnClickListener(this);

        this.deleteButton = (TextView) view.findViewById(R.id.mycollect_delete);
        this.deleteButton.setOnClickListener(this);

        this.pullToRefreshList = (PullToRefreshListView) view.findViewById(R.id.user_gift_main_list);
        this.pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullToRefreshList.setOnRefreshListener(new NoticeRefreshListener(this));

        this.pullEventListener = new PullEventListener<ListView>(
                this.pullToRefreshList.getLoadingLayoutProxy());
        this.pullToRefreshList.setOnPullEventListener(this.pullEventListener);

        this.listView = this.pullToRefreshList.getRefreshableView();
        this.noticeAdapter = new NoticeAdapter(this.getActivity());
        this.noticeAdapter.setData(this.notices);
        this.listView.setAdapter(this.noticeAdapter);

        // 状态显示视图
        this.layoutContainer = (ViewGroup) view.findViewById(R.id.user_gift_main_layout);
        this.stateView = new EmptyStateView(this.getActivity());
        this.stateView.attach(this.layoutContainer, this);
        this.stateView.setEmptyText(R.string.gift_nodata_hint);
        this.stateView.setFailImage(R.drawable.load_fail);

        // If notices already arrived before the view was built, the state view keeps whatever
        // state it had by default.
        if (this.notices.size() <= 0) {
            this.stateView.setState(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.title_turn_return == id)// title_turn_return
        {
            this.finishWithAnimation();
        }
        else if (R.id.custom_load_fail_button == id)// 刷新
        {
            if (this.notices == null || this.notices.size() <= 0) {
                // 开始加载动画
                this.stateView.setState(0);
                this.loadData(false);
            }
        }
        else if (R.id.gift_delete_selector == id) {
            if (this.notices != null && this.notices.size() > 0) {
                this.showClearConfirm();
            }
        }
        else if (R.id.mycollect_clear == id) {
            this.showClearConfirm();
        }
        else if (R.id.mycollect_delete == id) {
            // The dialog is handed a DeleteSelectedTask bound to this fragment; nothing further
            // happens here after it is constructed.
            new AttentionActionDialog(
                    this.getActivity(), new DeleteSelectedTask(this));
        }
    }

    /**
     * Refreshes the adapter and closes the progress dialog. It then switches the title clear
     * control between its populated and empty looks; in the empty case it also hides the delete
     * bar and sets the state view to 3. The delete label gets a count suffix, for example 3
     * selected gives the base text followed by "(3)". The method ends by calling the onDataChanged
     * hook.
     */
    public void updateView() {
        this.refreshAdapter();

        this.progressDialog.dismiss();
        // 更改显示的图标
        if (this.notices.size() > 0) {
            this.clearText.setVisibility(View.VISIBLE);
            this.clearSelector.setClickable(true);
            this.clearFocus.setVisibility(View.INVISIBLE);

        }
        else {
            this.clearText.setVisibility(View.INVISIBLE);
            this.clearText.setText("清空");
            this.returnButton.setVisibility(View.VISIBLE);
            
            this.clearSelector.setClickable(false);
            this.deleteContent.setVisibility(View.GONE);
            
            this.clearFocus.setVisibility(View.VISIBLE);

            this.stateView.setState(3);
        }

        String deleteStr = this.getActivity().getResources().getString(R.string.person_text_delete);
        if (this.selectedNotices.size() > 0) {
            deleteStr = this.getActivity().getResources().getString(R.string.person_text_delete)
                    + "(" + this.selectedNotices.size() + ")";
        }
        this.deleteButton.setText(deleteStr);
        this.onDataChanged();
    }

    /**
     * Empty hook that updateView calls after every redraw; a subclass can override it to react to
     * list changes.
     */
    public void onDataChanged() {

    }

    private boolean isEditMode() {
        return this.editMode;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (this.handlePushIntent(intent)) {
            this.refreshFromRecommendation();
        }

        this.loadData(true);
    }

    /**
     * Reloads page 1 only when handlePushIntent left a recommendation set.
     */
    protected void refreshFromRecommendation() {
        if (this.recommendation != null) {
            this.loadData(true);
        }
    }

    /**
     * The four extras are read before the action is checked. A null or empty action, or one not
     * containing the push action, clears recommendation and returns false. A matching action looks
     * up the recommendation by type and identifier. If none is found, a new RaiderRecommendation
     * is stored and PushManager is asked to remove by identifier, marked and amounted. If one is
     * found, that object itself is removed. Either matching case returns true.
     */
    protected boolean handlePushIntent(Intent intent) {
        String action = PushAssistant.ACTION_NOTIFRECOMMENDATION;
        String intentAction = intent.getAction();

        // Get the information from the intent.
        String type = RoyaltyIntentBuilder.getRoyalTypeName(intent);
        String identifier = RoyaltyIntentBuilder.getRoyalIdentify(intent);
        String marked = RoyaltyIntentBuilder.getRoyalNotifyId(intent);
        String amounted = RoyaltyIntentBuilder.getRoyalMarkedId(intent);

        if (intentAction == null || intentAction.length() == 0) {
            this.recommendation = null;
            return false;
        }
        else if (intentAction.contains(action)) {
            this.recommendation = PushManager.getInstance().getRecommendation(
                    type,
                    identifier);
            if (this.recommendation == null) {
                // Handle new recommendation case
                LogUtils.d("PUSHLOG", "NotifDetail->NotifRecommendation == null");
                this.recommendation = new RaiderRecommendation();
                PushManager.getInstance().removeRecommendation(
                        identifier,
                        marked,
                        amounted);
            }
            else {
                LogUtils.d("PUSHLOG", "NotifDetail->NotifRecommendation:"
                        + this.recommendation.getUuid());
                PushManager.getInstance().removeRecommendation(this.recommendation);
            }
            return true;
        }
        else {
            this.recommendation = null;
        }
        return false;
    }

    @Override
    public void onPause() {
        RunningEnvironment.getInstance().removeUIListener(
                NoticeReadListener.class,
                this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(
                NoticeReadListener.class,
                this);
    }

    /**
     * Returns false here; handleKeyDown consumes the back key only when a subclass overrides this
     * to return true.
     */
    public boolean isBackHandled() {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key, including back when not handled, lets the caller apply
        // its default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isBackHandled()) {
                return true;
            }
        }

        return false;
    }

    /**
     * SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity to the front and closes
     * activities above it instead of stacking a new instance. The push action is set as the intent
     * action before this activity finishes with its exit animation.
     */
    public void returnToMain() {
        Intent intent = new Intent(this.getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(PushAssistant.ACTION_NOTIFRECOMMENDATION);
        this.getActivity().startActivity(intent);
        this.finishWithAnimation();
    }

    /**
     * overridePendingTransition is called right after finish so the exit uses the still/right-out
     * pair instead of the default transition.
     */
    public void finishWithAnimation() {
        this.getActivity().finish();
        this.getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Computes the page from the current size, for example 25 notices with a page size of 10 give
     * 25 / 10 + 1 = 3. A refresh resets the page to 1. An early return skips the request when a
     * pull from the end happens while the last page is partial. Otherwise the shared request model
     * is filled with the user's credentials, the page and the count, and the request is sent
     * through RequestProcessor.
     */
    protected void loadData(boolean refresh) {
        LogUtils.d("MNF", "requestData" + refresh);

        int page = this.notices.size() / AppConstants.PAGE_SIZE + 1;
        if (refresh) {
            page = 1;
        }

        // 最后一页未满时，上拉加载不再请求
        if ((this.pullToRefreshList != null)
                && (this.notices.size() % AppConstants.PAGE_SIZE > 0)
                && this.pullToRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            this.pullToRefreshList.onRefreshComplete();
            return;
        }

        // 初始化请求模型，并动态设置属性参数
        String api = AppConstants.API_URL;
        String methodName = AppConstants.NOTICE_METHOD;
        if (this.requestModel == null) {
            this.requestModel = new MyRequestModel(
                    api, methodName);
        }

        // Only pages past the first send max_id, which is the last loaded notice's absId. Page 1
        // sends a null max_id.
        String id = null;
        if (page > 1) {
            // 加载更多
            if (this.notices != null && this.notices.size() > 0) {
                id = this.notices.get(this.notices.size() - 1).getAbsId();
            }
        }
        this.requestModel.setGuid(UserManager.getInstance()
                .getCurrentGuid());
        this.requestModel.setGtoken(UserManager.getInstance()
                .getCurrentGtoken());
        this.requestModel.setDeadline(UserManager.getInstance()
                .getCurrentDeadLine());
        this.requestModel.setMax_id(id);
        this.requestModel.setPage(page);
        this.requestModel.setCount(AppConstants.PAGE_SIZE);

        // The request is a GET that reads the response cache but does not save to it, with auto
        // refresh on and a cache time of 120. The result is parsed as a list of MyNoticeModel.
        RequestBuilder rb = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get).setReadCache(true)
                .setSaveCache(false).setAutoRefresh(true).setCacheTime(
                        120).setReturnDataType(
                        ReturnDataClassTypeEnum.list)
                .setReturnClass(
                        MyNoticeModel.class);

        // 上拉加载更多
        if (page > 1) {
            rb.setSaveCache(false);
        }
        LocalCacheRequestListener lc = new LocalCacheRequestListener(this);
        // This fragment receives the result in resultCallBack; the extra listener gets the same
        // fragment.
        RequestProcessor.request(refresh, page,
                this.requestModel, rb, this, lc);
    }

    @Override
    public void resultCallBack(TaskModel task) {
        if (this.isDetached() || this.getActivity() == null
                || this.getActivity().isFinishing()) {
            return;
        }
        boolean isAllowed = task.isTaskRun();

        if (task.getReturnModel() != null) {
            @SuppressWarnings("unchecked")
            ArrayList<MyNoticeModel> returnModel = (ArrayList<MyNoticeModel>) task
                    .getReturnModel();
            if (returnModel != null) {

                for (MyNoticeModel myNoticeModel : returnModel) {
                    if (myNoticeModel == null) {
                        continue;
                    }
                    myNoticeModel.setAccount(this.requestModel.getGuid());
                    myNoticeModel.setSubtitleStr(TimeFormatter.formatTime(myNoticeModel.getUpdateTime()));
                    if (myNoticeModel.getFlag() == 0) {
                        myNoticeModel.setTitleStr(myNoticeModel.getTitle());
                        myNoticeModel.setContentStr(myNoticeModel.getSubtitle());
                    }
                    else {
                        myNoticeModel.setTitleStr(myNoticeModel.getTitle());
                        myNoticeModel.setContentStr(myNoticeModel.getSubtitle());
                    }
                }
                // Clearing on page 1 lets a refresh replace stale rows instead of duplicating
                // them.
                if (task.getPage() == 1) {
                    this.notices.clear();
                }

                if (returnModel != null) {
                    this.notices.addAll(returnModel);
                }
                if (TaskTypeEnum.getNet == task.getReturnInfo().getTaskType()) {
                    UserManager.getInstance().manualClearMsgCount();
                }
                
                // updateView runs before the state view is set to 2, so on an empty result the 3
                // set inside updateView is overwritten by 2.
                this.updateView();
                this.stateView.setState(2);
                pullEventListener.reset();
            }
        }

        // 更新列表视图
        this.pullToRefreshList.onRefreshComplete();

        // When the task did not run, an auto-refresh task posts a RefreshingRunnable instead of
        // changing the state view. Otherwise an empty list shows state 3 if the result string
        // equals "200" ignoring case, and state 1 for anything else.
        if (!isAllowed) {
            if (task.getIsAuToRefresh()) {
                new Handler().post(new RefreshingRunnable(this));
            }
            else {
                if (this.notices.size() <= 0) {
                    if (String.valueOf(200)
                            .equalsIgnoreCase(task.getResult())) {
                        this.stateView.setState(3);
                    }
                    else {
                        this.stateView.setState(1);
                    }
                }
            }
        }

    }

    /**
     * The footer hides when the last page is partial. With a page size of 10, 25 notices hide it
     * (remainder 5) and 20 notices show it (remainder 0).
     */
    private void refreshAdapter() {
        this.noticeAdapter.setData(this.notices);
        this.noticeAdapter.notifyDataSetChanged();

        this.pullToRefreshList.setHideFooterView(this.notices.size()
                % AppConstants.PAGE_SIZE > 0);

    }

    /**
     * The finally block closes the database handle even if deleteAll throws.
     */
    protected void clearDb() {
        Db4oHelper helper = new Db4oHelper(this.getDbPath()).open();
        try {
            helper.deleteAll();
        } finally {
            helper.close();
        }
    }

    /**
     * A null list is a no-op. Each non-null notice runs its own delete whose predicate matches
     * stored rows by MyNoticeModel.equals, so what counts as the same row depends on that method.
     */
    protected void deleteNoticesFromDb(List<MyNoticeModel> noticeModels) {
        if (noticeModels == null) {
            return;
        }
        Db4oHelper helper = new Db4oHelper(this.getDbPath()).open();
        try {
            for (final MyNoticeModel i : noticeModels) {
                if (i != null) {
                    helper
                            .delete(
                                    new Predicate<MyNoticeModel>(
                                            MyNoticeModel.class) {
                                        @Override
                                        public boolean match(
                                                MyNoticeModel candidate) {
                                            return i.equals(candidate);
                                        }

                                    }, MyNoticeModel.class.getName());
                }
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Every non-null notice is stamped with the current request guid and saved only when that
     * account is non-null. The save is an upsert keyed on absId compared ignoring case.
     * requestModel must already exist, which means loadData has to have run first.
     */
    public void saveNoticesToDb(List<MyNoticeModel> noticeModels) {
        final Db4oHelper helper = new Db4oHelper(this.getDbPath()).open();
        try {
            for (MyNoticeModel m : noticeModels) {
                if (m == null) {
                    continue;
                }
                m.setAccount(this.requestModel.getGuid());
                if (m.getAccount() != null) {

                    final String absId = m.getAbsId();
                    helper.saveOrUpdate(m, new Predicate<MyNoticeModel>(
                            MyNoticeModel.class) {
                        @Override
                        public boolean match(MyNoticeModel candidate) {
                            return candidate.getAbsId().equalsIgnoreCase(absId);
                        }
                    }, MyNoticeModel.class.getName());
                }
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Uses the same page arithmetic as loadData, so it returns the database page that follows the
     * rows already in memory. All stored rows match, ordering comes from NoticeComparator, and
     * null entries are dropped from the result.
     */
    public ArrayList<MyNoticeModel> loadNoticesFromDb() {
        int page = this.notices.size() / AppConstants.PAGE_SIZE + 1;
        ArrayList<MyNoticeModel> noticeModels = new ArrayList<MyNoticeModel>();

        final Db4oHelper helper = new Db4oHelper(this.getDbPath()).open();
        try {

            List<MyNoticeModel> rList = helper.query(
                    page, AppConstants.PAGE_SIZE, new Predicate<MyNoticeModel>(
                            MyNoticeModel.class) {
                        @Override
                        public boolean match(MyNoticeModel candidate) {
                            return true;
                        }

                    }, new NoticeComparator(this));
            for (MyNoticeModel notice : rList) {
                if (notice != null) {
                    noticeModels.add(notice);
                }
            }
        } finally {
            helper.close();
        }

        return noticeModels;
    }

    /**
     * Inner class rather than static, so rows can read the fragment's edit mode and update its
     * selection list. setData stores the given list reference, so the fragment's later in-place
     * changes show after notifyDataSetChanged.
     */
    public class NoticeAdapter extends BaseAdapter {

        List<MyNoticeModel> notices;
        Context context;

        public NoticeAdapter(Context context) {
            super();
            this.context = context;
        }

        public void setData(List<MyNoticeModel> notices) {
            this.notices = notices;
        }

        @Override
        public int getCount() {
            // Reports zero rows until setData has been called with a non-null list.
            return this.notices != null ? this.notices.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return this.notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getItemLayoutId() {
            return R.layout.notice_list_item;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyNoticeModel model = this.notices.get(position);

            int flag = model.getFlag();
            boolean isNew = model.getIsNew();
            String content = model.getContentStr();
            String subtitle = model.getSubtitleStr();

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context)
                        .inflate(this.getItemLayoutId(), null, false);
                holder = new ViewHolder();

                holder.selectorLayout = (ViewGroup) convertView.findViewById(R.id.item_selector_layout);
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.card_item_delete);
                holder.squareImage = (ImageView) convertView.findViewById(R.id.item_square_image);
                holder.newLabel = convertView.findViewById(R.id.item_news_label);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
                holder.contentView = (QuoteTextView) convertView.findViewById(R.id.content);
                holder.noticeView = (TextView) convertView.findViewById(R.id.notice);

                holder.itemClickListener = new ItemClickListener();
                holder.deleteClickListener = new DeleteClickListener();
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            if (holder.squareImage != null) {
                // The notice flag is passed straight through as the drawable level of the row's
                // square image.
                holder.squareImage.setImageLevel(flag);
            }

            if (holder.newLabel != null) {
                holder.newLabel.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);
            }
            // 删除按钮；isEditMode()为删除状态所用
            if (holder.deleteIcon != null) {
                if (MyNoticeFragment.this.isEditMode()) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    // Drawable level 1 marks a row selected for deletion and level 0 marks it
                    // unselected.
                    if (model.isSelectDel) {
                        holder.deleteIcon.setImageLevel(1);
                    }
                    else {
                        holder.deleteIcon.setImageLevel(0);
                    }
                }
                else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
                // The delete listener is rebound even when the icon is hidden, so a recycled row
                // never keeps a stale model.
                holder.deleteClickListener.setModel(model);
                holder.deleteIcon.setOnClickListener(holder.deleteClickListener);
            }

            if (holder.titleView != null) {
                holder.titleView.setText(model.getTitleStr());
            }
            if (holder.subtitleView != null) {
                holder.subtitleView.setText(subtitle);
            }
            if (holder.contentView != null) {
                if (flag == 0 || content == null || content.length() == 0) {
                    holder.contentView.setVisibility(View.GONE);
                }
                else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setQuoteText(content);
                }

            }

            if (holder.noticeView != null) {
                if (flag == 0) {
                    holder.noticeView.setVisibility(View.VISIBLE);
                    holder.noticeView.setText(content);
                }
                else {
                    holder.noticeView.setVisibility(View.GONE);
                }
            }
            
            holder.itemClickListener.setModel(model);
            // selectorLayout is dereferenced without a null check, unlike the other holder views,
            // so the item layout must contain it.
            holder.selectorLayout.setOnClickListener(holder.itemClickListener);

            return convertView;
        }
        
        class ViewHolder{
            public ViewGroup selectorLayout;
            public ImageView deleteIcon;
            public ImageView squareImage;
            public View newLabel;
            public TextView titleView;
            public TextView subtitleView;
            public QuoteTextView contentView;
            public TextView noticeView;
            
            public ItemClickListener itemClickListener;
            public DeleteClickListener deleteClickListener;

        }
        
        /**
         * Toggles the row's isSelectDel flag and keeps selectedNotices in step. A model is added
         * only on the switch to selected and removed on the switch back. updateView then refreshes
         * the count shown on the delete button.
         */
        class DeleteClickListener implements View.OnClickListener{
            
            MyNoticeModel model;
            
            public DeleteClickListener(){
                
            }
            public void setModel(MyNoticeModel model){
                this.model = model;
            }
            @Override
            public void onClick(View view) {
                // 删除按钮
                this.model.isSelectDel = !this.model.isSelectDel;
                if (this.model.isSelectDel) {
                    MyNoticeFragment.this.selectedNotices.add(this.model);
                }
                else {
                    MyNoticeFragment.this.selectedNotices.remove(this.model);
                }
                updateView();

            }
        }

        /**
         * A notice with no param is only marked read in place: every row with the same absId,
         * compared ignoring case, loses its new flag, and the adapter is notified only if
         * something changed. Otherwise the type is compared with NoticeType ordinals to open the
         * matching detail screen, with param as the id or URL. A type that matches none of these
         * does nothing.
         */
        class ItemClickListener implements View.OnClickListener {

            MyNoticeModel model;

            public ItemClickListener() {

            }
            public void setModel(MyNoticeModel model) {
                this.model = model;
            }

            @Override
            public void onClick(View v) {
                String param = this.model.getParam();
                if (param == null || param.length() == 0) {
                    String targetId = this.model.getAbsId();
                    boolean changed = false;
                    for (MyNoticeModel f : NoticeAdapter.this.notices) {
                        if (targetId != null
                                && targetId.equalsIgnoreCase(f.getAbsId())
                                && f.getIsNew()) {
                            f.setIsNew(false);
                            changed = true;
                        }
                    }
                    if (changed) {
                        notifyDataSetChanged();
                    }
                }
                else {
                    int type = this.model.getType();

                    if (NoticeType.WEB.ordinal() == type) {
                        // 网页
                        Intent intent = new Intent(
                                MyNoticeFragment.this.getActivity(),
                                WebBrowserActivity.class);
                        intent.putExtra("web_url", this.model.getParam());
                        MyNoticeFragment.this
                                .startActivity(intent);

                    }
                    else if (NoticeType.ANSWER.ordinal() == type) {// 答题

                        Intent intent = new Intent(MyNoticeFragment.this.getActivity(), AnswerDetailActivity.class);
                        intent.putExtra("answer_id", this.model.getParam());
                        intent.putExtra("from", "my_notice_list");
                        MyNoticeFragment.this.getActivity().startActivity(intent);
                    }
                    else if (NoticeType.GAME.ordinal() == type) {// 游戏

                        Intent intent = new Intent(MyNoticeFragment.this.getActivity(),
                                GameDetailActivity.class);
                        intent.putExtra("gameId", this.model.getParam());
                        MyNoticeFragment.this.getActivity().startActivity(intent);
                    }
                    else if (NoticeType.QUESTION.ordinal() == type)
                    {
                        Intent intent = new Intent(MyNoticeFragment.this.getActivity(),
                                QuestionDetailActivity.class);
                        intent.putExtra("id", this.model.getParam());
                        intent.putExtra("from", "my_notice_list");
                        MyNoticeFragment.this.getActivity().startActivity(intent);
                    }
                    else if (NoticeType.RAIDER.ordinal() == type)
                    {

                        // The raider screen receives an empty list as its news-list extra together
                        // with the id from param.
                        List<Object> temp2 = new ArrayList<Object>();
                        Intent intent = new Intent(MyNoticeFragment.this.getActivity(),
                                RaiderDetailActivity.class);
                        intent.putExtra("news_detail_newsid", this.model.getParam());
                        intent.putExtra("news_detail_newslist", (Serializable) temp2);
                        intent.putExtra("from", "notice_list");
                        MyNoticeFragment.this.getActivity().startActivity(intent);
                    }
                    else if (NoticeType.DONATED.ordinal() == type)
                    {
                        Intent intent = new Intent(MyNoticeFragment.this.getActivity(),
                                RewardRecordActivity.class);
                        // The reward-record screen is opened with page index 0.
                        intent.putExtra("view_page", 0);
                        MyNoticeFragment.this.getActivity().startActivity(intent);
                    }
                    else if (NoticeType.WITHDRAW.ordinal() == type)
                    {
                        Intent intent = new Intent(
                            MyNoticeFragment.this.getActivity(), WithDrawRecordListActivity.class);
                        MyNoticeFragment.this.getActivity().startActivity(intent);

                    }
                }

            }
        }

    }

    /**
     * The builder is kept in confirmDialog. Both buttons get listener objects bound to this
     * fragment, and the dialog is created and shown immediately.
     */
    protected void showClearConfirm() {
        this.confirmDialog = new AlertDialogBuilder(this.getActivity())
                .setTitle(
                        "提示")
                .setMessage(
                        "确认清除吗？")
                .setPositiveButton(
                        "确定",
                        new ClearCacheConfirmListener(this))
                .setNegativeButton(
                        "取消", new ClearNoticesCancelListener(this));

        this.confirmDialog.create().show();// 把对话框显示出来。
    }

    private AlertDialogBuilder confirmDialog;

    /**
     * With nothing selected, a toast is shown and the method returns before the progress dialog
     * appears.
     */
    protected void deleteSelected() {
        if (this.selectedNotices.size() <= 0) {
            this.toast.setMessage(R.string.collect_delete_noselect, 0)
                    .show();
            return;
        }
        this.progressDialog.show();

    }

    /**
     * An empty list only shows a toast. Otherwise the progress dialog is shown and QaManager is
     * asked to clear all notices, with the result arriving in onClearSuccess or onClearFailure.
     */
    protected void clearAll() {
        if (this.notices.size() <= 0) {
            this.toast.setMessage(R.string.collect_delete_noselect, 0)
                    .show();
            return;
        }
        this.progressDialog.show();
        QaManager.getInstance().requestToCleanAllNotice();
    }

    /**
     * Wraps the operation code in Message.what and sends it through the fragment's handler to
     * DeleteHandlerCallback.
     */
    public void postHandlerMessage(int opType) {
        Message msg = new Message();
        msg.what = opType;
        this.handler.sendMessage(msg);
    }

    @Override
    public void onClearSuccess(String account) {
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        this.deleteNoticesFromDb(this.notices);
        this.notices.clear();

        this.selectedNotices.clear();
        // 通知界面清空完成
        postHandlerMessage(34254);
    }

    @Override
    public void onClearFailure(String reason) {
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            return;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        new MessageDialog(
                this.getActivity()).setMessage("操作失败")
                .show();
    }

    @Override
    public void markNoticeRead(NoticeType type, String param) {

        if (type == null || param == null) {
            return;
        }

        boolean changed = false;
        for (MyNoticeModel f : this.notices) {
            if (f == null) {
                continue;
            }
            int theType = f.getType();
            String theTarget = f.getParam();
            if (theTarget == null) {
                continue;
            }
            if (theTarget.equalsIgnoreCase(param)
                    && type.ordinal() == theType) {
                f.setIsNew(false);
                changed = true;
                break;
            }
        }
        // 更新视图
        if (changed) {
            this.noticeAdapter.notifyDataSetChanged();
        }

    }
}
