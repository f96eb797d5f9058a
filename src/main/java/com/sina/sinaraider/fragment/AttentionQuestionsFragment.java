/*
 * Shows the list of questions followed by the user whose uid arrives in the activity intent, and
 * lets the viewer select and unfollow some of them or clear them all. Pages are requested through
 * RequestProcessor by loadQuestions. resultCallBack formats each returned item, merges it into the
 * shared questions list and calls refreshViews, which redraws the adapter and the title-bar
 * controls. Edit mode sets an isSelectDel flag on each chosen model and mirrors those models in
 * selectedQuestions. Unfollow results come back through listeners registered with
 * RunningEnvironment, which either reload from page 1 or post message codes to
 * ResultMessageCallback through the handler.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyAttenQuestionsModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.AttentionQuestionListener;
import com.sina.sinaraider.usercredit.DeleteAttentionCallBack;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.QuestionStatusListener;
import com.sina.sinaraider.usercredit.UnAttentionListener;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * ta的关注的问题fragment
 *
 */
public final class AttentionQuestionsFragment extends BaseFragment implements OnClickListener, ResultCallback,
        AttentionQuestionListener, DeleteAttentionCallBack, QuestionStatusListener, UnAttentionListener {

    /**
     * Created lazily on the first loadQuestions call and reused afterwards; resultCallBack stamps
     * every returned item with this model's guid.
     */
    MyRequestModel requestModel;//请求ta的关注的问题的model
    protected LoadingDialog loadingDialog;//加载dialog
    /**
     * Bound to the looper of the thread that constructs the fragment; sendHandlerMessage posts
     * here and ResultMessageCallback decides what each code does.
     */
    private Handler handler = new Handler(new ResultMessageCallback(this));//handler回调主线程
    /**
     * This same instance is handed to the adapter, so clearing, adding or removing here shows in
     * the list after notifyDataSetChanged.
     */
    protected List<MyAttenQuestionsModel> questions = new ArrayList<MyAttenQuestionsModel>();//关注的问题列表ArrayList
    protected PullToRefreshListView refreshList;//下拉刷新view
    protected ListView listView;//当前list的listview
    protected QuestionListAdapter adapter;//关注的问题列表适配器
    /**
     * getView reads this flag to decide whether each row shows its delete icon.
     */
    boolean editMode = false;//是否是编辑模式
    /**
     * Holds exactly the models whose isSelectDel is true; DeleteClickListener adds and removes
     * entries, and leaving edit mode empties it.
     */
    protected List<MyAttenQuestionsModel> selectedQuestions = new ArrayList<MyAttenQuestionsModel>();//选中的被删除的关注的问题列表
    protected MessageDialog tipToast;
    protected ViewGroup contentLayout;//内容view
    protected EmptyStateView emptyView;//空view
    String uid;//用户id

    View topView;//上方view
    View backButton;//返回按钮
    TextView manageText;//管理/完成按钮
    View manageSelector;//管理/完成按钮的布局，可点击
    View manageFocus;//管理/完成按钮的布局，没有数据时显示
    private AlertDialogBuilder confirmDialog;//确认dialog
    protected View deleteBar;//删除操作布局
    protected TextView clearText;//清除按钮
    protected TextView deleteText;//删除按钮
    protected PullEventListener<ListView> pullEventListener;//上拉下拉观察者

    protected int getLayoutId() {
        return R.layout.others_attention_questions_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide default handler each time the fragment is created, replacing
        // whatever handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        enterAnimation();
        // initData runs before onCreateView, so the first loadQuestions call sees refreshList as
        // null and skips its end-of-list check.
        initData();
        initDialogs();
        // The listeners registered here stay active until onDestroy, so they can fire
        // while the fragment is paused. QuestionStatusListener is handled separately in onResume
        // and onPause.
        RunningEnvironment.getInstance().addUIListener(AttentionQuestionListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UnAttentionListener.class, this);
        RunningEnvironment.getInstance().addUIListener(DeleteAttentionCallBack.class, this);

    }

    /**
     * Fragment销毁
     */
    @Override
    public void onDestroy() {
    	// Unregisters the three listeners added in onCreate before the base class tears
    	// down.
    	RunningEnvironment.getInstance().removeUIListener(DeleteAttentionCallBack.class, this);
    	RunningEnvironment.getInstance().removeUIListener(UnAttentionListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttentionQuestionListener.class, this);
        super.onDestroy();
    }

    /**
     * 打开界面的动画
     */
    protected void enterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);

    }

    /**
     * 读取用户id并加载数据
     */
    protected void initData() {
        if (getActivity().getIntent() != null) {
            uid = getActivity().getIntent().getStringExtra("uid");
        }

        // An absent or empty uid throws in debug builds; otherwise the hosting activity is asked
        // to finish.
        if (uid == null || uid.length() == 0) {
            if (DebugConfig.DEBUG)
                throw new IllegalArgumentException("user uid lost!");
            getActivity().finish();
        }

        // Loads only while nothing is held yet, so the first page is requested once on creation.
        if (questions.size() <= 0) {
            loadQuestions(false);
        }
    }
    //初始化dialog

    /**
     * 初始化dialog
     */
    protected void initDialogs() {
        tipToast = new MessageDialog(this.getActivity());
        loadingDialog = new LoadingDialog(this.getActivity());
        // One loading dialog is shared by the delete-selected and clear-all waits, and
        // refreshViews dismisses it.
        loadingDialog.setMessage(R.string.collect_delete_waittitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When the base class reports no new view is needed, the existing rootView is returned as
        // it is, without rebuilding the views.
        if (!needCreateView()) {

            return rootView;
        }
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);

        return rootView;
    }

    @SuppressWarnings("deprecation")
    protected void initViews(View view) {
        topView = view.findViewById(R.id.top_view);

        TitleBarHelper.addRightLayout(getActivity(), topView, R.layout.my_attention_questions_title_right);
        TitleBarHelper.setTitle(topView, "ta关注的问题");
        TitleBarHelper.setBackgroundColor(topView, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitleColor(topView, Color.parseColor("#ffffff"));
        TitleBarHelper.setBackIcon(topView, R.drawable.main_back_white_selector);
        // The right-hand title layout is added and then hidden; the manage text and selector below
        // sit in the title bar instead.
        topView.findViewById(R.id.my_questions_title_right).setVisibility(View.INVISIBLE);

        backButton = view.findViewById(R.id.title_turn_return);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        deleteBar = view.findViewById(R.id.ll_mycollect_delete_content);
        // The delete bar stays hidden until edit mode is switched on.
        deleteBar.setVisibility(View.GONE);

        manageText = (TextView) view.findViewById(R.id.gift_delete_text);
        // The manage text stays hidden until refreshViews finds at least one question.
        manageText.setVisibility(View.INVISIBLE);
        manageText.setText("管理");
        manageSelector = view.findViewById(R.id.gift_delete_selector);
        manageSelector.setOnClickListener(this);
        manageFocus = view.findViewById(R.id.gift_delete_focus);

        clearText = (TextView) view.findViewById(R.id.mycollect_clear);
        clearText.setOnClickListener(this);
        deleteText = (TextView) view.findViewById(R.id.mycollect_delete);
        deleteText.setOnClickListener(this);


        refreshList = (PullToRefreshListView) view.findViewById(R.id.user_gift_main_list);//listview
        // Both directions are enabled: ListRefreshListener maps a pull from the top to a reload of
        // page 1 and a pull from the bottom to the next page.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(new ListRefreshListener(this));
        pullEventListener = new PullEventListener<ListView>(refreshList.getLoadingLayoutProxy());
        refreshList.setOnPullEventListener(pullEventListener);

        listView = refreshList.getRefreshableView();
        adapter = new QuestionListAdapter(getActivity());
        // Gives the adapter the fragment's own list rather than a copy, so the fragment and the
        // adapter share state.
        adapter.setQuestions(questions);
        listView.setAdapter(adapter);
        contentLayout = (ViewGroup) view.findViewById(R.id.user_gift_main_layout);
        emptyView = new EmptyStateView(getActivity());
        // Passes this fragment as the empty view's listener.
        emptyView.attach(contentLayout, this);
        emptyView.setEmptyText(R.string.gift_nodata_hint);
        emptyView.setFailImage(R.drawable.load_fail);
        // Sets the empty view to state 0 while the list is still empty before the first result
        // arrives.
        if (questions.size() <= 0) {
            emptyView.setState(0);
        }

    }

    @Override
    public void onClick(final View clickedView) {
        final int id = clickedView.getId();
        if (R.id.title_turn_return == id) { // 返回按钮

            finishActivity();
        } else if (R.id.custom_load_fail_button == id) { // 加载失败点击刷新

            // Retrying only happens when nothing has been loaded; with data on screen the click is
            // ignored.
            if (questions == null || questions.size() <= 0) {
                emptyView.setState(0);
                loadQuestions(false);
            }
        } else if (R.id.gift_delete_selector == id) {//管理/完成按钮

            // Edit mode can only be toggled while there are questions to select.
            if (questions != null && questions.size() > 0) {
                toggleEditMode();
            }
        } else if (R.id.mycollect_clear == id) {//清空按钮

            showClearConfirm();
        } else if (R.id.mycollect_delete == id) {//删除按钮

            // The delete action goes through AttentionActionDialog with a task bound to this
            // fragment instead of deleting straight away.
            new AttentionActionDialog(getActivity(), new AttentionQuestionsDeleteTask(this));
        }
    }

    /**
     * 改变模式
     */
    public void toggleEditMode() {
        editMode = !editMode;
        refreshEditMode();
    }

    /**
     * 刷新模式
     */
    private void refreshEditMode() {
        if (isEditMode()) {
            backButton.setVisibility(View.VISIBLE);

            manageText.setText("完成");
            deleteBar.setVisibility(View.VISIBLE);
            refreshViews();
        } else {
            backButton.setVisibility(View.VISIBLE);

            manageText.setText("管理");
            deleteBar.setVisibility(View.GONE);
            // Leaving edit mode clears every model's flag and the selection list, so the next edit
            // session starts with nothing selected.
            for (MyAttenQuestionsModel question : questions) {
                question.isSelectDel = false;
            }
            selectedQuestions.clear();
            refreshViews();
        }
    }

    /**
     * 刷新输入数据
     */
    public void refreshViews() {
        refreshAdapter();
        // Every redraw also dismisses the loading dialog, which ends the wait after a delete or
        // clear.
        loadingDialog.dismiss();
        if (questions.size() > 0) {
            manageText.setVisibility(View.VISIBLE);
            manageSelector.setClickable(true);
            manageFocus.setVisibility(View.INVISIBLE);
        } else {


            // With an empty list the title bar returns to its non-edit look and the empty view is
            // set to state 3; the editMode field itself is left unchanged.
            manageText.setVisibility(View.INVISIBLE);
            manageText.setText("管理");
            backButton.setVisibility(View.VISIBLE);
            manageSelector.setClickable(false);
            deleteBar.setVisibility(View.GONE);
            manageFocus.setVisibility(View.VISIBLE);
            emptyView.setState(3);
        }

        String text = getActivity().getResources().getString(R.string.person_text_delete);
        // The delete label gets a count suffix, for example three selected rows give the base text
        // followed by "(3)".
        if (selectedQuestions.size() > 0) {
            text = getActivity().getResources().getString(R.string.person_text_delete);
            text += "(" + selectedQuestions.size() + ")";
        }
        deleteText.setText(text);
        onDataChanged();
    }

    /**
     * 刷新界面后调用，当前为空
     */
    public void onDataChanged() {
    }

    /**
     * 返回是否是编辑模式
     */
    private boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onPause() {
    	// QuestionStatusListener is registered only while the fragment is resumed, unlike the
    	// three listeners added in onCreate.
    	RunningEnvironment.getInstance().removeUIListener(QuestionStatusListener.class, this);
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(QuestionStatusListener.class, this);
    }

    // 为了拦截返回键
    public boolean interceptBackKey() {
        return false;
    }

    /**
     * Consumes the back key only when interceptBackKey returns true, which this class never does,
     * so this method always returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (interceptBackKey()) {
                return true;
            }
        }
        return false;
    }

    public Object getExtraData() {
        return null;
    }


    public void onBackPressed() {
        finishActivity();
    }

    public void finishActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);

    }

    /**
     * 加载问题列表
     *
     * @param refresh 是否是下拉刷新,true为下拉刷新,false为上拉跟多
     */
    protected void loadQuestions(boolean refresh) {
        // 初始化参数
        int page = (questions.size() / AppConstants.PAGE_COUNT) + 1;
        // The page number comes from the count already loaded: with PAGE_COUNT 10 and 25
        // questions, 25 / 10 + 1 gives page 3. A refresh always requests page 1.
        if (refresh) {
            page = 1;
        }
        // A partial last page means the server has nothing more, so a pull from the bottom just
        // stops the spinner and sends no request. For example, 25 % 10 = 5 stops it. Because
        // refreshList is null during onCreate, that first call always goes through.
        if (refreshList != null && questions.size() % AppConstants.PAGE_COUNT > 0
                && refreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            refreshList.onRefreshComplete();
            return;
        }
        String host = AppConstants.HOST;
        String uri = AppConstants.ATTENTION_QUESTIONS_URI;
        if (requestModel == null) {
            requestModel = new MyRequestModel(host, uri);
        }

        // After page 1, the absId of the last loaded item is sent as max_id together with the page
        // number.
        String maxId = null;
        if (page > 1 && questions != null && questions.size() > 0) {
            maxId = questions.get(questions.size() - 1).getAbsId();
        }
        // When nobody is logged in these setters are skipped, so the reused model keeps any
        // credentials it already holds.
        if (UserManager.getInstance().isLogin()) {
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        requestModel.setUid(uid);
        requestModel.setMax_id(maxId);
        requestModel.setPage(page);
        requestModel.setCount(AppConstants.PAGE_COUNT);
        // Requests go to the network first and save the response to the cache, with a valid time
        // of 120 in RequestBuilder's unit.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheEnabled(true)
                .setReadCacheFirst(false).setSaveCache(true)
                .setCacheValidTime(120).setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(MyAttenQuestionsModel.class);
        if (page > 1) {
            builder.setReadCacheFirst(false);
        }

        // This fragment is the callback, so the reply arrives in resultCallBack carrying the same
        // page number.
        RequestProcessor.request(refresh, page, requestModel, builder, this, null);
    }

    /**
     * 结果回调
     */
    @Override
    public void resultCallBack(TaskModel taskModel) {
        // Late replies are dropped once the fragment is detached or its activity is gone or
        // finishing.
        if (isDetached()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The auto-refresh and empty-state handling at the end only runs when isTaskRun returns
        // false.
        boolean isCache = taskModel.isTaskRun();
        if (taskModel.getReturnModel() != null) {
            @SuppressWarnings("unchecked")
            ArrayList<MyAttenQuestionsModel> questionList = (ArrayList<MyAttenQuestionsModel>) taskModel.getReturnModel();
            if (questionList != null) {
                Iterator<MyAttenQuestionsModel> iterator = questionList.iterator();
                while (iterator.hasNext()) {
                    MyAttenQuestionsModel theQuestion = iterator.next();
                    if (theQuestion != null) {
                        // Each item is stamped with the request guid and gets its time formatted
                        // and its answer text built. Status 1 marks it closed and prefixes its
                        // title, and the row click then shows a dialog instead of opening the
                        // detail screen.
                        theQuestion.setAccount(requestModel.getGuid());
                        String updateTime = TimeFormatter.formatTime(theQuestion.getUpdateTime());
                        theQuestion.setUpdateTime(updateTime);
                        theQuestion.setAnswerCountString("有" + theQuestion.getAnswerCount() + "回答");
                        if (theQuestion.getStatus() == 1) {
                            theQuestion.setClosed(true);
                            theQuestion.setAbstitle("【已关闭】" + theQuestion.getAbstitle());
                        }
                    }
                }

                // A page-1 reply replaces the whole list; any later page is appended to it.
                if (taskModel.getPage() == 1) {
                    questions.clear();
                }
                boolean availableList = questionList != null;
                if (availableList) {
                    this.questions.addAll(questionList);
                }
                refreshViews();
                emptyView.setState(2);
                pullEventListener.reset();
            }
        }
        // The pull spinner is stopped on every reply, including one that carries no data.
        refreshList.onRefreshComplete();
        //本地是否请求
        if (!isCache) {
            if (taskModel.getIsAuToRefresh()) {
                // setRefreshing is posted to a later pass of the current looper instead of being
                // called inside this callback.
                new Handler().post(new AutoRefreshTask(this));

            } else if (questions.size() <= 0) {

                // With an empty list, a result string of "200" selects empty state 3 and any other
                // result selects state 1.
                if (String.valueOf(200).equalsIgnoreCase(taskModel.getResult())) {
                    emptyView.setState(3);
                } else {
                    emptyView.setState(1);
                }
            }
        }
    }

    /**
     * 刷新列表数据
     */
    private void refreshAdapter() {
        adapter.setQuestions(questions);
        adapter.notifyDataSetChanged();
        // The footer is hidden once the last page is partial, for example 25 items with a page
        // size of 10.
        refreshList.setHideFooterView(questions.size() % AppConstants.PAGE_COUNT > 0);
    }

    /**
     * 删除dialog确认
     */
    protected void showClearConfirm() {
        // Confirming leads to ConfirmClearListener, which opens AttentionActionDialog with a
        // ClearAllTask that ends in deleteAllQuestions.
        confirmDialog = new AlertDialogBuilder(getActivity()).setTitle("提示").setMessage("确认清除吗？").setPositiveButton("确定",
                new ConfirmClearListener(this)).setNegativeButton("取消", new ClearAttentionCancelListener(this));
        confirmDialog.create().show();
    }

    /**
     * 删除选中item
     */
    protected void deleteSelectedQuestions() {

        // With nothing selected only a toast is shown and no request is made.
        if (selectedQuestions.size() <= 0) {
            tipToast.setMessage(R.string.collect_delete_noselect, 0).show();
        } else {
            loadingDialog.show();

            // Only non-null absIds are sent, and the outcome returns through the listener
            // callbacks such as onDeleteSucceed or onOperationFailed.
            List<String> absIds = new ArrayList<String>();
            for (MyAttenQuestionsModel theQuestion : selectedQuestions) {
                if (theQuestion != null && theQuestion.getAbsId() != null) {
                    absIds.add(theQuestion.getAbsId());

                }
            }
            // The loading dialog shown above stays up until a callback or refreshViews dismisses
            // it.
            QaManager.getInstance().requestToUnAttentionQuestion(absIds);
        }
    }

    /**
     * 清空全部
     */
    protected void deleteAllQuestions() {

        if (questions.size() <= 0) {
            tipToast.setMessage(R.string.collect_delete_noselect, 0).show();
        } else {
            loadingDialog.show();
            QaManager.getInstance().requestToUnAttentionAllQuestions();
        }
    }

    /**
     * 发送消息
     *
     * @param what
     */
    public void sendHandlerMessage(int what) {
        // Codes 34253 and 34254 are sent by the delete callbacks below, and ResultMessageCallback
        // maps each code to its UI update.
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * listview适配器
     */
    public class QuestionListAdapter extends BaseAdapter {
        Context context;
        List<MyAttenQuestionsModel> questions;

        public QuestionListAdapter(Context c) {
            this.context = c;
        }

        public void setQuestions(List<MyAttenQuestionsModel> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {
            if (questions != null) {
                return questions.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getItemLayoutId() {
            return R.layout.others_attention_questions_list_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyAttenQuestionsModel theQuestion = questions.get(position);

            String title = theQuestion.getAbstitle();
            String answerCountString = theQuestion.getAnswerCountString();
            String updateTimeString = theQuestion.getUpdateTime();
            boolean isQuestionClosed = theQuestion.isClosed();
            ViewHolder holder;
            // Each row view gets its holder and two listeners once; recycled rows rebind those
            // listeners to the model now shown instead of allocating new ones.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), null, false);
                holder = new ViewHolder();

                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.card_item_delete);
                holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.item_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                holder.answerCountText = (TextView) convertView.findViewById(R.id.count);
                holder.updateTimeText = (TextView) convertView.findViewById(R.id.update);
                holder.itemClickListener = new ItemClickListener();
                holder.deleteClickListener = new DeleteClickListener();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The delete icon is optional in the item layout; image level 1 marks a selected row
            // and level 0 an unselected one.
            if (holder.deleteIcon != null) {
                if (isEditMode()) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    if (theQuestion.isSelectDel) {
                        holder.deleteIcon.setImageLevel(1);
                    } else {
                        holder.deleteIcon.setImageLevel(0);
                    }
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
                // Rebinding matters on recycled rows: without it a click would toggle the model
                // that was shown earlier in this row.
                holder.deleteClickListener.setQuestion(theQuestion);
                holder.deleteIcon.setOnClickListener(holder.deleteClickListener);
            }

            holder.titleText.setText(title);
            if (holder.answerCountText != null) {
                holder.answerCountText.setText(answerCountString);
            }
            if (holder.updateTimeText != null) {
                holder.updateTimeText.setText(updateTimeString);
            }

            holder.itemClickListener.bind(theQuestion, isQuestionClosed);
            holder.itemLayout.setOnClickListener(holder.itemClickListener);
            return convertView;
        }

        class ViewHolder {
            public ImageView deleteIcon;
            public ViewGroup itemLayout;
            public TextView titleText;
            public TextView answerCountText;
            public TextView updateTimeText;
            public ItemClickListener itemClickListener;
            public DeleteClickListener deleteClickListener;
        }

        class DeleteClickListener implements OnClickListener {
            MyAttenQuestionsModel question;

            public DeleteClickListener() {
            }

            public void setQuestion(MyAttenQuestionsModel question) {
                this.question = question;
            }

            @Override
            public void onClick(View v) {
                // Flipping the flag and adding or removing the model keeps selectedQuestions equal
                // to the flagged models; refreshViews then updates the count in the delete label.
                question.isSelectDel = !question.isSelectDel;
                if (question.isSelectDel) {
                    selectedQuestions.add(question);
                } else {
                    selectedQuestions.remove(question);
                }
                refreshViews();
            }
        }

        class ItemClickListener implements OnClickListener {
            MyAttenQuestionsModel question;
            boolean closed = false;

            public ItemClickListener() {
            }

            public void bind(MyAttenQuestionsModel question, boolean closed) {
                this.question = question;
                this.closed = closed;
            }

            @Override
            public void onClick(View v) {
                // A closed question shows a "问题已关闭" dialog; an open one starts
                // QuestionDetailActivity with its absId and a fixed "from" value.
                if (closed) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    new MessageDialog(getActivity()).setMessage("问题已关闭").show();
                } else if (question != null) {
                    Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                    intent.putExtra("id", question.getAbsId());
                    intent.putExtra("from", "my_question_list");
                    getActivity().startActivity(intent);
                }
            }

        }
    }

    @Override
    public void onDeleteAllSucceed(String user) {
        // Both lists are cleared here and the redraw and toast happen in the handler under code
        // 34254.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        questions.clear();
        selectedQuestions.clear();
        sendHandlerMessage(34254);
    }

    @Override
    public void onOperationFailed(String message) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        new MessageDialog(getActivity()).setMessage("操作失败").show();
    }

    @Override
    public void onDeleteSucceed(String user, List<String> absIds) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // When nothing is selected here, the list is reloaded. After the clear, loadQuestions
        // computes 0 / PAGE_COUNT + 1 = page 1. Otherwise only the selected models are removed and
        // code 34253 triggers a pull refresh.
        if (selectedQuestions.size() <= 0) {
            questions.clear();
            selectedQuestions.clear();
            loadQuestions(false);
        } else {
            questions.removeAll(selectedQuestions);
            selectedQuestions.clear();
            sendHandlerMessage(34253);
        }
    }

    @Override
    public void onUnAttentionSucceed(String user, List<String> absIds) {
        // Clearing first makes loadQuestions compute page 1, so the list reloads from the start.
        questions.clear();
        selectedQuestions.clear();
        loadQuestions(false);
    }

    @Override
    public void onAttentionCallback(String user, List<String> absIds) {
    }

    @Override
    public void onListUnAttended(List<String> absIds) {
        // Same reload path as onUnAttentionSucceed: clear both lists, then request page 1.
        questions.clear();
        selectedQuestions.clear();
        loadQuestions(false);
    }

    @Override
    public void onAllUnAttended(List<String> ids) {
        questions.clear();
        selectedQuestions.clear();
        loadQuestions(false);
    }

}
