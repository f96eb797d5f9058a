/*
 * Shows a pull-to-refresh, paged list of answers collected by the user whose id comes from the
 * hosting activity's "user_gid" intent extra. onCreate reads that id and may start the first
 * request before any view exists; setupViews later builds the list, adapter and status view over
 * the one shared answers list. loadData works out a page number from how many answers are held,
 * sends the request through RequestProcessor, and its callback merges the results into answers,
 * redraws the adapter and updates the status view and pull indicator. Login, logout and
 * account-change events, registered in onCreate and removed in onDestroyView, clear the list and
 * load again from page 1.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.AnswerDetailActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.util.TimeFormatter;
import com.sina.sinaraider.util.TitleBarHelper;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.requestmodel.OtherCollectAnswerRequestModel;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.OtherCollectAnswerModel;
import com.sina.sinaraider.returnmodel.QuestionInfoModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendChangeListener;
import com.sina.sinaraider.usercredit.FansListChangeListener;

import java.util.ArrayList;
import java.util.List;

public final class OtherCollectFragment extends BaseFragment implements View.OnClickListener,
                                                                        AttendChangeListener,
                                                                       FansListChangeListener {

    /**
     * Read from the intent in initArguments; when it is null or empty no load starts there, but
     * pulls, retries and account events still call loadData with it.
     */
    private String userGid;
    private RelativeLayout mainLayout;
    private ImageView titleReturnButton;
    PullToRefreshListView listView;
    PullEventListener<ListView> pullEventListener;
    /**
     * The adapter holds this same list object, so each change here shows up after
     * notifyDataSetChanged without copying.
     */
    List<OtherCollectAnswerModel> answers = new ArrayList<OtherCollectAnswerModel>();
    /**
     * Package-visible so CollectHandler can dismiss it; refreshList dismisses it as well.
     */
    LoadingDialog waitingDialog;
    private ListView refreshableListView;
    private MessageDialog messageDialog;
    private CollectAnswerAdapter adapter;
    /**
     * Package-visible for CollectHandler; it is null until setupViews assigns it.
     */
    EmptyStateView statusLayout;
    private ViewGroup userMainLayout;

    /**
     * Built with this fragment when the fragment is constructed, so it can reach the
     * package-visible fields.
     */
    private Handler handler = new CollectHandler(OtherCollectFragment.this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can send the first request here, before onCreateView has created listView,
        // pullEventListener or statusLayout.
        initArguments();
        // Paired with the removals in onDestroyView.
        RunningEnvironment.getInstance().addUIListener(AttendChangeListener.class, OtherCollectFragment.this);
        RunningEnvironment.getInstance().addUIListener(FansListChangeListener.class, OtherCollectFragment.this);
    }

    @Override
    public void onDestroyView() {
        RunningEnvironment.getInstance().removeUIListener(AttendChangeListener.class, OtherCollectFragment.this);
        RunningEnvironment.getInstance().removeUIListener(FansListChangeListener.class, OtherCollectFragment.this);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // setupViews runs only when needCreateView() says so; otherwise the rootView already held
        // is returned unchanged.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.othercollect_fragment, container, false);
            setupViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_turn_return:
                // The transition is set right after finish so that it is the one used as this
                // activity closes.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
                break;
            // The retry button of the status view reaches this method because setupViews passes
            // this fragment to attach; it resets the state and loads again from page 1.
            case R.id.custom_load_fail_button:
                statusLayout.setState(0);
                loadData(true);
                break;
        }
    }

    public void setupViews(View view) {
        setupTitleBar(view);
        listView = (PullToRefreshListView) view.findViewById(R.id.mycollect_list);
        // BOTH turns on pulling down, which reloads page 1, and pulling up, which asks for the
        // next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }
        });
        // Wraps the header and footer proxy; the load callback resets it after each result.
        pullEventListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
        listView.setOnPullEventListener(pullEventListener);
        refreshableListView = listView.getRefreshableView();
        adapter = new CollectAnswerAdapter();
        // Binds the shared answers list, so rows loaded before the view existed appear at once.
        adapter.setAnswers(answers);
        refreshableListView.setAdapter(adapter);

        mainLayout = (RelativeLayout) view.findViewById(R.id.collect_main_layout);
        userMainLayout = (ViewGroup) view.findViewById(R.id.user_main_layout);

        statusLayout = new EmptyStateView(getActivity());
        statusLayout.attach(userMainLayout, this);
        statusLayout.setEmptyText(R.string.gift_nodata_hint);
        statusLayout.setFailImage(R.drawable.load_fail);
        // Only when nothing has been loaded yet; if an early request already filled answers, the
        // state is left as it is.
        if (answers.size() <= 0) {
            statusLayout.setState(0);
        }
    }

    private void setupTitleBar(View view) {
        View titleView = view.findViewById(R.id.top_view);
        TitleBarHelper.setBackground(titleView, R.color.title_view_back);
        TitleBarHelper.setTitleColor(titleView, getActivity().getResources().getColor(R.color.white));
        TitleBarHelper.setTitle(titleView, getActivity().getResources().getString(R.string.answer_collect_title));
        titleReturnButton = (ImageView) titleView.findViewById(R.id.title_turn_return);
        titleReturnButton.setOnClickListener(this);
        TitleBarHelper.setBackIcon(titleView, R.drawable.back_meun);

    }

    /**
     * Called from onCreate, where getActivity() is already attached.
     */
    private void initArguments() {
        if (getActivity().getIntent() != null) {
            userGid = getActivity().getIntent().getStringExtra("user_gid");
        }
        if (!TextUtils.isEmpty(userGid)) {
            // answers is empty at this point, so this asks for page 1.
            loadData(false);
        }
        messageDialog = new MessageDialog(getActivity().getApplicationContext());
        waitingDialog = new LoadingDialog(getActivity());
        waitingDialog.setMessage(R.string.collect_delete_waittitle);
    }

    /**
     * Say PAGE_SIZE were 10 with 25 answers held: page = 25 / 10 + 1 = 3, and reLoad replaces it
     * with 1. Results from the callback are appended unless reLoad is true.
     */
    private void loadData(final boolean reLoad) {
        int page = answers.size() / AppConstants.PAGE_SIZE + 1;

        if (reLoad) {
            page = 1;
        }

        // A partly filled last page means there is nothing more to load from the end
        if ((listView != null) && (answers.size() % AppConstants.PAGE_SIZE > 0)
            && (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)) {
            listView.onRefreshComplete();
        } else {
            // GET request whose result is parsed as a list of OtherCollectAnswerModel; caching is
            // turned on, but the cache is neither read first nor saved.
            RequestBuilder builder =
                new RequestBuilder().setHttpType(HttpTypeEnum.get).setCacheEnabled(true).
                    setReadCacheFirst(false).
                    setSaveCache(false).
                    setReturnDataClassType(ReturnDataClassTypeEnum.list).
                    setReturnModelClass(OtherCollectAnswerModel.class);

            OtherCollectAnswerRequestModel requestModel = new OtherCollectAnswerRequestModel(
                        AppConstants.REQUEST_DOMAIN,
                        AppConstants.ACTION_OTHER_COLLECT_ANSWER);
            // The credentials are those of the signed-in user, while setUid below names the user
            // whose collected answers are listed.
            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
            requestModel.setPage(page);
            requestModel.setCount(AppConstants.PAGE_SIZE);
            requestModel.setUid(userGid);

            RequestProcessor.request(
                    reLoad,
                    page,
                    requestModel,
                    builder,
                    new ResultCallback() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void resultCallBack(TaskModel task) {
                            boolean taskRun = task.isTaskRun();
                            if (task != null) {
                                List<OtherCollectAnswerModel> rmodel =
                                    (List<OtherCollectAnswerModel>) task.getReturnModel();
                                // The list is cleared only when results arrive, so old rows stay
                                // visible while a reload is running.
                                if (reLoad) {
                                    answers.clear();
                                }
                                if (rmodel != null) {
                                    for (OtherCollectAnswerModel answer : rmodel) {
                                        if (answer != null) {
                                            // Formats the time once per item here so that getView
                                            // only reads the stored string.
                                            answer.setUpdateTimeStr(TimeFormatter.formatTime(answer
                                                .getUpdateTime()));
                                        }
                                    }
                                    answers.addAll(rmodel);
                                }
                                // Also dismisses the waiting dialog.
                                refreshList();
                                pullEventListener.reset();
                                statusLayout.setState(2);
                            }
                            // Ends the pull indicator whether or not any data came back.
                            listView.onRefreshComplete();
                            // When the task reported it did not run, it either restarts the
                            // refresh or, if the list is still empty, picks a status by the result
                            // code.
                            if (!taskRun) {
                                if (task.getIsAuToRefresh()) {
                                    // Posting to a new Handler on this thread makes setRefreshing
                                    // run after this callback has returned.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listView.setRefreshing();
                                        }
                                    });
                                } else {
                                    if (answers.size() <= 0) {
                                        // A result equal to "200" selects state 3; any other
                                        // result selects state 1.
                                        if (String.valueOf(200).equalsIgnoreCase(task.getResult())) {
                                            statusLayout.setState(3);
                                        } else {
                                            statusLayout.setState(1);
                                        }
                                    }
                                }
                            }
                        }
                    },
                    null);
        }
    }

    /**
     * Needs adapter, and so setupViews, to have run; it is called from CollectHandler and after a
     * row click.
     */
    public void refreshList() {
        adapter.setAnswers(answers);
        adapter.notifyDataSetChanged();
        waitingDialog.dismiss();
    }

    /**
     * Holds a reference to the caller's list, not a copy.
     */
    class CollectAnswerAdapter extends BaseAdapter {
        List<OtherCollectAnswerModel> answerList;

        public void setAnswers(List<OtherCollectAnswerModel> answers) {
            answerList = answers;
        }

        @Override
        public int getCount() {
            // A list that was never set gives zero rows instead of failing.
            return answerList != null ? answerList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through an AnswerViewHolder kept in the view's tag.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final OtherCollectAnswerModel answer = answerList.get(position);
            QuestionInfoModel questionInfo = answer.getQuestionInfo();
            AnswerViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.other_collect_list_item, null);
                holder = new AnswerViewHolder();
                holder.answerTextView = (TextView) view.findViewById(R.id.tv_answer_title);
                holder.questionTextView = (TextView) view.findViewById(R.id.tv_question_title);
                holder.timeTextView = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                holder = (AnswerViewHolder) view.getTag();
            }
            // Question status 1 adds the answer_collect_close string in front of the title.
            if (questionInfo != null && !TextUtils.isEmpty(questionInfo.getAbstitle())) {
                String questionTitle = questionInfo.getAbstitle();
                if (questionInfo.getStatus() == 1) {
                    questionTitle = getActivity().getResources().getString(R.string.answer_collect_close)
                        + questionTitle;
                }
                holder.questionTextView.setText(questionTitle);
            } else {
                // Clears the text so a recycled row does not keep the previous question's title.
                holder.questionTextView.setText("");
            }

            holder.timeTextView.setText(answer.getUpdateTimeStr());
            String str = answer.getAbstitle();
            // The prefix is added only to a title that is not empty.
            if ((answer.getStatus() == 1) && (!TextUtils.isEmpty(str))) {
                str = getActivity().getResources().getString(R.string.answer_collect_close)
                    + str;
            }
            holder.answerTextView.setText(str);

            // The row's id carries its position for the click listener
            view.setId(position);
            // A new listener is made on each bind; it reads the position back from the view's id
            // when clicked.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = v.getId();
                    OtherCollectAnswerModel answer = answerList.get(position);
                    if (answer != null) {
                       // Status 1 only shows a dialog, and only while the activity exists and is
                       // not finishing; other answers open AnswerDetailActivity with the answer id
                       // and a "favorite" source extra.
                       if (answer.getStatus() == 1) {
                          if (( getActivity() != null ) && !getActivity().isFinishing()) {
                              MessageDialog messageDialog = new MessageDialog(getActivity());
                              messageDialog.setMessage("答案已关闭").show();
                          }
                       } else {
                          Intent intent = new Intent(getActivity(), AnswerDetailActivity.class);
                          intent.putExtra("answer_id", answer.getAbsId());
                          intent.putExtra("from", "favorite");
                          getActivity().startActivity(intent);
                          refreshList();
                       }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Caches a row's three text views so getView does not look them up again on reuse.
     */
    class AnswerViewHolder {
        TextView questionTextView;
        TextView answerTextView;
        TextView timeTextView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The three account handlers do the same thing: clear the list, redraw only if the adapter
     * exists yet, then load, and with an empty list that is page 1.
     */
    @Override
    public void onLogin(String loginUserId) {
        answers.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData(false);
    }

    @Override
    public void onLogout(String logoutUserId) {
        answers.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData(false);
    }

    @Override
    public void onAccountChanged(String switchUserId) {
        answers.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadData(false);
    }

}
