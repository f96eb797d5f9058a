/*
 * Shows a paged list of another user's answers in a pull-to-refresh list, with a manage mode for
 * marking rows. onCreate reads the uid extra and starts the first load. loadAnswers fills a reused
 * request model and sends it through RequestProcessor, and the reply arrives in resultCallBack,
 * which rewrites each item's title, subtitle and time before it replaces or extends the shared
 * answers list. refreshViews then brings the adapter, the manage and delete controls and the
 * empty-state view into line with that list. Between onCreate and onDestroy the fragment also
 * receives account and answer-change events through RunningEnvironment, and either kind can
 * trigger a reload from page 1.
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

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.AppConstants;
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
 * Shows the answers of the user whose uid is passed in the starting intent,
 * loaded page by page with pull to refresh.
 */

public final class OthersAnswersFragment extends BaseFragment implements View.OnClickListener, ResultCallback,
        FansListChangeListener, AnswerListener {

    protected ViewGroup listLayout;
    protected EmptyStateView emptyView;
    protected PullToRefreshListView refreshListView;
    protected PullEventListener<ListView> pullEventListener;
    protected ListView listView;
    protected AnswerListAdapter adapter;
    protected TextView clearButton;
    protected TextView deleteButton;
    protected View deleteLayout;
    /**
     * Holds the loaded answers in the order the server returned them. The adapter is given this
     * same list object, so clears and additions here appear in the list after
     * notifyDataSetChanged.
     */
    protected List<MyAnswersModel> answers = new ArrayList<MyAnswersModel>();
    View topView;
    View backButton;
    TextView manageText;
    View manageSelector;
    View manageFocus;
    /**
     * True while the manage (selection) mode is on. The adapter reads it through isEditMode to
     * decide whether rows show the delete icon.
     */
    boolean editMode = false;
    protected LoadingDialog waitDialog;
    protected MessageDialog toast;
    /**
     * Answers marked for deletion. It is emptied whenever edit mode is left, and its size is shown
     * on the delete button by refreshViews.
     */
    protected List<MyAnswersModel> selectedAnswers = new ArrayList<MyAnswersModel>();

    String uid;
    /**
     * Created on the first load and reused for every later page. resultCallBack reads its guid to
     * stamp each returned item.
     */
    MyRequestModel requestModel;
    /**
     * Messages sent to this handler go to MessageCallback on the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler(new MessageCallback(this));

    protected int getLayoutId() {
        return R.layout.others_answers_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This replaces the default uncaught-exception handler for every thread in the process
        // that has no handler of its own, not just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
                getActivity()));
        applyEnterAnimation();
        // Both registrations are undone in onDestroy, so account and answer-change events reach
        // this fragment only while it is alive.
        RunningEnvironment.getInstance().addUIListener(
                FansListChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AnswerListener.class,
                this);

        // This runs before onCreateView, so the first load starts while refreshListView is still
        // null, and loadAnswers skips its short-last-page check.
        readUidArgument();
        initDialogs();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(
                AnswerListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(
                FansListChangeListener.class, this);
        super.onDestroy();
    }

    protected void applyEnterAnimation() {
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_still);
    }

    protected void readUidArgument() {
        if (getActivity().getIntent() != null)
            uid = getActivity().getIntent().getStringExtra("uid");
        // A missing or empty uid is treated as fatal: debug builds throw, and other builds finish
        // the hosting activity.
        if (uid == null || uid.length() == 0) {
            if (DebugConfig.DEBUG)
                throw new IllegalArgumentException("user uid lost!");
            else
                getActivity().finish();
        }
        // The first page is requested here only when no answers are held yet.
        if (answers.size() <= 0)
            loadAnswers(false);
    }

    protected void initDialogs() {
        toast = new MessageDialog(getActivity());
        waitDialog = new LoadingDialog(getActivity());
        waitDialog.setMessage(R.string.collect_delete_waittitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When needCreateView() is false, the existing rootView is returned without inflating or
        // binding the views again.
        if (!needCreateView())
            return rootView;
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(rootView);
        return rootView;
    }

    protected void initViews(View fragmentView) {
        topView = fragmentView.findViewById(R.id.top_view);
        TitleBarHelper.addRightLayout(getActivity(), topView,  R.layout.my_questions_title_right);
        TitleBarHelper.setTitle(topView, "ta的回答");
        TitleBarHelper.setBackgroundColor(topView, Color.parseColor("#5677fc"));
        TitleBarHelper.setTitleColor(topView, Color.parseColor("#ffffff"));
        TitleBarHelper.setBackIcon(topView, R.drawable.main_back_white_selector);
        View rightTitleView = topView.findViewById(R.id.my_questions_title_right);
        // The right-hand title layout is added to the bar but kept invisible, so it holds its
        // space without showing.
        rightTitleView.setVisibility(View.INVISIBLE);

        backButton = fragmentView.findViewById(R.id.title_turn_return);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        deleteLayout = fragmentView
                .findViewById(R.id.ll_mycollect_delete_content);
        deleteLayout.setVisibility(View.GONE);
        manageText = (TextView)fragmentView.findViewById(R.id.gift_delete_text);
        manageText.setText("管理");
        manageSelector = fragmentView.findViewById(R.id.gift_delete_selector);
        manageSelector.setOnClickListener(this);
        manageFocus = fragmentView.findViewById(R.id.gift_delete_focus);

        clearButton = (TextView)fragmentView
                .findViewById(R.id.mycollect_clear);
        clearButton.setOnClickListener(this);
        deleteButton = (TextView)fragmentView
                .findViewById(R.id.mycollect_delete);
        deleteButton.setOnClickListener(this);

        refreshListView = (PullToRefreshListView)fragmentView
                .findViewById(R.id.user_gift_main_list);
        // Mode.BOTH allows pulls from either end. loadAnswers checks for PULL_FROM_END to
        // recognise a load-more pull.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new OthersAnswersRefreshListener(this));
        pullEventListener = new PullEventListener<ListView>(
                refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(pullEventListener);

        listView = refreshListView.getRefreshableView();
        adapter = new AnswerListAdapter(getActivity());
        // The adapter shares the fragment's list instead of copying it.
        adapter.setData(answers);
        listView.setAdapter(adapter);
        listLayout = (ViewGroup)fragmentView
                .findViewById(R.id.user_gift_main_layout);
        emptyView = new EmptyStateView(getActivity());
        // The fragment is passed to the empty view as its listener, and onClick reloads when it
        // sees the custom_load_fail_button id.
        emptyView.attach(listLayout, this);
        emptyView.setEmptyText(R.string.answer_nodata_hint);
        emptyView.setFailImage(R.drawable.load_fail);
        // State 0 is shown until the first result arrives.
        if (answers.size() <= 0)
            emptyView.setState(0);
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        if (R.id.title_turn_return == vid) {
            closePage();
        } else if (R.id.custom_load_fail_button == vid) {
            // Retrying is allowed only while nothing is loaded: it resets the empty view to state
            // 0 and asks for page 1 again.
            if (answers == null || answers.size() <= 0) {
                emptyView.setState(0);
                loadAnswers(false);
            }

        } else if (R.id.gift_delete_selector == vid) {
            // The manage toggle does nothing on an empty list, matching refreshViews, which makes
            // the selector unclickable in that case.
            if (answers != null && answers.size() > 0)
                toggleEditMode();
        } else if (R.id.mycollect_clear == vid) {
            showClearDialog();
        } else if (R.id.mycollect_delete == vid) {
            new AttentionActionDialog(getActivity(),
                    new OthersAnswersDeleteRunnable(this));
        }
    }

    public void toggleEditMode() {
        editMode = !editMode;
        updateEditMode();
    }

    /**
     * Entering edit mode hides the back button and shows the delete bar. Leaving it restores both,
     * and also clears every selection.
     */
    private void updateEditMode() {
        if (isEditMode()) {
            backButton.setVisibility(View.INVISIBLE);
            manageText.setText("取消");
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.VISIBLE);
            manageText.setText("管理");
            deleteLayout.setVisibility(View.GONE);

            // Each item's isSelectDel flag is reset along with selectedAnswers, so the next edit
            // session starts with no rows marked and the adapter draws every icon at level 0.
            for (MyAnswersModel answer : answers) {
                answer.isSelectDel = false;
            }
            selectedAnswers.clear();
            refreshViews();
        }
    }

    /**
     * This is called after each load result, when edit mode is left, and by MessageCallback. It
     * also closes the wait dialog, so any pending delete or clear spinner ends here.
     */
    public void refreshViews() {
        notifyAdapterChanged();
        waitDialog.dismiss();

        if (answers.size() > 0) {
            manageSelector.setClickable(true);
            manageFocus.setVisibility(View.INVISIBLE);
        } else {
            manageText.setText("管理");
            backButton.setVisibility(View.VISIBLE);
            manageSelector.setClickable(false);
            deleteLayout.setVisibility(View.GONE);
            manageFocus.setVisibility(View.VISIBLE);
            emptyView.setState(3);
        }

        String deleteText = getActivity().getResources()
                .getString(R.string.person_text_delete);
        if (selectedAnswers.size() > 0) {
            // For example, with 3 answers selected the button shows the person_text_delete string
            // followed by "(3)". With none selected it shows the plain string.
            deleteText += "(" + selectedAnswers.size() + ")";
        }
        deleteButton.setText(deleteText);

        // onSelectionChanged is the last step of every refresh.
        onSelectionChanged();
    }

    public void onSelectionChanged() {
    }

    private boolean isEditMode() {
        return editMode;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewIntent(final Intent intent) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean isBackIntercepted() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // isBackIntercepted returns false here, so a back key is never consumed by this
            // fragment and the host handles it.
            return isBackIntercepted();
        }
        return false;
    }

    public Object getPendingData() {
        return null;
    }

    public void handleBack() {
        closePage();
    }

    public void closePage() {
        // overridePendingTransition must follow finish() directly to replace the default exit
        // animation with push_right_out.
        getActivity().finish();
        getActivity().overridePendingTransition(com.sina.sinaraider.support.R.anim.push_still,
                com.sina.sinaraider.support.R.anim.push_right_out);
    }

    /**
     * isRefresh forces page 1. Otherwise the next page after the items already held is requested,
     * and the reply is handled in resultCallBack.
     */
    protected void loadAnswers(boolean isRefresh) {
        // For example, with two full pages plus 5 extra items held, size / PAGE_SIZE is 2, so page
        // 3 is requested. With an empty list the page is 1.
        int loadingPage = answers.size() / AppConstants.PAGE_SIZE + 1;
        if (isRefresh)
            loadingPage = 1;

        // a short last page means there is nothing more to load
        if (refreshListView != null
                && answers.size() % AppConstants.PAGE_SIZE > 0
                && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // On a pull from the end after a short page, the spinner is just stopped and no
            // request is sent.
            refreshListView.onRefreshComplete();
        } else {

            String requestHref = AppConstants.REQUEST_HREF;
            String servletName = AppConstants.USER_ANSWERS_SERVLET;
            MyRequestModel requestModel = null;
            // The model is built only once. Later calls reuse the same instance and overwrite its
            // paging fields.
            if (this.requestModel == null) {
                requestModel = new MyRequestModel(requestHref, servletName);
                this.requestModel = requestModel;
            }
            requestModel = this.requestModel;
            String maxId = null;
            // Later pages pass the absId of the last held answer as max_id. Page 1 sends null.
            if (loadingPage > 1 && answers != null && answers.size() > 0) {
                maxId = answers.get(answers.size() - 1).getAbsId();
            }

            final UserManager userMgr = UserManager.getInstance();
            // The guid, gtoken and deadline are set only while a user is logged in.
            if (userMgr.isLogin()) {
                requestModel.setGuid(userMgr.getCurrentGuid());
                requestModel.setGtoken(userMgr.getCurrentGtoken());
                requestModel.setDeadline(userMgr.getCurrentDeadLine());
            }
            requestModel.setUid(uid);
            requestModel.setMax_id(maxId);
            requestModel.setPage(loadingPage);
            requestModel.setCount(AppConstants.PAGE_SIZE);

            // This is an async GET with cache reads and writes off, and the reply is parsed as a
            // list of MyAnswersModel.
            RequestBuilder requestBuilder = new RequestBuilder()
                    .setHttpType(HttpTypeEnum.get).setAsync(true).setReadCache(false).setWriteCache(false)
                    .setCacheTime(120)
                    .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                    .setReturnModelClass(MyAnswersModel.class);
            if (loadingPage > 1) {
                requestBuilder.setReadCache(false);
            }

            // This fragment is passed as the ResultCallback, so the response comes back through
            // resultCallBack.
            RequestProcessor.request(isRefresh, loadingPage,
                    requestModel, requestBuilder, this, null);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void resultCallBack(final TaskModel taskModel) {
        // Late replies are dropped once the fragment is detached or its activity is gone or
        // finishing, because every step below touches the activity's views.
        if (isDetached() || getActivity() == null || getActivity().isFinishing())
            return;

        boolean taskRun = taskModel.isTaskRun();
        if (taskModel.getReturnModel() != null) {
            ArrayList<MyAnswersModel> gifts = (ArrayList<MyAnswersModel>)taskModel
                    .getReturnModel();
            if (gifts != null) {
                for (MyAnswersModel question : gifts) {
                    if (question != null) {
                        // Each item is stamped with the guid that the reused request model
                        // carried.
                        question.setAccount(requestModel.getGuid());

                        if (question.getQuestionInfo() != null) {
                            // A question-info status of 1 adds the closed prefix to the title.
                            // Otherwise the question's abstitle is used unchanged.
                            if (question.getQuestionInfo().getStatus() == 1) {
                                question.setTitle("【已关闭】"
                                        + question.getQuestionInfo().getAbstitle());
                            } else {
                                question.setTitle(question.getQuestionInfo().getAbstitle());
                            }
                        }
                        // The raw update time is replaced in place by its formatted form, and
                        // getView shows that string as it is.
                        question.setUpdateTime(TimeFormatter.formatTime(question.getUpdateTime()));
                        if (question.getStatus() == 1) {
                            question.setClosed(true);
                            question.setSubtitle("【已关闭】" + question.getAbstitle());
                            // The quote offset equals the prefix length, so setQuoteText in
                            // getView receives the position where the answer text starts after the
                            // closed marker.
                            question.setFirstQuoteOffset("【已关闭】".length());
                        } else {
                            question.setClosed(false);
                            question.setSubtitle(question.getAbstitle());
                        }
                    }
                }
                // A page-1 reply replaces the list, for example after a pull-to-refresh. Any later
                // page is appended after what is already held.
                if (taskModel.getPage() == 1){
                	answers.clear();
                }
                if (gifts != null){
                    answers.addAll(gifts);
                }

                // State 2 is set after refreshViews, so it replaces the state 3 that refreshViews
                // sets when the list is empty.
                refreshViews();
                emptyView.setState(2);
                pullEventListener.reset();
            }
        }
        // The refresh spinner is stopped whether or not any data came back.
        refreshListView.onRefreshComplete();
        if (!taskRun) {
            if (taskModel.getIsAuToRefresh()) {
                // When the task was an automatic refresh, OthersAnswersRefreshRunnable is posted
                // to a new Handler on the current thread.
                new Handler().post(new OthersAnswersRefreshRunnable(this));
            } else {
                if (answers.size() <= 0) {
                    // With nothing loaded, a result of "200" gives state 3 and any other result
                    // gives state 1.
                    if (String.valueOf(200).equalsIgnoreCase(
                            taskModel.getResult())) {
                        emptyView.setState(3);
                    } else {
                        emptyView.setState(1);
                    }
                }
            }
        }
    }

    private void notifyAdapterChanged() {
        adapter.setData(answers);
        adapter.notifyDataSetChanged();
        // The footer is hidden when the last page came back short. For example, a remainder of 4
        // means no more pages, while a remainder of 0 keeps the footer.
        refreshListView.setHideFooterView(answers.size() % AppConstants.PAGE_SIZE > 0);
    }

    protected void showClearDialog() {
        // The cancel label sits on the positive button and the confirm label on the negative one.
        // ClearDialogListener, attached to the negative button, is what starts the clear.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity()
                .getResources()
                .getString(R.string.collect_isclear))
                .setPositiveButton(
                        getActivity().getResources()
                                .getString(
                                        R.string.collect_isclear_cancel),
                        new OthersAnswersClearCancelListener(this))
                .setNegativeButton(
                        getActivity().getResources()
                                .getString(
                                        R.string.collect_isclear_confirm),
                        new ClearDialogListener(this)).show();

    }

    protected void deleteSelectedAnswers() {
        // With nothing selected, the user gets the no-selection toast and no wait dialog is shown.
        if (selectedAnswers.size() <= 0) {
            toast.setMessage(R.string.collect_delete_noselect,
                    0).show();
            return;
        }
        // This wait dialog stays up until refreshViews or MessageCallback dismisses it.
        waitDialog.show();

    }

    protected void deleteAllAnswers() {
        // Clearing needs at least one loaded answer; otherwise the same no-selection toast is
        // shown.
        if (answers.size() <= 0) {
            toast.setMessage(R.string.collect_delete_noselect,
                    0).show();
            return;
        }
        waitDialog.show();

    }

    @Override
    public void onAccountChanged(String uid) {
        // Any account change discards everything held and reloads. With the list now empty,
        // loadAnswers computes page 1 and sends no max_id.
        answers.clear();
        selectedAnswers.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        loadAnswers(false);
    }

    @Override
    public void onQaChanged(String uid, String quid, String aid) {
        boolean removed = false;
        // Only the aid is compared; uid and quid are not used. Any loaded answer whose absId
        // matches triggers a full reload from page 1.
        for (MyAnswersModel answer : answers) {
            if (answer.getAbsId() != null &&
                    answer.getAbsId().equals(aid)) {
                removed = true;
            }
        }
        if (removed) {
            answers.clear();
            selectedAnswers.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            loadAnswers(false);
        }
    }

    /**
     * Inner adapter that reads the fragment's edit mode and activity. It draws one row per answer,
     * using the values that resultCallBack prepared.
     */
    public class AnswerListAdapter extends BaseAdapter {

        Context context;
        /**
         * The same list object as the fragment's answers, set through setData.
         */
        List<MyAnswersModel> answers;

        class ViewHolder {
            public ViewGroup rootLayout;
            public ImageView deleteIcon;
            public TextView titleView;
            public QuoteTextView subtitleView;
            public TextView updateView;
            /**
             * Each row view keeps one click listener, which getView rebinds to the row's current
             * answer.
             */
            public AnswerClickListener clickListener;
        }

        class AnswerClickListener implements View.OnClickListener {
            MyAnswersModel answer;
            boolean closed;

            public AnswerClickListener() {
            }

            public void bind(MyAnswersModel answer, boolean closed) {
                this.answer = answer;
                this.closed = closed;
            }

            @Override
            public void onClick(View v) {
                // A closed answer shows a message dialog instead of opening, and only while the
                // activity is still alive.
                if (closed) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new MessageDialog(getActivity())
                                .setMessage("答案已关闭")
                                .show();
                    }
                } else if (answer != null) {
                    // An open answer starts AnswerDetailActivity with its absId and a "from"
                    // marker of my_answerlist.
                    final Intent answerIntent = new Intent(getActivity(),
                            AnswerDetailActivity.class);
                    answerIntent.putExtra("answer_id",
                            answer.getAbsId());
                    answerIntent.putExtra("from",
                            "my_answerlist");
                    getActivity().startActivity(answerIntent);
                }

            }
        }

        public AnswerListAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<MyAnswersModel> answers) {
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
            // The row position is used as the item id, so ids are not stable across reloads.
            return position;
        }

        public int getItemLayoutId() {
            return R.layout.others_answers_list_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyAnswersModel answer = answers.get(position);
            final String title = answer.getTitle();
            final String subtitle = answer.getSubtitle();
            final int firstQuoteOffset = answer.getFirstQuoteOffset();
            final String timeString = answer.getUpdateTime();
            final boolean closed = answer.isClosed();

            ViewHolder viewHolder;
            // A new row is inflated only when no recycled view is offered. Recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        getItemLayoutId(), null, false);
                viewHolder = new ViewHolder();
                viewHolder.rootLayout = (ViewGroup)convertView
                        .findViewById(R.id.item_layout);
                viewHolder.deleteIcon = (ImageView)convertView
                        .findViewById(R.id.card_item_delete);
                viewHolder.titleView = (TextView)convertView.findViewById(R.id.title);
                viewHolder.subtitleView = (QuoteTextView)convertView.findViewById(R.id.subtitle);
                viewHolder.updateView = (TextView)convertView.findViewById(R.id.update);
                viewHolder.clickListener = new AnswerClickListener();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder)convertView.getTag();
            }

            viewHolder.titleView.setText(title);
            if (viewHolder.deleteIcon != null) {
                // The delete icon appears only in edit mode. Image level 1 marks a selected answer
                // and level 0 an unselected one.
                if (isEditMode()) {
                    viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                    if (answer.isSelectDel)
                        viewHolder.deleteIcon.setImageLevel(1);
                    else
                        viewHolder.deleteIcon.setImageLevel(0);

                } else
                    viewHolder.deleteIcon.setVisibility(View.GONE);
            }
            if (viewHolder.updateView != null) {
                viewHolder.updateView.setText(timeString);
            }
            if (viewHolder.subtitleView != null) {
                viewHolder.subtitleView.setQuoteText(subtitle, firstQuoteOffset);
            }

            // Rebinding on every call is needed because views are recycled: without it, a reused
            // row would still open the answer it showed before.
            viewHolder.clickListener.bind(answer, closed);
            viewHolder.rootLayout.setOnClickListener(viewHolder.clickListener);
            viewHolder.titleView.setOnClickListener(viewHolder.clickListener);

            return convertView;
        }
    }

}
