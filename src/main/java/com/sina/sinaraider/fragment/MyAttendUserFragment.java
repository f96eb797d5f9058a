/*
 * Shows a paged list of the users the current account attends, with pull-down to reload and
 * pull-up for the next page. requestAttendUsers derives the page from the size of attendUsers and
 * sends a request. Its AttendUserResultCallback fills attendUsers, which the adapter reads
 * directly, and updates the load-state view. Each row's status label sends an attend or unattend
 * request through QaManager. The listener callbacks registered in onCreate update the matching
 * user's relationship and redraw the list. clearDatabase, saveToDatabase and loadFromDatabase keep
 * a db4o copy of the list for the request cache.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.db4o.query.Predicate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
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
import com.sina.sinaraider.requestmodel.MyAttendUserRequestModel;
import com.sina.sinaraider.returnmodel.MyAttendUserModel;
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

public final class MyAttendUserFragment
		extends BaseFragment implements View.OnClickListener, AttendChangeListener, FansListChangeListener, AttentionResultListener, AttendResultListener
{

	private RelativeLayout collectMainLayout;
	private ImageView backButton;
	private AttendUserAdapter adapter;
	/** user list */
	private ListView listView;
	/**
	 * Shared with AttendUserResultCallback, which clears it and appends to it. It is also handed
	 * to the adapter by reference, so the adapter shows changes once notifyDataSetChanged runs.
	 * Its size drives paging in both requestAttendUsers and loadFromDatabase.
	 */
	List<MyAttendUserModel> attendUsers = new ArrayList<MyAttendUserModel>();
	private MessageDialog toast;
	/**
	 * Left package-private for AttendUserResultCallback; these three fields are null until
	 * initViews runs from onCreateView.
	 */
	PullToRefreshListView pullToRefreshListView;
	PullEventListener<ListView> pullListener;
	EmptyStateView loadStateView;
	private ViewGroup userMainLayout;	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The first request is sent here, before onCreateView, so requestAttendUsers finds
		// pullToRefreshListView still null and skips its end-of-list check.
		initData();
		
		// ui listen
		RunningEnvironment.getInstance().addUIListener(AttendChangeListener.class, this);
		RunningEnvironment.getInstance().addUIListener(FansListChangeListener.class, this);
		RunningEnvironment.getInstance().addUIListener(AttentionResultListener.class, this);
		RunningEnvironment.getInstance().addUIListener(AttendResultListener.class, this);
	}

	@Override
	public void onDestroy() {
		// ui listen
		RunningEnvironment.getInstance().removeUIListener(AttendChangeListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(FansListChangeListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(AttentionResultListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(AttendResultListener.class, this);
		
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When BaseFragment reports that the view need not be rebuilt, the kept rootView is
		// returned and initViews is skipped, so views and listeners are not created twice.
		if (!needCreateView()) {
			return rootView;
		}
		rootView = inflater.inflate(R.layout.myattend_user_fragment, container, false);

		initViews(rootView);
		
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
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
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_turn_return) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
		} else if (id == R.id.custom_load_fail_button) {
			// The fail view's retry button returns the view to state 0 and reloads from page 1.
			loadStateView.setState(0);
			requestAttendUsers(true);
		}
	}
	
	public void initViews(View view) {
		initTitleBar(view);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refresh_list);
		// BOTH enables both gestures; AttendRefreshListener turns pull-down into a page 1 reload
		// and pull-up into a next-page request.
		pullToRefreshListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new AttendRefreshListener(this));
		// AttendUserResultCallback calls reset() on this listener after each result arrives.
		pullListener = new PullEventListener<ListView>(pullToRefreshListView.getLoadingLayoutProxy());		
		pullToRefreshListView.setOnPullEventListener(pullListener);
	
		listView = pullToRefreshListView.getRefreshableView();
		adapter = new AttendUserAdapter();
		// The adapter reads this same list object, not a copy.
		adapter.setUsers(attendUsers);
		
		/** user avatar and name and follow */
		listView.setAdapter(adapter);

		collectMainLayout = (RelativeLayout) view.findViewById(R.id.collect_main_layout);
		userMainLayout = (ViewGroup) view.findViewById(R.id.user_main_layout);
		// 加载状态提示信息
		loadStateView = new EmptyStateView(getActivity());
		loadStateView.attach(userMainLayout, this);
		loadStateView.setEmptyText(R.string.gift_nodata_hint);
		loadStateView.setFailImage(R.drawable.load_fail);

		// With no users loaded yet, the state view starts at state 0, the same state onClick sets
		// before a retry.
		if (attendUsers.size() <= 0) {
			loadStateView.setState(0);
		}
	}	
	
	private void initTitleBar(View view) {
		View topView = view.findViewById(R.id.top_view);
		TitleBarHelper.setBackground(topView, R.color.title_view_back);
		TitleBarHelper.setTitleColor(topView, getActivity().getResources().getColor(R.color.white));
		TitleBarHelper.setTitle(topView, getActivity().getResources().getString(R.string.attend_user_title));
		backButton = (ImageView)topView.findViewById(R.id.title_turn_return);
		backButton.setOnClickListener(this);
		TitleBarHelper.setBackIcon(topView, R.drawable.back_meun);
	}

	private void initData() {
		requestAttendUsers(true);
		toast = new MessageDialog(getActivity().getApplicationContext());
	}
	
	/**
	 * 获取我关注的用户
	 */
	void requestAttendUsers(boolean isRefresh) {
		// The next page follows from how many users are held: with a page size of 20 and 40 users,
		// 40 / 20 + 1 gives page 3. A reload always asks for page 1.
		int pageNum = attendUsers.size() / AppConstants.PAGE_SIZE + 1;
		if (isRefresh) {
			pageNum = 1;
		}
		if(pullToRefreshListView != null){
			// A partial last page means there is no more data. With 45 users and a size of 20 the
			// remainder is 5, so a pull from the end just stops the spinner. At 40 users the
			// remainder is 0 and page 3 is still requested, and an empty list always passes this
			// check.
			if (attendUsers.size() % AppConstants.PAGE_SIZE > 0 && pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				pullToRefreshListView.onRefreshComplete();	
				return;
			} 
		}		
		
		// Builds a GET request whose response is parsed as a list of MyAttendUserModel, with cache
		// use on and database saving off at the builder level.
		RequestBuilder builder = new RequestBuilder()
		.setHttpType(HttpTypeEnum.get)
    	.setUseCache(true)
    	.setSaveToDb(false)
    	.setDelayed(false)
    	.setReturnDataType(ReturnDataClassTypeEnum.list)
    	.setReturnModelClass(MyAttendUserModel.class);
		
		String appKey = AppConstants.APP_KEY;
		String sourceKey = AppConstants.MY_ATTEND_USER_KEY;		
		MyAttendUserRequestModel requestModel = new MyAttendUserRequestModel(appKey, sourceKey);  
		// The request carries the current account's guid, token and deadline from UserManager, so
		// it reflects whoever is logged in when it is sent.
		requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
		requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
		requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
		requestModel.setPage(pageNum);
		requestModel.setCount(AppConstants.PAGE_SIZE);
		
		@SuppressWarnings("unused")
		AttendUserTask attendUserTask = new AttendUserTask(this);
		// isRefresh goes both to the processor and to the callback, where it decides whether the
		// list is cleared before the new page is appended.
		RequestProcessor.request(isRefresh, pageNum, requestModel, builder, 
				new AttendUserResultCallback(this, isRefresh), null);
	}
	
	/**
	 * One instance lives in each row's ViewHolder; getView swaps its user on every bind, so a
	 * recycled row acts on the user it currently shows.
	 */
	class AttendClickListener implements View.OnClickListener {
		MyAttendUserModel user;
		
		public void setUser(MyAttendUserModel user) {
			this.user = user;
		}

		@Override
		public void onClick(View view) {
			// A click while logged out only starts the login flow.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
			} else {
				int relationship = user.getRelationship();
				// The stored relationship is compared with RelationType ordinals. Not attended
				// sends an attend request, and one-way or cross attended sends an unattend
				// request. Any other value sends nothing, but the click event is still recorded.
				// The row itself changes only when onAttendSuccess or onCancelAttendSuccess is
				// called.
				if (RelationType.UNATTENTIONED.ordinal() == relationship) {
					QaManager.getInstance().requestToAttentionUser(user.getGuid());
				} else if (RelationType.ONEWAYATTENTIONED.ordinal() == relationship || RelationType.CROSSATTENTIONED.ordinal() == relationship) {		
					QaManager.getInstance().requestToUnAttentionUser(user.getGuid());	
				}
				
				StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(), StatConstants.MY_ATTEND_USER_PAGE, StatConstants.ATTEND_BUTTON_CLICK, null);		
			}			
		}		
	}

	class UserClickListener implements View.OnClickListener {
		MyAttendUserModel user;
		
		public void setUser(MyAttendUserModel user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {							
			if (user != null && user.getGuid() != null) {
				BrowserLauncher.openUserPage(user.getGuid(), getActivity());
			}
		}		
	}
	
	/**
	 * Caches a row's child views and its two reusable listeners; it is stored as the row view's
	 * tag and read back when the row is recycled.
	 */
	class ViewHolder {
		TextView nicknameText;
		TextView levelText;
		View medalView;
		ImageView avatarView;
		TextView statusText;
		AttendClickListener attendClickListener;
		UserClickListener	avatarClickListener;
	}
	
	final class AttendUserAdapter extends BaseAdapter {
		List<MyAttendUserModel> users;
		
		public void setUsers(List<MyAttendUserModel> users) {
			this.users = users;
		}

		@Override
		public int getCount() {
			return users != null ? users.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Always returns null; rows read users straight from the list by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyAttendUserModel user = users.get(position);
			ViewHolder viewHolder = null;
			if(convertView == null){
				// The row is inflated without a parent. Its holder and listeners are made once per
				// row view and reused on later binds.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.myattend_user_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
				viewHolder.levelText = (TextView) convertView.findViewById(R.id.tv_level);
				viewHolder.medalView = convertView.findViewById(R.id.iv_medalLevel);
				viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.user_header_avatar);
				viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
				viewHolder.attendClickListener = new AttendClickListener();
				viewHolder.avatarClickListener = new UserClickListener();
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			
			// Relationships 1 and 2 both show a grey, selected label with no icon, differing only
			// in text; any other value shows the blue attend label with a plus icon. Each branch
			// resets drawables, padding, selection, colour, text and background, so nothing from a
			// recycled row's previous user carries over.
			if (user.getRelationship() == 1) {
				viewHolder.statusText.setCompoundDrawablePadding(0);
				viewHolder.statusText.setCompoundDrawables(null, null, null, null);
				viewHolder.statusText.setSelected(true);
				viewHolder.statusText.setTextColor(getResources().getColor(R.color.color_C4C4C4));
				viewHolder.statusText.setText(getResources().getText(R.string.attenduser_status_attended));
				viewHolder.statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.attenduser_isattended_back));
			} else if (user.getRelationship() == 2) {
				viewHolder.statusText.setCompoundDrawablePadding(0);
				viewHolder.statusText.setCompoundDrawables(null, null, null, null);
				viewHolder.statusText.setSelected(true);
				viewHolder.statusText.setTextColor(getResources().getColor(R.color.color_C4C4C4));
				viewHolder.statusText.setText(getResources().getText(R.string.attenduser_status_eachother_attended));
				viewHolder.statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.attenduser_isattended_back));				
			} else {
				viewHolder.statusText.setSelected(false);
				viewHolder.statusText.setTextColor(getResources().getColor(R.color.color_5677FC));				
				viewHolder.statusText.setText(getResources().getText(R.string.attenduser_status_attend));
				viewHolder.statusText.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 3.0F));
				
				Drawable drawable = android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.follow_plus);
		        // setCompoundDrawables draws with the drawable's own bounds, so they are set to
		        // its minimum size first.
		        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				viewHolder.statusText.setCompoundDrawables(drawable, null, null, null);
				viewHolder.statusText.setBackgroundDrawable(getResources().getDrawable(R.drawable.attenduser_attend_back));
			}
			
			if (!TextUtils.isEmpty(user.getNickName())) {
				viewHolder.nicknameText.setText(user.getNickName());
			}
			// The medal shows only when the level is exactly 1; any other value hides it.
			if (user.getMedalLevel() == 1) {
				viewHolder.medalView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.medalView.setVisibility(View.GONE);
			}
			// An empty avatar URL clears the recycled image.
			if (!TextUtils.isEmpty(user.getHeadImg())) {
				viewHolder.avatarView.setImageURI(Uri.parse(user.getHeadImg()));
			} else {
				viewHolder.avatarView.setImageDrawable(null);
			}
			viewHolder.avatarClickListener.setUser(user);
			viewHolder.avatarView.setOnClickListener(viewHolder.avatarClickListener);
			// A positive level shows as "LV" plus the number, so 5 gives "LV5"; zero or below
			// clears and hides the label.
			if(user.getULevel() > 0){				
				viewHolder.levelText.setVisibility(View.VISIBLE);
				viewHolder.levelText.setText("LV" + user.getULevel());
			}else{
				viewHolder.levelText.setText("");
				viewHolder.levelText.setVisibility(View.GONE);
			}			
			viewHolder.attendClickListener.setUser(user);
			viewHolder.statusText.setOnClickListener(viewHolder.attendClickListener);
			// The nickname shares the avatar's listener, so both open the same user page.
			viewHolder.nicknameText.setOnClickListener(viewHolder.avatarClickListener);
			// The row's view id is reused to hold its position, which AdapterItemClickListener
			// reads back; a new listener is made on each bind.
			convertView.setId(position);
			convertView.setOnClickListener(new AdapterItemClickListener());
			return convertView;
		}

		/**
		 * Refreshes the list when the clicked row still has a user.
		 */
		final class AdapterItemClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				// Reads the shared list by the stored position; a position past the end of the
				// current list is ignored.
				int index = v.getId();
				if (index < 0 || index >= users.size()) {
					return;
				}
				MyAttendUserModel myAttendUserModel = users.get(index);
				if (myAttendUserModel != null) {
					refreshAdapter();
				}
			}
		}

	}
	
	/**
	 * clear database
	 */
	final void clearDatabase() {
		// Each database method opens its own helper on the same path and closes it in finally, so
		// the store is released even when the operation throws.
		Db4oHelper  db4oHelper = new Db4oHelper(DBConstant.MY_ATTEND_USER_DB_NAME.getPath()).open();
		try {
			db4oHelper.deleteAll();
		} finally {
			db4oHelper.close();
		}
	}
	
	
	/**
	 * save to database
	 */
	public void saveToDatabase(List<MyAttendUserModel> userModels) {
		// 保存数据库
		Db4oHelper  db4oHelper = new Db4oHelper(DBConstant.MY_ATTEND_USER_DB_NAME.getPath()).open();
		try {
			for (MyAttendUserModel myAttendUserModel : userModels) {
				// Null models and models without a guid are skipped, since the guid is the match
				// key for updates.
				if (myAttendUserModel != null) {
					// Each record keeps the guid of the followed user.
					if (myAttendUserModel.getGuid() != null) {
						final String guid = myAttendUserModel.getGuid();
						// A stored record with the same guid is updated; otherwise a new one is
						// saved.
						db4oHelper.saveOrUpdate(myAttendUserModel, new Predicate<MyAttendUserModel>() {
							@Override
							public boolean match(MyAttendUserModel candidate) {
								return guid.equals(candidate.getGuid());
							}}, MyAttendUserModel.class.getName());
					}
				}
			}
		} finally {
			// 关闭数据库
			db4oHelper.close();
		}
	}
	
	/**
	 * load from database
	 *
	 */
	public ArrayList<MyAttendUserModel> loadFromDatabase() {
		// Uses the same page formula as requestAttendUsers, so the query asks for the page that
		// request would ask for: 20 users held with a size of 20 reads page 2.
		int pageNum = attendUsers.size()/AppConstants.PAGE_SIZE + 1;
		ArrayList<MyAttendUserModel> userModels = new ArrayList<MyAttendUserModel>();
		Db4oHelper  db4oHelper = new Db4oHelper(DBConstant.MY_ATTEND_USER_DB_NAME.getPath()).open();
		try {
			// 查询操作
			List<MyAttendUserModel> userList = db4oHelper.query(pageNum, AppConstants.PAGE_SIZE, new Predicate<MyAttendUserModel>() {
				@Override
				public boolean match(MyAttendUserModel candidate) {
					// Accepts every stored record; the comparator treats them all as equal.
					return true;
				}
			}, new AttendUserComparator(this));
			// Null entries are dropped; the result is a new list, which is empty when the query
			// returns nothing.
			for (MyAttendUserModel item : userList) {
				if (item != null) {
					userModels.add(item);
				}
			}
		} finally {
			// 关闭数据库
			db4oHelper.close();
		}
		
		return userModels;
	}
	
	private void updateRelationship(String guid, int relation) {
		// A null or empty guid changes nothing; otherwise only the first user with that guid is
		// updated.
		if (!TextUtils.isEmpty(guid)) {
			for (MyAttendUserModel user : attendUsers) {
				if (guid.equals(user.getGuid())) {
					user.setRelationship(relation);
					break;
				}
			}
		}
	}

	public void refreshAdapter() {
		// Re-points the adapter at attendUsers before notifying, so the list view redraws from the
		// current list.
		adapter.setUsers(attendUsers);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onLogin(String uid) {
		// Clearing and redrawing right away hides the previous account's users. The request then
		// passes isRefresh false, but with an empty list the page works out to 0 / size + 1 = 1,
		// and the remainder check passes because 0 % size is 0.
		attendUsers.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		requestAttendUsers(false);		
	}

	@Override
	public void onLogout(String uid) {
		attendUsers.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		requestAttendUsers(false);			
	}

	@Override
	public void onAccountChanged(String uid) {
		// Follows the same sequence as onLogin: clear, redraw, then request page 1.
		attendUsers.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		requestAttendUsers(false);
	}
		
	/**
	 * 是否拦截返回键
	 * 
	 * @return
	 */
	public boolean shouldInterceptBack() {
		// Never intercepts, so handleKeyDown always returns false.
		return false;
	}
	
	/**
	 * 处理返回键
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && shouldInterceptBack()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onAttendSuccess(String userId, RelationType relationType) {
		// The RelationType ordinal is stored as the raw relationship that getView and
		// AttendClickListener read.
		updateRelationship(userId, relationType.ordinal());
		refreshAdapter();
		// A new MessageDialog is built for each message.
		MessageDialog toast = new MessageDialog(getActivity().getApplicationContext());			
		toast.setMessage(getResources().getString(R.string.attenduser_attend_success)).show();
	}

	@Override
	public void onAttendFail(String userId) {
		MessageDialog toast = new MessageDialog(getActivity().getApplicationContext());			
		toast.setMessage(getResources().getString(R.string.attenduser_attend_fail)).show();
	}

	@Override
	public void onCancelAttendSuccess(String userId, RelationType relationType) {
		updateRelationship(userId, relationType.ordinal());
		refreshAdapter();
		MessageDialog toast = new MessageDialog(getActivity().getApplicationContext());			
		toast.setMessage(getResources().getString(R.string.attenduser_cancelattend_success)).show();
	}

	@Override
	public void onCancelAttendFail(String userId) {
		MessageDialog toast = new MessageDialog(getActivity().getApplicationContext());			
		toast.setMessage(getResources().getString(R.string.attenduser_cancelattend_fail)).show();
	}

}
