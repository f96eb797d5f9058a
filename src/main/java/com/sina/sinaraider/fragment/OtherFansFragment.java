/*
 * Shows another user's fans in a pull-to-refresh list, loading one page at a time from the server,
 * and lets the viewer follow or unfollow each fan or open a fan's profile. onCreate reads the
 * target user's gid from the host activity's intent, starts the first page request and registers
 * for account and follow-result broadcasts. All of these paths share fansList: the adapter reads
 * it directly, requestFans derives the next page number from its size, and follow callbacks change
 * one entry and then redraw. Because onCreate runs before onCreateView, the first request starts
 * while refreshListView is still null, so requestFans must tolerate that.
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
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.OtherFansRequestModel;
import com.sina.sinaraider.returnmodel.OtherFansModel;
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
import java.util.Iterator;
import java.util.List;

/**
 * 他人的粉丝列表
 * 
 */
public final class OtherFansFragment extends BaseFragment implements View.OnClickListener,
		AttendChangeListener, FansListChangeListener, AttentionResultListener,
		AttendResultListener
{
	private ListView					listView;	// 展示列表
	/**
	 * Binds to fansList itself rather than to a copy, so any change to that list appears after
	 * notifyDataSetChanged.
	 */
	private FansAdapter					adapter;
	PullToRefreshListView				refreshListView;
	/**
	 * Gid of the user whose fans are shown. It comes from the intent's "user_gid" extra and is
	 * sent as the request's uid.
	 */
	private String						userGid;
	EmptyStateView						loadStateView;
	private ImageView					backButton;
	PullEventListener<ListView>			pullEventListener;
	private RelativeLayout				collectMainLayout;
	private ViewGroup					userMainLayout;
	/**
	 * The one list behind the adapter and the paging arithmetic. It must hold only the loaded
	 * rows, page after page, or the next page number computed from its size goes wrong.
	 */
	List<OtherFansModel>				fansList		= new ArrayList<OtherFansModel>();
	private MessageDialog				toastView;

	@Override
	public void onAttach(Activity activity)
	{

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		initData();
		// Every listener registered here is removed in onDestroy(). The two lists must stay matched, or a
		// closed fragment keeps getting callbacks.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		super.onCreateView(inflater, container, savedInstanceState);
		// Inflates only when needCreateView() is true. Otherwise the existing rootView is returned unchanged.
		if (needCreateView())
		{
			rootView = inflater.inflate(R.layout.otherattend_user_fragment, container,
					false);
			initView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy()
	{

		// Mirrors the four registrations in onCreate, one removal per listener type, before the
		// superclass tears down.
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
	public void onViewCreated(View view, Bundle instate)
	{

		super.onViewCreated(view, instate);
	}

	@Override
	public void onActivityCreated(Bundle outState)
	{

		super.onActivityCreated(outState);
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

		// Two buttons reach this method: the title bar's back icon, and the retry button of
		// loadStateView, which initView attaches with this fragment as its click listener.
		switch (v.getId())
		{
			case R.id.title_turn_return:
				getActivity().finish();
				// Called right after finish() so the exit uses these animations instead of the
				// default transition.
				getActivity().overridePendingTransition(R.anim.push_still,
						R.anim.push_right_out);
				break;
				
			case R.id.custom_load_fail_button:
				// Puts the state view back into state 0, the same state initView sets for an empty
				// list, then reloads from page 1.
				loadStateView.setState(0);
				requestFans(true);
				break;

		}
	}

	/**
	 * 初始化视图
	 * 
	 * @param view
	 */
	public void initView(View view)
	{

		initTitleBar(view);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.refresh_list);
		// BOTH lets a pull down reload page 1 and a pull up load the next page, through
		// OtherFansRefreshListener.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new OtherFansRefreshListener(this));
		pullEventListener = new PullEventListener<ListView>(
				refreshListView.getLoadingLayoutProxy());
		refreshListView.setOnPullEventListener(pullEventListener);
		listView = refreshListView.getRefreshableView();
		adapter = new FansAdapter();
		adapter.setData(fansList);
		listView.setAdapter(adapter);

		collectMainLayout = (RelativeLayout) view
				.findViewById(R.id.collect_main_layout);
		userMainLayout = (ViewGroup) view.findViewById(R.id.user_main_layout);
		// The state view is laid over userMainLayout. Passing this fragment is what routes its
		// fail button to onClick.
		loadStateView = new EmptyStateView(getActivity());
		loadStateView.attach(userMainLayout, this);
		loadStateView.setEmptyText(R.string.gift_nodata_hint);
		loadStateView.setFailImage(R.drawable.load_fail);
		// Set only when nothing is loaded yet. If the request started in onCreate has already
		// filled fansList, the list is shown without this state.
		if (fansList.size() <= 0)
		{
			loadStateView.setState(0);
		}

	}

	/**
	 * 初始化标题栏
	 * 
	 * @param v
	 */
	private void initTitleBar(View v)
	{

		View views = v.findViewById(R.id.top_view);
		TitleBarHelper.setBackground(views, R.color.title_view_back);
		TitleBarHelper.setTitleColor(views, getActivity().getResources()
				.getColor(R.color.white));
		TitleBarHelper.setTitle(views, getActivity().getResources()
				.getString(R.string.other_fans_title));
		backButton = (ImageView) views.findViewById(R.id.title_turn_return);
		backButton.setOnClickListener(this);
		TitleBarHelper.setBackIcon(views, R.drawable.back_meun);
	}

	private void initData()
	{

		// Uses the host activity's intent, not fragment arguments, so the activity must be started
		// with the "user_gid" extra.
		Intent intent = getActivity().getIntent();
		userGid = intent.getStringExtra("user_gid");
		// Starts loading before any view exists. The request is a refresh, so it always asks for
		// page 1.
		requestFans(true);
		toastView = new MessageDialog(getActivity()
				.getApplicationContext());
	}

	/**
	 * 粉丝列表请求
	 * 
	 * @param isRefresh
	 *            是否执行刷新操作
	 */
	void requestFans(boolean isRefresh)
	{

		// 当前需要请求数据的页页
		int page = (fansList.size() / AppConstants.PAGE_SIZE) + 1;
		// A refresh ignores the computed page and always restarts at 1. For example, with 45 rows
		// loaded and a page size of 20, a pull from the end asks for page 45/20+1 = 3, while a
		// refresh asks for page 1.
		if (isRefresh)
		{
			page = 1;
		}
		// A size that is not a whole number of pages means the last page came back short, so there
		// is nothing more to load. For example, 45 rows with 20 per page leaves 5, so a pull up
		// just stops the spinner. 40 rows leaves 0, so page 3 is requested. The null check covers
		// the first request from onCreate.
		if (refreshListView != null
				&& (fansList.size() % AppConstants.PAGE_SIZE > 0)
				&& (refreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END))
		{
			refreshListView.onRefreshComplete();
			return;
		}
		// A GET that expects a list of OtherFansModel. It may answer from cache but never writes
		// the cache, and shows no progress dialog.
		RequestBuilder builder = new RequestBuilder()
				.setHttpType(HttpTypeEnum.get).setNeedCache(true)
				.setSaveCache(false).setShowProgress(false)
				.setReturnDataClassType(ReturnDataClassTypeEnum.list)
				.setReturnModelClass(OtherFansModel.class);
		OtherFansRequestModel model = new OtherFansRequestModel(AppConstants.REQUEST_URL,
				AppConstants.OTHER_FANS_ACTION);
		model.setUid(userGid);
		// The viewing user's guid, token and deadline from UserManager are sent with every page,
		// alongside the target uid.
		model.setGuid(UserManager.getInstance().getCurrentGuid());
		model.setGtoken(UserManager.getInstance().getCurrentGtoken());
		model.setDeadline(
				UserManager.getInstance().getCurrentDeadLine());
		model.setPage(page);
		model.setCount(AppConstants.PAGE_SIZE);
		// The callback is built with this fragment and the refresh flag, so the response can be
		// handled as a fresh page 1 or as an appended page.
		RequestProcessor.request(isRefresh, page, model, builder,
				new OtherFansRequestCallback(this, isRefresh),
				null);
	}

	public void refreshList()
	{

		// Resets the adapter to the same fansList and redraws. The follow callbacks use this after
		// editing one entry.
		adapter.setData(fansList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAccountChanged(String userId)
	{

		fansList.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		// After the clear, the non-refresh page formula gives 0/size+1 = 1, and 0 % size is 0, so
		// the partial-page guard does not block the reload.
		requestFans(false);
	}

	@Override
	public void onLogin(String userId)
	{

		fansList.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		requestFans(false);
	}

	@Override
	public void onLogout(String userId)
	{

		fansList.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
		requestFans(false);
	}

	public boolean isBackHandled()
	{

		// Always false, so handleKeyBack returns false for every key, including back, and leaves
		// it to the caller.
		return false;
	}

	public boolean handleKeyBack(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isBackHandled())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Binds each OtherFansModel to a recycled row. Each row carries its own follow and profile
	 * listeners in a holder, and these are rebound to the current model on every call.
	 */
	class FansAdapter extends BaseAdapter
	{
		final OtherFansFragment	fragment	= OtherFansFragment.this;
		List<OtherFansModel>	data;

		public void setData(List<OtherFansModel> newData)
		{

			data = newData;
		}

		@Override
		public int getCount()
		{

			// A null data list counts as empty, so the adapter can be attached before any data is
			// set.
			return data != null ? data.size() : 0;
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

			// Holder views and listeners are created once per inflated row. Everything below
			// rebinds them on every call, because a recycled row still shows the previous model.
			OtherFansModel model = data.get(position);
			FansViewHolder holder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.otherfans_list_item, null);
				holder = new FansViewHolder();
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
				holder.attendListener = new AttendClickListener();
				holder.profileListener = new ProfileClickListener();
				convertView.setTag(holder);
			} else
			{
				holder = (FansViewHolder) convertView.getTag();
			}

			// Reset first, because a recycled row may have been hidden for the owner's own entry.
			holder.statusText.setVisibility(View.VISIBLE);
			if (model.isOwner())
			{
				holder.statusText.setVisibility(View.GONE);// 查看自己 隐藏
			} else if (model.getRelationship() == 1)
			{
				// For relationship 1 or 2 the plus icon and padding are cleared, since a recycled
				// row may still carry them from the unfollowed style.
				holder.statusText
						.setCompoundDrawablePadding(0);
				holder.statusText.setCompoundDrawables(
						null, null, null, null);
				holder.statusText.setSelected(true);
				holder.statusText.setTextColor(
						getResources().getColor(R.color.color_C4C4C4));
				holder.statusText
						.setText(
								getResources().getText(R.string.attenduser_status_attended));
				holder.statusText.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.attenduser_isattended_back));
			} else if (model.getRelationship() == 2)
			{
				holder.statusText
						.setCompoundDrawablePadding(0);
				holder.statusText.setCompoundDrawables(
						null, null, null, null);
				holder.statusText.setSelected(true);
				holder.statusText.setTextColor(
						getResources().getColor(R.color.color_C4C4C4));
				holder.statusText
						.setText(
								getResources().getText(R.string.attenduser_status_eachother_attended));
				holder.statusText.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.attenduser_isattended_back));
			} else
			{
				// Any relationship other than 1 or 2 gets the follow style: blue text, a plus icon
				// and the follow background.
				holder.statusText.setSelected(false);
				holder.statusText.setTextColor(
						getResources().getColor(R.color.color_5677FC));
				holder.statusText.setText(
						getResources().getText(R.string.attenduser_status_attend));

				holder.statusText
						.setCompoundDrawablePadding(DensityUtils.dip2px(
								getActivity(), 3.0F));
				// setCompoundDrawables draws with the drawable's existing bounds, so they are set
				// to its minimum size first. Without bounds the icon would not appear.
				Drawable drawable = ContextCompat.getDrawable(getActivity(),
						R.drawable.follow_plus);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());

				holder.statusText.setCompoundDrawables(drawable,
						null, null, null);
				holder.statusText.setBackgroundDrawable(
						getResources().getDrawable(R.drawable.attenduser_attend_back));
			}

			if (!TextUtils.isEmpty(model.getNickName()))
			{
				holder.nicknameText.setText(model.getNickName());
			}

			if (model.getMedalLevel() == 1)
			{
				holder.medalIcon.setVisibility(View.VISIBLE);
			} else
			{
				holder.medalIcon.setVisibility(View.GONE);
			}

			// Clearing the image when there is no head image stops a recycled row from showing the
			// previous fan's avatar.
			if (!TextUtils.isEmpty(model.getHeadImg()))
			{
				holder.avatarView.setImageURI(Uri.parse(model.getHeadImg()));
			}
			else
			{
				holder.avatarView.setImageDrawable(null);
			}
			// The same listener serves both the avatar and the nickname, so both open the profile
			// of this row's guid.
			holder.profileListener.setGuid(model.getGuid());
			holder.avatarView.setOnClickListener(holder.profileListener);
			if (model.getULevel() > 0)
			{
				holder.levelText.setVisibility(View.VISIBLE);
				// A level of 5 shows "LV5". A level of 0 or below hides the label and empties its
				// text.
				holder.levelText.setText("LV" + model.getULevel());
			} else
			{
				holder.levelText.setText("");
				holder.levelText.setVisibility(View.GONE);
			}

			// Rebinding the model is what lets a tap on a recycled status button act on the fan
			// now shown.
			holder.attendListener.setModel(model);
			holder.statusText.setOnClickListener(holder.attendListener);
			holder.nicknameText.setOnClickListener(holder.profileListener);
			// The row's id is set to its position so OtherFansItemClickListener can find the model
			// from the view.
			convertView.setId(position);
			// A new item listener is made on every bind, built with this adapter. It finds its row
			// through the position-based id set just above.
			convertView
					.setOnClickListener(new OtherFansItemClickListener(this));
			return convertView;

		}
	}

	/**
	 * Caches the row's views and its two reusable listeners, stored as the row view's tag.
	 */
	class FansViewHolder
	{
		ImageView			avatarView;
		TextView			nicknameText;
		TextView			levelText;
		View				medalIcon;
		TextView			statusText;
		AttendClickListener	attendListener;
		ProfileClickListener profileListener;
	}

	/**
	 * Toggles following for one fan. It sends a follow request when the model is unfollowed, and
	 * an unfollow request for one-way or mutual follows, comparing the model's relationship with
	 * RelationType ordinals. The result arrives later through the AttendResultListener callbacks.
	 */
	class AttendClickListener implements View.OnClickListener
	{

		OtherFansModel fansModel;

		public AttendClickListener()
		{
		}

		public void setModel(OtherFansModel fansModel)
		{

			this.fansModel = fansModel;
		}

		@Override
		public void onClick(View v)
		{

			// A signed-out viewer is sent to log in and nothing is requested. The tap must be
			// repeated after login.
			if (!UserManager.getInstance().isLogin())
			{
				UserManager.getInstance().doLogin(getActivity());
				return;
			}
			int relationType = fansModel.getRelationship();
			if (RelationType.UNATTENTIONED.ordinal() == relationType)
			{
				QaManager.getInstance().requestToAttentionUser(
						fansModel.getGuid());
			} else if (RelationType.ONEWAYATTENTIONED.ordinal() == relationType
					|| RelationType.CROSSATTENTIONED.ordinal() == relationType)
			{
				QaManager.getInstance().requestToUnAttentionUser(
						fansModel.getGuid());
			}
		}

	}

	/**
	 * Marks each model whose guid equals the current user's guid as the owner and clears the flag
	 * on the rest. getView hides the follow button for an owner entry. With no current guid the
	 * loop stops at once and leaves every flag as it was.
	 */
	void updateOwnerFlags(List<OtherFansModel> newData)
	{

		Iterator<OtherFansModel> iterator = newData.iterator();
		while (iterator.hasNext())
		{
			OtherFansModel model = iterator.next();
			if (TextUtils.isEmpty(UserManager.getInstance()
					.getCurrentGuid()))
			{
				break;
			}
			if (UserManager.getInstance().getCurrentGuid()
					.equals(model.getGuid()))
			{
				model.setIsOwner(true);
			} else
			{
				model.setIsOwner(false);
			}
		}
	}

	/**
	 * Stores the new relationship as the enum's ordinal in the matching row, redraws, then shows a
	 * success message.
	 */
	@Override
	public void onAttendSuccess(String userGuid, RelationType relationType)
	{

		updateRelationship(userGuid, relationType.ordinal());
		refreshList();
		// A new MessageDialog on the application context is built for each message rather than
		// reusing toastView.
		MessageDialog toast = new MessageDialog(getActivity()
				.getApplicationContext());
		toast.setMessage(getResources()
				.getString(R.string.attenduser_attend_success))
				.show();
	}

	@Override
	public void onAttendFail(String userId)
	{

		MessageDialog toast = new MessageDialog(getActivity()
				.getApplicationContext());
		toast.setMessage(getResources().getString(R.string.attenduser_attend_fail)).show();
	}

	@Override
	public void onCancelAttendSuccess(String userGuid, RelationType relationType)
	{

		// Same flow as a successful follow: update the matching row, redraw, then confirm with a
		// message.
		updateRelationship(userGuid, relationType.ordinal());
		refreshList();
		MessageDialog toast = new MessageDialog(getActivity()
				.getApplicationContext());
		toast.setMessage(getResources()
				.getString(R.string.attenduser_cancelattend_success))
				.show();
	}

	@Override
	public void onCancelAttendFail(String userId)
	{

		MessageDialog toast = new MessageDialog(getActivity()
				.getApplicationContext());
		toast.setMessage(
				getResources().getString(R.string.attenduser_cancelattend_fail))
				.show();
	}

	/**
	 * 更新用户关注状态
	 * 
	 * @param userGuid
	 * @param relationship
	 */
	private void updateRelationship(String userGuid, int relationship)
	{

		// An empty guid changes nothing. Otherwise only the first row with that guid is updated,
		// because the loop breaks after the first match.
		if (!TextUtils.isEmpty(userGuid))
		{
			Iterator<OtherFansModel> iterator = fansList
					.iterator();
			while (iterator.hasNext())
			{
				OtherFansModel model = iterator.next();
				if (userGuid.equals(model.getGuid()))
				{
					model.setRelationship(relationship);
					break;
				}
			}
		}
	}

	/**
	 * Opens a user's page for the guid set by getView. One instance is kept per row, and its guid
	 * is replaced on each bind.
	 */
	class ProfileClickListener implements View.OnClickListener
	{
		String guid;

		public ProfileClickListener()
		{

		}

		public void setGuid(String guid)
		{

			this.guid = guid;
		}

		@Override
		public void onClick(View arg0)
		{

			// A null or empty guid makes the click do nothing.
			if (guid != null && guid.length() > 0)
			{
				BrowserLauncher.openUserPage(guid, getActivity());
			}

		}

	}
}
