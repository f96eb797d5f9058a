/*
 * Lists the users who gave rewards on one answer, in a pull-to-refresh list with pinned section
 * headers, and lets the viewer follow them. The answer id comes from the launching intent and from
 * later intents. loadRewards builds a paged request, and resultCallBack merges each returned page
 * into rewards, putting followed users ahead of the others. refreshAdapters then has
 * RewardListAdapter rebuild its items in the order current user, followed, others, tagging each
 * with a section title, and RewardSectionAdapter wraps it for the pinned list. Follow results
 * arrive through the AttentionResultListener callbacks registered in onCreate; these update the
 * matching model and redraw.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.extras.PinnedSectionListView;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.MainActivity;
import com.sina.sinaraider.custom.view.BaseIndexedAdapter;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.RewardListForAnswerRequestModel;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.RewardForAnswerModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.AttentionResultListener;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.RelationType;
import com.sina.sinaraider.util.BrowserLauncher;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public final class RewardListFragment extends BaseFragment implements View.OnClickListener, ResultCallback, AttentionResultListener{

	/**
	 * Package-private so that RewardListRefreshRunnable can call setRefreshing on it.
	 */
	PullToRefreshPinnedSectionListView refreshList;
	private PinnedSectionListView pinnedList;
	private RewardListAdapter  rewardAdapter;
	/**
	 * Section-aware wrapper around rewardAdapter and the adapter actually set on the list, so both
	 * must be notified when the data changes.
	 */
	private BaseIndexedAdapter listAdapter;
	private String answerId;
	/**
	 * All loaded rows in server page order, with each page reordered so followed users come first.
	 * Its size drives the next page number in loadRewards.
	 */
	private List<RewardForAnswerModel> rewards = new ArrayList<RewardForAnswerModel>();
	
	// 是否通过 applink 打开
	protected boolean fromAppLink = false; 
	private EmptyStateView emptyView;
	private PullEventListener<ListView> pullEventHelper;
	private ViewGroup mainLayout;
	private ViewGroup headerLayout;
	private ImageView headerImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any view exists and reads the host activity's intent, so the fragment must
		// already be attached here.
		readAnswerId();
		// This listener is registered here and removed in onDestroy(). Keep the two calls paired or the
		// fragment stays reachable after it is gone.
		RunningEnvironment.getInstance().addUIListener(AttentionResultListener.class, this);
		LogUtils.d("QA","add[guangchang]");

	}
    
	@Override
	public void onDestroy() {
		LogUtils.d("QA","remove[guangchang]");
		RunningEnvironment.getInstance().removeUIListener(AttentionResultListener.class, this);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Applied on every view creation, including when needCreateView() is false and the earlier
		// rootView is returned.
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.reward_list_fragment, container,
					false);
			initListView();
			initTitleBar();
			initHeaderView();
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads page 1. Held rows are only replaced if that reply is non-empty.
		loadRewards(true);
	}
	
	private int getRewardCount()
	{
		// An empty list and a null list both give 0.
		return (rewards !=null && rewards.size() >0)? rewards.size() : 0;
	}
	
	private void readAnswerId() {
		// A missing extra leaves answerId null, and that null goes into the request as the abs id.
		answerId = getActivity().getIntent().getStringExtra("answer_reward_answerid");
	}

	private void initListView() {
		refreshList = (PullToRefreshPinnedSectionListView) rootView.findViewById(R.id.reward_list);
		pinnedList = (PinnedSectionListView) refreshList.getRefreshableView();
		rewardAdapter = new RewardListAdapter(getActivity());
		listAdapter = new RewardSectionAdapter(RewardListFragment.this, getActivity().getLayoutInflater(), rewardAdapter);
		refreshList.setOnRefreshListener(new RewardListRefreshListener(this));
		pinnedList.setAdapter(listAdapter);
		pinnedList.setShadowVisible(false);
		pullEventHelper = new PullEventListener<ListView>(refreshList.getLoadingLayoutProxy());
		refreshList.setOnPullEventListener(pullEventHelper);

		mainLayout = (ViewGroup)rootView.findViewById(R.id.ly_main);
		emptyView = new EmptyStateView(getActivity());
		emptyView.attach(mainLayout, this);
		emptyView.setEmptyText(R.string.gift_nodata_hint);
		emptyView.setFailImage(R.drawable.load_fail);
		// No rows are held on first build, so the empty view starts in state 0 until a reply
		// arrives.
		if (rewards.size() <=0)
		{
			emptyView.setState(0);
		}
	}
	
	private void initHeaderView()
	{
		headerLayout = (ViewGroup)LayoutInflater.from(getActivity()).inflate(R.layout.answer_reward_list_header, null);
		// The header is inflated here but is only added to the list by refreshHeaderView after a
		// non-empty reply. With no rank image URL it is still added, but hidden, and gets no click
		// listener.
		if (TextUtils.isEmpty(ConfigurationManager.getInstance().getDonateRankImgUrl()))
		{
			headerLayout.setVisibility(View.GONE);
		} else {
			headerLayout.setVisibility(View.VISIBLE);
			headerImage = (ImageView) headerLayout.findViewById(R.id.iv_header);
			headerImage.setImageURI(Uri.parse((ConfigurationManager.getInstance().getDonateRankImgUrl())));
			headerImage.setOnClickListener(this);
		}
	}
	
	private void refreshHeaderView()
	{
		// Removing before adding stops the header from being added once per arriving page.
		pinnedList.removeHeaderView(headerLayout);
		pinnedList.addHeaderView(headerLayout);
	}

	private void initTitleBar() {
		View titleLayout = rootView.findViewById(R.id.main_title_layout);
		TitleBarHelper.setBackgroundColor(titleLayout, getActivity().getResources().getColor(R.color.color_4A4A4A));
		TitleBarHelper.setTitle(titleLayout, getString(R.string.reward_list_title));
		TitleBarHelper.setClickListener(titleLayout, this);
		TitleBarHelper.setTitleColor(titleLayout, getActivity().getResources().getColor(R.color.white));
		TitleBarHelper.setBackIcon(titleLayout, R.drawable.back_meun_blue);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_turn_return) {
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_still,
					R.anim.push_right_out);
		} else if (id == R.id.iv_header){
			// Opens the configured tuhao URL. This branch is only reachable when a rank image URL
			// was set, because only then is the header given this listener.
			BrowserLauncher.openWebPage(getActivity(), "本周打赏排行",
					ConfigurationManager.getInstance().getTuhaoUrl(), true);
		}
	}
	
	void loadRewards(boolean refresh)
	{
		// Next page from the rows held, using integer division. With a page size of 10 and 20
		// rows, 20/10+1 = 3. A refresh always forces page 1.
		int page = (getRewardCount() / AppConstants.PAGE_SIZE) + 1;
		if (refresh)
		{
			page = 1;
		}
		String cls_url = AppConstants.REQUEST_URL;
		String channel = AppConstants.REWARD_LIST_CHANNEL;
		HttpTypeEnum httpType = HttpTypeEnum.get;
		ReturnDataClassTypeEnum dataType = ReturnDataClassTypeEnum.list;
		boolean addSession = true;
		// Caching is turned off for both reading and writing on this request.
		boolean readCache = false;
		boolean saveCache = false;
		RequestBuilder builder = new RequestBuilder()
		.setHttpType(httpType)
		.setAddSession(addSession)
		.setReadCache(readCache)
		.setSaveCache(saveCache)
		.setCacheType(AppConstants.CACHE_TYPE)
		.setReturnDataClassType(dataType)
		.setReturnClass(RewardForAnswerModel.class);
		RewardListForAnswerRequestModel rl = new RewardListForAnswerRequestModel(cls_url, channel);
		rl.setPage(page);
		rl.setAbsId(answerId);
		rl.setCount(AppConstants.PAGE_SIZE);
		// The login fields are only attached when a user is logged in.
		if (UserManager.getInstance().isLogin())
		{
			rl.setDeadline(UserManager.getInstance().getCurrentDeadLine());
			rl.setGuid(UserManager.getInstance().getCurrentGuid());
			rl.setGtoken(UserManager.getInstance().getCurrentGtoken());
		}
		// The reply comes back to this fragment through resultCallBack.
		RequestProcessor.request(refresh, page, rl, builder, this, null);
	}
	
	@Override
	public void resultCallBack(TaskModel task) {
		// Replies that arrive after the fragment is detached or its activity is finishing are
		// dropped entirely, including the refresh-complete call.
		if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
			// isTaskRun() is taken as the refresh flag. Only when it is false are the auto-refresh
			// and empty-state branches below used.
			boolean isRefresh = task.isTaskRun();
			if (task.getReturnModel() != null) {
				@SuppressWarnings("unchecked")
				List<RewardForAnswerModel> tempList = (ArrayList<RewardForAnswerModel>) task
						.getReturnModel();
				// An empty page changes nothing: the held rows, adapters and empty view all stay
				// as they were.
				if (tempList != null) {
					if (tempList.size() > 0) {
						// Page 1 replaces the held rows and later pages append. Rows are only
						// cleared once a non-empty page 1 arrives, so a refresh that returns
						// nothing keeps the old list.
						if (task.getPage() ==1)
						{
							rewards.clear();
						}
						List<RewardForAnswerModel> attendedModels = new ArrayList<RewardForAnswerModel>();
						List<RewardForAnswerModel> notAttendedModels = new ArrayList<RewardForAnswerModel>();
						// Relationship codes are compared with RelationType ordinals, and both
						// one-way and cross follow count as followed. Sorting happens per page: a
						// page [A unfollowed, B followed] is appended as [B, A] after the existing
						// rows.
						for (RewardForAnswerModel m : tempList)
						{
							if (m.getRelationship() == RelationType.ONEWAYATTENTIONED.ordinal()
									|| m.getRelationship() == RelationType.CROSSATTENTIONED.ordinal())
							{
								m.setIsAttend(true);
								attendedModels.add(m);
							} else {
								m.setIsAttend(false);
								notAttendedModels.add(m);
							}
						}
						rewards.addAll(attendedModels);
						rewards.addAll(notAttendedModels);
						refreshAdapters();
						refreshHeaderView();
						emptyView.setState(2);
						pullEventHelper.reset();
					}
				}
			}
			// Stops the pull indicator even when the reply held no rows.
			refreshList.onRefreshComplete();
			if (!isRefresh) {
				if (task.getIsAuToRefresh()) {
					// Posted rather than called directly, so setRefreshing runs later on the
					// list's message queue, after this refresh has completed.
					refreshList.post(new RewardListRefreshRunnable(this));
				} else {
					// The empty view only switches when no rows are held at all. A result string
					// of 200 picks state 3; any other result picks state 1.
					if (rewards.size() <= 0
							&& rewards.size() <= 0) {
						if (String.valueOf(200).equalsIgnoreCase(
								task.getResult())) {
							emptyView.setState(3);
						} else {
							emptyView.setState(1);
						}
					}
				}
			}
		}
	}
	
	private void refreshAdapters()
	{
		rewardAdapter.refreshData(rewards);
		rewardAdapter.notifyDataSetChanged();
		listAdapter.notifyDataSetChanged();
		// A partial last page hides the load-more footer. With a page size of 10, 25 rows hides it
		// and 30 keeps it, so an exact multiple always offers another pull-up.
		refreshList.setHideFooterView(getRewardCount() % AppConstants.PAGE_SIZE > 0);
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (isAppLinkIntent(intent)) {
			fromAppLink = true;
		}
		// A new intent always reloads page 1, using the answer id carried by this intent.
		answerId = intent.getStringExtra("answer_reward_answerid");
		loadRewards(true);
	}
	
	protected boolean isAppLinkIntent(Intent intent) {
		String action = intent.getAction();
    	// Any action that contains "applink" counts; a null action does not.
    	return action != null && action.contains("applink");
    }
	
	/**
	 * SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity forward and finishes the
	 * activities above it instead of stacking a new instance. This screen then closes itself.
	 */
	public void returnToMain() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		closeSelf();
	}
	
	public void closeSelf() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}
	
	public void openMainActivity() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		closeSelf();
	}
	
	/**
	 * Back is never intercepted, so onKeyDown reports no key as handled.
	 */
	public boolean interceptBack() {
		return false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return interceptBack();
		} else
			return false;
	}

	public boolean isFromAppLink() {
		return fromAppLink;
	}

	public Object getPlaceholder() {
		return null;
	}
	
	/**
	 * Flattens rewards into display order and tags each row with the section title it appears
	 * under.
	 */
	class RewardListAdapter extends BaseAdapter {

		Context context;
		List<RewardForAnswerModel> items = new ArrayList<RewardForAnswerModel>();

		public RewardListAdapter(Context context) {
			this.context = context;
		}

		public void refreshData(List<RewardForAnswerModel> rewards) {
			items.clear();
			String attendTitle = getString(R.string.reward_section_attended);
			String notAttendTitle = getString(R.string.reward_section_unattended);
			// With no current guid, the first loop is skipped and the skip test in the other two
			// loops never matches, so rows keep a plain followed/unfollowed split.
			String currentGuid = UserManager.getInstance().getCurrentGuid();
			// 当前用户排在最前
			if (!TextUtils.isEmpty(currentGuid))
			{
				// Only the first row that matches the current user is moved to the top, and it
				// goes under the followed title whatever its own follow state is.
				for (RewardForAnswerModel m :rewards)
				{
					if (currentGuid.equals(m.getGuid()))
					{
						m.setFlagStr(attendTitle);
						items.add(m);
						break;
					}
				}
			}
			for (RewardForAnswerModel m :rewards)
			{
				// Rows of the current user are skipped here in every case, so any later row with
				// that guid is left out of items. For example, rewards [A unfollowed, me, B
				// followed] become items [me, B, A].
				if ((!TextUtils.isEmpty(currentGuid) &&  currentGuid.equals(m.getGuid())) || !m.isAttend())
				{
					continue;
				}
				m.setFlagStr(attendTitle);
				items.add(m);
			}
			for (RewardForAnswerModel m :rewards)
			{
				if ((!TextUtils.isEmpty(currentGuid) &&  currentGuid.equals(m.getGuid())) || m.isAttend())
				{
					continue;
				}
				m.setFlagStr(notAttendTitle);
				items.add(m);
			}
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Views are recycled through the holder stored in the tag. The holder's two listeners
			// are rebound to this position's model on every call, so a reused row never acts on
			// the model it showed before.
			RewardViewHolder viewHolder;
			RewardForAnswerModel model = items.get(position);
			if (view == null) {
				viewHolder = new RewardViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.reward_list_item, null);
				viewHolder.avatar = (SimpleDraweeView) view.findViewById(R.id.user_header_avatar);
				viewHolder.medalIcon = view.findViewById(R.id.iv_medalLevel);
				viewHolder.statusView = view.findViewById(R.id.tv_status);
				viewHolder.nameView = (TextView) view.findViewById(R.id.tv_nickname);
				viewHolder.levelView = (TextView) view.findViewById(R.id.tv_level);
				viewHolder.userClickListener = new UserClickListener();
				viewHolder.attendClickListener = new AttendClickListener();
				view.setTag(viewHolder);
			} else {
				viewHolder = (RewardViewHolder) view.getTag();
			}
			if (model.getHeadImg() != null) {
				viewHolder.avatar.setImageURI(Uri.parse((model.getHeadImg())));
			}
			viewHolder.userClickListener.setModel(model);
			viewHolder.attendClickListener.setModel(model);
			viewHolder.avatar.setOnClickListener(viewHolder.userClickListener);
			if (model.getNickName() != null) {
				viewHolder.nameView.setText(model.getNickName());
			}

			viewHolder.nameView.setOnClickListener(viewHolder.userClickListener);
			// Only medal level 1 shows the icon; any other value hides it.
			if (model.getMedalLevel() == 1) {
				viewHolder.medalIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.medalIcon.setVisibility(View.GONE);
			}
			if (model.getULevel() > 0) {
				viewHolder.levelView.setVisibility(View.VISIBLE);
				// The level string resource is a format that takes the level number.
				viewHolder.levelView.setText(String.format(
						getString(R.string.reward_list_lv), model.getULevel()));
			} else {
				viewHolder.levelView.setVisibility(View.GONE);
			}

			// The current user never gets a follow button, and neither do already-followed users.
			if (UserManager.getInstance().isLogin() && TextUtils.equals(model.getGuid(), UserManager.getInstance().getCurrentGuid())) {
				viewHolder.statusView.setVisibility(View.GONE);
			} else {
				viewHolder.statusView.setVisibility(View.VISIBLE);
				viewHolder.statusView.setTag(model.getGuid());
				// A followed user gets the button hidden and its listener cleared, so a recycled
				// view cannot fire a follow.
				if (model.isAttend()) {
					viewHolder.statusView.setVisibility(View.GONE);
					viewHolder.statusView.setOnClickListener(null);
				} else {
					viewHolder.statusView.setVisibility(View.VISIBLE);
					viewHolder.statusView.setOnClickListener(viewHolder.attendClickListener);
				}
			}
			return view;
		}
		
		class RewardViewHolder {
			SimpleDraweeView avatar;
			View medalIcon;
			TextView nameView;
			View statusView;
			TextView levelView;
			UserClickListener userClickListener;
			AttendClickListener attendClickListener;
		}
		
		class UserClickListener implements View.OnClickListener {

			RewardForAnswerModel model;

			public UserClickListener() {
			}

			public void setModel(RewardForAnswerModel model) {
				this.model = model;
			}

			@Override
			public void onClick(View view) {
				if (model != null) {
					String guid= model.getGuid();
					if (!TextUtils.isEmpty(guid))
					{
						BrowserLauncher.openUserPage(guid, getActivity());
					}
				}
			}
		}
		
		class AttendClickListener implements View.OnClickListener {

			RewardForAnswerModel model;

			public AttendClickListener() {
			}

			public void setModel(RewardForAnswerModel model) {
				this.model = model;
			}

			/**
			 * Gives AttendUserRunnable the outer fragment, whose activity it uses to start login.
			 */
			RewardListFragment getFragment() {
				return RewardListFragment.this;
			}

			@Override
			public void onClick(View view) {
				if (model != null && !TextUtils.isEmpty(model.getGuid())) 
				{
					// The runnable reads this listener's model when it runs, not now.
					new AttentionActionDialog(getActivity(), new AttendUserRunnable(this));
				}
			}
		}
	}

	@Override
	public void onAttendSuccess(String guid, RelationType relType) {
		// Rebuilding items moves the newly followed user into the followed section of the display,
		// while rewards keeps its own order.
		updateRelation(guid, relType.ordinal());
		refreshAdapters();
		new MessageDialog(getActivity().getApplicationContext()).setMessage(
				getResources().getString(R.string.attenduser_attend_success)).show();
	}
	
	private void updateRelation(String guid, int relType)
	{
		// Only the first row with that guid is changed, and isAttend is only ever set to true
		// here. Any other relation updates the code but leaves the flag as it was.
		if (TextUtils.isEmpty(guid))
			return;
		for (RewardForAnswerModel m : rewards)
		{
			if (guid.equals(m.getGuid()))
			{
				m.setRelationship(relType);
				if (relType == RelationType.ONEWAYATTENTIONED.ordinal()
						|| relType == RelationType.CROSSATTENTIONED.ordinal()) {
					m.setIsAttend(true);
				}
				return;
			}
		}
	}

	@Override
	public void onAttendFail(String guid) {
		// Shows a failure message only; no model or list state changes.
		new MessageDialog(getActivity().getApplicationContext()).setMessage(
				getResources().getString(R.string.attenduser_attend_fail)).show();
	}
}
