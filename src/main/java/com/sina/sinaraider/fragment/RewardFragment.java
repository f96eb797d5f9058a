/*
 * Shows the user's reward income, spending and cash balance, and routes each tap to a page, web
 * page, dialog or share panel. Money views are filled from UserManager in onResume and again on
 * account changes, and the reward button is enabled only for a positive balance. Protected actions
 * hand runnables to AttentionActionDialog; those runnables call verifyGesture, whose
 * GestureStateCallback sets gestureVerified and then calls navigateAfterGesture with the same code
 * (2000 withdraw cash, 2001 withdraw settings, 2002 password setup). The share panel is built once
 * on first use and gets a fresh share model on every opening.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.helper.OneKeyShareHelper;
import com.sina.sinagame.share.helper.PlatformCallback;
import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.GestureSettingsActivity;
import com.sina.sinaraider.activity.GestureVerifyActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.RewardPasswordSettingsActivity;
import com.sina.sinaraider.activity.RewardRecordActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.AccountRefreshListener;
import com.sina.sinaraider.sharesdk.ShareSelectDialog;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.sharesdk.UserNicknameListener;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.TextDialog;
import com.sina.sinaraider.usercredit.ConfigurationManager;
import com.sina.sinaraider.usercredit.Money;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.util.BrowserLauncher;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏主页面Fragment.
 */
public final class RewardFragment extends BaseFragment implements View.OnClickListener, PlatformCallback,
        UserChangeListener, AccountRefreshListener, UserNicknameListener {
    private View titleLayout;//标题栏
    /**
     * Created lazily by share and then kept; it is null until the first share tap, which
     * isSharePanelShowing and onKeyDown allow for.
     */
    private OneKeyShareHelper sharePanel;
    /**
     * Set through returnPlatform; while it is null, onActivityResult drops results.
     */
    private PlatformResultCallback platformCallback;

    private View getMoneyView;//获得金额信息
    private View giveMoneyView;//打赏金额信息

    /**
     * Each amount is split into an integer part ending in a dot and a decimal part, both filled by
     * refreshMoneyViews.
     */
    private TextView incomeIntegerText;//从别人获得的钱的整数部分
    private TextView incomeDecimalText;//从别人获得的钱的小数部分
    private TextView expenditureIntegerText;//给别人打赏的钱的整数部分
    private TextView expenditureDecimalText;//给别人打赏的钱的小数部分

    private TextView accountMoneyText;//账户余额金额信息

    /**
     * Enabled and red only when the cash balance is above zero; otherwise it is selected, disabled
     * and grey.
     */
    private TextView rewardButton;//账户余额按钮

    private View rewardRankView;//打赏榜信息
    private View rewardRecordView;//打赏记录信息

    private View rewardPasswordView;//打赏密码设置信息

    private View withdrawSettingView;//提现设置信息
    private View rewardIntroView;//打赏介绍信息

    private TextView serviceQqView;//客服QQ信息

    /**
     * Rebuilt on every showPasswordSetupDialog call.
     */
    private AlertDialogBuilder passwordDialog;

    /**
     * Created in initViews; verifyGesture shows it, and each gesture callback path dismisses it.
     */
    protected LoadingDialog loadingDialog;

    //验证手势状态
    boolean gestureVerified = false;

    //处理线程消息
    Handler handler = new Handler(new RewardMessageHandler(this));

    // Entry points for the helper classes in this package.
    static void requestGestureCheck(RewardFragment fragment, int to) {
        // Package helpers such as the runnables reach the private verifyGesture through this entry
        // point.
        fragment.verifyGesture(to);
    }

    static void dispatchPlatformSelected(RewardFragment fragment, PlatformType type) {
        fragment.onPlatformSelected(type);
    }

    /**
     * Called by GestureStateCallback and RewardMessageHandler; navigation reads gestureVerified,
     * so callers must set it first.
     */
    static void dispatchAfterGestureCheck(RewardFragment fragment, int to) {
        fragment.navigateAfterGesture(to);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the new-reward counter as soon as the page is created, before any view exists.
        UserManager.getInstance().manualClearNewRewardCount();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // needCreateView comes from BaseFragment; when it returns false, the previously inflated
        // rootView is returned unchanged and views are not bound again.
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.my_reward_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onPause() {
        // Removed before super.onPause to mirror onResume, so nickname events reach this fragment
        // only while it is resumed.
        RunningEnvironment.getInstance().removeUIListener(UserNicknameListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(UserNicknameListener.class, this);
        // Shows UserManager's current amounts immediately, before the DONATE_INFO account request
        // is issued.
        refreshMoneyViews();
        // Fresh account info is requested each time the page resumes.
        AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.DONATE_INFO);

    }

    private void initViews(View view) {
        // The loading dialog is created first, so it exists before any click can reach
        // verifyGesture.
        initLoadingDialog();
        initTitleBar(view);
        initRewardViews(view);
    }

    private void initTitleBar(View view) {
        titleLayout = view.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "我的打赏");
        TitleBarHelper.addRightLayout(getActivity(), titleLayout, R.layout.my_reward_title_right);
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.main_back_icon_selector);
        // The fragment handles title bar clicks in onClick, including title_turn_return, which
        // closes the page.
        TitleBarHelper.setClickListener(titleLayout, this);
        View shareView = view.findViewById(R.id.my_reward_share_menu);
        shareView.setOnClickListener(this);
    }

    private void initRewardViews(View view) {
        getMoneyView = view.findViewById(R.id.rl_get_money);
        getMoneyView.setOnClickListener(this);
        giveMoneyView = view.findViewById(R.id.rl_give_money);
        giveMoneyView.setOnClickListener(this);
        incomeIntegerText = (TextView) view.findViewById(R.id.tv_get_money_integer);
        incomeDecimalText = (TextView) view.findViewById(R.id.tv_get_money_decimal);
        expenditureIntegerText = (TextView) view.findViewById(R.id.tv_give_money_integer);
        expenditureDecimalText = (TextView) view.findViewById(R.id.tv_give_money_decimal);
        accountMoneyText = (TextView) view.findViewById(R.id.tv_account_money_value);
        Money cash = UserManager.getInstance().getCurrentCash();
        rewardButton = (TextView) view.findViewById(R.id.btn_reward);
        // Same rule as refreshMoneyViews: a balance of zero or below disables the button and greys
        // it, and anything above zero enables it in red.
        if (cash.getDouble() > 0) {
            rewardButton.setSelected(false);
            rewardButton.setEnabled(true);
            rewardButton.setTextColor(Color.parseColor("#FA554F"));
        } else {
            rewardButton.setSelected(true);
            rewardButton.setEnabled(false);
            rewardButton.setTextColor(Color.parseColor("#CCCCCC"));
        }
        rewardRankView = view.findViewById(R.id.rl_dashang);
        rewardRecordView = view.findViewById(R.id.rl_dsjl);
        rewardPasswordView = view.findViewById(R.id.rl_dsmm);
        withdrawSettingView = view.findViewById(R.id.rl_withdraw_set);
        rewardIntroView = view.findViewById(R.id.rl_dsjs);
        serviceQqView = (TextView) view.findViewById(R.id.tv_qq);
        // The qq_number resource is a format string, and the service number from
        // ConfigurationManager fills its placeholder.
        serviceQqView.setText(String.format(getActivity().getResources().getString(R.string.qq_number), ConfigurationManager.getInstance().getServiceQQ()));
        // All rows share this fragment as their listener, and onClick tells them apart by view id.
        rewardButton.setOnClickListener(this);
        rewardRankView.setOnClickListener(this);
        rewardRecordView.setOnClickListener(this);
        rewardPasswordView.setOnClickListener(this);
        withdrawSettingView.setOnClickListener(this);
        rewardIntroView.setOnClickListener(this);
        serviceQqView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_turn_return) {
            finishPage();
        } else if (id == R.id.my_reward_share_menu) {
            share();
        } else if (id == R.id.btn_reward) {
            // The withdrawCash flag chooses between the gesture-protected withdraw flow and a
            // dialog that only shows the configured cash note.
            if (ConfigurationManager.getInstance().withdrawCash()) {
                new AttentionActionDialog(getActivity(), new WithdrawCashRunnable(this));
            } else {
                TextDialog cashNoteDialog = new TextDialog(getActivity());
                cashNoteDialog.setContent(ConfigurationManager.getInstance().getAppConfigCashNote());
                if (!cashNoteDialog.isShowing()) {
                    cashNoteDialog.show();
                }
            }
        } else if (id == R.id.rl_dashang) {
            // The rank and intro rows open web pages whose URLs come from ConfigurationManager.
            BrowserLauncher.openWebPage(getActivity(), "本周打赏排行", ConfigurationManager.getInstance().getTuhaoUrl(), true);
        } else if (id == R.id.rl_dsjl) {
            Intent intent = new Intent(getActivity(), RewardRecordActivity.class);
            getActivity().startActivity(intent);
            // Only this entry logs a statistics event; the get and give rows open the same
            // activity without one.
            StatisticsAgent.onEvent(RunningEnvironment.getInstance().getApplicationContext(), StatConstants.REWARD_RECORD_CLICK, "", null);
        } else if (id == R.id.rl_dsmm) {
            // Both settings rows go through the same gesture check: PasswordSetupRunnable passes
            // 2002 and WithdrawSettingRunnable passes 2001.
            new AttentionActionDialog(getActivity(), new PasswordSetupRunnable(this));
        } else if (id == R.id.rl_withdraw_set) {
            new AttentionActionDialog(getActivity(), new WithdrawSettingRunnable(this));
        } else if (id == R.id.rl_dsjs) {
            BrowserLauncher.openWebPage(getActivity(), "打赏介绍", ConfigurationManager.getInstance().getRewardIntroduction(), true);
        } else if (id == R.id.tv_qq) {
            openQqChat(ConfigurationManager.getInstance().getServiceQQ(), false);
        } else if (id == R.id.rl_get_money) {
            // The get-money row passes 0 and the give-money row passes 1.
            openRewardRecord(getActivity(), 0);
        } else if (id == R.id.rl_give_money) {
            openRewardRecord(getActivity(), 1);
        }
    }

    private void openRewardRecord(Context context, int viewPage) {
        Intent intent = new Intent(context, RewardRecordActivity.class);
        // Sent as the view_page extra; the rl_dsjl row opens the same activity without this extra.
        intent.putExtra("view_page", viewPage);
        getActivity().startActivity(intent);
    }

    /**
     * Builds mqqwpa deep links for the given number. With group true it also builds a group
     * profile link and opens that instead of the chat.
     */
    private void openQqChat(String qqNumber, boolean group) {
        String qqChatUrl;
        String qqGroupProfileUrl = "";
        if (group) {
            qqChatUrl = "mqqwpa://im/chat?chat_type=group&uin=" + qqNumber;
            qqGroupProfileUrl = "mqqwpa://card/show_pslcard?card_type=group&version=1&src_type=app&uin=" + qqNumber;
        } else {
            qqChatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
        }
        Intent qqGroupIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqChatUrl));
        Intent qqGroupProfileIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqGroupProfileUrl));
        // Only the chat intent is checked for a handler, and that check decides both cases.
        // Example: with group false and nothing able to resolve the chat link, a MessageDialog is
        // shown and no activity starts.
        boolean qqInstalled = isIntentResolvable(getActivity(), qqGroupIntent);
        if (qqInstalled) {
            if (group) {
                getActivity().startActivity(qqGroupProfileIntent);
            } else {
                getActivity().startActivity(qqGroupIntent);
            }
        } else {
            //你的手机没有安装QQ
            MessageDialog messageDialog = new MessageDialog(getActivity());
            messageDialog.setMessage("您的手机没有安装QQ！");
            messageDialog.show();
        }
    }

    private boolean isIntentResolvable(Context context, Intent intent) {
        // Flags 0 adds no match restriction, so any matching activity counts as resolvable.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Five ShareMethod entries, each with a display string and an icon, are passed in this order.
     * The fragment itself is the PlatformCallback, and a SharePlatformSelectListener receives
     * platform choices.
     */
    private void createSharePanel() {
        List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
        ShareSelectModel sinaModel = new ShareSelectModel(
                ShareMethod.SinaWeibo,
                getActivity().getResources().getString(R.string.share_sina),
                null,
                null,
                R.drawable.share_sinaweibo);

        ShareSelectModel wechatModel = new ShareSelectModel(
                ShareMethod.Wechat,
                getActivity().getResources().getString(R.string.share_wx_friend),
                null,
                null,
                R.drawable.share_weixin);

        ShareSelectModel wechatFriendModel = new ShareSelectModel(
                ShareMethod.WechatMoment,
                getActivity().getResources().getString(R.string.share_wx_circle),
                null,
                null,
                R.drawable.share_weixin_friend);

        ShareSelectModel qqModel = new ShareSelectModel(
                ShareMethod.QQ,
                getActivity().getResources().getString(R.string.share_qq_friend),
                null,
                null,
                R.drawable.share_tencentqq);

        ShareSelectModel qzoneModel = new ShareSelectModel(
                ShareMethod.QZone,
                getActivity().getResources().getString(R.string.share_qq_zone),
                null,
                null,
                R.drawable.share_tencentqzone);

        models.add(sinaModel);
        models.add(wechatModel);
        models.add(wechatFriendModel);
        models.add(qqModel);
        models.add(qzoneModel);
        sharePanel = new ShareSelectDialog(getActivity(), models, this);
        sharePanel.setShareListener(new SharePlatformSelectListener(this));
    }

    @Override
    public void returnPlatform(PlatformResultCallback platformResultCallback) {
        // Kept so that results of activities started by the share flow come back through
        // onActivityResult.
        this.platformCallback = platformResultCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while a platform callback is set; otherwise they are ignored.
        if (platformCallback != null) {
            platformCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void share() {
        // The panel is built only once, and later taps reuse it.
        if (sharePanel == null) {
            createSharePanel();
        }
        showSharePanel();
    }

    private void showSharePanel() {
        // A new share model is built each time, so the title, content and image are reloaded on
        // every opening.
        ShareSelectModel shareModel = buildShareModel();
        if (sharePanel != null) {
            sharePanel.setShareModel(shareModel);
            sharePanel.show(getActivity(), getActivity().getClass().getName());
        }
    }

    protected ShareSelectModel buildShareModel() {
        ShareSelectModel model = new ShareSelectModel();
        model.setTitle(getActivity().getString(R.string.reward_share_title));
        model.setContent(getActivity().getString(R.string.reward_share_content));
        String url = "http://download.example/download";
        String imgUrl = "http://images.example/icon_120x120.png";
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = getActivity().getString(R.string.app_logo_url);
        }
        model.setImgUrl(imgUrl);
        // The image is fetched through FrescoManager by the same URL stored with setImgUrl, then
        // converted by BitmapUtils.toBitmap before it is attached.
        Bitmap logoBitmap = FrescoManager.getInstance().fetchBitmapByUrl(imgUrl);
        model.setImage(BitmapUtils.toBitmap(logoBitmap));
        model.setWeb_url(url);
        return model;
    }

    private void verifyGesture(int to) {
        // The dialog stays up until GestureStateCallback reports back; each outcome path dismisses
        // it.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        GestureStateCallback callback = new GestureStateCallback(this, to);
        // The callback carries the code, so the result is routed back to navigateAfterGesture with
        // the same target.
        UserManager.getInstance().checkUserGestureState(callback);
    }

    /**
     * Chooses the next screen from gestureVerified and the code. Example: with 2000 and a verified
     * state it starts GestureVerifyActivity with extra to=2000, and with 2000 unverified it shows
     * the password-setup prompt. Code 2002 goes to RewardPasswordSettingsActivity when verified
     * and to GestureSettingsActivity otherwise.
     */
    private void navigateAfterGesture(int to) {
        // This method is also reached through verifyGesture's callback while the loading dialog is
        // up; the isShowing check makes the dismiss a no-op when the dialog is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (gestureVerified) {
            if (to == 2002) {
                Intent intent = new Intent(getActivity(), RewardPasswordSettingsActivity.class);
                getActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), GestureVerifyActivity.class);
                intent.putExtra("to", to);
                getActivity().startActivity(intent);
            }
        } else {
            if (to == 2002) {
                Intent intent = new Intent(getActivity(), GestureSettingsActivity.class);
                intent.putExtra("to", to);
                getActivity().startActivity(intent);
            } else {
                showPasswordSetupDialog(to);
            }
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("请稍等...");
    }

    private void showPasswordSetupDialog(int to) {
        // The confirm listener is given the same target code, while the cancel listener gets only
        // the fragment.
        passwordDialog = new AlertDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage("为了您的帐户资金安全，请您先设置打赏支付密码。")
                .setPositiveButton("确定", new PasswordSetupConfirmListener(this, to))
                .setNegativeButton("取消", new PasswordSetupCancelListener(this));
        passwordDialog.create().show();
    }

    protected void finishPage() {
        // overridePendingTransition must follow finish directly for the exit animation to apply to
        // this close.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
    }


    @Override
    public void onUserAdded(String userId, PlatformType platform, UserItem userItem) {

    }

    @Override
    public void onUserRemoved(UserItem userItem) {

    }

    private void onPlatformSelected(PlatformType type) {

    }

    public boolean isSharePanelShowing() {
        return (this.sharePanel != null && this.sharePanel.isShowing());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) only while the share panel is showing, and then it just
        // closes the panel. Otherwise false leaves the key to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSharePanelShowing()) {
            if (sharePanel != null && sharePanel.isShowing()) {
                sharePanel.dismiss();
            }
            return true;
        }
        return false;
    }

    public void goBack() {
        finishPage();
    }

    /**
     * Each block runs only once its views are bound, so a call made before initRewardViews leaves
     * the views untouched.
     */
    protected void refreshMoneyViews() {
        if (incomeIntegerText != null && incomeDecimalText != null) {
            Money incomeMoney = UserManager.getInstance().getCurrentIncome();
            // Example: an integer part of 12 is shown as "12." next to the decimal text.
            incomeIntegerText.setText(incomeMoney.getInteger() + ".");
            incomeDecimalText.setText(incomeMoney.getDecimal());
        }
        if (expenditureIntegerText != null && expenditureDecimalText != null) {
            Money expenditureMoney = UserManager.getInstance().getCurrentExpenditure();
            expenditureIntegerText.setText(expenditureMoney.getInteger() + ".");
            expenditureDecimalText.setText(expenditureMoney.getDecimal());
        }
        if (accountMoneyText != null && rewardButton != null) {
            Money cash = UserManager.getInstance().getCurrentCash();
            // getValue supplies the full balance text, while getDouble drives the button state
            // below.
            accountMoneyText.setText(cash.getValue());
            if (cash.getDouble() > 0) {
                rewardButton.setSelected(false);
                rewardButton.setEnabled(true);
                rewardButton.setTextColor(Color.parseColor("#FA554F"));
            } else {
                rewardButton.setSelected(true);
                rewardButton.setEnabled(false);
                rewardButton.setTextColor(Color.parseColor("#CCCCCC"));
            }
        }
    }

    @Override
    public void onAccountChanged(String aSuid) {
        // Account updates refresh all three amounts and the button state along the same path as
        // onResume.
        refreshMoneyViews();
    }

}
