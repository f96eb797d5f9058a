/*
 * Shows a paged, pull-to-refresh list of users for the user whose id comes in the "user_gid"
 * intent extra, and lets the viewer follow or unfollow each listed user. requestUsers builds a
 * paged GET request and passes it to RequestProcessor. Loaded users live in the shared attendUsers
 * list, which the adapter reads directly, so refreshUi only has to re-bind and notify. Follow and
 * unfollow taps go to QaManager, and their results come back through the listener methods
 * registered in onCreate and removed in onDestroy; these patch the matching user's relationship
 * and redraw. The database helpers store, clear and read back pages of these users for the request
 * cache.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.DataFilter;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.SimpleTaskCallback;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.OtherAttendUserRequestModel;
import com.sina.sinaraider.returnmodel.OtherAttendUserModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.analytics.StatisticsAgent;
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
 * Also handles clicks for the title bar's back button and the empty-state view's retry button.
 */
public final class OtherAttendUserFragment
        extends BaseFragment
        implements OnClickListener,
        		   AttendChangeListener,
        		   FansListChangeListener,
        		   AttentionResultListener,
        		   AttendResultListener {
	private ImageView backButton;

	private RelativeLayout mainLayout;
	private ViewGroup userMainLayout;

	private com.sina.sinaraider.custom.view.MessageDialog toast;

	PullToRefreshListView refreshListView;
	private ListView listView;
	private AttendUserAdapter adapter;
	private LoadingDialog loadingDialog;
	PullEventListener<ListView> pullEventListener;
	/**
	 * Read from the user_gid extra in initData and sent as the request's uid, so it must be set
	 * before the first requestUsers call.
	 */
	private String userGid;

	/**
	 * The one list the adapter shows, passed to it by reference; its size also sets the next page
	 * number in requestUsers and loadFromDb.
	 */
	List<OtherAttendUserModel> attendUsers = new ArrayList<OtherAttendUserModel>();
	EmptyStateView loadFailView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs before any view exists, so its requestUsers(true) sees a null
		// refreshListView and always sends the request.
		initData();

		// Each registration here has a matching removal in onDestroy under the same interface key.
		RunningEnvironment.getInstance().addUIListener(
				AttendChangeListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				FansListChangeListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				AttentionResultListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				AttendResultListener.class, this);

	}

	@Override
	public void onDestroy() {
		// Unregistered here so login and follow events stop reaching this fragment once it is
		// destroyed.
		RunningEnvironment.getInstance().removeUIListener(
				AttendChangeListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				FansListChangeListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				AttentionResultListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				AttendResultListener.class, this);

		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// When needCreateView() returns false, the rootView already held is returned as is and
		// initViews does not run again.
		if (this.needCreateView()) {
			this.rootView = inflater.inflate(R.layout.otherattend_user_fragment,
					container, false); // 加载fragment布局文件
			initViews(this.rootView);
		}

		return this.rootView;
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
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Back button: finish the host activity and play the slide-right exit animation.
		if (id == R.id.title_turn_return) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_still,
					R.anim.push_right_out);
		} else if (id == R.id.custom_load_fail_button) {
			// Retry button of the empty-state view: put it back to state 0, then reload from page
			// 1.
			loadFailView.setState(0);
			this.requestUsers(true);
		}
	}

	public void initViews(View view) {
		initTitleBar(view);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.refresh_list);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestUsers(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				requestUsers(false);
			}
		});
		pullEventListener = new PullEventListener<ListView>(
				refreshListView.getLoadingLayoutProxy());
		refreshListView.setOnPullEventListener(pullEventListener);
		listView = refreshListView.getRefreshableView();
		adapter = new AttendUserAdapter();
		// The adapter holds the same list object, so later changes to attendUsers appear after
		// notifyDataSetChanged.
		adapter.setUserList(attendUsers);
		listView.setAdapter(adapter);

		mainLayout = (RelativeLayout) view
				.findViewById(R.id.collect_main_layout);
		userMainLayout = (ViewGroup) view
				.findViewById(R.id.user_main_layout);
		loadFailView = new EmptyStateView(getActivity());
		// Passing this sends the empty-state view's retry button clicks to onClick.
		loadFailView.attach(userMainLayout, this);
		loadFailView.setEmptyText(R.string.gift_nodata_hint);
		loadFailView.setFailImage(R.drawable.load_fail);
		// State 0 is set only while no users are loaded yet.
		if (attendUsers.size() <= 0) {
			loadFailView.setState(0);
		}
	}

	private void initTitleBar(View v) {
		View title_view = v.findViewById(R.id.top_view);
		TitleBarHelper.setBackground(title_view, R.color.title_view_back);
		TitleBarHelper.setTitleColor(title_view, getActivity().getResources()
				.getColor(R.color.white));
		TitleBarHelper.setTitle(title_view, getActivity().getResources()
				.getString(R.string.other_attend_user_title));
		backButton = (ImageView) title_view.findViewById(R.id.title_turn_return);
		backButton.setOnClickListener(this);
		TitleBarHelper.setBackIcon(title_view, R.drawable.back_meun);
	}

	private void initData() {
		// Read before requestUsers runs, because the request puts userGid into its uid.
		userGid = getActivity()
				.getIntent()
				.getStringExtra("user_gid");
		requestUsers(true);
		toast = new com.sina.sinaraider.custom.view.MessageDialog(getActivity()
				.getApplicationContext());
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.setMessage(R.string.collect_delete_waittitle);
	}

	private void requestUsers(boolean refresh) {
		// Next page number comes from how many users are loaded: if PAGE_SIZE is 20 and 45 users
		// are loaded, 45 / 20 + 1 = 3. A refresh always asks for page 1.
		int page = attendUsers.size() / AppConstants.PAGE_SIZE + 1;
		if (refresh)
			page = 1;
		// a partly filled last page means there is nothing more to load
		if (refreshListView != null
				&& attendUsers.size() % AppConstants.PAGE_SIZE > 0
				&& refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// Example: during a pull-up with 45 users, 45 % 20 = 5, so the spinner is stopped and
			// no request is sent. With exactly 40 users the remainder is 0 and page 3 is
			// requested. The null check lets the call from initData skip this test.
			refreshListView.onRefreshComplete();
		} else {
	        RequestBuilder rb = new RequestBuilder();
	        // GET, cacheable, unencrypted and uncompressed, with the reply parsed as a list of
	        // OtherAttendUserModel.
	        rb.setHttpType(HttpTypeEnum.get).setCacheable(true).setEncrypted(false).setCompressed(false)
	                .setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnClass(OtherAttendUserModel.class);

	        OtherAttendUserRequestModel requestModel = new OtherAttendUserRequestModel(
	                AppConstants.BASE_URL,
	                AppConstants.OTHER_ATTEND_USER_ACTION);
	        requestModel.setUid(userGid);

	        // Login credentials are added only for a logged-in user; otherwise the request carries
	        // only uid, page and count.
	        if (UserManager.getInstance().isLogin()) {
	            requestModel.setGuid(UserManager.getInstance().getCurrentGuid());
	            requestModel.setGtoken(UserManager.getInstance().getCurrentGtoken());
	            requestModel.setDeadline(UserManager.getInstance().getCurrentDeadLine());
	        }
	        requestModel.setPage(page);
	        requestModel.setCount(AppConstants.PAGE_SIZE);
	        SimpleTaskCallback callback = new UserListCallback(
					this);
	        RequestProcessor.request(refresh, page, requestModel, rb, new OtherAttendUserResultCallback(this, refresh), null);
		}
	}

	void clearDb() {
		// Removes every stored user; the finally block closes the helper even if deleteAll throws.
		Db4oHelper db4oHelper = new Db4oHelper(DBConstant.OTHER_ATTEND_USER_DB_NAME.getPath()).open();
        try {
            db4oHelper.deleteAll();
        } finally {
            db4oHelper.close();
        }
	}

	/**
	 * Stores each non-null user through saveOrUpdate. Its filter matches stored entries whose guid
	 * equals the incoming user's guid. The helper is closed in finally even if a save throws.
	 */
	public void saveToDb(List<OtherAttendUserModel> users) {
		Db4oHelper db4oHelper = new Db4oHelper(DBConstant.OTHER_ATTEND_USER_DB_NAME.getPath()).open();

		try {
			for (final OtherAttendUserModel user : users) {

				if (user == null)
					continue;

				// Each saved row keeps the guid from the server; a row without a guid is skipped.
				if (user.getGuid() == null)
					continue;

                        db4oHelper.saveOrUpdate(user, new DataFilter<OtherAttendUserModel>() {
                            @Override
                            public boolean accept(OtherAttendUserModel entry) {
                                return user.getGuid().equals(entry.getGuid());
                            }
                        }, OtherAttendUserModel.class.getName());
			}
		} finally {
			db4oHelper.close();
		}
	}

	/**
	 * Reads the page after the users already loaded, for example page 3 with 45 users and a
	 * PAGE_SIZE of 20. It uses a filter that accepts every entry and UserComparator for ordering.
	 * Null entries are dropped, and the result is an empty list, never null, when nothing is
	 * stored.
	 */
	public ArrayList<OtherAttendUserModel> loadFromDb() {
		int page = attendUsers.size() / AppConstants.PAGE_SIZE + 1;
		ArrayList<OtherAttendUserModel> resultList = new ArrayList<OtherAttendUserModel>();
		Db4oHelper db4oHelper = new Db4oHelper(DBConstant.OTHER_ATTEND_USER_DB_NAME.getPath()).open();

		try {
			List<OtherAttendUserModel> users = db4oHelper.query(page, AppConstants.PAGE_SIZE,
			        new DataFilter<OtherAttendUserModel>() {
                        @Override
                        public boolean accept(OtherAttendUserModel model) {
                            return true;
                        }
                    } , new UserComparator(
                    this));

			for (OtherAttendUserModel user : users) {
				if (user == null)
					continue;

				resultList.add(user);
			}

		} finally {
			db4oHelper.close();
		}
		return resultList;
	}

	/**
	 * Flags the user whose guid equals the logged-in user's guid as owner and clears the flag on
	 * the rest; the adapter hides the status button for the owner.
	 */
	void markOwner(List<OtherAttendUserModel> resultList) {
		for (OtherAttendUserModel user : resultList) {
			// With no current guid the loop stops on its first pass, so no flag changes; an empty
			// list changes nothing either.
			if (TextUtils.isEmpty(UserManager.getInstance()
					.getCurrentGuid()))
				break;
			if (UserManager.getInstance()
					.getCurrentGuid().equals(
                            user.getGuid())) {
				user.setIsOwner(true);
			} else {
				user.setIsOwner(false);
			}
		}
	}

	/**
	 * Re-binds the shared list, redraws the rows and dismisses the loading dialog; relationship
	 * updates and row taps call it.
	 */
	public void refreshUi() {
		adapter.setUserList(attendUsers);
		adapter.notifyDataSetChanged();
		loadingDialog.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onLogin(String loginToken) {
		// Clearing first makes requestUsers compute page 0 / PAGE_SIZE + 1 = 1 with a remainder of
		// 0, so page 1 is always requested even though refresh is false.
		attendUsers.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		requestUsers(false);
	}

	@Override
	public void onLogout(String loginToken) {
		// Same reset and page-1 reload as onLogin.
		attendUsers.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		requestUsers(false);
	}

	@Override
	public void onAccountChanged(String loginToken) {
		// Same reset and page-1 reload as onLogin.
		attendUsers.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		requestUsers(false);
	}

    /**
     * Always false, so handleKeyDown never consumes the back key.
     */
    public boolean isBackHandled() {
        return false;
    }

    /**
     * For the back key the result is isBackHandled(); every other key returns false and is left to
     * the caller.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return isBackHandled();
        } else {
            return false;
        }
    }

	/**
	 * Reads users straight from the list given to setUserList; getItem returns null for every
	 * position, so rows are bound from userList directly.
	 */
	class AttendUserAdapter extends BaseAdapter {

		List<OtherAttendUserModel> userList;

		public void setUserList(List<OtherAttendUserModel> attendUsers) {
			this.userList = attendUsers;
		}

		@Override
		public int getCount() {
			// A list that was never set counts as empty.
			return userList != null ? userList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			OtherAttendUserModel user = userList.get(position);

			// A new row inflates the item layout and caches its child views and two reusable
			// listeners in a ViewHolder; a recycled row takes its holder from the tag.
			if (convertView == null) {

				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.otherattend_user_list_item, null);
				holder = new ViewHolder();
				holder.nicknameText = (TextView) convertView
						.findViewById(R.id.tv_nickname);
				holder.levelText = (TextView) convertView
						.findViewById(R.id.tv_level);
				holder.medalView = convertView
						.findViewById(R.id.iv_medalLevel);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.user_header_avatar);
				holder.statusText = (TextView) convertView
						.findViewById(R.id.tv_status);
				holder.attendListener = new AttendClickListener();
				holder.userClickListener = new UserClickListener();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Visibility is reset first because a recycled row may still be hidden from an earlier
			// owner row.
			holder.statusText.setVisibility(View.VISIBLE);
			// The owner row shows no button. Relationship 1 or 2 shows a grey, selected label with
			// the attended or mutually attended text and no icon. Any other value shows the blue
			// follow label with a plus icon.
			if (user.isOwner()) {
				holder.statusText.setVisibility(View.GONE);
			} else if (user.getRelationship() == 1) {
				holder.statusText
						.setCompoundDrawablePadding(0);
				holder.statusText.setCompoundDrawables(null, null, null, null);
				holder.statusText.setSelected(true);
				holder.statusText.setTextColor(getResources().getColor(
						R.color.color_C4C4C4));
				holder.statusText.setText(getResources().getText(
						R.string.attenduser_status_attended));
				holder.statusText.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.attenduser_isattended_back));
			} else if (user.getRelationship() == 2) {
				holder.statusText
						.setCompoundDrawablePadding(0);
				holder.statusText.setCompoundDrawables(null, null, null, null);
				holder.statusText.setSelected(true);
				holder.statusText.setTextColor(getResources().getColor(
						R.color.color_C4C4C4));
				holder.statusText.setText(getResources().getText(
						R.string.attenduser_status_eachother_attended));
				holder.statusText.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.attenduser_isattended_back));
			} else {
				holder.statusText.setSelected(false);
				holder.statusText.setTextColor(getResources().getColor(
						R.color.color_5677FC));
				holder.statusText.setText(getResources().getText(
						R.string.attenduser_status_attend));
				holder.statusText
						.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(),
								3f));
				final Drawable drawable = ContextCompat
						.getDrawable(getActivity(), R.drawable.follow_plus);
				// setCompoundDrawables draws nothing without bounds, so the icon is sized to its
				// minimum width and height.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.statusText.setCompoundDrawables(drawable, null, null,
						null);
				holder.statusText.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.attenduser_attend_back));
			}

			if (!TextUtils.isEmpty(user.getNickName())) {
				holder.nicknameText.setText(user.getNickName());
			}
			if (user.getMedalLevel() == 1) {
				holder.medalView.setVisibility(View.VISIBLE);
			} else {
				holder.medalView.setVisibility(View.GONE);
			}
			// An empty head image clears the avatar so a recycled row does not keep another user's
			// picture.
			if (!TextUtils.isEmpty(user.getHeadImg())) {
				holder.avatarView.setImageURI(Uri.parse(user.getHeadImg()));
			} else {
				holder.avatarView.setImageDrawable(null);
			}
			// A level above 0 is shown as, for example, LV3 for level 3; 0 or below hides the
			// label.
			if (user.getULevel() > 0) {
				holder.levelText.setVisibility(View.VISIBLE);
				holder.levelText.setText("LV" + user.getULevel());
			} else {
				holder.levelText.setText("");
				holder.levelText.setVisibility(View.GONE);
			}

			// The holder's listeners are reused across rows, so each bind points them at this
			// row's user.
			holder.attendListener.setUser(user);
			holder.statusText.setOnClickListener(holder.attendListener);
			if (user != null) {
				holder.userClickListener.setUser(user);
				holder.avatarView.setOnClickListener(holder.userClickListener);
				holder.nicknameText.setOnClickListener(holder.userClickListener);
			}

			// the row's id holds its position in the list
			convertView.setId(position);
			// A row tap looks the user up by the id set above and calls refreshUi when that entry
			// is not null.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (userList.get(v.getId()) != null) {
						refreshUi();
					}
				}
			});

			return convertView;
		}

	}

	/**
	 * Per-row cache of child views and listeners, kept as the row's tag.
	 */
	class ViewHolder {
		TextView nicknameText;
		TextView levelText;
		View medalView;
		ImageView avatarView;
		TextView statusText;
		AttendClickListener attendListener;
		UserClickListener userClickListener;
	}

	class AttendClickListener implements OnClickListener {
		OtherAttendUserModel user;

		public void setUser(OtherAttendUserModel user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			// A tap while logged out starts login instead of changing the relationship.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getActivity());
			} else {
				int relationship = user.getRelationship();
				// Relationship values are compared with RelationType ordinals. Not followed sends
				// a follow request, and one-way or mutual sends an unfollow request. The
				// statistics event is logged for every tap by a logged-in user.
				if (RelationType.UNATTENTIONED.ordinal() == relationship) {
					QaManager.getInstance().requestToAttentionUser(user.getGuid());
				} else if (RelationType.ONEWAYATTENTIONED.ordinal() == relationship
						|| RelationType.CROSSATTENTIONED.ordinal() == relationship) {
					QaManager.getInstance().requestToUnAttentionUser(user.getGuid());
				}
				StatisticsAgent
						.onEvent(RunningEnvironment
								.getInstance()
								.getApplicationContext(),
								StatConstants.ATTEND_USER_EVENT,
								StatConstants.ATTEND_USER_CLICK, null);
			}
		}

	}

	class UserClickListener implements OnClickListener {
		OtherAttendUserModel user;

		public void setUser(OtherAttendUserModel user) {
			this.user = user;
		}

		@Override
		public void onClick(View v) {
			// Opens the user's page only when a user is bound and has a guid.
			if (user != null && user.getGuid() != null) {
				BrowserLauncher.openUserPage(user.getGuid(), getActivity());
			}
		}

	}

	@Override
	public void onAttendSuccess(String userGuid, RelationType relationType) {
		// The new relationship is written into the shared list before the redraw so the button
		// reflects it; a new message dialog is built for each result.
		setRelationship(userGuid, relationType.ordinal());
		refreshUi();
		com.sina.sinaraider.custom.view.MessageDialog toast = new com.sina.sinaraider.custom.view.MessageDialog(
				getActivity().getApplicationContext());
		toast.setMessage(getResources().getString(
                R.string.attenduser_attend_success)).show();
	}

	@Override
	public void onAttendFail(String userGuid) {
		// A failure only shows a message; the list and its relationships stay unchanged.
		com.sina.sinaraider.custom.view.MessageDialog toast = new com.sina.sinaraider.custom.view.MessageDialog(
				getActivity().getApplicationContext());
		toast.setMessage(getResources().getString(
                R.string.attenduser_attend_fail)).show();
	}

	@Override
	public void onCancelAttendSuccess(String userGuid, RelationType relationType) {
		// Same list update and redraw as onAttendSuccess, followed by the cancel-success message.
		setRelationship(userGuid, relationType.ordinal());
		refreshUi();
		com.sina.sinaraider.custom.view.MessageDialog toast = new com.sina.sinaraider.custom.view.MessageDialog(
				getActivity().getApplicationContext());
		toast.setMessage(getResources().getString(
                R.string.attenduser_cancelattend_success)).show();

	}

	@Override
	public void onCancelAttendFail(String userGuid) {
		com.sina.sinaraider.custom.view.MessageDialog toast = new com.sina.sinaraider.custom.view.MessageDialog(
				getActivity().getApplicationContext());
		toast.setMessage(getResources().getString(
                R.string.attenduser_cancelattend_fail)).show();
	}

	/**
	 * Updates only the first user with a matching guid; a null or empty guid changes nothing.
	 */
	private void setRelationship(String userGuid, int relationType) {
		if (!TextUtils.isEmpty(userGuid)) {
			for (OtherAttendUserModel user : this.attendUsers) {
				if (userGuid.equals(user.getGuid())) {
					user.setRelationship(relationType);
					break;
				}
			}
		}
	}

}
