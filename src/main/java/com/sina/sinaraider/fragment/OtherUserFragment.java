/*
 * Shows another user's profile. onCreate reads the target id from the host activity's intent,
 * registers for follow-result events and starts the profile request; onCreateView inflates the
 * views and wires them. When the request returns, UserInfoResultCallback stores the model in
 * userInfo, and bindUserInfo fills in the avatar, name, level, followed games, counts, follow
 * state and background; HeaderSizeLayoutListener then sizes the zoomable header after the next
 * layout. Clicks open related screens or send follow and unfollow requests, and the follow
 * callbacks update userInfo and the fans count in place. The package-private fields are the state
 * shared with those helper classes.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.OtherCollectAnswerActivity;
import com.sina.sinaraider.activity.OthersRaiderCollectionActivity;
import com.sina.sinaraider.activity.RaiderMashUpDetailActivity;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.horizontalrecyclerview.BaseViewHolder;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalItemClickListener;
import com.sina.sinaraider.custom.horizontalrecyclerview.HorizontalRecyclerView;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.pulltozoom.PullToZoomScrollViewEx;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.OtherUserInfoRequestModel;
import com.sina.sinaraider.returnmodel.OtherAttendGameModel;
import com.sina.sinaraider.returnmodel.OtherUserInfoModel;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttendResultListener;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.AttentionResultListener;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.RelationType;
import com.sina.sinaraider.util.BrowserLauncher;
import com.sina.sinaraider.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public final class OtherUserFragment extends BaseFragment implements View.OnClickListener, AttentionResultListener, AttendResultListener {

    /**
     * Package-private so HeaderSizeLayoutListener can set the header size after layout.
     */
    PullToZoomScrollViewEx scrollView;

    private TextView raiderCollectCountView;
    private TextView myQuestionsCountView;
    private TextView myAnswerCountView;
    private TextView myAttendQuestionCountView;
    private TextView collectAnswerCountView;

    private ImageView medalView;
    private TextView levelView;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private SimpleDraweeView zoomImageView;

    private TextView progressText;
    private ProgressBar progressBar;

private LoadingDialog loadingDialog;

    /**
     * Measured by HeaderSizeLayoutListener to size the scroll view's header.
     */
    ViewGroup topLayout;

    private View raiderCollectView;
    private View myQuestionsView;
    private View myAnswerView;
    private View myAttendQuestionView;
    private View collectAnswerView;

    private ViewGroup attendGameLayout;
    private HorizontalRecyclerView attendGameList;
    private AttendGameAdapter attendGameAdapter;

    /**
     * The fragment's copy of the followed-game list; setItems copies it again into the adapter's
     * own list.
     */
    private List<OtherAttendGameModel> attendGames;

    private ViewGroup currentContentLayout;

    private View returnView;
    private TextView attendButton;

    private View attendBtnView;
    private View fansBtnView;
    private View rewardBtnView;

    private TextView rewardTitleView;
    private TextView attendCountView;
    private TextView fansCountView;
    private TextView rewardValueView;

    private TextView attendGameTitleView;

    /**
     * Null until UserInfoResultCallback stores the loaded profile. The bind methods called from
     * bindUserInfo rely on it being set.
     */
    OtherUserInfoModel userInfo;
    /**
     * The target user's id, taken from the "user_gid" intent extra and passed to other screens as
     * "uid".
     */
    String userId;

    public OtherUserFragment() {
        attendGames = new ArrayList<OtherAttendGameModel>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default uncaught-exception handler each time a fragment is
        // created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getActivity()));

        // The shared GameAttentionManager is initialised only on first use.
        if(!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }

        Intent i = getActivity().getIntent();
        if (i != null) {
            userId = getActivity().getIntent().getStringExtra("user_gid");
        }

        // Without a target id the profile cannot be requested: debug builds throw, and release
        // builds finish the host activity.
        if (userId == null || userId.length() == 0) {
            if(DebugConfig.DEBUG) {
                throw new IllegalArgumentException("lost uid!");
            } else {
                getActivity().finish();
            }
        }

        // Both registrations must be undone in onDestroy(); otherwise the environment keeps a reference to
        // this fragment after it is gone.
        RunningEnvironment.getInstance().addUIListener(AttentionResultListener.class, this);
        RunningEnvironment.getInstance().addUIListener(AttendResultListener.class, this);

        // The dialog has to exist before onCreateView, because initViews sets its message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        // The request starts before any view exists; the result is bound later through
        // UserInfoResultCallback.
        requestUserInfo();
    }

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(AttentionResultListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AttendResultListener.class, this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View retView;
        // needCreateView() from the base class decides whether the cached rootView is reused, so
        // initViews runs only for a newly inflated view.
        if (!needCreateView()) {
            retView = this.rootView;
        } else {
            this.rootView = inflater.inflate(R.layout.other_user_fragment, container, false);

            initViews(this.rootView);
            retView = this.rootView;
        }
        return retView;
    }

    /**
     * Looks up each view once and registers this fragment as the click handler for the tappable
     * ones. It must run before bindUserInfo touches these fields.
     */
    private void initViews(View rootView) {
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.user_header_avatar);
        nicknameView = (TextView) rootView.findViewById(R.id.user_nickname);

        raiderCollectView = rootView.findViewById(R.id.ly_raider_collect);
        raiderCollectView.setOnClickListener(this);

        myQuestionsView = rootView.findViewById(R.id.ly_myquestions);
        myQuestionsView.setOnClickListener(this);

        myAnswerView = rootView.findViewById(R.id.ly_myanswer);
        myAnswerView.setOnClickListener(this);

        attendGameLayout = (ViewGroup)rootView.findViewById(R.id.ly_myattend);
        myAttendQuestionView = rootView.findViewById(R.id.ly_myattend_question);
        myAttendQuestionView.setOnClickListener(this);

        collectAnswerView = rootView.findViewById(R.id.ly_collect_answer);
        collectAnswerView.setOnClickListener(this);

        levelView = (TextView) rootView.findViewById(R.id.tv_level);
        levelView.setOnClickListener(this);
        medalView = (ImageView) rootView.findViewById(R.id.iv_medalLevel);
        medalView.setOnClickListener(this);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressText = (TextView) rootView.findViewById(R.id.tv_progress);

        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        scrollView.setZoomEnabled(true);

        topLayout = (ViewGroup) rootView.findViewById(R.id.personal_top_layout);

        loadingDialog.setMessage(R.string.userinfo_header_uploading);
        currentContentLayout = (ViewGroup)rootView.findViewById(R.id.ly_content_list_login);

        attendGameAdapter = new AttendGameAdapter();
        attendGameList = (HorizontalRecyclerView)rootView.findViewById(R.id.hor_attendgame_list);
        attendGameList.setAdapter(attendGameAdapter);

        returnView = rootView.findViewById(R.id.user_return);
        returnView.setOnClickListener(this);

        attendButton = (TextView) rootView.findViewById(R.id.tv_attend);
        attendButton.setOnClickListener(this);

        rewardTitleView = (TextView) rootView.findViewById(R.id.tv_reward_title);

        attendCountView = (TextView) rootView.findViewById(R.id.tv_attend_count);
        fansCountView = (TextView) rootView.findViewById(R.id.tv_fans_count);
        rewardValueView = (TextView) rootView.findViewById(R.id.tv_reward_value);

        attendGameTitleView = (TextView)rootView.findViewById(R.id.tv_attendgame_title);

        raiderCollectCountView = (TextView) rootView.findViewById(R.id.tv_raider_collect);
        myQuestionsCountView = (TextView) rootView.findViewById(R.id.tv_myquestions);
        myAnswerCountView = (TextView) rootView.findViewById(R.id.tv_myanswer);
        myAttendQuestionCountView = (TextView) rootView.findViewById(R.id.tv_myattend_question);
        collectAnswerCountView = (TextView) rootView.findViewById(R.id.tv_collect_answer);

        attendBtnView = rootView.findViewById(R.id.ly_attend_btn);
        attendBtnView.setOnClickListener(this);

        fansBtnView = rootView.findViewById(R.id.ly_fans_btn);
        fansBtnView.setOnClickListener(this);

        rewardBtnView = rootView.findViewById(R.id.ly_reward_btn);
        rewardBtnView.setOnClickListener(this);

        zoomImageView = (SimpleDraweeView) rootView.findViewById(R.id.iv_zoom);
    }

    /**
     * Writes the followed, fans and reward totals; the reward value is inserted into the
     * user_reward_count format string.
     */
    private void bindCounts() {
        String attendCountText = String.valueOf(userInfo.getTotalAttenCount());
        String fansCountText = String.valueOf(userInfo.getTotalFansCount());
        String rewardValueText = String.valueOf(userInfo.getTotalCashCount());
        attendCountView.setText(attendCountText);
        fansCountView.setText(fansCountText);
        rewardValueView.setText(String.format(getString(R.string.user_reward_count), rewardValueText));
    }

    /**
     * Each title is a format string with a count inserted. A grey span starts at a hard-coded
     * offset and covers two characters more than the count's digits; for example, a raiders count
     * of 12 at offset 5 colours characters 5 to 9. The offsets (5, 6, 6, 8, 5) depend on where
     * each format string places the count, so a changed string resource needs its offset
     * rechecked.
     */
    private void bindCountTitles() {
        int countColor = getResources().getColor(R.color.color_999999);
        ForegroundColorSpan countColorSpan = new ForegroundColorSpan(countColor);
        AbsoluteSizeSpan titleSizeSpanLast = new AbsoluteSizeSpan(DensityUtils.dip2px(getActivity(), 13));

        String raiderCollectCount = String.valueOf(userInfo.getRaidersCount());
        if (raiderCollectCount == null) {
            raiderCollectCount = "";
        }
        String raiderCollectText = String.format(getString(R.string.user_raidercollect_title), raiderCollectCount);
        SpannableStringBuilder raiderCollectSSB = new SpannableStringBuilder(raiderCollectText);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end also takes the grey
        // colour.
        raiderCollectSSB.setSpan(
                countColorSpan,
                5,
                5 + 2 + raiderCollectCount.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        raiderCollectCountView.setText(raiderCollectSSB);

        String myQuestionCount = String.valueOf(userInfo.getQuestionCount());
        String questionCountText = String.format(getString(R.string.user_question_title_other), myQuestionCount);
        SpannableStringBuilder questionCountSSB = new SpannableStringBuilder(questionCountText);
        questionCountSSB.setSpan(
                countColorSpan,
                6,
                6 + 2 + myQuestionCount.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        myQuestionsCountView.setText(questionCountSSB);

        String myAnswerCount = String.valueOf(userInfo.getAnswerCount());
        String myAnswerCountText = String.format(getString(R.string.user_answer_title_other), myAnswerCount);
        SpannableStringBuilder myAnswerCountSSB = new SpannableStringBuilder(myAnswerCountText);
        myAnswerCountSSB.setSpan(
                countColorSpan,
                6,
                6 + 2 + myAnswerCount.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        myAnswerCountView.setText(myAnswerCountSSB);

        String myAttendingCount = String.valueOf(userInfo.getAttentionCount());
        String myAttendingCountText = String.format(getString(R.string.user_attend_question_title_other), myAttendingCount);
        SpannableStringBuilder myAttendingCountSSB = new SpannableStringBuilder(myAttendingCountText);
        myAttendingCountSSB.setSpan(
                countColorSpan,
                8,
                8 + 2 + myAttendingCount.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        myAttendQuestionCountView.setText(myAttendingCountSSB);

        String collectCount = String.valueOf(userInfo.getCollectCount());
        String collectCountText = String.format(getString(R.string.user_answer_collect_title_my), collectCount);
        SpannableStringBuilder collectCountSSB = new SpannableStringBuilder(collectCountText);
        collectCountSSB.setSpan(
                countColorSpan,
                5,
                5 + 2 + collectCount.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        );
        collectAnswerCountView.setText(collectCountSSB);
    }

    /**
     * Registers a new one-shot HeaderSizeLayoutListener. Each bindUserInfo call adds another, and
     * each one removes itself after its first layout.
     */
    private void observeHeaderLayout() {
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        HeaderSizeLayoutListener obsListener = new HeaderSizeLayoutListener(this);
        vto.addOnGlobalLayoutListener(obsListener);
    }


    @Override
    public void onPause() {
        LogUtils.d("MF", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after the profile loads and returns without changes while userInfo is null. The header
     * listener is registered after the avatar, name and level are bound, so it measures the filled
     * header on the next layout.
     */
    final void bindUserInfo() {

        if (userInfo == null) {
            return;
        }

        // self info
        bindAvatar();
        bindNickname();

        // level info
        bindLevel();

        observeHeaderLayout();

        bindAttendGames();
        bindCounts();

        bindCountTitles();

        bindRelationship();

        bindBgImage();
    }

    private void bindAvatar() {
        String headUrl = userInfo.getHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            avatarView.setImageURI(Uri.parse(headUrl));
        } else {
            avatarView.setImageURI(Uri.parse("res://" + "/" + R.drawable.info_head_bg));
        }
    }

    private void bindNickname() {
        String nickname = userInfo.getName();
        // A null or empty name clears the text view.
        if (nickname == null || nickname.length() <= 0) {
            nickname = new String();
            nicknameView.setText(nickname);
        }else {
            nicknameView.setText(nickname);
        }
    }

    private void bindLevel() {
        int level = userInfo.getULevel();
        int medalLevel = userInfo.getMedalLevel();

        levelView.setText("LV" + level);

        levelView.setVisibility(View.VISIBLE);

        // The medal is shown only for medal level 1; any other value hides it.
        if (medalLevel == 1) {
            medalView.setVisibility(View.VISIBLE);
        } else {
            medalView.setVisibility(View.GONE);
        }

        int currentBottomGrade = userInfo.getCurrentLevelExperience();
        int nextUpGrade = userInfo.getNextLevelExperience();

        int currentGrade = userInfo.getTotalExperience();
        // Percent progress through the current level, rounded to the nearest value by adding 0.5
        // before truncation. Example: floor 100, next 200 and total 150 give 50/100*100 + 0.5 =
        // 50.5, which becomes 50.
        int starProgress = (int) (((float) (currentGrade - currentBottomGrade) / (nextUpGrade - currentBottomGrade) * 100.0f) + 0.5f);
        progressBar.setProgress(starProgress);
        // The label shows total experience against the next level's threshold, not the amounts
        // within the level.
        String progressText1 = currentGrade + "/" + nextUpGrade;
        progressText.setText(progressText1);
    }

    private void bindAttendGames() {
        // The section is hidden when there are no followed games or when the app is configured for
        // a single game.
        if (userInfo.getAttGameList() == null || userInfo.getAttGameList().size() <= 0 ||
                ConfigurationManager.getInstance().isSingleGame()) {
            attendGameLayout.setVisibility(View.GONE);
        } else {
            attendGameLayout.setVisibility(View.VISIBLE);
            attendGames.clear();
            attendGames.addAll(userInfo.getAttGameList());

            attendGameAdapter.setItems(attendGames);
            // setItems does not notify the adapter, so the refresh is requested here.
            attendGameAdapter.notifyDataSetChanged();
        }
    }

    private void bindBgImage() {
        // With no background URL, the image shown before is left in place.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getBgImg())) {
            zoomImageView.setImageURI(Uri.parse(userInfo.getBgImg()));
        }
    }

    private void bindRelationship() {
        // Relationships 1 and 2 show the followed and mutual labels with no icon; any other value
        // shows the follow icon and label.
        if (userInfo.getRelationship() == 1) {
            attendButton.setText(getText(R.string.other_user_attended));
            attendButton.setCompoundDrawables(null, null, null, null);
        } else if (userInfo.getRelationship() == 2) {
            attendButton.setText(getText(R.string.other_user_attended_each));
            attendButton.setCompoundDrawables(null, null, null, null);
        } else {
            attendButton.setCompoundDrawablePadding(DensityUtils.dip2px(getActivity(), 3));
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.follow_info);
            // setCompoundDrawables draws the drawable within its own bounds, so they are set to
            // its minimum size; with empty bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());//此为必须写项
            attendButton.setCompoundDrawables(drawable, null, null, null);
            attendButton.setText(getText(R.string.other_user_attend));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_raider_collect) {
            // The raiders-collection screen requires login; a user who is not logged in is sent to
            // the login flow instead.
            if (!UserManager.getInstance().isLogin()) {
                UserManager.getInstance().doLogin(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), OthersRaiderCollectionActivity.class);
                intent.putExtra("uid", userId);
                getActivity().startActivity(intent);
            }

        } else if (id == R.id.ly_myquestions) {
            // These three branches hand a runnable to AttentionActionDialog, which decides whether
            // and when the list screen opens.
            new AttentionActionDialog(getActivity(), new OpenQuestionsRunnable(this));

        } else if (id == R.id.ly_myanswer) {
            new AttentionActionDialog(getActivity(), new OpenAnswersRunnable(this));

        } else if (id == R.id.ly_myattend_question) {
            new AttentionActionDialog(getActivity(), new OpenAttentionQuestionsRunnable(this));

        } else if (id == R.id.ly_collect_answer) {
            // An empty id is ignored here, as it is for the follow and fans pages below.
            if (!TextUtils.isEmpty(userId)) {
                OtherCollectAnswerActivity.start(getActivity(), userId);
            }

        } else if (id == R.id.user_return) {
            // Calling overridePendingTransition right after finish gives the exit the slide-out
            // animation.
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);

        } else if (id == R.id.tv_attend) {
            // The profile must be loaded first, because the current relationship decides which
            // request is sent.
            if (userInfo != null && userId != null) {
                if (!UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().doLogin(getActivity());
                } else {
                    int relation = userInfo.getRelationship();
                    // The relationship is compared with RelationType ordinals: not followed sends
                    // a follow request, and one-way or mutual sends an unfollow request. Any other
                    // value sends nothing, but the statistics event below is still recorded. The
                    // button and fans count change only in the result callbacks, not here.
                    if (RelationType.UNATTENTIONED.ordinal() == relation) {
                        QaManager.getInstance().requestToAttentionUser(userId);
                    } else if (RelationType.ONEWAYATTENTIONED.ordinal() == relation ||
                               RelationType.CROSSATTENTIONED.ordinal() == relation) {
                        QaManager.getInstance().requestToUnAttentionUser(userId);
                    }

                    StatisticsAgent.onEvent(RunningEnvironment.getInstance().
                            getApplicationContext(), StatConstants.USER_ATTEND, "", null);
                }
            }

        } else if (id == R.id.ly_attend_btn) {
            if (!TextUtils.isEmpty(userId)) {
                BrowserLauncher.openAttendPage(userId, getActivity());
            }

        } else if (id == R.id.ly_fans_btn) {
            if (!TextUtils.isEmpty(userId)) {
                BrowserLauncher.openFansPage(userId, getActivity());
            }

        } else if (id == R.id.ly_reward_btn) {

        }
    }

    /**
     * Adapter for the horizontal strip of followed games. It keeps its own copy of the items,
     * filled by setItems.
     */
    class AttendGameAdapter extends RecyclerView.Adapter {

        List<OtherAttendGameModel> items;

        public AttendGameAdapter() {
            items = new ArrayList<OtherAttendGameModel>();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
            return inflateViewHolder(p1, p2);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder p1, int p2) {
            bindItem ((AttendGameViewHolder)p1, p2);
        }

        /**
         * Replaces the contents with a copy of models; the caller must notify the adapter
         * afterwards.
         */
        public void setItems(List<OtherAttendGameModel> models) {
            items.clear();
            items.addAll(models);
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }
        
        public void bindItem(AttendGameViewHolder holder, int pos) {
            OtherAttendGameModel current = items.get(pos);

            // The gap view is shown only after the last item, for example the third of three.
            if (items != null && items.size() > 0 && pos == items.size() - 1) {
                holder.gapView.setVisibility(View.VISIBLE);
            } else {
                holder.gapView.setVisibility(View.GONE);
            }

            if (holder.nameView != null) {
                if (!TextUtils.isEmpty(current.getAbstitle())) {
                    holder.nameView.setText(current.getAbstitle());
                } else {
                    holder.nameView.setText("");
                }
            }
            // Without an image URL, a recycled holder keeps the image it showed before.
            if (holder.imageView != null && !TextUtils.isEmpty(current.getAbsImage())) {
                holder.imageView.setImageURI(Uri.parse(current.getAbsImage()));
            }
            if (holder.clickListener != null) {
                // Each holder owns one listener, created with the holder and rebound to the
                // current model on every bind, so a recycled holder opens the game it now shows.
                holder.clickListener.bind(current);
            }

            holder.setOnItemClickListener(holder.clickListener);
        }
        
        public AttendGameViewHolder inflateViewHolder(ViewGroup p1, int p2) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.user_attendgame_list_item, null, false);
            
            return new AttendGameViewHolder(view);
        }

        class AttendGameViewHolder extends BaseViewHolder {

            View itemLayout;
            SimpleDraweeView imageView;
            TextView nameView;
            View gapView;

            AttendGameClickListener clickListener;

            public AttendGameViewHolder(View view) {
                super(view);
                itemLayout = itemView.findViewById(R.id.ly_item);
                imageView = (SimpleDraweeView)itemView.findViewById(R.id.attend_game_image);
                nameView = (TextView)itemView.findViewById(R.id.attend_game_name);
                gapView = itemView.findViewById(R.id.gap_view);

                clickListener = new AttendGameClickListener();
            }


        }

        class AttendGameClickListener implements HorizontalItemClickListener {


            OtherAttendGameModel model;

            public void bind(OtherAttendGameModel model) {
                this.model = model;
            }

            @Override
            public void onItemClick(View view, int position) {
                // Does nothing until bind has supplied a model; after that it opens the game
                // detail with that game's id and title.
                if (model != null) {
                    Intent intent = new Intent(getActivity(), RaiderMashUpDetailActivity.class);
                    intent.putExtra("gameId", model.getAbsId());
                    intent.putExtra("gameTitle", model.getAbstitle());
                    getActivity().startActivity(intent);
                }
            }
        }
    }
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10001 with RESULT_OK refreshes the name from the logged-in user's current
        // nickname, and only when that nickname is non-empty.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            String nickName = UserManager.getInstance().getCurrentNickName();
            if (!TextUtils.isEmpty(nickName)) {
                nicknameView.setText(nickName);
            }
        }
    }

    /**
     * Always returns false here, so onKeyDown never reports the back key as consumed.
     */
    public boolean isBackHandled() {

        return false;
    }

    /**
     * Returns true only for the back key, and only when isBackHandled() is true.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK && isBackHandled());
    }

    // 请求用户信息
    private void requestUserInfo() {
        // A cached GET for userId's profile. Session credentials are added only when the user is
        // logged in, so the request is sent for viewers who are not logged in as well.
        RequestBuilder builder = new RequestBuilder().setHttpType(HttpTypeEnum.get).setCache(true)
                .setSecure(false).setGzip(false).setReturnType(ReturnDataClassTypeEnum.object).setModelClass(OtherUserInfoModel.class);
        OtherUserInfoRequestModel model = new OtherUserInfoRequestModel(AppConstants.HOST, AppConstants.PATH);
		if (UserManager.getInstance().isLogin()) {
            model.setGuid(UserManager.getInstance().getCurrentGuid());
            model.setGtoken(UserManager.getInstance().getCurrentGtoken());
            model.setDeadline(UserManager.getInstance().getCurrentDeadLine());
        }
        model.setUid(userId);
        // The result goes to UserInfoResultCallback, which stores it and calls bindUserInfo.
        RequestProcessor.request(true, 2, model, builder, new UserInfoResultCallback(this), null);
    }

    @Override
    public void onAttendSuccess(String id, RelationType relation) {
        // A null userId matches any id; otherwise ids are compared ignoring case. Nothing changes
        // until userInfo has loaded.
        if (userId == null || userId.equalsIgnoreCase(id)) {
            if (userInfo != null) {
                userInfo.setRelationship(relation.ordinal());
                bindRelationship();

                // The fans count is changed locally by one rather than reloaded.
                userInfo.setTotalFansCount(userInfo.getTotalFansCount() + 1);
                fansCountView.setText(String.valueOf(userInfo.getTotalFansCount()));

                new MessageDialog(getActivity().getApplicationContext()).setMessage(getResources().getString(R.string.attenduser_attend_success)).show();
            }
        }
    }

    @Override
    public void onAttendFail(String id) {
        // A failure only shows a message; the relationship and counts stay unchanged.
        if (userId == null || userId.equalsIgnoreCase(id)) {
            new MessageDialog(getActivity().getApplicationContext()).setMessage(getResources().getString(R.string.attenduser_attend_fail)).show();
        }
    }

    @Override
    public void onCancelAttendSuccess(String id, RelationType relation) {
        if ((userId == null || userId.equalsIgnoreCase(id)) && userInfo != null) {
            // As in onAttendSuccess, nothing is updated until userInfo has loaded.
            userInfo.setRelationship(relation.ordinal());
            bindRelationship();

            // Clamped at zero, so a count of 0 stays 0 instead of becoming -1.
            userInfo.setTotalFansCount(Math.max(0, userInfo.getTotalFansCount() - 1));
            fansCountView.setText(String.valueOf(userInfo.getTotalFansCount()));

            new MessageDialog(getActivity().getApplicationContext()).setMessage(getResources().getString(R.string.attenduser_cancelattend_success)).show();
        }
    }

    @Override
    public void onCancelAttendFail(String id) {
        if (userId == null || userId.equalsIgnoreCase(id)) {
            new MessageDialog(getActivity().getApplicationContext()).setMessage(getResources().getString(R.string.attenduser_cancelattend_fail)).show();
        }
    }
    
}
