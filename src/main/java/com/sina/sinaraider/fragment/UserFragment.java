/*
 * Shows the signed-in user's profile screen and keeps it in step with account state. The layout is
 * inflated and bound once, then refreshAll fills every section from the UserManager singleton on
 * each resume. While the fragment is resumed it is registered with RunningEnvironment for account,
 * attention, reward, credit and nickname events, and each callback redraws only the sections it
 * affects. Clicks open the matching activity, and most of them first send a signed-out user to
 * login. Changing the avatar takes three steps through onActivityResult: pick or take a photo,
 * crop it to a square, then save and upload it.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.CoverSettingActivity;
import com.sina.sinaraider.activity.FeedBackActivity;
import com.sina.sinaraider.activity.GameAttentionActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.MyAnswerActivity;
import com.sina.sinaraider.activity.MyAttendUserActivity;
import com.sina.sinaraider.activity.MyAttentionQuestionActivity;
import com.sina.sinaraider.activity.MyCollectAnswerActivity;
import com.sina.sinaraider.activity.MyFansActivity;
import com.sina.sinaraider.activity.MyNoticeActivity;
import com.sina.sinaraider.activity.MyQuestionsActivity;
import com.sina.sinaraider.activity.MyRewardActivity;
import com.sina.sinaraider.activity.RaiderCollectionActivity;
import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.activity.SettingActivity;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.BaseViewHolder;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.view.ActionSheet;
import com.sina.sinaraider.custom.view.BadgeView;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.request.process.FamilyAppManager;
import com.sina.sinaraider.request.process.GameAttentionListener;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.returnmodel.RaidersHomeGameModel;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.AccountRefreshListener;
import com.sina.sinaraider.sharesdk.AccountUiListener;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserAttentionListener;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserDonateListener;
import com.sina.sinaraider.sharesdk.UserInfoChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserNicknameListener;
import com.sina.sinaraider.sharesdk.UserRewardListener;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.UserCreditListener;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces so RunningEnvironment can deliver events to this fragment by
 * interface class. The same object is added and removed once per interface.
 */
public final class UserFragment extends BaseFragment implements View.OnClickListener, GameAttentionListener, UserAttentionListener, UserInfoChangeListener,
				UserChangeListener, UserRewardListener, AccountUiListener, AccountRefreshListener,UserDonateListener,UserNicknameListener,UserCreditListener{
	
	/*
	 * 分隔线
	 */
	private View setLineLong;
	/**
	 * Exactly one of the two separators is visible, chosen in bindViews: the short one when the
	 * family app row is shown, the long one otherwise.
	 */
	private View setLineShort;
	
	@SuppressWarnings("unused")
	private ViewGroup loginContentList;
	/**
	 * Comes from the "user_is_page" argument and stays false when no arguments are given. It
	 * decides whether the return button is shown.
	 */
	private boolean isPage;
    /**
     * Set to true on the first onResume and never reset in this class.
     */
    private boolean resumed = false;

	private List<RaidersHomeGameModel> homeGames = new ArrayList<RaidersHomeGameModel>();
	/**
	 * Replaced on every updateAttendGames with the reference GameAttentionManager returns, so it
	 * may be null.
	 */
	private List<RaidersHomeGameModel> sortedGames = new ArrayList<RaidersHomeGameModel>();

	/**
	 * Created in onCreate, before onCreateView runs, because bindViews sets its message without a
	 * null check.
	 */
	LoadingDialog waitDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UserInfoChangeListener is registered here and removed in onDestroy, so it keeps receiving
		// events while the fragment is paused. The other listeners only receive while resumed.
		Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
				getHostActivity()));
		RunningEnvironment.getInstance().addUIListener(
				UserInfoChangeListener.class, this);
		// Initializes the attention manager only once, so updateAttendGames has a list to read.
		if(!GameAttentionManager.getInstance().isInitialized()) {
			GameAttentionManager.getInstance().initialize();
		}
		if(getArguments()!=null){
			isPage = getArguments().getBoolean("user_is_page");
		}
		// The null check keeps an existing dialog if onCreate runs again on the same instance.
		if (waitDialog == null) {
			waitDialog = new LoadingDialog(getHostActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate. Events arriving after this no longer reach the
		// destroyed fragment.
		RunningEnvironment.getInstance().removeUIListener(
				UserInfoChangeListener.class, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When BaseFragment reports the view can be reused, the cached rootView is returned and
		// bindViews is skipped, so every view field keeps pointing into that cached tree.
		if (!needCreateView()) {
			return rootView;
		} else {
			// attachToRoot is false because the fragment manager attaches the returned view to the
			// container itself.
			rootView = inflater.inflate(R.layout.user_fragment, container, false);
			bindViews(rootView);
			return rootView;
		}
	}

	/*
	 * View controls
	 */
	
	private SimpleDraweeView avatarView;
	private TextView nicknameView;
	private View raiderCollectView;
	private View questionsView;
	private View answerView;
	private View attendQuestionView;
	private View collectAnswerView;
	private View notificationView;
	private View feedbackView;
	private View settingView;
	private View familyView;
	private View loginButton;
	private TextView levelView;
	private ImageView medalView;
	private BadgeView newMsgBadge;
	private ProgressBar progressBar;
	private TextView progressText;
	private BadgeView rewardBadge;
	private View rewardBadgeView;
	private View loginLayout;
	private View unloginLayout;
	private View loginPlaceholder;
	PullToZoomScrollViewEx scrollView;  //ScrollView
	ViewGroup topLayout;  //头部的布局（用户头像、信息、积分等级等）
	private HorizontalRecyclerView attendGameList;
	private GameAttentionAdapter attendGameAdapter;
	private View returnView;
	private TextView rewardTitleView;
	private TextView attendCountView;
	private TextView fansCountView;
	private TextView rewardValueView;
	private TextView attendGameTitleView;
	private View manageView;
	private ViewGroup secondLayout;
	private ViewGroup myAttendLayout;
	private View attendButton;
	private View fansButton;
	private View rewardButton;
	private SimpleDraweeView zoomImage;

	/*
	 * findViewById
	 */
	private void bindViews(View root) {

		// Every view field is filled here. updateAvatar, updateNickname, updateLevel,
		// updateRewardBadge and updateBackground dereference these fields without null checks, so
		// this must run before refreshAll.
		avatarView = (SimpleDraweeView) root.findViewById(R.id.user_header_avatar);
		avatarView.setOnClickListener(this);
		
		nicknameView = (TextView) root.findViewById(R.id.user_nickname);
		nicknameView.setOnClickListener(this);
		
		raiderCollectView = root.findViewById(R.id.ly_raider_collect);
		raiderCollectView.setOnClickListener(this);
		
		questionsView = root.findViewById(R.id.ly_myquestions);
		questionsView.setOnClickListener(this);
		
		answerView = root.findViewById(R.id.ly_myanswer);
		answerView.setOnClickListener(this);
		
		attendQuestionView = root.findViewById(R.id.ly_myattend_question);
		attendQuestionView.setOnClickListener(this);
		
		collectAnswerView = root.findViewById(R.id.ly_collect_answer);
		collectAnswerView.setOnClickListener(this);
		
		notificationView = root.findViewById(R.id.ly_my_notification);
		notificationView.setOnClickListener(this);
		
		feedbackView = root.findViewById(R.id.ly_feedback);
		feedbackView.setOnClickListener(this);
		
		settingView = root.findViewById(R.id.ly_setting);
		settingView.setOnClickListener(this);
		
		/*
		 * family_operator
		 */
		setLineLong=root.findViewById(R.id.set_line_l);
		setLineShort=root.findViewById(R.id.set_line_s);
		familyView = root.findViewById(R.id.ly_family);
		
		// The family row is shown only when both conditions hold. Its click listener is set only
		// in that case, so a hidden row never receives clicks.
		boolean installed = FamilyAppManager.getInstance().canShowDownload(getHostActivity());
		boolean familyAppVisible=QaManager.getInstance().isFamilyAppVisible();
		if(installed&&familyAppVisible){
			familyView.setVisibility(View.VISIBLE);
			SimpleDraweeView  family_ic=(SimpleDraweeView)root.findViewById(R.id.iv_family_app);
			family_ic.setImageURI(Uri.parse("http://images.example/ffc603f8/20150928/icon_120x120.png"));
			familyView.setOnClickListener(this);
			setLineLong.setVisibility(View.GONE);
			setLineShort.setVisibility(View.VISIBLE);
		}else{
			familyView.setVisibility(View.GONE);
			setLineLong.setVisibility(View.VISIBLE);
			setLineShort.setVisibility(View.GONE);
		}
		
		loginButton = root.findViewById(R.id.user_login_button);
		loginButton.setOnClickListener(this);
			
		levelView = (TextView)root.findViewById(R.id.tv_level);
		levelView.setOnClickListener(this);
		medalView=(ImageView)root.findViewById(R.id.iv_medalLevel);
		medalView.setOnClickListener(this);
		
		// The dot badge sits on the notification row, 30 dp from the right edge.
		newMsgBadge = new BadgeView(getHostActivity(), notificationView);
		styleBadge(newMsgBadge, 30, 0);

		progressBar = (ProgressBar)root.findViewById(R.id.progress);
		progressText = (TextView)root.findViewById(R.id.tv_progress);
		
		loginLayout = root.findViewById(R.id.user_login_ly);
		unloginLayout = root.findViewById(R.id.user_unlogin_ly);
		
		scrollView=(PullToZoomScrollViewEx)root.findViewById(R.id.scroll_view);
		scrollView.setZoomEnabled(true);
		topLayout=(ViewGroup)root.findViewById(R.id.personal_top_layout);
		
		// Relies on onCreate having already created waitDialog.
		waitDialog.setMessage(R.string.userinfo_header_uploading);
		// rootView is the same object as root here, because onCreateView assigns rootView before
		// calling bindViews.
		loginPlaceholder = rootView.findViewById(R.id.user_login_placeholder);
		loginPlaceholder.setOnClickListener(this);
		
		loginContentList = (ViewGroup)rootView.findViewById(R.id.ly_content_list_login);
		
		// The adapter starts empty and gets its games on the first updateAttendGames.
		attendGameAdapter = new GameAttentionAdapter();
		attendGameList = (HorizontalRecyclerView)rootView.findViewById(R.id.hor_attendgame_list);
		attendGameList.setAdapter(attendGameAdapter);
		
		returnView = rootView.findViewById(R.id.user_return);
		returnView.setOnClickListener(this);

		rewardTitleView = (TextView)rootView.findViewById(R.id.tv_reward_title);	
		attendCountView = (TextView)rootView.findViewById(R.id.tv_attend_count);
		fansCountView = (TextView)rootView.findViewById(R.id.tv_fans_count);
		rewardValueView = (TextView)rootView.findViewById(R.id.tv_reward_value);		
		attendGameTitleView = (TextView)rootView.findViewById(R.id.tv_attendgame_title);
		manageView = rootView.findViewById(R.id.tv_manage);
		manageView.setOnClickListener(this);
		secondLayout = (ViewGroup)rootView.findViewById(R.id.second_layout);
		myAttendLayout = (ViewGroup)rootView.findViewById(R.id.ly_myattend);
		attendButton = rootView.findViewById(R.id.ly_attend_btn);
		attendButton.setOnClickListener(this);
		fansButton = rootView.findViewById(R.id.ly_fans_btn);
		fansButton.setOnClickListener(this);
		rewardButton = rootView.findViewById(R.id.ly_reward_btn);
		rewardButton.setOnClickListener(this);
		zoomImage=(SimpleDraweeView) rootView.findViewById(R.id.iv_zoom);
		zoomImage.setOnClickListener(this);
		rewardBadgeView = rootView.findViewById(R.id.view_reward_badge);
		// The reward badge is anchored to its own placeholder view with no margins.
		rewardBadge = new BadgeView(getHostActivity(), rewardBadgeView);
		styleBadge(rewardBadge,0,0);

	}
	
	/**
	 * The return button is only useful when the fragment fills a page of its own; as an embedded
	 * tab it stays hidden.
	 */
	private void updateReturnVisibility(){
        if(isPage){
        	returnView.setVisibility(View.VISIBLE);
        }else{
        	returnView.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Each view is null-checked, so this can be called safely before the views are bound. Cash is
	 * formatted through the user_reward_yuan string resource with its value converted to a string.
	 */
	private void updateCounts(){
		if(attendCountView!=null){
			attendCountView.setText(String.valueOf(UserManager.getInstance().getCurrentAttentionCount()));
		}
		if(fansCountView!=null){
			fansCountView.setText(String.valueOf(UserManager.getInstance().getCurrentFansCount()));
		}
		if(rewardValueView!=null){
			Money cash = UserManager.getInstance().getCurrentCash();
			rewardValueView.setText(String.format(getHostActivity().getString(R.string.user_reward_yuan),String.valueOf(cash.getValue())));
		}
		}
	
	/**
	 * The attended-games strip is hidden when the list is null or empty, or when the app is set to
	 * a single game. Visibility is changed only once the adapter exists.
	 */
	private void updateAttendGames(){
		sortedGames = GameAttentionManager.getInstance().getSortedAttentionListByMyself();
		if(attendGameAdapter!=null){
			attendGameAdapter.setGames(sortedGames);
			attendGameAdapter.notifyDataSetChanged();
			if(sortedGames==null||sortedGames.size()<=0||ConfigurationManager.getInstance().isSingleGame()){
				myAttendLayout.setVisibility(View.GONE);
			}else{
				myAttendLayout.setVisibility(View.VISIBLE);
			}
		}
	}
		
	private void updateBackground(){
		String bgImg = UserManager.getInstance().getCurrentBgImg();
		if(!TextUtils.isEmpty(bgImg)) {
			zoomImage.setImageURI(Uri.parse(bgImg));
		} else {
			zoomImage.setImageURI(Uri.parse("res:///" + R.drawable.headerview_back));
		}
	}
	
	/**
	 * Each call registers a new GlobalLayoutListener, which holds this fragment, on the root
	 * view's tree observer. refreshAll makes this call on every resume.
	 */
	private void addLayoutListener(){
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
	}
	
	
	 /**
	  * Turns the badge into a fixed 8 x 8 dp dot. The margins are given in dp and converted to
	  * pixels for the current screen density.
	  */
	 private void styleBadge(BadgeView badge, int rightMargin, int topMargin) {
		  
			badge.setBackgroundResource(R.drawable.notif_back);
			badge.setBadgePosition(7);
		
			badge.setBadgeMargin(
					DensityUtils.dip2px(getHostActivity(), rightMargin),
					DensityUtils.dip2px(getHostActivity(), topMargin));
			badge.setWidth(DensityUtils.dip2px(getHostActivity(), 8));
			badge.setHeight(DensityUtils.dip2px(getHostActivity(), 8));
			badge.setDotMode(true);

	   }
	 
	
	/**
	 * Removes the nine listeners that onResume added, so background events stop reaching the UI
	 * while it is not visible. UserInfoChangeListener stays registered until onDestroy.
	 */
	@Override
	public void onPause() {
		LogUtils.d("MF", "onPause");
		RunningEnvironment.getInstance().removeUIListener(
				UserDonateListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				UserNicknameListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				GameAttentionListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				UserCreditListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				UserRewardListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				AccountUiListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				UserAttentionListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				UserChangeListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(
				AccountRefreshListener.class, this);
		
		super.onPause();
	}

	/**
	 * When the fragment becomes visible again, it asks for a full account sync. The results come
	 * back through the listener callbacks below.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.d("MF", "onHiddenChanged:" + hidden);
		if (!hidden) {
			LogUtils.d("MF", "onHiddenChanged -> show");
			AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(
					SyncReason.ALL);
		}
	}

	/**
	 * Listeners are added before refreshAll, so changes made while the fragment was paused are
	 * picked up by the full refresh. Later changes then arrive as events.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!resumed) {
			resumed = true;
		}
		LogUtils.d("MF", "onResume");
		RunningEnvironment.getInstance().addUIListener(
				AccountRefreshListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				UserChangeListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				UserAttentionListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				AccountUiListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				UserRewardListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				UserCreditListener.class, this);
		
		RunningEnvironment.getInstance().addUIListener(
				GameAttentionListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				UserNicknameListener.class, this);
		RunningEnvironment.getInstance().addUIListener(
				UserDonateListener.class, this);
		
		refreshAll();
	}
	
	
	/**
	 * Redraws every section from UserManager's current values. It depends on bindViews having run,
	 * because several of the update methods do not null-check their views.
	 */
	final void refreshAll(){
		
		updateAvatar();
		updateNickname();

		updateLevel();
		updateMessageBadge();
		updateRewardBadge();
		
		addLayoutListener();
		
		updateCounts();
		updateAttendGames();
		updateReturnVisibility();
		updateBackground();
	}
	
	/**
	 * Switches between the logged-in and logged-out header layouts. A logged-in user gets the
	 * avatar from their head URL; a logged-out user gets the bundled placeholder image.
	 */
	private void updateAvatar(){
		if (UserManager.getInstance().isLogin()) {
			loginLayout.setVisibility(View.VISIBLE);
			unloginLayout.setVisibility(View.GONE);
						
			String headUrl = UserManager.getInstance().getCurrentHeadUrl();
			avatarView.setImageURI(Uri.parse(headUrl));
		} else {
			loginLayout.setVisibility(View.GONE);
			unloginLayout.setVisibility(View.VISIBLE);
			avatarView.setImageURI(Uri.parse("res:///" + R.drawable.info_head_bg));
		}
	}
	

	
	/**
	 * A null or empty nickname clears the text, so no stale name from a previous account stays on
	 * screen.
	 */
	private void updateNickname(){
		String nickname = UserManager.getInstance().getCurrentNickName();
		if(nickname!=null && nickname.length()>0){
			nicknameView.setText(nickname);
		}else{
			nicknameView.setText(new String());
		}
	}
	
	/**
	 * Example: level 5 shows "LV5". The medal icon appears only when the medal level is exactly 1.
	 * The progress bar takes the percent value directly, and the text beside it shows the
	 * server-provided experience string.
	 */
	private void updateLevel(){
		int userLevel = UserManager.getInstance().getCurrentLevel();
		int medalLevel = UserManager.getInstance().getCurrentMedalLevel();
		levelView.setText("LV" + userLevel);
		levelView.setVisibility(View.VISIBLE);	
		if(medalLevel==1){
			medalView.setVisibility(View.VISIBLE);
		}else{
			medalView.setVisibility(View.GONE);	
		}
		
		int progress = UserManager.getInstance().getCurrentExperiencePercent();
		progressBar.setProgress(progress);
		String progressStr = UserManager.getInstance().getCurrentExperienceReference();
		progressText.setText(progressStr);
	}
	
	/**
	 * Only a count of exactly 0 hides the dot. Any other value, including a negative one, shows
	 * it.
	 */
	private void updateMessageBadge(){
		if(newMsgBadge!=null){
			int count = UserManager.getInstance().getCurrentNewMsgCount();
			if (count==0) {
				newMsgBadge.hide();
			} else {
				newMsgBadge.show();
			}
		}
		
		
	}
	
	private void updateRewardBadge(){

		if(UserManager.getInstance().hasNewRewards()){
			rewardBadge.show();
		}else{
			rewardBadge.hide();
		}
	}

	/**
	 * A different account can change every field on the screen, so everything is redrawn.
	 */
	@Override
	public void onAccountChanged(String appUid) {
		refreshAll();
	}
	
	/**
	 * Dispatches on the clicked view's id. Entries for personal content check isLogin first and
	 * call doLogin instead of navigating when the user is signed out. Feedback, settings, manage,
	 * attention and fans open without that check.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_level || id == R.id.iv_medalLevel) {
			AppConfigUtils.openLevelPage(getHostActivity());
		} else if (id == R.id.ly_raider_collect) {
        	if(!UserManager.getInstance().isLogin()){
        		UserManager.getInstance().doLogin(getHostActivity());
        	}else{
        	   getHostActivity().startActivity(new Intent(getHostActivity(),
        	 				RaiderCollectionActivity.class));
        	}
		} else if (id == R.id.ly_myquestions) {
        	if(!UserManager.getInstance().isLogin()){
        		UserManager.getInstance().doLogin(getHostActivity());
        	}else{
        		Intent intent = new Intent(getHostActivity(),
						MyQuestionsActivity.class);
				getHostActivity().startActivity(intent);
			}
		} else if (id == R.id.ly_myanswer) {
        	if(!UserManager.getInstance().isLogin()){
        		UserManager.getInstance().doLogin(getHostActivity());
        	}else{
        		Intent intent = new Intent(getHostActivity(),
						MyAnswerActivity.class);
				getHostActivity().startActivity(intent);
			}
		} else if (id == R.id.ly_myattend_question) {
        	if(!UserManager.getInstance().isLogin()){
        		UserManager.getInstance().doLogin(getHostActivity());
        	}else{
        		Intent intent = new Intent(getHostActivity(),
						MyAttentionQuestionActivity.class);
				getHostActivity().startActivity(intent);
			}
		} else if (id == R.id.ly_collect_answer) {
        	if(!UserManager.getInstance().isLogin()){
        		UserManager.getInstance().doLogin(getHostActivity());
        	}else{
        		getHostActivity().startActivity(new Intent(getHostActivity(),
        				MyCollectAnswerActivity.class));
        	}
		} else if (id == R.id.ly_my_notification) {
        	if(!UserManager.getInstance().isLogin()){
        		UserManager.getInstance().doLogin(getHostActivity());
        	}else{
        		Intent intent = new Intent(getHostActivity(),
						MyNoticeActivity.class);
				getHostActivity().startActivity(intent);
			}
		} else if (id == R.id.ly_feedback) {
			Intent intent = new Intent(getHostActivity(),
					FeedBackActivity.class);
			getHostActivity().startActivity(intent);
		} else if (id == R.id.ly_setting) {
			getHostActivity().startActivity(new Intent(getHostActivity(),
					SettingActivity.class));
		} else if (id == R.id.ly_family) {
			// Launches the app by package name if it is installed. Otherwise it asks whether to
			// download it, with DownloadDialogListener and DismissListener handling the two
			// buttons.
			if(AppConfigUtils.isAppInstalled(getHostActivity(),"com.sina.sinaraider")){
				AppConfigUtils.launchApp(getHostActivity(),"com.sina.sinaraider");
			}else{
				new AlertDialogBuilder(getHostActivity()).setTitle("提示").setMessage("是否安装全民手游攻略APP？").
				setPositiveButton("是", new DownloadDialogListener(this)).
				setNegativeButton("否", new DismissListener(this)).
				create().show();
			}
		} else if (id == R.id.user_nickname) {
			Intent nicknameIntent = new Intent();
			nicknameIntent.setClass(getHostActivity(),
					UserEditNickNameActivity.class);
			// Request code 10001 matches the branch in onActivityResult that re-reads the nickname
			// after editing.
			getHostActivity().startActivityForResult(nicknameIntent, 10001);
		} else if (id == R.id.user_login_button || id == R.id.user_login_placeholder) {
			if(!UserManager.getInstance().isLogin()){
				UserManager.getInstance().doLogin(getHostActivity());	
			}
		} else if (id == R.id.user_header_avatar) {
			if(!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getHostActivity());
			} else {
				showAvatarPicker();
			}
		} else if (id == R.id.user_return) {
			getHostActivity().finish();
			// Plays the slide-right-out animation while the finishing activity closes.
			getHostActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
		} else if (id == R.id.tv_manage) {
			Intent i = new Intent(getHostActivity(),GameAttentionActivity.class);
			i.putExtra("onManage", true);
			getHostActivity().startActivity(i);
		} else if (id == R.id.ly_attend_btn) {
			Intent j1 = new Intent();
			j1.setClass(getHostActivity(), MyAttendUserActivity.class);
			getHostActivity().startActivity(j1);
		} else if (id == R.id.ly_fans_btn) {
			Intent j2 = new Intent();
			j2.setClass(getHostActivity(), MyFansActivity.class);
			getHostActivity().startActivity(j2);
		} else if (id == R.id.ly_reward_btn) {
			// Three outcomes: signed out leads to login; banned leads to the ban notice; otherwise
			// income is compared with the configured limit. Example: income 120.0 against a limit
			// of 100.0 takes the dialog path, while 80.0 opens MyRewardActivity directly.
			if (!UserManager.getInstance().isLogin()) {
				UserManager.getInstance().doLogin(getHostActivity());	
			} else if (UserManager.getInstance().isUserBanned()) {
				UserManager.getInstance().manualPostUserBanned();
			} else {
				Money currentMoney = UserManager.getInstance().getCurrentIncome();
				Money appOverRange = ConfigurationManager.getInstance().getAppConfigDonateOverRange();
				if (currentMoney.getDouble() >= appOverRange.getDouble()) {
					new AttentionActionDialog(getHostActivity(), new GestureCheckRunnable(this));
				} else {
					Intent j3 = new Intent();
					j3.setClass(getHostActivity(), MyRewardActivity.class);
					getHostActivity().startActivity(j3);
				}
			}
		} else if (id == R.id.iv_zoom) {
			// Cover setting is available only when logged in, and each opening is recorded as a
			// statistics event.
			if (UserManager.getInstance().isLogin()) {
			   Intent j4 = new Intent();
			   j4.setClass(getHostActivity(), CoverSettingActivity.class);
			   getHostActivity().startActivity(j4);
			   StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(), StatConstants.COVER_SETTING, "", null);	
			}
		}
	}

	/**
	 * Feeds the horizontal attended-games strip. setGames copies the given models into the
	 * adapter's own list, so the adapter does not share the manager's list object.
	 */
	class GameAttentionAdapter extends RecyclerView.Adapter {

		List<RaidersHomeGameModel> games = new ArrayList<RaidersHomeGameModel>();
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createGameItemHolder(parent, viewType);
		}
			
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindGameItem((AttendGameViewHolder)holder, position);
		}
		
		public void setGames(List<RaidersHomeGameModel> models) {
			games.clear();
			games.addAll(models);
		}
		
	    @Override
	    public int getItemCount() {
	        return (games!=null? games.size() : 0);
	    }
	    
	    /**
	     * Only the last item shows its trailing gap view. Example: with 3 games, position 2 shows
	     * the gap and positions 0 and 1 hide it.
	     */
	    public void bindGameItem(AttendGameViewHolder holder, int position) {
	    	RaidersHomeGameModel model = games.get(position);
	    	if(games!=null && games.size()>0 && position == games.size()-1) {
	    		holder.gapView.setVisibility(View.VISIBLE);
	    	} else {
	    		holder.gapView.setVisibility(View.GONE);
	    	}
	    	if(holder.gameName!=null) {
	    		if(!TextUtils.isEmpty(model.getAbstitle())) {
	    			holder.gameName.setText(model.getAbstitle());
	    		} else {
	    			holder.gameName.setText("");
	    		}
	    	}
	    	if(holder.gameImage!=null && !TextUtils.isEmpty(model.getAbsImage())) {
	    		holder.gameImage.setImageURI(Uri.parse(model.getAbsImage()));
	    	}
	    	// Holders are recycled, so each bind points the holder's listener at the model now at
	    	// this position. A click then opens the game shown, not one bound earlier.
	    	if(holder.clickListener!=null) {
	    		holder.clickListener.setGame(model);
	    	}
	    	holder.setOnItemClickListener(holder.clickListener);
	    }
	    
	    public AttendGameViewHolder createGameItemHolder(ViewGroup parent, int viewType) {
	    	View itemView = LayoutInflater.from(getHostActivity()).inflate(R.layout.user_attendgame_list_item, null, false);
	    	return new AttendGameViewHolder(itemView);
	    }
	    
	    /**
	     * The field initializers run after super(itemView) returns, so itemView is already set
	     * when findViewById is called on it.
	     */
	    class AttendGameViewHolder extends BaseViewHolder {
	    	
	    	View itemLayout = itemView.findViewById(R.id.ly_item);
			SimpleDraweeView gameImage = (SimpleDraweeView)itemView.findViewById(R.id.attend_game_image);
			TextView gameName = (TextView)itemView.findViewById(R.id.attend_game_name);
			View gapView = itemView.findViewById(R.id.gap_view);
	    	GameItemClickListener clickListener = new GameItemClickListener();
	    	
	    	public AttendGameViewHolder(View itemView) {
				super(itemView);
			}
	    }
	    
	    /**
	     * Opens the detail screen for the game last bound to this listener. Before the first bind,
	     * game is null and clicks do nothing.
	     */
	    class GameItemClickListener implements HorizontalItemClickListener {
	    	
	    	RaidersHomeGameModel game;
	    	
	    	public void setGame(RaidersHomeGameModel m) {
	    		game = m;
	    	}

			@Override
			public void onItemClick(View v, int position) {
				if(game!=null) {
					Intent intent = new Intent(getHostActivity(),RaiderMashUpDetailActivity.class);
					intent.putExtra("gameId", game.getAbsId());
					intent.putExtra("gameTitle", game.getAbstitle());
					getHostActivity().startActivity(intent);
				}
			}
	    }
	}
	
	/**
	 * When photoDir is set, the result for SELECT_SMALL_PICTURE_SDK_BELOW_4_4 is read from the
	 * file avatarFileName inside it instead of from the returned intent.
	 */
	File photoDir;
	String avatarFileName ="headImg";
	
	/**
	 * A newly added user changes only the header identity, so just the avatar and nickname are
	 * redrawn.
	 */
	@Override
	public void onUserAdded(String appUid, PlatformType type, UserItem user) {
		updateAvatar();
		updateNickname();
	}

	/**
	 * Removing the user also resets the background to its default, since there is no longer a
	 * custom one.
	 */
	@Override
	public void onUserRemoved(UserItem user) {
		updateAvatar();
		updateNickname();
		updateBackground();
	}

	@Override
	public void onUserInfoChanged(String appUid) {
		LogUtils.d("AI", "onUserInfoChanged");
		updateAvatar();
		updateNickname();
		updateBackground();
	}

	public void onUserExperienceChanged(String appUid) {
		LogUtils.d("AI", "onUserExperienceChanged");
		updateLevel();
	}

	@Override
	public void onAccountInfoUpdated(String appUid) {
		LogUtils.d("AI", "onUserStatisticsChanged");
		updateMessageBadge();		
	}

	@Override
	public void onUserRewardCountInfoChanged(String appUid) {
		LogUtils.d("AI", "OnUserRewardCountInfoChanged");
		updateRewardBadge();
	}
	@Override
	public void onUserDonateChanged(String appUid) {
		LogUtils.d("AI", "onUserDonateChanged");
		// Donations, attention count and fans count all feed the same counters row, so all three
		// callbacks share updateCounts.
		updateCounts();
	}
	@Override
	public void onUserAttentionCountChanged(String appUid) {
		LogUtils.d("AI", "OnUserAttentionCountChanged");
		updateCounts();
	}
	@Override
	public void onUserFansCountChanged(String appUid) {
		LogUtils.d("AI", "OnUserFansCountChanged");
		updateCounts();
	}

	/**
	 * Holds the last builder shown by showPasswordDialog. The type argument is passed on to
	 * GestureSettingsDialogListener.
	 */
	private AlertDialogBuilder passwordDialog;

	void showPasswordDialog(int type) {
		passwordDialog = new AlertDialogBuilder(
				getHostActivity())
				.setTitle("提示")
				.setMessage("为了您的帐户资金安全，请您先设置打赏支付密码。")
				.setPositiveButton("确定",
						new GestureSettingsDialogListener(this, type)).setNegativeButton("取消",
						new DismissDialogListener(this));
		passwordDialog.create().show();
	}
	
	/**
	 * Offers a pick-photo option and a take-photo option. PhotoSourceSelectListener handles the
	 * choice and starts the matching activity for result.
	 */
	private void showAvatarPicker(){
		ActionSheet.createBuilder(getHostActivity(), getFragmentManager()).setCancelButtonTitle(
				getString(R.string.userinfo_cancel))
				.setOtherButtonTitles(getString(R.string.userinfo_pick_photo),
						getString(R.string.userinfo_take_photo)).setCancelableOnTouchOutside(true)
				.setListener(new PhotoSourceSelectListener(this)).show();
	}

	@Override
	public void onAttentionListChanged(List<RaidersHomeGameModel> attentionGames) {
		updateAttendGames();
		
	}

	/**
	 * These request codes route results in onActivityResult and are distinct from the
	 * nickname-edit code 10001.
	 */
	private static final int SELECT_SMALL_PICTURE_SDK_BELOW_4_4 = 10018;
	private static final int SELECT_SMALL_PICTURE_SDK_4_4_AND_ABOVE = 10019;
	private static final int SELECT_SMALL_PICTURE_CROP = 10020;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK, such as a cancelled pick or crop, are ignored with no
		// change.
		if (resultCode == Activity.RESULT_OK) {
			// The crop result carries the bitmap in its "data" extra because cropImage sets
			// return-data. The bitmap is saved to Avatar.jpg first and recycled only afterwards,
			// and the saved file name is then handed to uploadAvatar.
			if(requestCode==SELECT_SMALL_PICTURE_CROP){
				if (data != null && data.getParcelableExtra("data") != null) {
					Bitmap bmp = data.getParcelableExtra("data");
					String saveFileName = FileUtils.saveBitmap(getHostActivity(), "Avatar.jpg", bmp);
					if(!bmp.isRecycled()){
						bmp.recycle();
					}
					uploadAvatar(saveFileName);
				}
			}else if (requestCode == SELECT_SMALL_PICTURE_SDK_BELOW_4_4) {
				Intent intent = new Intent();
				if (photoDir != null) {
					intent.setData(Uri.fromFile(new File(photoDir, avatarFileName)));
				} else {
					if (data.getExtras() != null) {
						intent.putExtras(data.getExtras());
					}
					if (data.getData() != null) {
						intent.setData(data.getData());
					}
				}
				handleImageResult(intent);
				
			} else if (requestCode == SELECT_SMALL_PICTURE_SDK_4_4_AND_ABOVE) {
				Intent intent = new Intent();
				
				if (data.getExtras() != null) {
					intent.putExtras(data.getExtras());
				}
				if (data.getData() != null) {
					intent.setData(data.getData());
				}
				handleImageResult(intent);
				
			}else if(requestCode == 10001){
				String nicknameStr = UserManager.getInstance().getCurrentNickName();
				if (!TextUtils.isEmpty(nicknameStr)) {
					nicknameView.setText(nicknameStr);
				}
			}
		}
	}
	
	/**
	 * The upload is not started directly; it is wrapped in a UserInfoSaveRunnable and handed to
	 * AttentionActionDialog.
	 */
	private void uploadAvatar(String filename){
		new AttentionActionDialog(getHostActivity(),new UserInfoSaveRunnable(this, filename));
	}
	
	
	/**
	 * Prefers the returned URI. When there is none, it falls back to a bitmap in the "data" extra,
	 * inserts it into MediaStore to get a URI for cropping, then recycles the bitmap.
	 */
	private void handleImageResult(Intent intent) {
		if (intent != null) {
			Uri uri = convertToFileUri(intent.getData());
			if (uri != null) {
				cropImage(uri);
			} else {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					Bitmap image = extras.getParcelable("data");
					if (image != null) {
						String path = MediaStore.Images.Media.insertImage(
								getHostActivity().getContentResolver(), image,
								null, null);
						uri = convertToFileUri(Uri.parse(path));
						cropImage(uri);
						image.recycle();
					}
				}
			}
		}
	}


	/**
	 * 将返回的图片处理后重新存入媒体库，并返回新图片的Uri；存入失败时返回原Uri
	 * 
	 * @param returnedUri
	 *            , 接收到的返回Uri
	 */
	private Uri convertToFileUri(Uri returnedUri) {
		// A null URI is returned unchanged, which sends handleImageResult to its extras fallback.
		// An empty insert result also keeps the original URI.
		if (returnedUri != null) {

			Bitmap bitmap = BitmapUtils.loadBitmap(FileUtils.getPath(getHostActivity(), returnedUri));
			String path = MediaStore.Images.Media.insertImage(getHostActivity()
					.getContentResolver(), bitmap, null, null);
			if (!TextUtils.isEmpty(path)) {
				returnedUri = Uri.parse(path);
			}
		}
		return returnedUri;
	}

	private void cropImage(Uri uri) {
		// Asks for a 1:1 crop scaled to 250 x 250 pixels and returned inline, so the
		// SELECT_SMALL_PICTURE_CROP branch can read the bitmap from the "data" extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 返回格式
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		// On KitKat and newer, the URI is resolved to a real file path and passed as a file URI.
		// Older versions pass the URI unchanged.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			String realPath =FileUtils.getPath(getHostActivity(), uri);
			intent.setDataAndType(Uri.fromFile(new File(realPath)), "image/*");
		}else{
			FileUtils.getPath(getHostActivity(),uri);
			intent.setDataAndType(uri, "image/*");
		}
		getHostActivity().startActivityForResult(intent, SELECT_SMALL_PICTURE_CROP);

	}

	/**
	 * 判断是否拦截返回键
	 */
	public boolean isBackIntercepted(){
		// Always false, so back-key presses are never intercepted.
		return false;
	}

	//处理返回键事件
	public boolean handleKeyBack(int keyCode, KeyEvent event) {
		// This stays false for every key while isBackIntercepted returns false, which leaves the
		// back key to the host activity.
		return keyCode == KeyEvent.KEYCODE_BACK && isBackIntercepted();
	}

}
