/*
 * Shows the signed-in user's fans in a pull-to-refresh list with a follow button on each row.
 * loadFansPage builds a paged request, and FansResultCallback merges its result into fansList.
 * That one list is shared by the adapter, the cache helpers and the relationship updates. Pull
 * gestures, the retry button and login, logout or account-change events all call loadFansPage
 * again. Follow and unfollow results change a row's relationship in place and redraw it. Pages are
 * also written to and read from a local Db4oHelper store, and stored fans are matched by guid.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.db4o.IDb4oDelle;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.MyFansRequestModel;
import com.sina.sinaraider.returnmodel.MyFansModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendChangeListener;
import com.sina.sinaraider.usercredit.AttendResultListener;
import com.sina.sinaraider.usercredit.AttentionResultListener;
import com.sina.sinaraider.usercredit.FansListChangeListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.RelationType;
import com.sina.sinaraider.util.BrowserLauncher;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝选项的Fragment
 */
public final class MyFansFragment extends BaseFragment implements
        View.OnClickListener, AttendChangeListener, FansListChangeListener, AttentionResultListener, AttendResultListener {
    private RelativeLayout mainLayout;
    private MessageDialog toastView;
    private ImageView backButton;
    private ViewGroup userMainLayout;
    /**
     * Rows loaded so far, in page order. Its size sets the next page number, and the adapter holds
     * this same list object, so changes appear after notifyDataSetChanged.
     */
    List<MyFansModel> fansList = new ArrayList<MyFansModel>();
    private FansAdapter adapter;
    /**
     * Null until initViews runs; loadFansPage checks it because onCreate starts the first load
     * before any view exists.
     */
    PullToRefreshListView refreshListView;
    private ListView listView;
    
    /**
     * Reset by FansResultCallback each time a result is applied.
     */
    PullEventListener<ListView> pullEventListener;
    /**
     * Built in initViews. It is set to state 0 on first show and on retry, 2 once data arrives, 3
     * for an empty list with result "200", and 1 for other empty results.
     */
    EmptyStateView stateView;

    
    /**
     * 当fragment被加入到activity时调用
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 初始化Fragment，可在该处理一些变量
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first request starts here, before onCreateView, so refreshListView is still null
        // when loadFansPage runs and the partial-page check is skipped.
        loadInitialData();
        
        // Registers this fragment for follow, fan list and follow-result events; onDestroy() removes all
        // four, so the two lists must stay in step.
        RunningEnvironment.getInstance().addUIListener(
                AttendChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(FansListChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttentionResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttendResultListener.class, this);
    }

    /**
     * 结束Fragment时调用此方法
     */
    @Override
    public void onDestroy() {
        // Listeners are removed before super.onDestroy() so no event reaches a fragment being torn down.
        RunningEnvironment.getInstance().removeUIListener(
                AttendChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(FansListChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttentionResultListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener.class, this);
        
        super.onDestroy();
    }
    
    /**
     * 方法描述：为Fragmen创建要显示的视图view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only when needCreateView() allows it, and rootView is returned
        // either way, so a previously built view can be reused.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.myfans_fragment, container, false);
            initViews(rootView);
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // Handles the title back button and the empty-state retry button; retry shows state 0 and
        // reloads from page 1, which replaces the list.
        int id = view.getId();
        if (id == R.id.title_turn_return) {
            getActivity().finish();
            // The exit animation is set right after finish() so that it replaces the default
            // activity transition.
            getActivity().overridePendingTransition(R.anim.push_still,
                    R.anim.push_right_out);
        } else if (id == R.id.custom_load_fail_button) {
            stateView.setState(0);
            loadFansPage(true);
        }
    }

    /**
     * 方法描述：初始化所有View
     */
    public void initViews(View root) {
        // Connects the pull list to FansRefreshListener, gives the adapter the fragment's own list
        // and attaches the empty-state view.
        initTitleBar(root);
        
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.refresh_list);
        // BOTH enables pull-down refresh and pull-up paging on the same list.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new FansRefreshListener(this));
        pullEventListener = new PullEventListener<ListView>(refreshListView.getLoadingLayoutProxy());
        refreshListView.setOnPullEventListener(pullEventListener);

        listView = refreshListView.getRefreshableView();
        adapter = new FansAdapter();
        // The adapter receives the fragment's list object itself, so later clear and addAll calls
        // show on the next notifyDataSetChanged.
        adapter.setFansList(fansList);
        listView.setAdapter(adapter);

        mainLayout = (RelativeLayout) root.findViewById(R.id.collect_main_layout);
        userMainLayout = (ViewGroup) root.findViewById(R.id.user_main_layout);
        
        // The empty-state view is laid over userMainLayout, and its retry button is routed to this
        // fragment's onClick.
        stateView = new EmptyStateView(getActivity());
        stateView.attach(userMainLayout, this);
        stateView.setEmptyText(R.string.gift_nodata_hint);
        stateView.setFailImage(R.drawable.load_fail);
        // If rows were already loaded, for example when a view is rebuilt, the list stays visible
        // and state 0 is not shown.
        if(fansList.size() <= 0) {
            stateView.setState(0);
        }

    }

    /**
     * 方法描述：初始化title bar信息
     * 
     */
    private void initTitleBar(View root) {
        // Sets the title bar's background, colour and text, and routes the back icon to onClick.
        View titleBar = root.findViewById(R.id.top_view);
        TitleBarHelper.setBackground(titleBar, R.color.title_view_back);
        TitleBarHelper.setTitleColor(titleBar,
                getActivity().getResources().getColor(R.color.white));

        TitleBarHelper.setTitle(titleBar, getActivity().getResources()
                .getString(R.string.my_fans_title));
        backButton = (ImageView) titleBar
                .findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
        TitleBarHelper.setBackIcon(titleBar, R.drawable.back_meun);
    }

    private void loadInitialData() {
  
        // With fansList still empty, the page computes as 0 / PAGE_SIZE + 1 = 1.
        loadFansPage(false);
        toastView = new MessageDialog(getActivity().getApplicationContext());

    }
    
    /**
     * 方法描述：获取粉丝列表
     */
    void loadFansPage(boolean autoRefresh) {
        // The next page comes from the rows held. With a PAGE_SIZE of 20 and 40 rows, 40 / 20 + 1
        // = 3, so page 3 is requested.
        int page = (fansList.size() / AppConstants.PAGE_SIZE) + 1;
        // 重新刷新时下拉都会获取page为1的数据
        if (autoRefresh) {
            page = 1;
        }
        
        // 当前List加载了不完整的一页下拉时不进行网络加载
        if(refreshListView != null 
                && (fansList.size() % AppConstants.PAGE_SIZE) > 0 
                && refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // Example with a PAGE_SIZE of 20: 45 rows give 45 % 20 = 5, so a pull from the end
            // only closes the spinner and sends no request. At 40 rows the remainder is 0 and page
            // 3 is requested.
            refreshListView.onRefreshComplete();
            return;
        }

        // Builds a cached, retried GET whose body is parsed as a list of MyFansModel.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get)
                .setUseCache(true).setEncrypt(false).setRetry(true)
                .setReturnDataClassType(ReturnDataClassTypeEnum.list)
                .setReturnModelClass(MyFansModel.class);
        // The current user's guid, token and deadline go into the request, together with the page
        // number and PAGE_SIZE as the count.
        MyFansRequestModel model = new MyFansRequestModel(AppConstants.REQUEST_HOST, AppConstants.MY_FANS_ACTION);
        model.setGuid(UserManager.getInstance().getCurrentGuid());
        model.setGtoken(UserManager.getInstance().getCurrentGtoken());
        model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        model.setPage(page);
        model.setCount(AppConstants.PAGE_SIZE);

        FansRequestCallback callback = new FansRequestCallback(this);

        // autoRefresh is passed both to the request and to FansResultCallback, where true makes
        // the callback clear fansList before adding the page.
        RequestProcessor.request(autoRefresh, page, model, builder, new FansResultCallback(this, autoRefresh), null);
    }
    
    final void clearFansCache() {
        // Deletes every stored fan; FansRequestCallback calls it when page 1 is saved. The finally
        // block closes the store even if deleteAll throws.
        Db4oHelper db4oHelper = new Db4oHelper(DBConstant.MY_FANS_DB_NAME.getPath()).open();
        try {            
            db4oHelper.deleteAll();
        } finally {  
            db4oHelper.close();
        }
    }
    
    /**
     * 将粉丝信息存放到本地
     * @param fansList
     */
    public void saveFans(List<MyFansModel> fansList) {
        // Writes each fan that has a non-null guid and replaces any stored record whose guid
        // matches, ignoring case; null entries and fans without a guid are skipped.
        Db4oHelper db4oHelper = new Db4oHelper(
                DBConstant.MY_FANS_DB_NAME.getPath()).open();
        try {
            for(MyFansModel fans : fansList) {
                if (fans != null && fans.getGuid() != null) {
                    db4oHelper.saveOrUpdate(fans, new IDb4oDelle() {
                                
                                @Override
                                public boolean match(Object iFootPrintListItemModel,
                                        Object object) {
                                    if (iFootPrintListItemModel != null && object != null) {
                                        MyFansModel dbModel = (MyFansModel)iFootPrintListItemModel;
                                        MyFansModel teModel = (MyFansModel)object;
                                        // 已存的同一guid的粉丝视为同一条
                                        if (teModel.getGuid().equalsIgnoreCase(dbModel.getGuid())) {
                                            return true;
                                        }
                                    }
                                    return false;
                                }
                    }, MyFansModel.class.getName());
                }
            }
        } finally {    
            // Closed in finally so the store is released even if a save throws partway through the
            // list.
            db4oHelper.close();
        }
    }
    
    /**
     * Reads one page of stored fans, sorted with FansComparator. The page number is derived from
     * the current row count the same way loadFansPage derives it. Null entries are dropped, so the
     * result can be shorter than PAGE_SIZE.
     */
    public ArrayList<MyFansModel> loadFansFromDb() {
        int page = (fansList.size() / AppConstants.PAGE_SIZE) + 1;
        ArrayList<MyFansModel> returnList = new ArrayList<MyFansModel>();
        final Db4oHelper db4oHelper = new Db4oHelper(DBConstant.MY_FANS_DB_NAME.getPath()).open();
        try {                
            List<MyFansModel> dbList = db4oHelper.query(page, AppConstants.PAGE_SIZE,new IDb4oDelle() {
                
                @Override
                public boolean match(Object iFootPrintListItemModel,Object object) {
                    return false;
                }
            }, new FansComparator(this));
            for(MyFansModel item : dbList) {
                if(item != null ) {
                    returnList.add(item);
                }
            }
        } finally {    
            db4oHelper.close();
        }
        return returnList;
    }

    /**
     * Points the adapter at fansList again before redrawing, so the adapter and the fragment keep
     * sharing one list.
     */
    public void refreshAdapter() {
        adapter.setFansList(fansList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Caches one row's child views and its two reusable click listeners. The holder is kept in the
     * row's tag, so recycled rows skip findViewById and listener creation.
     */
    class ViewHolder {
        TextView nicknameText;
        TextView levelText;
        View medalIcon;
        ImageView avatarView;

        TextView statusText;

        AvatarClickListener avatarClickListener;
        FollowClickListener followClickListener;
    }

    /**
     * Draws the rows of fansList. getView binds status, medal, avatar, level and listeners on
     * every call, because a recycled view still carries the previous fan's values.
     */
    class FansAdapter extends BaseAdapter {
        /**
         * The same list object as the fragment's fansList, supplied through setFansList.
         */
        List<MyFansModel> fansList;

        public void setFansList(List<MyFansModel> fansList) {
            this.fansList = fansList;
        }

        MyFansFragment getFragment() {
            return MyFansFragment.this;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return (fansList != null) ? fansList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyFansModel model = fansList.get(position);
            ViewHolder holder;

            // A new row inflates the layout and builds its holder once; a recycled row takes its
            // holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.myfans_list_item, null);
                holder = new ViewHolder();
                holder.nicknameText = (TextView) convertView
                        .findViewById(R.id.tv_nickname);
                holder.levelText = (TextView) convertView
                        .findViewById(R.id.tv_level);
                holder.medalIcon = (View) convertView
                        .findViewById(R.id.iv_medalLevel);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.user_header_avatar);

                holder.statusText = (TextView) convertView
                        .findViewById(R.id.tv_status);

                holder.followClickListener = new FollowClickListener();
                holder.avatarClickListener = new AvatarClickListener();
        
                convertView.setTag(holder);
            } else{
                holder = (ViewHolder) convertView.getTag();
            }

            // Relationship 1 or 2 shows a grey followed or mutual label with no icon; any other
            // value shows the blue follow label with a plus icon.
            if (model.getRelationship() == 1) {
                holder.statusText.setCompoundDrawablePadding(0);
                holder.statusText.setTextColor(getResources()
                        .getColor(R.color.color_C4C4C4));
                holder.statusText.setText(getResources()
                        .getText(R.string.attenduser_status_attended));
                holder.statusText.setCompoundDrawables(null, null, null, null);
                holder.statusText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.attenduser_isattended_back));
            } else if (model.getRelationship() == 2) {
                holder.statusText.setCompoundDrawablePadding(0);
                holder.statusText.setTextColor(getResources()
                        .getColor(R.color.color_C4C4C4));
                holder.statusText.setText(getResources()
                        .getText(R.string.attenduser_status_eachother_attended));
                holder.statusText.setCompoundDrawables(null, null, null, null);
                holder.statusText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.attenduser_isattended_back));
            } else {
                holder.statusText.setTextColor(getResources().getColor(
                        R.color.color_5677FC));
                holder.statusText.setText(getResources().getText(
                        R.string.attenduser_status_attend));
                // Only the follow label gets 3dp icon padding; the other branches reset the
                // padding to 0 so a recycled row does not keep it.
                holder.statusText.setCompoundDrawablePadding(DensityUtils
                        .dip2px(getActivity(), 3.0f));
                Drawable drawable = ContextCompat.getDrawable(getActivity(),
                        R.drawable.follow_plus);
                // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
                // drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                holder.statusText.setCompoundDrawables(drawable, null, null,
                        null);
                holder.statusText.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.attenduser_attend_back));
            }

            if (!TextUtils.isEmpty(model.getNickName())) {
                holder.nicknameText.setText(model.getNickName());
            }

            if (model.getMedalLevel() == 1) {
                holder.medalIcon.setVisibility(View.VISIBLE);
            } else {
                holder.medalIcon.setVisibility(View.GONE);
            }

            // An empty head image clears the recycled row's avatar.
            if (!TextUtils.isEmpty(model.getHeadImg())) {
                holder.avatarView.setImageURI(Uri.parse(model.getHeadImg()));
            } else {
                holder.avatarView.setImageDrawable(null);
            }
            // Each bind points the row's single avatar listener at this fan's guid; taps on the
            // avatar and on the nickname both use it.
            holder.avatarClickListener.setGuid(model.getGuid());
            holder.avatarView.setOnClickListener(holder.avatarClickListener);

            // Levels above 0 show as "LV" plus the number, so 5 gives "LV5"; 0 or less clears and
            // hides the label.
            if (model.getULevel() > 0) {
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText("LV" + model.getULevel());
            } else {
                holder.levelText.setText("");
                holder.levelText.setVisibility(View.GONE);
            }
            
            // The follow listener holds the model object itself, so its onClick reads the
            // relationship as it is at tap time.
            holder.followClickListener.setModel(model);
            holder.statusText.setOnClickListener(holder.followClickListener);
            holder.nicknameText.setOnClickListener(holder.avatarClickListener);

            // The row id carries the position for FansItemClickListener, which reads it back with
            // getId.
            convertView.setId(position);
            convertView.setOnClickListener(new FansItemClickListener(this));

            return convertView;
        }

    };
    
    /**
     * Opens the user page for the guid last bound to the row; a null or empty guid does nothing.
     */
    class AvatarClickListener implements View.OnClickListener {
        String userGuid;
        
        public void setGuid(String userGuid) {
            this.userGuid = userGuid;
        }

        @Override
        public void onClick(View v) {
            if (userGuid != null && userGuid.length() > 0) {              
                BrowserLauncher.openUserPage(userGuid, getActivity());
            }
        }
    }
    
    /**
     * Sends a follow or unfollow request based on the bound fan's relationship, or starts login if
     * nobody is logged in. The list is not changed here; onAttendSuccess and onCancelAttendSuccess
     * update it.
     */
    class FollowClickListener implements View.OnClickListener {  
        MyFansModel fansModel;
        
        public void setModel(MyFansModel fansModel) {
            this.fansModel = fansModel;
        }

        @Override
        public void onClick(View v) {
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                int status = fansModel.getRelationship();
                // Status is compared with RelationType ordinals: UNATTENTIONED sends a follow,
                // while ONEWAYATTENTIONED or CROSSATTENTIONED sends an unfollow. Any other value
                // sends no request but still records the click event.
                if (RelationType.UNATTENTIONED.ordinal() == status) {
                    QaManager.getInstance().requestToAttentionUser(
                            fansModel.getGuid());
                } else if (RelationType.ONEWAYATTENTIONED.ordinal() == status
                        || RelationType.CROSSATTENTIONED.ordinal() == status) {
                    QaManager.getInstance().requestToUnAttentionUser(
                            fansModel.getGuid());
                }
                StatisticsAgent.onEvent(RunningEnvironment.getInstance()
                        .getApplicationContext(), StatConstants.FANS_EVENT_ID,
                        StatConstants.FOLLOW_CLICK_LABEL, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each account event empties the list and redraws before loading, so the page computes as 1
     * and no rows of the earlier account remain. The adapter is null before onCreateView, hence
     * the check.
     */
    @Override
    public void onLogout(String guid) {
        fansList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadFansPage(false);
    }

    @Override
    public void onAccountChanged(String guid) {
        // Same reset as onLogout, applied for a switched account.
        fansList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadFansPage(false);
    }

    @Override
    public void onLogin(String guid) {
        // Same reset as onLogout, then loads the first page for the account that just logged in.
        fansList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadFansPage(false);
    }
    
    public boolean c() {
        return false;
    }
    
    /**
     * Only the back key consults c(), which returns false, so every key yields false.
     */
    public boolean a(int keyCode, KeyEvent event) {
        boolean bool = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bool = c();
        }
        return bool;
    }
    
    /**
     * 根据关注的用户guid和新的关系状态更新列表数据
     */
    private void updateRelationship(String guid, int relationship) {
        // Changes only the first fan whose guid equals the given one exactly; an empty or null
        // guid, or no match, leaves the list unchanged.
        if (!TextUtils.isEmpty(guid)) {
            for (MyFansModel myFans : fansList) {
                if (guid.equals(myFans.getGuid())) {
                    myFans.setRelationship(relationship);
                    return;
                }
            }
        }
    }
    
    /**
     * 响应关注操作，若返回成功，则更新按钮状态
     */
    @Override
    public void onAttendSuccess(String guid, RelationType type) {
        // 更新数组中关注对象的关系状态
        updateRelationship(guid, type.ordinal());
        // 更新列表视图
        refreshAdapter();

        // Each result shows a new MessageDialog built on the application context, carrying the
        // message for that outcome.
        MessageDialog toastView = new MessageDialog(getActivity()
                .getApplicationContext());
        toastView.setMessage(getResources().getString(R.string.attenduser_attend_success)).show();
    }

    /**
     * A failed follow leaves the row's relationship as it was and only shows the failure message.
     */
    @Override
    public void onAttendFail(String guid) {
        MessageDialog toastView = new MessageDialog(getActivity()
                .getApplicationContext());
        toastView.setMessage(getResources().getString(R.string.attenduser_attend_fail)).show();
    }

    /**
     * The type's ordinal is stored as the relationship, which is the code that getView and
     * FollowClickListener read.
     */
    @Override
    public void onCancelAttendSuccess(String guid, RelationType type) {
        // 更新数组中关注对象的关系状态
        updateRelationship(guid, type.ordinal());
        // 更新列表视图
        refreshAdapter();

        MessageDialog toastView = new MessageDialog(getActivity()
                .getApplicationContext());
        toastView.setMessage(
                getResources().getString(R.string.attenduser_cancelattend_success))
                .show();
    }

    /**
     * A failed unfollow leaves the row as it was and only shows the failure message.
     */
    @Override
    public void onCancelAttendFail(String guid) {
        MessageDialog toastView = new MessageDialog(getActivity()
                .getApplicationContext());
        toastView.setMessage(getResources().getString(R.string.attenduser_cancelattend_fail))
                .show();
    }
}
