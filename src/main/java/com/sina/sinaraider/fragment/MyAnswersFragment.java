/*
 * Shows the current user's answers in a pull-to-refresh list, fetched page by page through
 * RequestProcessor and cached in a local object database. loadAnswers builds the page request, the
 * result comes back in resultCallBack, and AnswersRequestListener reads and writes the cache
 * through saveAnswers, clearCache and loadCachedAnswers. The answers list is shared by reference
 * with the adapter, so each change is followed by notifyDataSetChanged, usually via refreshUi. A
 * manage mode shows per-row delete icons and a delete bar whose actions run behind confirmation
 * dialogs. Account and answer change events empty the list and reload from the first page.
 */
package com.sina.sinaraider.fragment;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.CustomSerachTemplate;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.QuoteTextView;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyRequestModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.FansListChangeListener;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the click listener for the title bar, delete bar and empty view, and as the result
 * callback for its own requests.
 */
public final class MyAnswersFragment extends BaseFragment implements View.OnClickListener, ResultCallback, FansListChangeListener, AnswerListener {
    protected PullToRefreshListView refreshListView;
    protected ListView listView;
    protected AnswerAdapter adapter;
    protected TextView deleteButton;
    protected TextView clearButton;
    protected LoadingDialog loadingDialog;
    protected MessageDialog toast;
    View topView;
    View backButton;
    TextView manageText;
    View manageFocusView;
    View manageButton;
    protected EmptyStateView emptyView;
    protected ViewGroup listContainer;
    protected PullEventListener<ListView> pullEventListener;
    MyRequestModel requestModel;
    /**
     * Loaded answers in display order; the adapter holds this same list object, and its size
     * decides the next page number.
     */
    protected List<MyAnswersModel> answers = new ArrayList<MyAnswersModel>();
    protected View deleteBar;
    /**
     * True while rows show delete icons; only toggleManageMode flips it.
     */
    boolean manageMode = false;
    /**
     * Answers chosen for deletion; its size appears on the delete button, and it is emptied on
     * leaving manage mode or reloading after an account or answer change.
     */
    protected List<MyAnswersModel> selectedAnswers = new ArrayList<MyAnswersModel>();

    /**
     * Database file used by clearCache, saveAnswers and loadCachedAnswers, each of which opens and
     * closes it within the call.
     */
    protected String getDbPath() {
        return DBConstant.MY_ANSWER_DB_NAME.getPath();
    }

    protected int getLayoutId() {
        return R.layout.my_answers_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide uncaught exception handler bound to the host activity every time
        // the fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getHostActivity()));
        applyEnterTransition();
        // Every listener added here is removed again in onDestroy, so the two calls must stay
        // paired.
        RunningEnvironment.getInstance().addUIListener(FansListChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class, this);

        // Loading starts before any view exists, which loadAnswers tolerates through its null
        // check on refreshListView; refreshUi later needs the dialogs that initViews creates.
        loadInitialData();
        initViews();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(FansListChangeListener.class, this);
        super.onDestroy();
    }

    protected void applyEnterTransition() {
        getHostActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
    }

    /**
     * Fetches only when the list is empty; with answers already held it does nothing.
     */
    protected void loadInitialData() {
        if (answers.size() <= 0) {
            loadAnswers(false);
        }
    }


    protected void initViews() {
        // The toast and loading dialog are created here rather than in bindViews, and refreshUi,
        // deleteSelected, deleteAll and the message handler all use them without null checks.
        toast =  new MessageDialog(getHostActivity());
        loadingDialog = new LoadingDialog(getHostActivity());
        loadingDialog.setMessage(R.string.collect_delete_waittitle);
    }

    /**
     * Handler built on the looper of the thread that constructs the fragment; its messages go to
     * MessageHandlerCallback.
     */
    private Handler handler = new Handler(new MessageHandlerCallback(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated and bound only when needCreateView() allows it. Otherwise the
        // existing rootView is returned as it is.
        if (needCreateView()) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            bindViews(rootView);
        }
        return rootView;
    }


    /**
     * Binds the title bar, manage button, delete bar, list and empty view, and hooks their clicks
     * to this fragment; refreshUi and updateManageMode use every view found here.
     */
    protected void bindViews(View rootView) {
        topView = rootView.findViewById(R.id.top_view);
        TitleBarHelper.addRightLayout(getHostActivity(), topView, R.layout.my_questions_title_right);
        TitleBarHelper.setTitle(topView, "我的回答");
        TitleBarHelper.setBackgroundColor(topView, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitleColor(topView, Color.parseColor("#ffffff"));
        TitleBarHelper.setBackIcon(topView, R.drawable.main_back_white_selector);
        // The right-side title layout added just above is kept invisible.
        topView.findViewById(R.id.my_questions_title_right).setVisibility(View.INVISIBLE);

        backButton = rootView.findViewById(R.id.title_turn_return);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        deleteBar = rootView.findViewById(R.id.ll_mycollect_delete_content);
        // The delete bar starts hidden and is shown only while manage mode is on.
        deleteBar.setVisibility(View.GONE);
        manageText = (TextView) rootView.findViewById(R.id.gift_delete_text);
        manageText.setText("管理");
        manageButton = rootView.findViewById(R.id.gift_delete_selector);
        manageButton.setOnClickListener(this);
        manageFocusView = rootView.findViewById(R.id.gift_delete_focus);

        clearButton = (TextView) rootView.findViewById(R.id.mycollect_clear);
        clearButton.setOnClickListener(this);
        deleteButton = (TextView) rootView.findViewById(R.id.mycollect_delete);
        deleteButton.setOnClickListener(this);

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.user_gift_main_list);
        // Mode BOTH enables pulling down to reload and pulling up to load the next page, both
        // routed through RefreshListener to loadAnswers.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new RefreshListener(MyAnswersFragment.this));
        pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(pullEventListener );

        listView = refreshListView.getRefreshableView();
        adapter = new AnswerAdapter(getHostActivity());
        // The adapter receives the fragment's own list object, so answers added to it later appear
        // after notifyDataSetChanged without being passed in again.
        adapter.setAnswers(answers);
        listView.setAdapter(adapter);

        listContainer = (ViewGroup) rootView.findViewById(R.id.user_gift_main_layout);
		emptyView = new EmptyStateView(getHostActivity());
		// The empty view is attached over the list container with this fragment as its click
		// listener.
		emptyView.attach(listContainer, this);
		emptyView.setEmptyText(R.string.answer_nodata_hint);
        emptyView.setFailImage(R.drawable.load_fail);
        // If answers were fetched before binding, the initial state 0 is skipped.
        if(answers.size()<=0){
            emptyView.setState(0);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 返回
        if (R.id.title_turn_return == id) {
            finishActivity();
        } else //重新加载
            if (R.id.custom_load_fail_button == id) {
                // Reload is allowed only while no answers are shown; state 0 is set before the
                // request, as bindViews does for an empty list.
                if (answers == null || answers.size() <= 0) {
                    emptyView.setState(0);
                    loadAnswers(false);
                }
            } else if (R.id.gift_delete_selector == id) {
                // Manage mode cannot be entered while the list is empty.
                if (answers != null && answers.size() > 0) {
                    toggleManageMode();
                }
            } else if (R.id.mycollect_clear == id) {
                showClearDialog();
            } else if (R.id.mycollect_delete == id) {
                // Deleting selected answers goes through an AttentionActionDialog given a
                // DeleteSelectedRunnable rather than calling deleteSelected directly.
                new AttentionActionDialog(getHostActivity(),new DeleteSelectedRunnable(MyAnswersFragment.this));
            }
    }

    public void toggleManageMode() {
        manageMode = !manageMode;
        updateManageMode();
    }

    /**
     * Entering manage mode only redraws rows so the delete icons appear; leaving also clears every
     * isSelectDel flag and selectedAnswers so no choice carries over, then runs refreshUi to reset
     * the delete label.
     */
    private void updateManageMode() {
        if (isManageMode()) {
            backButton.setVisibility(View.INVISIBLE);
            manageText.setText("取消");
            deleteBar.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            backButton.setVisibility(View.VISIBLE);
            manageText.setText("管理");
            deleteBar.setVisibility(View.GONE);
            for (MyAnswersModel i : answers) {
                i.isSelectDel = false;
            }
            selectedAnswers.clear();
            refreshUi();
        }
    }

    /**
     * Redraws the list, hides the loading dialog, then syncs the manage button, empty view and
     * delete label with the data; it needs bindViews and initViews to have run first.
     */
    public void refreshUi() {
        refreshAdapter();
        loadingDialog.dismiss();
        // With answers present the manage button is clickable; with none it is disabled, the title
        // bar gets its normal look back and the empty view is set to state 3.
        if(answers.size()>0) {
            manageButton.setClickable(true);
            manageFocusView.setVisibility(View.INVISIBLE);
        }
        else {
            manageText.setText("管理");
            backButton.setVisibility(View.VISIBLE);
            manageButton.setClickable(false);
            deleteBar.setVisibility(View.GONE);
            manageFocusView.setVisibility(View.VISIBLE);
            emptyView.setState(3);
        }
        String deleStr = getHostActivity().getResources().getString(R.string.person_text_delete);
        // The selection count is appended to the delete label, so three selected answers give the
        // base text followed by "(3)"; with none the base text stands alone.
        if(selectedAnswers.size()>0) {
            deleStr +=("("+selectedAnswers.size()+")");
        }
        deleteButton.setText(deleStr);

        // onAnswersChanged is an empty hook that runs at the end of every refreshUi.
        onAnswersChanged();
    }

    public void onAnswersChanged() {

    }



    private boolean isManageMode() {
        return manageMode;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Always false, so onKeyDown never consumes the back key.
     */
    public boolean handleBack() {
        return false;
    }

    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        if (keyCoder == KeyEvent.KEYCODE_BACK && handleBack()) {
            return true;
        }
        return false;
    }

    public Object getExtraData() {
        return null;
    }

    public void exitPage() {
        finishActivity();
    }

    /**
     * The exit animation is set right after finish, the counterpart of the enter animation from
     * applyEnterTransition.
     */
    public void finishActivity() {
        getHostActivity().finish();
        getHostActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }

    /**
     * Derives the page from the loaded count: with a page size of 10, 25 loaded answers give 25 /
     * 10 + 1 = 3, while refresh forces page 1.
     */
    protected void loadAnswers(boolean refresh) {
        int page = answers.size() / AppConstants.PAGE_SIZE + 1;
        if (refresh) {
            page = 1;
        }

        // A short last page means there is nothing further, so a pull from the end only stops the
        // spinner; with 25 answers and a page size of 10, 5 are left over and no request is sent.
        if (refreshListView!=null &&
                answers.size() % AppConstants.PAGE_SIZE > 0 &&
                refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
        {
            refreshListView.onRefreshComplete();
        } else {
            String serviceName = AppConstants.MY_ANSWER_SERVICE;
            String methodName = AppConstants.MY_ANSWER_METHOD;
            // One request model is built on first use and reused, and every call overwrites its
            // credentials and paging fields below.
            if(requestModel == null) {
                requestModel = new MyRequestModel(serviceName, methodName);
            }

            String max_id = null;
            // Pages after the first send the absId of the last loaded answer as max_id; page 1 and
            // an empty list send null.
            if(page>1 && answers!=null && answers.size()>0) {
                max_id = answers.get(answers.size()-1).getAbsId();
            }

            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
            requestModel.setMax_id(max_id);
            requestModel.setPage(page);
            requestModel.setCount(AppConstants.PAGE_SIZE);


            // Results are cacheable and parsed as a list of MyAnswersModel, with 120 passed as the
            // timeout.
            RequestBuilder requestBuilder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get)
                    .setCacheable(true).setAutoRefresh(false)
                    .setNeedParse(true).setTimeout(120)
                    .setReturnType(ReturnDataClassTypeEnum.list)
                    .setReturnClass(MyAnswersModel.class);
            if (page > 1) {
                requestBuilder.setAutoRefresh(false);
            }
            AnswersRequestListener listener=new AnswersRequestListener(MyAnswersFragment.this);
            // AnswersRequestListener handles the cache side of this request, while the parsed
            // result arrives in resultCallBack.
            RequestProcessor.request(refresh, page, requestModel, requestBuilder, this, listener);
        }
    }

    @Override
    public void resultCallBack(TaskModel model) {
        // Results that arrive after the fragment is detached or its activity is finishing are
        // dropped before any view is touched.
        if(isDetached()||getHostActivity()==null||getHostActivity().isFinishing()){
            return;
        }
        // Read before processing; while the task is still running, the auto-refresh and
        // empty-state handling at the end is skipped.
        boolean isRequesting = model.isTaskRun();

        if(model.getReturnModel() != null){
            ArrayList<MyAnswersModel> list = (ArrayList<MyAnswersModel>)model.getReturnModel();
            if(list != null){
                for(MyAnswersModel i : list) {
                    if(i != null) {
                        // Each answer is stamped with the guid the request was sent with.
                        i.setAccount(requestModel.getGuid());
                        if(i.getQuestionInfo()!=null) {
                            // A question status of 1 prefixes the title with the closed marker;
                            // any other status uses the plain question title.
                            if(i.getQuestionInfo().getStatus()==1) {
                                i.setTitle("【已关闭】" + i.getQuestionInfo().getAbstitle());
                            }
                            else {
                                i.setTitle(i.getQuestionInfo().getAbstitle());
                            }
                        }
                        i.setUpdateTime(TimeFormatter.formatTime(i.getUpdateTime()));
                        // An answer status of 1 marks the row closed and prefixes the subtitle,
                        // and the quote offset becomes the marker's length, 5 characters, which
                        // getView passes with the subtitle to setQuoteText.
                        if(i.getStatus()==1) {
                            i.setClosed(true);
                            i.setSubtitle("【已关闭】" + i.getAbstitle());
                            i.setFirstQuoteOffset("【已关闭】".length());
                        }
                        else {
                            i.setClosed(false);
                            i.setSubtitle(i.getAbstitle());
                        }
                    }
                }
                // A first-page result replaces the list; later pages are appended.
                if(model.getPage() ==1) {
                    answers.clear();
                }
                if(list != null) {
                    answers.addAll(list);
                }
                refreshUi();
                // State 2 is applied after refreshUi, so it replaces any state refreshUi set.
                this.emptyView.setState(2);

                pullEventListener.reset();

            }
        }

        // The pull spinner is stopped for every result that passes the guard, with or without
        // data.
        refreshListView.onRefreshComplete();
        if(!isRequesting) {
            // An auto-refresh result posts a MyAnswersRefreshRunnable to a handler on the current
            // thread instead of choosing an empty state.
            if(model.getIsAuToRefresh()){
                Handler handler = new Handler();
                handler.post(new MyAnswersRefreshRunnable(MyAnswersFragment.this));

            }
            else {
                if (answers.size() <= 0) {  //显示缺省页
                    // With no answers, a "200" result gets state 3, the one refreshUi uses for an
                    // empty list, and any other result gets state 1.
                    if (String.valueOf(200).equalsIgnoreCase(model.getResult())) {
                        emptyView.setState(3);
                    } else {
                        emptyView.setState(1);
                    }
                }
            }

        }


    }

    /**
     * Rebinds the shared list and hides the footer when the last page is short: with a page size
     * of 10, 20 answers keep the footer and 25 hide it.
     */
    private void refreshAdapter() {
        adapter.setAnswers(answers);
        adapter.notifyDataSetChanged();
        refreshListView.setHideFooterView(answers.size() % AppConstants.PAGE_SIZE > 0);
    }


    /**
     * Deletes everything stored in the answer database; closing in finally releases it even if the
     * delete throws.
     */
    protected void clearCache() {
        Db4oHelper db = new Db4oHelper(getDbPath()).open();
        try {
            db.deleteAll();
        } finally {
            db.close();
        }
    }

    /**
     * Saves each non-null answer tagged with the request guid; the parameter shadows the answers
     * field, so only the given list is written, and requestModel must already have been set by
     * loadAnswers.
     */
    public void saveAnswers(List<MyAnswersModel> answers) {
        Db4oHelper db = new Db4oHelper(getDbPath()).open();
        try {
            for (final MyAnswersModel answer : answers) {
                if (answer != null) {
                    answer.setAccount(requestModel.getGuid());
                    if (answer.getAccount()!=null) {
                        final String answerId = answer.getAbsId();
                        // The template matches stored answers with the same absId, and it is
                        // passed to saveOrUpdate along with the class name.
                        db.saveOrUpdate(answer, new CustomSerachTemplate() {
                            @Override
                            public boolean satisfies(Object candidate) {
                                MyAnswersModel t = (MyAnswersModel) candidate;

                                if (t==null) {
                                    return false;
                                }
                                return (t.getAbsId().equals(answerId));
                            }
                        }, MyAnswersModel.class.getName());
                    }
                }
            }
        } finally {
            db.close();
        }
    }

    /**
     * Reads from the database the page after the in-memory list, so with a page size of 10 and 10
     * loaded answers it reads page 2; null entries are dropped, and it returns an empty list, not
     * null, when nothing matches.
     */
    public ArrayList<MyAnswersModel> loadCachedAnswers() {
        int page = answers.size()/AppConstants.PAGE_SIZE+1;
        ArrayList<MyAnswersModel> cached = new ArrayList<MyAnswersModel>();
        Db4oHelper db = new Db4oHelper(getDbPath()).open();
        try {

            // The template accepts every non-null MyAnswersModel, and AnswerComparator is passed
            // as the ordering.
            List<MyAnswersModel> list = db.query(page, AppConstants.PAGE_SIZE, new CustomSerachTemplate() {
                @Override
                public boolean satisfies(Object candidate) {
                    MyAnswersModel t = (MyAnswersModel)candidate;
                    if (t==null) {
                        return false;
                    }
                    return (t instanceof MyAnswersModel);
                }
            },new AnswerComparator(MyAnswersFragment.this));

            for(MyAnswersModel answer : list) {
                if(answer!=null){
                    cached.add(answer);
                }
            }
        } finally {
            db.close();
        }
        return cached;
    }

    /**
     * The positive button only dismisses the dialog; the negative button leads to deleteAll
     * through ClearConfirmListener and DeleteAllRunnable.
     */
    protected void showClearDialog() {
        new AlertDialog.Builder(getHostActivity())
                .setTitle(getHostActivity().getResources().getString(R.string.collect_isclear))
                .setPositiveButton(getHostActivity().getResources().getString(R.string.collect_isclear_cancel),
                        new ClearCancelListener(MyAnswersFragment.this))
                .setNegativeButton(getHostActivity().getResources().getString(R.string.collect_isclear_confirm),
                        new ClearConfirmListener(MyAnswersFragment.this)).show();
    }

    /**
     * With nothing selected it shows a notice and returns; otherwise it shows the loading dialog.
     */
    protected void deleteSelected() {
        if(selectedAnswers.size() <= 0){
            toast.setMessage(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
    }

    /**
     * Shows a notice when the list is already empty; otherwise shows the loading dialog.
     */
    protected void deleteAll() {
        if (answers.size() <= 0) {
            toast.setMessage(R.string.collect_delete_noselect, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
    }

    @Override
    public void onAccountChanged(String account) {
        // Old answers and selections are dropped before loading, so loadAnswers computes page 1;
        // the adapter is null until bindViews has run.
        answers.clear();
        selectedAnswers.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadAnswers(false);
    }

    /**
     * Reloads from page 1 only when the changed answer id matches a loaded answer; the account and
     * question id are not checked.
     */
    @Override
    public void onQaChanged(String account, String questionId, String answerId) {
        boolean found=false;
        for(MyAnswersModel answer: answers) {
            if(answer.getAbsId()!=null && answer.getAbsId().equals(answerId)) {
                found=true;
            }
        }
        if(found==true) {
            answers.clear();
            selectedAnswers.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadAnswers(false);
        }
    }


    /**
     * Adapter over the fragment's list; rows show the fields resultCallBack prepared and read the
     * fragment's manage mode for the delete icon.
     */
    public class AnswerAdapter extends BaseAdapter {
        Context context;
        List<MyAnswersModel> answers;

        public AnswerAdapter(Context context) {
            this.context = context;
        }

        public void setAnswers(List<MyAnswersModel> answers) {
            this.answers = answers;
        }



        @Override
        public int getCount() {
            return answers != null ? answers.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return answers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public int getItemLayoutId() {
            return R.layout.answers_list_item;
        }

        /**
         * Recycles rows with a ViewHolder: a new row gets its views and one ItemClickListener, and
         * a reused row only rebinds them, so the listener is pointed at the current answer on
         * every call.
         */
        @Override
        public View getView(int position, View view, ViewGroup vg) {
            final MyAnswersModel answer = answers.get(position);
            String title = answer.getTitle();
            String subtitle = answer.getSubtitle();
            int quoteOffset = answer.getFirstQuoteOffset();
            String updateTime = answer.getUpdateTime();
            boolean closed = answer.isClosed();

            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(getItemLayoutId(), null, false);
                holder = new ViewHolder();

                holder.container = (ViewGroup) view.findViewById(R.id.item_layout);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.card_item_delete);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.subtitleView = (QuoteTextView) view.findViewById(R.id.subtitle);
                holder.updateView = (TextView) view.findViewById(R.id.update);

                holder.clickListener = new ItemClickListener();

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.titleView.setText(title);

            // Views that the row layout may lack are null-checked; the title and container are
            // not.
            if (holder.deleteIcon != null) {
                if (isManageMode()) {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                    // Image level 1 marks a selected answer and level 0 an unselected one.
                    if(answer.isSelectDel == true) {
                        holder.deleteIcon.setImageLevel(1);
                    }
                    else {
                        holder.deleteIcon.setImageLevel(0);
                    }
                } else {
                    holder.deleteIcon.setVisibility(View.GONE);
                }
            }
            if (holder.updateView != null) {
                holder.updateView.setText(updateTime);
            }
            if (holder.subtitleView != null) {
                holder.subtitleView.setQuoteText(subtitle, quoteOffset);
            }

            // Rebinding here keeps a recycled row from opening the answer it showed before.
            holder.clickListener.bind(answer, closed);
            holder.container.setOnClickListener(holder.clickListener);
            holder.titleView.setOnClickListener(holder.clickListener);

            return view;
        }

       /**
        * One per row view, reused as that row is recycled; bind sets the answer and closed flag it
        * acts on.
        */
       class ItemClickListener implements View.OnClickListener {
           MyAnswersModel answer;
           boolean closed;

           public ItemClickListener() {

           }

           public void bind(MyAnswersModel answer, boolean closed) {
               this.answer = answer;
               this.closed = closed;
           }

           @Override
           public void onClick(View v) {
               // Closed answers show a message instead of opening; otherwise the detail screen
               // receives the answer's absId and a source tag.
               if(closed) {
                   if (getHostActivity() != null && !getHostActivity().isFinishing()) {
                       MessageDialog messageDialog = new MessageDialog(getHostActivity());
                       messageDialog.setMessage("答案已关闭").show();
                   }
               }
               else if(answer!=null) {
                   Intent intent = new Intent(getHostActivity(), AnswerDetailActivity.class);
                   intent.putExtra("answer_id", answer.getAbsId());
                   intent.putExtra("from", "my_answerlist");
                   getHostActivity().startActivity(intent);
               }
           }
        }

        class ViewHolder {
           public ViewGroup container;
           public TextView titleView;
           public QuoteTextView subtitleView;
           public ImageView deleteIcon;
           public TextView updateView;
           public ItemClickListener clickListener;
        }
    }
}
