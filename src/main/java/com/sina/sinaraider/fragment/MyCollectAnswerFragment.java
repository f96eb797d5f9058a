/*
 * Shows the signed-in user's collected answers in a pull-to-refresh list, loaded page by page
 * through RequestProcessor with a db4o cache, and lets the user select answers to uncollect or
 * clear them all. Loading runs from loadPage to CollectResultCallback, which fills answers and
 * calls refreshView. Deleting runs from cancelCollect to AnswerCollectCallback, which edits
 * answers and posts a code to MyCollectHandler. The answers and selectedAnswers lists are changed
 * directly by those helper classes, and the adapter holds the same answers list. Edit mode is read
 * from the manage button's text rather than kept in a flag.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.IdentifyQuery;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.request.process.RequestAnswerOperator;
import com.sina.sinaraider.request.process.RequestAnswerOperator.AnswerCollectAction;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyCollectAnswerRequestModel;
import com.sina.sinaraider.returnmodel.MyAnswersModel;
import com.sina.sinaraider.returnmodel.MyCollectAnswerModel;
import com.sina.sinaraider.returnmodel.QuestionInfoModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendChangeListener;
import com.sina.sinaraider.usercredit.FansListChangeListener;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MyCollectAnswerFragment extends BaseFragment implements OnClickListener, AttendChangeListener, FansListChangeListener
{
    /**
     * Shared with the adapter as the same list object, so clearing or appending here changes what
     * the list shows after notifyDataSetChanged.
     */
    List<MyCollectAnswerModel> answers = new ArrayList<MyCollectAnswerModel>(); //收藏列表
    /**
     * Rows the user marked for deletion in edit mode; each also has isSelectDel set, and the
     * delete button shows their count.
     */
    List<MyCollectAnswerModel> selectedAnswers = new ArrayList<MyCollectAnswerModel>();
    PullToRefreshListView pullRefreshView; //下拉刷新的View
    EmptyStateView stateView; //加载和失败View
    PullEventListener<ListView> pullEventListener; //刷新事件监听
    LoadingDialog progressDialog; //加载Dialog
    MessageDialog toast; //提示Toast
    private CollectAdapter adapter; //列表适配器
    private ListView listView; //收藏ListView
    private ImageView titleBackView; //标题返回
    private TextView manageButton; //右上角编辑按钮
    private RelativeLayout mainLayout;
    private TextView clearButton; //清空按钮
    private TextView deleteButton; //删除按钮
    private View deleteLayout; //删除布局，含删除按钮
    private ViewGroup contentView;
    private AlertDialogBuilder dialog;
    /**
     * A Handler built with the default constructor binds to the looper of the thread that creates
     * the fragment; request callbacks reach the UI through it via sendMessage.
     */
    private Handler handler = new MyCollectHandler(this);

    public MyCollectAnswerFragment()
    {
        super();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initData calls loadPage before any view exists; loadPage checks pullRefreshView for
        // null, so this early call goes straight to a request, which is for page 1 because answers
        // is empty.
        initData();

        // The listeners must be removed in onDestroy(), or the environment keeps a reference to a dead
        // fragment.
        RunningEnvironment.getInstance().addUIListener(AttendChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(FansListChangeListener.class, this);
    }

    @Override
    public void onDestroy()
    {
        RunningEnvironment.getInstance().removeUIListener(AttendChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(FansListChangeListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // When needCreateView() is false, the existing rootView is returned without inflating or
        // wiring the views again.
        if (needCreateView())
        {
            rootView = inflater.inflate(R.layout.mycollect_fragment, container, false);
            initViews(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.title_turn_return)
        {
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
        }
        else if (id == R.id.mycollect_clear)
        {
            showClearDialog();
        }
        else if (id == R.id.mycollect_delete)
        {
            deleteSelected();
        }
        else if (id == R.id.mydownload_manager)
        {
            // The button text is switched before toggleEditMode runs, because isEditMode reads the
            // mode from that text; reversing the order would make the toggle go the wrong way.
            if (isEditMode())
            {
                manageButton.setText(getActivity().getResources().getString(R.string.answer_collect_manager));
            }
            else
            {
                manageButton.setText(getActivity().getResources().getString(R.string.answer_collect_finish));
            }
            toggleEditMode();
        }
        else if (id == R.id.custom_load_fail_button)
        {
            // The empty-state view was attached with this fragment as its listener, so its retry
            // button lands here; it resets to state 0 and forces a reload of page 1.
            stateView.setState(0);
            loadPage(true);
        }
    }

    public void initViews(View view)
    {
        initTitleBar(view);

        pullRefreshView = (PullToRefreshListView) view.findViewById(R.id.mycollect_list);
        // Mode.BOTH enables pulling from either end; loadPage later checks for PULL_FROM_END when
        // deciding whether to load more.
        pullRefreshView.setMode(Mode.BOTH);
        pullRefreshView.setOnRefreshListener(new CollectAnswerRefreshListener(this));
        // The pull listener wraps the loading-layout proxy, and CollectResultCallback calls reset
        // on it after each result.
        pullEventListener = new PullEventListener<ListView>(pullRefreshView.getLoadingLayoutProxy());
        pullRefreshView.setOnPullEventListener(pullEventListener);
        listView = pullRefreshView.getRefreshableView();

        clearButton = (TextView) view.findViewById(R.id.mycollect_clear);
        clearButton.setOnClickListener(this);

        deleteButton = (TextView) view.findViewById(R.id.mycollect_delete);
        deleteButton.setOnClickListener(this);
        deleteLayout = view.findViewById(R.id.ll_mycollect_delete_content);

        adapter = new CollectAdapter();
        // The adapter receives the answers list itself, not a copy.
        adapter.setModels(answers);
        listView.setAdapter(adapter);

        mainLayout = (RelativeLayout) view.findViewById(R.id.collect_main_layout);
        contentView = (ViewGroup) view.findViewById(R.id.user_main_layout);
        stateView = new EmptyStateView(getActivity());
        stateView.attach(contentView, this);
        stateView.setEmptyText(R.string.gift_nodata_hint);
        stateView.setFailImage(R.drawable.load_fail);
        // With nothing loaded yet, the view shows state 0; CollectResultCallback switches it to
        // state 2 when a result arrives.
        if (answers.size() <= 0)
        {
            stateView.setState(0);
        }
        // Called once so that the delete bar and the selection match the initial button text, and
        // so that the first refreshView runs.
        toggleEditMode();
    }

    private void initTitleBar(View contentView)
    {
        View titleView = contentView.findViewById(R.id.top_view);
        TitleBarHelper.setBackground(titleView, R.color.title_view_back);
        TitleBarHelper.setTitleColor(titleView, getActivity().getResources().getColor(R.color.white));
        TitleBarHelper.setTitle(titleView, getActivity().getResources().getString(R.string.answer_collect_title));

        titleBackView = (ImageView) titleView.findViewById(R.id.title_turn_return);
        titleBackView.setOnClickListener(this);
        TitleBarHelper.setBackIcon(titleView, R.drawable.back_meun);

        // The manage button lives in the right-side layout added here, so it can only be looked up
        // after addRightLayout.
        TitleBarHelper.addRightLayout(getActivity(), titleView, R.layout.my_download_title_right);
        manageButton = (TextView) titleView.findViewById(R.id.mydownload_manager);
        manageButton.setOnClickListener(this);
    }

    private void initData()
    {
        loadPage(false);
        toast = new MessageDialog(getActivity().getApplicationContext());
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setMessage(R.string.collect_delete_waittitle);
    }

    /**
     * Requests one page of collected answers. The next page number comes from how many rows are
     * already loaded, while a forced load always asks for page 1 and, through
     * CollectResultCallback, replaces the list.
     */
    void loadPage(boolean isForce)
    {
        // Example: if PAGE_SIZE were 10, 25 loaded answers would give 25 / 10 + 1 = page 3.
        int page = answers.size() / AppConstants.PAGE_SIZE + 1;
        if (isForce)
        {
            page = 1;
        }
        // A pull-up with a partly filled last page (25 % 10 = 5 in that example) is treated as the
        // end: the spinner is stopped and no request is sent. A full last page, such as 20 rows,
        // still triggers a request for page 3.
        if (pullRefreshView != null && answers.size() % AppConstants.PAGE_SIZE > 0 && pullRefreshView.getCurrentMode() == Mode.PULL_FROM_END)
        {
            pullRefreshView.onRefreshComplete();
            return;
        }

        // Caching is switched on for both reading and saving, and CollectTaskListener is passed
        // along as the task listener below; the reply is parsed as a list of MyCollectAnswerModel.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setUseCache(true)
                .setShowLoading(false).setSaveCache(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(MyCollectAnswerModel.class);
        MyCollectAnswerRequestModel requestModel = new MyCollectAnswerRequestModel(AppConstants.SERVER_URL, AppConstants.MY_COLLECT_ANSWER_ACTION);

        // The current user's credentials are sent with every page request.
        requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
        requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
        requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());

        requestModel.setPage(page);
        requestModel.setCount(AppConstants.PAGE_SIZE);

        CollectTaskListener taskListener = new CollectTaskListener(this);

        // isForce is passed on as the callback's refresh flag, so a forced load clears the list
        // before the reply is added.
        RequestProcessor.request(isForce, page, requestModel, builder, new CollectResultCallback(this, isForce), taskListener);
    }

    /**
     * Deletes every stored record in the collected-answers database; the finally block closes the
     * helper even if deleteAll throws.
     */
    final void clearDbCache()
    {
        Db4oHelper helper = new Db4oHelper(DBConstant.MY_COLLECT_ANSWER_DB_NAME.getPath()).open();
        try
        {
            helper.deleteAll();
        }
        finally
        {
            helper.close();
        }
    }

    /**
     * Writes answers into the local store, tagging each one with the current user's guid so that
     * loadDbAnswers can filter by account.
     */
    public void saveAnswers(List<MyAnswersModel> answers)
    {
        Db4oHelper helper = new Db4oHelper(DBConstant.MY_COLLECT_ANSWER_DB_NAME.getPath()).open();
        MyAnswersModel answer;
        try
        {
            for (Iterator<MyAnswersModel> iterator = answers.iterator(); iterator.hasNext(); )
            {
                answer = iterator.next();
                if (answer == null)
                {
                    continue;
                }

                // Each row is stamped with the current guid; when that guid is null, the account
                // stays null and the row is skipped.
                answer.setAccount(UserManager.getInstance().getCurrentGuid());
                if (answer.getAccount() == null)
                {
                    continue;
                }

                final String id = answer.getAbsId();
                // The query passed to saveOrUpdate matches stored answers whose absId equals this
                // answer's, ignoring case.
                helper.saveOrUpdate(answer, new IdentifyQuery<MyAnswersModel>()
                {
                    String identify = id;

                    @Override
                    public void setIdentify(String str)
                    {
                        // setIdentify can replace the id that the predicate compares against.
                        identify = str;
                    }

                    @Override
                    public Predicate getQueryPredicate()
                    {
                        return new Predicate<MyAnswersModel>()
                        {
                            @Override
                            public boolean match(MyAnswersModel arg)
                            {
                                boolean result = false;
                                if (arg != null && identify.equalsIgnoreCase(arg.getAbsId()))
                                {
                                    result = true;
                                }
                                return result;
                            }
                        };
                    }
                }, MyAnswersModel.class.getName());
            }
        }
        finally
        {
            helper.close();
        }
    }

    /**
     * Reads one page of cached answers for the current account, using the same page arithmetic as
     * loadPage so that the cache page lines up with the request page.
     */
    public ArrayList<MyAnswersModel> loadDbAnswers()
    {
        int page = answers.size() / AppConstants.PAGE_SIZE + 1;
        MyAnswersModel answer;
        ArrayList<MyAnswersModel> models = new ArrayList<MyAnswersModel>();
        final String account = UserManager.getInstance().getCurrentGuid();
        Db4oHelper helper = new Db4oHelper(DBConstant.MY_COLLECT_ANSWER_DB_NAME.getPath()).open();
        try
        {
            // The local answers list here shadows the field. Only records whose account equals the
            // current guid match, so with no signed-in user nothing is returned; the order comes
            // from CollectAnswerComparator.
            List<MyAnswersModel> answers = helper.query(page, AppConstants.PAGE_SIZE, new Predicate<MyAnswersModel>()
            {
                @Override
                public boolean match(MyAnswersModel arg)
                {
                    return arg != null && account != null && account.equals(arg.getAccount());
                }
            }, new CollectAnswerComparator(this));

            // Null entries from the query are dropped, and a fresh list is returned even when
            // nothing matches.
            for (Iterator<MyAnswersModel> iterator = answers.iterator(); iterator.hasNext(); )
            {
                answer = iterator.next();
                if (answer != null)
                {
                    models.add(answer);
                }
            }
        }
        finally
        {
            helper.close();
        }

        return models;
    }

    /**
     * Rebinds and redraws the list, closes the progress dialog, and updates the title and delete
     * controls; it is called after loads, selection changes and deletions.
     */
    public void refreshView()
    {
        adapter.setModels(answers);
        adapter.notifyDataSetChanged();
        progressDialog.dismiss();
        // With no answers, the manage button and the delete bar are hidden and the back button is
        // shown.
        if (answers.size() > 0)
        {
            manageButton.setVisibility(View.VISIBLE);
        }
        else
        {
            manageButton.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            titleBackView.setVisibility(View.VISIBLE);
        }
        String info = getActivity().getResources().getString(R.string.person_text_delete);
        // Example: with 3 rows selected, the delete label becomes the delete text followed by
        // "(3)"; with none selected it is the plain text.
        if (selectedAnswers.size() > 0)
        {
            info = getActivity().getResources().getString(R.string.person_text_delete) + "(" + selectedAnswers.size() + ")";
        }
        deleteButton.setText(info);
    }

    /**
     * Request callbacks use this to pass a code to MyCollectHandler, which acts on it in
     * handleMessage.
     */
    public void sendMessage(int code)
    {
        Message msg = new Message();
        msg.what = code;
        handler.sendMessage(msg);
    }

    /**
     * Confirming runs ConfirmDialogListener, which clears all collected answers; cancelling only
     * dismisses the dialog.
     */
    private void showClearDialog()
    {
        dialog = new AlertDialogBuilder(getActivity()).setTitle("提示")
                .setMessage("确认清除吗？").setPositiveButton("确定", new ConfirmDialogListener(this))
                .setNegativeButton("取消", new CancelDialogListener(this));
        dialog.create().show();
    }

    private void deleteSelected()
    {
        // With nothing selected, only a short toast is shown and no request is sent.
        if (selectedAnswers.size() <= 0)
        {
            toast.setMessage(R.string.answer_delete_noselect, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        cancelCollect(false);
    }

    /**
     * Edit mode is on while the manage button shows the finish string. Changing that string
     * resource, or setting the button text elsewhere, therefore changes the mode.
     */
    final boolean isEditMode()
    {
        return manageButton.getText().toString().equals(getActivity().getResources().getString(R.string.answer_collect_finish));
    }

    private void toggleEditMode()
    {
        // Leaving edit mode clears every isSelectDel flag and the selected list, so no stale
        // checks or count remain when edit mode is next entered.
        if (!isEditMode())
        {
            deleteLayout.setVisibility(View.GONE);
            for (Iterator<MyCollectAnswerModel> iterator = answers.iterator(); iterator.hasNext(); )
            {
                MyCollectAnswerModel answer = iterator.next();
                answer.isSelectDel = false;
            }
            selectedAnswers.clear();
        }
        else
        {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        refreshView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a comma-separated id list and sends a cancel-collect request. When isAll is true it
     * uses the clear-all action over all answers; otherwise it uses the single cancel action over
     * the selected answers.
     */
    void cancelCollect(boolean isAll)
    {
        String ids = "";
        StringBuffer buffer = new StringBuffer();
        AnswerCollectAction action = AnswerCollectAction.CANCEL_COLLECT;
        if (isAll)
        {
            action = AnswerCollectAction.CANCEL_ALL_COLLECT;
            for (MyCollectAnswerModel answer : answers)
            {
                if (answer != null)
                {
                    buffer.append(answer.getAbsId());
                    buffer.append(",");
                }
            }
            // Example: ids "a" and "b" give "a,b,", and the trailing comma is cut to leave "a,b";
            // with no answers there is nothing to trim.
            String joined = buffer.toString();
            if (joined.length() >= 2)
            {
                ids = joined.substring(0, joined.length() - 1);
            }
        }
        else
        {
            for (MyCollectAnswerModel answer : selectedAnswers)
            {
                if (answer != null)
                {
                    buffer.append(answer.getAbsId());
                    buffer.append(",");
                }
            }
            String joined = buffer.toString();
            if (joined.length() >= 2)
            {
                ids = joined.substring(0, joined.length() - 1);
            }
        }

        AnswerCollectCallback callback = new AnswerCollectCallback(this);
        // The result comes back through AnswerCollectCallback, which updates answers and posts a
        // code to the handler.
        RequestAnswerOperator.answerCollect(action, ids, callback);
    }

    /**
     * Login, logout and account change all drop both lists and reload; with answers empty,
     * loadPage requests page 1 for the new account.
     */
    @Override
    public void onLogin(String gsid)
    {
        answers.clear();
        selectedAnswers.clear();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        loadPage(false);
    }

    @Override
    public void onLogout(String gsid)
    {
        answers.clear();
        selectedAnswers.clear();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        loadPage(false);
    }

    @Override
    public void onAccountChanged(String gsid)
    {
        answers.clear();
        selectedAnswers.clear();
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
        loadPage(false);
    }

    /**
     * Rows are bound from models, which is the same list as answers; clicks on each row are
     * handled by an AnswerItemClickListener.
     */
    class CollectAdapter extends BaseAdapter
    {
        final MyCollectAnswerFragment fragment = MyCollectAnswerFragment.this;
        List<MyCollectAnswerModel> models;

        public void setModels(List<MyCollectAnswerModel> models)
        {
            this.models = models;
        }

        @Override
        public int getCount()
        {
            return models != null ? models.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            MyCollectAnswerModel answer = models.get(position);
            QuestionInfoModel question = answer.getQuestionInfo();
            ViewHolder holder;
            // Standard holder reuse: a new row inflates the layout and caches its views in the
            // tag, while a recycled row reads them back from the tag.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.collect_list_item, null);
                holder = new ViewHolder();
                holder.answerTitle = (TextView) convertView.findViewById(R.id.tv_answer_title);
                holder.questionTitle = (TextView) convertView.findViewById(R.id.tv_question_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            if (question != null && !TextUtils.isEmpty(question.getAbstitle()))
            {
                String title = question.getAbstitle();
                // A question with status 1 gets the close prefix before its title; an empty or
                // missing title shows as blank text.
                if (question.getStatus() == 1)
                {
                    title = getActivity().getResources().getString(R.string.answer_collect_close) + title;
                }
                holder.questionTitle.setText(title);
            }
            else
            {
                holder.questionTitle.setText("");
            }
            holder.timeText.setText(answer.getUpdateTimeStr());

            if (holder.checkBox != null)
            {
                // The checkbox shows only in edit mode; image level 1 marks a selected row and
                // level 0 an unselected one.
                if (isEditMode())
                {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    if (answer.isSelectDel)
                    {
                        holder.checkBox.setImageLevel(1);
                    }
                    else
                    {
                        holder.checkBox.setImageLevel(0);
                    }
                }
                else
                {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }

            String answerStr = answer.getAbstitle();
            //状态为1（已关闭）时，在非空标题前加上关闭提示
            if (answer.getStatus() == 1)
            {
                if (!TextUtils.isEmpty(answerStr))
                {
                    answerStr = getActivity().getResources().getString(R.string.answer_collect_close) + answerStr;
                }
            }
            holder.answerTitle.setText(answerStr);
            // The row's view id is set to its position, which AnswerItemClickListener reads back;
            // a new listener is attached on each bind.
            convertView.setId(position);
            convertView.setOnClickListener(new AnswerItemClickListener(this));
            return convertView;
        }

        class ViewHolder
        {
            TextView questionTitle;
            TextView answerTitle;
            TextView timeText;
            ImageView checkBox;
        }
    }
}
