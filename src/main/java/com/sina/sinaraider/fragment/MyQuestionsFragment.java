/*
 * Shows the user's question list with pull-to-refresh paging, a local cache and a manage mode for
 * picking items to delete. loadData builds a MyRequestModel for the next page and hands it to
 * RequestProcessor. The result returns through resultCallBack, which formats each item, replaces
 * or appends to the shared questions list and calls refreshUi. QuestionsRequestListener saves and
 * reads that same list through the Db4oHelper methods here. The manage button flips inDeleteMode,
 * which the adapter reads on every getView. The fragment also listens for global answer events so
 * it can reload when a shown question changes.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.MyQuestionsModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.ListChangeListener;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the result callback for its own requests. It is also the answer and list-change listener
 * registered in onCreate and removed in onDestroy.
 */
public final class MyQuestionsFragment extends BaseFragment implements View.OnClickListener, ResultCallback,
        AnswerListener, ListChangeListener {
    View titleView;
    TextView manageText;
    View backButton;
    View manageFocusView;
    View manageButton;
    protected View deleteLayout;

    protected TextView deleteButton;
    /**
     * Created on the first loadData call and reused for every later request, so values set earlier
     * stay on it until they are overwritten.
     */
    MyRequestModel requestModel;

    protected TextView clearButton;
    protected QuestionsAdapter adapter;
    protected PullToRefreshListView listView;
    protected PullEventListener<ListView> loadingProxy;
    /**
     * Backing list shared by reference with the adapter and the cache methods. Its size drives
     * paging: with a page size of 20, 40 held items make the next page 3.
     */
    protected List<MyQuestionsModel> questions = new ArrayList<MyQuestionsModel>();
    protected ListView listViewRaw;
    protected ViewGroup layoutContainer;
    protected EmptyStateView emptyView;
    protected MessageDialog toast;
    protected LoadingDialog progressDialog;
    /**
     * Read by the adapter on every getView to show or hide the delete icons. Flipped only by
     * toggleDeleteMode.
     */
    boolean inDeleteMode = false;
    /**
     * Its size is appended to the delete button label in refreshUi and checked by deleteSelected.
     * Leaving manage mode or an onQaChanged reload clears it.
     */
    protected List<MyQuestionsModel> selectedQuestions = new ArrayList<MyQuestionsModel>();

    // 添加一个handler
    private Handler handler = new Handler(new CollectMessageHandler(this));

    /**
     * Database name opened by clearLocalCache, saveToLocalCache and loadLocalCache. Being
     * protected, a subclass can point all three at another store.
     */
    protected String getDbName() {
        return DBConstant.MY_QUESTIONS_DB_NAME.getPath();
    }

    protected int getLayoutId() {
        return R.layout.my_questions_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 处理程序异常
        super.onCreate(savedInstanceState);
        // Installs a process-wide handler for uncaught exceptions each time this fragment is
        // created, replacing whichever handler was set before.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));
        overrideExitAnimation();
        // Registered here and removed in onDestroy(); leaving either out keeps the fragment alive through
        // the global environment.
        RunningEnvironment.getInstance().addUIListener(ListChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);
        // LoadData
        loadIfEmpty();
        // The dialogs are created here, before any view exists. refreshUi and the delete methods
        // rely on them being non-null.
        initDialogs();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(ListChangeListener.class, this);
        super.onDestroy();
    }

    protected void overrideExitAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    protected void loadIfEmpty() {
        if (questions.size() <= 0) {
            loadData(false);
        }
    }

    protected void initDialogs() {
        toast = new MessageDialog(getActivity());
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setMessage(R.string.collect_delete_waittitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the view inflated before when needCreateView() is false; initViews still runs again on it.
        if (!needCreateView()) {
            return rootView;
        } else {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        initViews(rootView);
        return rootView;
    }

    protected void initViews(View rootView) {
        // 初始化标题
        titleView = rootView.findViewById(R.id.top_view);
        TitleBarHelper.addRightLayout(getActivity(), titleView, R.layout.my_questions_title_right);
        TitleBarHelper.setTitle(titleView, "我的提问");
        TitleBarHelper.setBackgroundColor(titleView, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitleColor(titleView, Color.parseColor("#ffffff"));
        TitleBarHelper.setBackIcon(titleView, R.drawable.main_back_white_selector);

        View mmVw = titleView.findViewById(R.id.my_questions_title_right);
        // The right-side title layout is added but kept invisible. The manage controls used below
        // are looked up from rootView instead.
        mmVw.setVisibility(View.INVISIBLE);
        // 返回按钮
        backButton = rootView.findViewById(R.id.title_turn_return);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // 删除按钮布局
        deleteLayout = rootView.findViewById(R.id.ll_mycollect_delete_content);
        // The delete bar starts hidden and is shown only while manage mode is on.
        deleteLayout.setVisibility(View.GONE);

        // 管理按钮改变布局
        manageText = (TextView) rootView.findViewById(R.id.gift_delete_text);
        manageText.setText("管理");
        manageButton = rootView.findViewById(R.id.gift_delete_selector);
        manageButton.setOnClickListener(this);
        manageFocusView = rootView.findViewById(R.id.gift_delete_focus);

        // 清空 - 删除
        clearButton = (TextView) rootView.findViewById(R.id.mycollect_clear);
        clearButton.setOnClickListener(this);
        deleteButton = (TextView) rootView.findViewById(R.id.mycollect_delete);
        deleteButton.setOnClickListener(this);

        // 初始化列表
        listView = (PullToRefreshListView) rootView.findViewById(R.id.user_gift_main_list);
        // BOTH lets a pull-down reload page 1 and a pull-up fetch the next page, through
        // QuestionsRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new QuestionsRefreshListener(this));

        loadingProxy = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(loadingProxy);
        listViewRaw = listView.getRefreshableView();
        adapter = new QuestionsAdapter(getActivity());
        // The adapter holds the same list object, so changes to questions appear after
        // notifyDataSetChanged without another setData.
        adapter.setData(questions);
        listViewRaw.setAdapter(adapter);

        // 空数据View
        layoutContainer = (ViewGroup) rootView.findViewById(R.id.user_gift_main_layout);
        emptyView = new EmptyStateView(getActivity());
        emptyView.attach(layoutContainer, this);
        emptyView.setEmptyText(R.string.question_nodata_hint);
        emptyView.setFailImage(R.drawable.load_fail);
        // With nothing loaded yet, the empty view is put in state 0, which the retry click also
        // sets before it reloads.
        if (questions.size() <= 0) {
            emptyView.setState(0);
        }
    }

    /**
     * Adapter over the fragment's question list. Rows read the delete-mode flag from the enclosing
     * fragment. Each row's click listener is created once per inflated view and rebound to
     * whichever item the row shows.
     */
    public class QuestionsAdapter extends BaseAdapter {
        List<MyQuestionsModel> items;
        Context context;

        public QuestionsAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<MyQuestionsModel> mItems) {

            this.items = mItems;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so getItem and getView are never asked for a position.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so an id follows the slot and not the question.
            return position;
        }


        public int getItemLayoutId() {
            return R.layout.questions_list_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyQuestionsModel item = items.get(position);
            ViewHolder holder = null;
            final String title = item.getAbstitle();
            String count = item.getAnswerCountString();
            String update = item.getUpdateTime();
            final boolean closed = item.isClosed();
            // A new row gets its holder and click listener once. A recycled row gets both back
            // from its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(getItemLayoutId(), null, false);
                holder = new ViewHolder();
                holder.deleteIcon = (ImageView) convertView.findViewById(R.id.card_item_delete);
                holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.item_layout);
                holder.titleText = (TextView) convertView.findViewById(R.id.title);
                holder.countText = (TextView) convertView.findViewById(R.id.count);
                holder.updateText = (TextView) convertView.findViewById(R.id.update);
                holder.clickListener = new ItemClickListener();
                // 设置tag
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder.deleteIcon != null) {
                if (isInDeleteMode()) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);

                    // Image level 1 marks an item whose isSelectDel is set, and level 0 marks one
                    // that is not.
                    if (item.isSelectDel) {
                        holder.deleteIcon.setImageLevel(1);
                    } else {
                        holder.deleteIcon.setImageLevel(0);
                    }
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
            }

            // setData
            holder.titleText.setText(title);
            // countText and updateText are null-checked so item layouts without them still bind.
            // titleText and itemLayout are used without a check.
            if (holder.countText != null) {
                holder.countText.setText(count);
            }
            if (holder.updateText != null) {
                holder.updateText.setText(update);
            }
            // Rebinding on every call keeps a recycled row's listener pointing at its current
            // item, not the first item it showed.
            holder.clickListener.bind(item, closed);

            holder.itemLayout.setOnClickListener(holder.clickListener);
            return convertView;
        }

        class ViewHolder {
            public ImageView deleteIcon;
            public TextView titleText;
            public TextView countText;
            public TextView updateText;
            public ViewGroup itemLayout;
            public ItemClickListener clickListener;
        }

        /**
         * On click, opens the question detail for an open item, or for a closed item shows a
         * message dialog instead.
         */
        class ItemClickListener implements View.OnClickListener {
            MyQuestionsModel item;

            boolean closed;

            public ItemClickListener() {
            }

            public void bind(MyQuestionsModel item, boolean closed) {
                this.item = item;
                this.closed = closed;
            }

            @Override
            public void onClick(View v) {
                if (closed) {
                    Activity parent = getActivity();
                    // The dialog is shown only while the activity exists and is not finishing, so
                    // no window is opened over a page that is closing.
                    if (parent != null && !parent.isFinishing()) {
                        new MessageDialog(getActivity()).setMessage("问题已关闭").show();
                    }
                } else {
                    if (item != null) {
                        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                        // The detail screen receives the question id and a from marker naming this
                        // list.
                        intent.putExtra("id", item.getAbsId());
                        intent.putExtra("from", "my_question_list");
                        getActivity().startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.title_turn_return == id) {
            finishActivity();
        } else if (R.id.custom_load_fail_button == id) /*
             * 重试层点击监听器
             */{
            // Retry acts only when the list is empty. It resets the empty view to state 0, then
            // loads page 1, since zero held items give page 1.
            if (questions == null || questions.size() <= 0) {
                emptyView.setState(0);
                loadData(false);
            }
        }  else if (R.id.gift_delete_selector == id) {
            // Manage mode can only be entered while there are items to manage.
            if (questions != null && questions.size() > 0) {
                toggleDeleteMode();
            }
        } else if (R.id.mycollect_clear == id) {
            showClearDialog();
        } else if (R.id.mycollect_delete == id) {
            // Deletion goes through AttentionActionDialog, which is given DeleteQuestionsTask to
            // call deleteSelected.
            new AttentionActionDialog(getActivity(), new DeleteQuestionsTask(this));
        }
    }

    public void toggleDeleteMode() {
        inDeleteMode = !inDeleteMode;
        applyDeleteMode();
    }

    /**
     * Entering manage mode shows the delete bar and only redraws the rows. Leaving it unmarks
     * every item and clears the selection before refreshUi, so the next entry starts with nothing
     * picked.
     */
    private void applyDeleteMode() {
        if (isInDeleteMode()) {
            backButton.setVisibility(View.INVISIBLE);
            manageText.setText("取消");
            deleteLayout.setVisibility(View.VISIBLE);
            refreshAdapter();
         } else {
            backButton.setVisibility(View.VISIBLE);
            manageText.setText("管理");
            deleteLayout.setVisibility(View.GONE);
            Iterator<MyQuestionsModel> iterator = questions.iterator();
            while (iterator.hasNext()) {
                MyQuestionsModel item = iterator.next();
                item.isSelectDel = false;
            }
            selectedQuestions.clear();
            refreshUi();
        }
    }

    /**
     * Redraws the list, closes the progress dialog and syncs the manage controls. With an empty
     * list it forces the normal title state, disables the manage button, hides the delete bar and
     * puts the empty view in state 3.
     */
    public void refreshUi() {
        refreshAdapter();
        progressDialog.dismiss();
        if (questions.size() > 0) {
            manageButton.setClickable(true);
            manageFocusView.setVisibility(View.INVISIBLE);
        } else {
            manageText.setText("管理");
            backButton.setVisibility(View.VISIBLE);
            manageButton.setClickable(false);
            deleteLayout.setVisibility(View.GONE);
            manageFocusView.setVisibility(View.VISIBLE);
            emptyView.setState(3);
        }
        String delString = getActivity().getResources().getString(R.string.person_text_delete);
        // With two items selected, the label becomes the delete string followed by "(2)". With
        // none selected, it is the bare string.
        if (selectedQuestions.size() > 0) {
            delString = getActivity().getResources().getString(R.string.person_text_delete) + "(" + selectedQuestions.size() + ")";
        }
        deleteButton.setText(delString);
        // Empty hook called at the end of every refreshUi so subclasses can add their own updates.
        onRefreshUi();
    }

    public void onRefreshUi() {
    }

    private boolean isInDeleteMode() {
        return inDeleteMode;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returning false lets the back key take its default path, because handleKeyDown passes this
     * value on.
     */
    public boolean onBackPressedIntercept() {
        return false;
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // 处理返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return onBackPressedIntercept();
        }

        return false;
    }

    public Object getExtraData() {
        return null;
    }

    public void exitPage() {
        finishActivity();
    }

    public void finishActivity() {
        getActivity().finish();
        // The exit animation is set right after finish so the page slides out to the right.
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    protected void loadData(boolean isAutoRefresh) {
        // The page comes from how many items are held: with a page size of 20, 40 items give page
        // 3. An auto refresh always asks for page 1.
        int currentPage = questions.size() / AppConstants.PAGE_SIZE + 1;
        if (isAutoRefresh) {
            currentPage = 1;
        }

        // A partial last page means nothing more remains. In that case a pull-up just ends the
        // refresh without a request: 45 items with a page size of 20 leave 5 over.
        if (listView != null && questions.size() % AppConstants.PAGE_SIZE > 0
                && listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            listView.onRefreshComplete();
        } else {
            // 构造Request
            String url = AppConstants.REQUEST_URL;
            String api = AppConstants.MY_QUESTIONS_ACTION;
            if (requestModel == null) {
                requestModel = new MyRequestModel(url, api);
            }
            // max is the id of the last held item. It is sent as max_id only for pages after the
            // first.
            String max = null;
            if (questions != null && questions.size() > 0) {
                max = questions.get(questions.size() - 1).getAbsId();
            }
            // uid赋值
            if (UserManager.getInstance().isLogin()) {
                requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
                requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
                requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
            }
            if (currentPage > 1 && max != null && max.length() > 0) {
                requestModel.setMax_id(max);
            }
            requestModel.setPage(currentPage);
            requestModel.setCount(AppConstants.PAGE_SIZE);
            // Asks for a parsed list of MyQuestionsModel, cached for 120 seconds, with reading the
            // local copy first turned off.
            RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setNeedCache(true)
                    .setReadLocalFirst(false).setNeedParse(true).setCacheSeconds(120)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                    .setReturnModelClass(MyQuestionsModel.class);
            if (currentPage > 1) {
                builder.setReadLocalFirst(false);
            }
            // QuestionsRequestListener supplies the cache save and load hooks, while this fragment
            // receives the result in resultCallBack.
            QuestionsRequestListener l9 = new QuestionsRequestListener(this);
            RequestProcessor.request(isAutoRefresh, currentPage, requestModel, builder, this, l9);
        }
    }

    @Override
    public void resultCallBack(TaskModel task) {
        // Results that arrive after the fragment is detached, or while its activity is missing or
        // finishing, are dropped so no views are touched.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // When isTaskRun is true, the auto-refresh and empty-state handling at the end is skipped.
        boolean auto = task.isTaskRun();
        boolean hasData = task.getReturnModel() != null;
        if (hasData) {
            ArrayList list = (ArrayList) task.getReturnModel();
            if (list != null) {
                Iterator<Object> iterator = list.iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (next != null) {
                        // Each item is reshaped in place before being added. Its account is set
                        // from the request guid, its time is formatted and its answer label is
                        // built (3 answers gives "有3回答"). A status of 1 marks it closed and
                        // prefixes its title.
                        MyQuestionsModel myQuestionModel = (MyQuestionsModel) next;
                        myQuestionModel.setAccount(requestModel.getGuid());
                        myQuestionModel.setUpdateTime(TimeFormatter.formatTime(myQuestionModel.getUpdateTime()));
                        myQuestionModel.setAnswerCountString("有" + myQuestionModel.getAnswerCount() + "回答");
                        if (myQuestionModel.getStatus() == 1) {
                            myQuestionModel.setClosed(true);
                            myQuestionModel.setAbstitle("【已关闭】" + myQuestionModel.getAbstitle());
                        }
                    }
                }

                // Page 1 replaces the held list and later pages append to it, so the next page
                // number follows from the new size.
                if (task.getPage() == 1) {
                    questions.clear();
                }
                if (list != null) {
                    questions.addAll(list);
                }
                // update View
                refreshUi();
                emptyView.setState(2);
                loadingProxy.reset();
            }
        }
        // The pull indicator is always ended, whether or not data came back.
        listView.onRefreshComplete();

        if (!auto) {
            if (task.getIsAuToRefresh()) {
                // Posting to a new Handler defers setRefreshing until after this callback returns.
                new Handler().post(new QuestionsRefreshingRunnable(this));
            } else {
                if (questions.size() <= 0) {
                    // With nothing to show, a result of "200" puts the empty view in state 3, and
                    // any other result puts it in state 1.
                    if (String.valueOf(200).equalsIgnoreCase(task.getResult())) {
                        emptyView.setState(3);
                    } else {
                        emptyView.setState(1);
                    }
                }
            }
        }
    }

    private void refreshAdapter() {
        adapter.setData(questions);
        adapter.notifyDataSetChanged();
        // The footer is hidden when the last page was partial (for example 45 items with a page
        // size of 20), because no more pages remain.
        listView.setHideFooterView((questions.size() % AppConstants.PAGE_SIZE > 0));
    }

    protected void clearLocalCache() {
        // The helper is closed in finally, so the database is released even if deleteAll throws.
        Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
        try {
            db4oHelper.deleteAll();
        } finally {
            db4oHelper.close();
        }
    }

    public void saveToLocalCache(List<MyQuestionsModel> listJson) {
        Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
        try {
            Iterator<MyQuestionsModel> iterator = listJson.iterator();
            while (iterator.hasNext()) {
                MyQuestionsModel next = iterator.next();
                if (next != null) {
                    // Each item is tagged with the current request guid, and items whose account
                    // stays null are not stored. saveOrUpdate matches existing rows through
                    // MyQuestionsCurrentUserPredicate and the item's id.
                    next.setAccount(requestModel.getGuid());
                    if (next.getAccount() != null) {
                        String absId = next.getAbsId();
                        db4oHelper.saveOrUpdate(next, new MyQuestionsCurrentUserPredicate(this, absId), MyQuestionsModel.class
                                .getName());
                    }
                }
            }
        } finally {
            db4oHelper.close();
        }
    }

    // load数据
    public ArrayList<MyQuestionsModel> loadLocalCache() {
        // Uses the same size-based page math as loadData, so it reads the page after those already
        // held. The query is filtered by MyQuestionsAccountPredicate and ordered by
        // MyQuestionsComparator.
        int page = questions.size() / AppConstants.PAGE_SIZE + 1;
        int count = AppConstants.PAGE_SIZE;
        ArrayList<MyQuestionsModel> list = new ArrayList<MyQuestionsModel>();
        Db4oHelper db4oHelper = new Db4oHelper(getDbName()).open();
        try {
            List listJson = db4oHelper.query(page, count, new MyQuestionsAccountPredicate(this),
                    new MyQuestionsComparator(this));
            // 处理数据
            Iterator<Object> iterator = listJson.iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                // Null entries from the query are skipped, so the returned list may hold fewer
                // than count items.
                if (next != null) {
                    list.add((MyQuestionsModel) next);
                }
            }
        } finally {
            db4oHelper.close();
        }
        return list;
    }

    /**
     * The positive button carries the cancel string and only dismisses the dialog. The negative
     * button carries the confirm string and starts the clear flow through
     * ClearQuestionsConfirmListener.
     */
    protected void showClearDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.collect_isclear))
                .setPositiveButton(getActivity().getResources().getString(R.string.collect_isclear_cancel),
                        new CancelClearListener(MyQuestionsFragment.this))
                .setNegativeButton(
                        getActivity().getResources().getString(R.string.collect_isclear_confirm),
                        new ClearQuestionsConfirmListener(MyQuestionsFragment.this))
                .show();
    }


    /**
     * An empty selection shows a toast. Otherwise the progress dialog opens, and refreshUi is what
     * closes it.
     */
    protected void deleteSelected() {
        if (selectedQuestions.size() <= 0) {
            toast.setMessage(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * Same check as deleteSelected, but against the whole list: an empty list shows a toast,
     * otherwise the progress dialog opens.
     */
    protected void deleteAll() {
        if (questions.size() <= 0) {
            toast.setMessage(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
        }
    }

    @Override
    public void onItemsAdded(List<String> items) {

    }

    @Override
    public void onItemsRemoved(List<String> items) {

    }

    /**
     * Reloads when the changed id matches any held question, compared without regard to case. A
     * null or empty id is ignored.
     */
    @Override
    public void onQaChanged(String query, String id, String containerId) {
        LogUtils.d("QA", "onChanged:" + query + ", " + id + ", " + containerId);
        if (id == null || id.length() <= 0) {
            return;
        }

        boolean needRefresh = false;
        Iterator<MyQuestionsModel> iterator = questions.iterator();
        while (iterator.hasNext()) {
            MyQuestionsModel next = iterator.next();
            if (next != null && id.equalsIgnoreCase(next.getAbsId())) {
                needRefresh = true;
            }
        }
        if (needRefresh) {
            // Emptying both lists first makes loadData compute page 1, so the whole list is
            // fetched again.
            questions.clear();
            selectedQuestions.clear();
            loadData(false);
        }
    }
}
