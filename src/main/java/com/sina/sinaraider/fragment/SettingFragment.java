/*
 * Settings screen that sends all row clicks to one handler, which opens sub-screens, dialogs or
 * the market. It also tracks the cache size shown on the clear-cache row. That size is the sum of
 * the app cache directory, the image pipeline's disk cache directory and the database files with
 * priority 0 or below. The sum is rounded down to 0.1 MB and kept as a string. Clearing runs
 * CacheClearTask on a new thread, and each onCacheTaskEnd recomputes the size and starts another
 * pass while the size keeps shrinking. Listeners are added in onResume and removed in onPause, so
 * callbacks arrive only while the screen is resumed.
 */
package com.sina.sinaraider.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.util.PathUtils;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinaraider.activity.AboutActivity;
import com.sina.sinaraider.activity.GuideActivity;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.PushSettingActivity;
import com.sina.sinaraider.activity.TextSettingActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.AppConstant;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.SlideSwitch;
import com.sina.sinaraider.custom.view.CustomAlertDialog.AlertDialogBuilder;
import com.sina.sinaraider.db.DbListener;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.request.process.FamilyAppManager;
import com.sina.sinaraider.sharesdk.AccountRefreshListener;
import com.sina.sinaraider.sharesdk.ShareDialog;
import com.sina.sinaraider.sharesdk.UserChangeListener;
import com.sina.sinaraider.sharesdk.UserItem;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.Size;
import com.sina.sinaraider.usercredit.TextDialog;
import com.sina.sinaraider.util.AppConfigUtils;
import com.sina.sinaraider.util.CacheDirUtils;
import com.sina.sinaraider.util.ContentEncoder;
import com.sina.sinaraider.util.TitleBarHelper;
import com.sina.sinaraider.versionupdate.VersionUpdateManager;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */
public final class SettingFragment extends BaseFragment implements View.OnClickListener, DbListener,
        UserChangeListener, AccountRefreshListener {
    private ImageView backButton;
    private View titleLayout;
    private View pushItem;
    private View textSetItem;
    private View clearCacheItem;
    private View guideItem;
    private View checkNewView;
    private View helpView;
    private View rateView;
    private View aboutView;
    protected SlideSwitch wifiSwitch;
    private TextView cacheSizeText;
    private View logoutView;
    private TextView versionText;
    /**
     * Last computed total in MB. onCacheTaskEnd parses it with BigDecimal, so it must stay a plain
     * number string; "0.00" stands until the first update.
     */
    private String cacheSizeStr = "0.00";
    /**
     * Created in onCreate. onCacheTaskEnd dismisses it once the repeated clearing stops.
     */
    protected LoadingDialog loadingDialog;
    /**
     * Read from app config in onCreate and used only for the switch's starting state. Later switch
     * changes go to config, not to this field.
     */
    private boolean wifiEnabled;
    /**
     * Debug-only lines describing what was measured. It is created lazily, appended on each size
     * update and shown by the long-click listener.
     */
    List<String> cacheLog;

    private AlertDialogBuilder clearDialog;


    /**
     * 更新缓存大小
     */
    void updateCacheSize() {
        final File CacheDir = CacheDirUtils.getCacheDir(getActivity());
        if (AppConstant.DEBUG) {
            if (cacheLog == null) {
                cacheLog = new ArrayList<String>();
            }
            if (CacheDir != null && CacheDir.exists()) {
                cacheLog.add("CacheDir:" + CacheDir.getAbsolutePath() + "\n");
            }
        }
        // Each part is converted to MB by Size.getMSize. The directory walks are recursive and run
        // on the calling thread.
        final double imgsSize = computeSize(CacheDir).getMSize();//IMAGES SIZE
        LogUtils.d("CLEAR", "IMGS SIZE:" + imgsSize + "MB");
        final double imgPipelineSize = computeSize(getImageCacheDir()).getMSize();//IMAGE PIPELINE
        LogUtils.d("CLEAR", "IMG_PIPELINE SIZE:" + imgPipelineSize + "MB");
        final double dbSize = computeDbSize().getMSize();
        LogUtils.d("CLEAR", "DB SIZE:" + dbSize + "MB");

        final double totalSize = imgsSize + imgPipelineSize + dbSize;
        // Example: 1.26 + 0.5 + 0.03 = 1.79 MB becomes "1.7", because ROUND_DOWN truncates. Going
        // through String.valueOf keeps the double's short decimal form instead of its exact binary
        // value.
        cacheSizeStr = new BigDecimal(String.valueOf(totalSize)).setScale(1,
                BigDecimal.ROUND_DOWN).toString();
        LogUtils.d("CLEAR", "TOTAL SIZE:" + cacheSizeStr + "MB");
        // The text view is null until the view is bound, so an earlier call only updates the
        // string.
        if (cacheSizeText != null) {
            cacheSizeText.setText(cacheSizeStr + "MB");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both run before the view exists. wifiEnabled must be set before bindSettingItems reads
        // it, and the dialog must exist before onCacheTaskEnd checks it.
        initLoadingDialog();
        initWifiState();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {
        // When needCreateView() is false the view built earlier is reused and not inflated again.
        if (!needCreateView()) {
            return this.rootView;
        }

        this.rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        initViews(this.rootView);
        return this.rootView;
    }

    @Override
    public void onPause() {
        // Undoes the three registrations made in onResume, so size and account callbacks stop
        // while the screen is not in front.
        RunningEnvironment.getInstance().removeUIListener(DbListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(UserChangeListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(AccountRefreshListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        RunningEnvironment.getInstance().addUIListener(AccountRefreshListener.class, this);
        RunningEnvironment.getInstance().addUIListener(UserChangeListener.class, this);
        RunningEnvironment.getInstance().addUIListener(DbListener.class, this);
        // Recomputed on every resume, so cache changes made elsewhere show up on the row.
        updateCacheSize();
    }

    private void initWifiState() {
        wifiEnabled = AppConfigUtils.isWifiSwitchOn(getActivity());
        LogUtils.d("FM", "*****  SettingFragment init wifi :  " + wifiEnabled);
    }

    /**
     * 初始化等待框
     */
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("请稍等...");
    }

    private void initViews(View v) {
        bindTitleBar(v);
        bindSettingItems(v);
        // The visibility of the rate and update-check rows is decided once, when the view is
        // built.
        updateRateVisibility();
        updateCheckNewVisibility();
    }

    private void updateCheckNewVisibility() {
        boolean needCheckUpdate = FamilyAppManager.getInstance().shouldShowCheckUpdate(getActivity().getApplicationContext());
        if (needCheckUpdate) {
            checkNewView.setVisibility(View.VISIBLE);
        } else {
            checkNewView.setVisibility(View.GONE);
        }
    }

    private void updateRateVisibility() {
        boolean needRate = FamilyAppManager.getInstance().shouldShowRate(getActivity().getApplicationContext());
        if (needRate) {
            rateView.setVisibility(View.VISIBLE);
        } else {
            rateView.setVisibility(View.GONE);
        }
    }

    private void bindTitleBar(View v) {
        titleLayout = v.findViewById(R.id.title_layout);
        TitleBarHelper.setTitle(titleLayout, "设置");
        TitleBarHelper.setBackgroundColor(titleLayout, getActivity().getResources().getColor(R.color.title_bar_bg_color));
        TitleBarHelper.setTitleColor(titleLayout, getActivity().getResources().getColor(R.color.white));
        TitleBarHelper.setBackIcon(titleLayout, R.drawable.back_meun);
        backButton = (ImageView) v.findViewById(R.id.title_turn_return);
        backButton.setOnClickListener(this);
    }

    private void bindSettingItems(View v) {
        pushItem = v.findViewById(R.id.rl_push);
        textSetItem = v.findViewById(R.id.rl_text_set);
        clearCacheItem = v.findViewById(R.id.rl_clear_cache_set);
        guideItem = v.findViewById(R.id.rl_yindao);
        // The guide row is hidden once the prologue has been passed.
        if (QaManager.getInstance().passPrologue()) {
            guideItem.setVisibility(View.GONE);
        } else {
            guideItem.setVisibility(View.VISIBLE);
        }
        checkNewView = v.findViewById(R.id.rl_check_new);
        helpView = v.findViewById(R.id.rl_help);
        rateView = v.findViewById(R.id.rl_dafen);
        aboutView = v.findViewById(R.id.rl_about);
        logoutView = v.findViewById(R.id.rl_logout);
        // Sets logout visibility for the current login state; onUserAdded and onUserRemoved keep
        // it current afterwards.
        if (UserManager.getInstance().isLogin()) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }
        pushItem.setOnClickListener(this);
        textSetItem.setOnClickListener(this);
        // The long-click log viewer is attached only in debug builds.
        if (AppConstant.DEBUG) {
            clearCacheItem.setOnLongClickListener(new CacheInfoLongClickListener());
        }
        clearCacheItem.setOnClickListener(this);
        guideItem.setOnClickListener(this);
        checkNewView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        cacheSizeText = (TextView) v.findViewById(R.id.tv_size);
        versionText = (TextView) v.findViewById(R.id.setting_version_text);
        versionText.setText(ContentEncoder.getVersionName(getActivity()));
        wifiSwitch = (SlideSwitch) v.findViewById(R.id.wifi_open_select);
        // The switch starts from the saved flag. Its change listener saves each new value and
        // reapplies the fetch ban.
        wifiSwitch.setState(wifiEnabled);
        wifiSwitch.setOnSwitchChangeListener(new WifiSwitchListener(this));
        wifiSwitch.setOnClickListener(this);
    }

    /**
     * Reads from app config whether images may be fetched. It gives the same answer to the Fresco
     * manager and to the engine's fetch controller, so both loaders agree.
     */
    final void updateWifiForbid() {
        if (AppConfigUtils.canFetchImages(getActivity())) {
            LogUtils.d("FM", "*****  SettingFragment setOnclickViewForWifi: not deny ");
            FrescoManager.getInstance().forbidFetch(false);
            DebugConfig.getInstance().getFetchController().setForbidFetch(false);
        } else {
            LogUtils.d("FM", "*****  SettingFragment setOnclickViewForWifi:  deny ");
            FrescoManager.getInstance().forbidFetch(true);
            DebugConfig.getInstance().getFetchController().setForbidFetch(true);
        }
    }

    /**
     * Returns true for every key, so each key is reported as consumed; only Back closes the
     * screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // One handler for every row and for the title back button, chosen by view id. An id with
        // no matching branch does nothing.
        int id = view.getId();
        if (id == R.id.rl_push) {
            getActivity().startActivity(new Intent(getActivity(), PushSettingActivity.class));
        } else if (id == R.id.rl_text_set) {
            getActivity().startActivity(new Intent(getActivity(), TextSettingActivity.class));
        } else if (id == R.id.rl_clear_cache_set) {
            showClearDialog();
        } else if (id == R.id.rl_yindao) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), GuideActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.rl_check_new) {
            // The version check is wrapped in VersionCheckTask and handed to an
            // AttentionActionDialog rather than run directly.
            new AttentionActionDialog(getActivity(), new VersionCheckTask(this));
        } else if (id == R.id.rl_help) {//帮助和反馈
            AppConfigUtils.openHelpFeedback(getActivity());
        } else if (id == R.id.rl_dafen) {
            // The rate event is recorded even when the market could not be opened.
            openMarket();
            StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_RATE_APP, "", null);
        } else if (id == R.id.rl_about) {
            getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (id == R.id.title_turn_return) {
            finishActivity();
        } else if (id == R.id.rl_logout) {
            showLogoutDialog();
        }
    }

    final void checkVersion() {
        VersionUpdateManager.getInstance().request();
    }

    /**
     * 关闭Activity
     */
    protected void finishActivity() {
        getActivity().finish();
        // The transition is set right after finish, replacing the default exit animation with a
        // slide to the right.
        getActivity().overridePendingTransition(R.anim.push_still,
                R.anim.push_right_out);
    }

    /**
     * 缓存任务完成回调函数
     */
    @Override
    public void onCacheTaskEnd() {
        // The old value is captured before updateCacheSize overwrites cacheSizeStr. Example: 3.4
        // then 1.2 starts another pass; 1.2 then 1.2, or any new value of 0.0, dismisses the
        // loading dialog.
        final BigDecimal previousSize = new BigDecimal(cacheSizeStr);
        updateCacheSize();
        final BigDecimal currentSize = new BigDecimal(cacheSizeStr);
        // cacheSizeStr has one decimal, so anything under 0.1 MB counts as empty and stops the
        // loop; a pass that does not shrink the size also stops it.
        if (0.0 != currentSize.doubleValue() && currentSize.compareTo(previousSize) < 0) {
            startClearCache();
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

    }

    public void startClearCache() {
        // Each call runs the clearing pass on a new thread, so file deletion stays off the main
        // thread.
        new Thread(new CacheClearTask(this)).start();
    }

    /**
     * Recursively deletes the files under path but keeps every directory, including path itself.
     * Returns false if path is missing or not a directory. Otherwise it returns true only when at
     * least one subdirectory was found at the top level; deletion failures do not change the
     * result.
     */
    public static boolean deleteFolderContents(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return flag;
        }

        String[] tempArr = file.list();

        for (int i = 0; i < tempArr.length; i++) {
            File temp = null;
            // The separator check avoids a doubled separator when path already ends with one.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempArr[i]);
            } else {
                temp = new File(path + File.separator + tempArr[i]);
            }

            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                deleteFolderContents(path + "/" + tempArr[i]);//递归删除文件夹里面的文件
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Rebuilds the main disk cache location from Fresco's config: the supplied base directory plus
     * the configured subdirectory name. The directory may not exist yet.
     */
    public File getImageCacheDir() {
        DiskCacheConfig diskCacheConfig = FrescoManager.getInstance().getImagePipelineConfig().getMainDiskCacheConfig();
        File dir = diskCacheConfig.getBaseDirectoryPathSupplier().get();
        dir = new File(dir, diskCacheConfig.getBaseDirectoryName());
        return dir;

    }

    /**
     * Recursively sums file lengths in bytes under dir. A plain file gives its own length. A
     * missing path, an empty directory or a directory that cannot be listed gives a zero Size.
     */
    protected Size computeSize(File dir) {
        Size size;
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                size = new Size();
                if (files != null && files.length > 0) {
                    for (File fil : files) {
                        Size s = computeSize(fil);
                        long current = size.getValue();
                        size.setValue(current + s.getValue());
                    }
                }

            } else {
                size = new Size();
                long len = dir.length();
                size.setValue(len);
            }
        } else {
            size = new Size();
        }
        return size;
    }

    /**
     * Sums the sizes of database files whose priority is 0 or below. Entries with a positive
     * priority are skipped and do not count as cache.
     */
    Size computeDbSize() {
        if (AppConstant.DEBUG) {
            if (cacheLog == null) {
                cacheLog = new ArrayList<String>();
            }
        }
        long value = 0;
        String info;
        BigDecimal bigDecimal;
        String parent;
        File dir;
        // The database folder depends on an engine setting: either a db subdirectory or the base
        // directory.
        if (DebugConfig.useDbSubDir) {
            dir = PathUtils.getDirectory(getActivity(), "/db");
        } else {
            dir = PathUtils.getDirectory(getActivity());
        }
        // The trailing separator lets each entry's relative path be appended directly.
        parent = dir.getAbsolutePath() + File.separator;
        for (DBConstant dbc : DBConstant.values()) {
            int priority = dbc.getPriority();
            boolean serial = dbc.isSerial();
            if (priority > 0) {
                continue;
            }
            // A non-serial entry is one file at a fixed path. A serial entry may span several
            // files in the same folder whose names contain its prefix.
            if (!serial) {
                String name = parent + dbc.getPath();
                File file = new File(name);
                if (file != null && file.exists()) {
                    long path = file.length();
                    info = "name:" + name + ", size:" + path;
                    LogUtils.d("CLEAR", info);
                    if (AppConstant.DEBUG) {
                        cacheLog.add(info);
                    }
                    value += path;
                }
            } else {
                String prefix = dbc.getPrefix();
                File[] files = dir.listFiles(new PrefixFilenameFilter(this, prefix));
                for (File file : files) {
                    if (file != null && file.exists()) {
                        final long path = file.length();
                        final String name = file.getAbsolutePath();
                        info = "name:" + name + ", size:" + path;
                        LogUtils.d("CLEAR", info);
                        if (AppConstant.DEBUG) {
                            cacheLog.add(info);
                        }
                        value += path;
                    }
                }
            }


        }
        Size size = new Size();
        size.setValue(value);
        bigDecimal = new BigDecimal(String.valueOf(size.getMSize()));
        info = "total:" + value + "[" + bigDecimal.setScale(2, BigDecimal.ROUND_DOWN).toString() + "]";
        LogUtils.d("CLEAR", info);
        if (AppConstant.DEBUG) {
            cacheLog.add("size:" + cacheLog.size());
            cacheLog.add(info);
        }
        return size;
    }

    private void showClearDialog() {
        // Nothing is deleted here; the user's choice goes to the two listeners, each of which
        // receives this fragment.
        clearDialog = new AlertDialogBuilder(getActivity()).setTitle("提示")
                .setMessage("确认清除吗？")
                .setPositiveButton("确定", new SettingClearCacheConfirmListener(this))
                .setNegativeButton("取消", new SettingClearCacheCancelListener(this));
        clearDialog.create().show();
    }

    /**
     * 到应用市场评分
     */
    private void openMarket() {
        try {
            // Builds a market URI for this package. If no app handles it, startActivity throws
            // ActivityNotFoundException and a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Couldn't launch the market !", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void showLogoutDialog() {
        if (UserManager.getInstance().isLogin()) {
            // The dialog gets ShareFinishCallback, which closes this screen when logout completes.
            ShareDialog shareDialog = new ShareDialog(getActivity(), new ShareFinishCallback(this));
            shareDialog.create().show();
        }
    }

    @Override
    public void onUserAdded(String key, PlatformType platform, UserItem newUser) {
        // Account events can arrive before the views are bound, hence the null checks here and in
        // onUserRemoved.
        if (logoutView != null) {
            logoutView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserRemoved(UserItem removeUser) {
        if (logoutView != null) {
            logoutView.setVisibility(View.GONE);
        }
    }

    /**
     * Debug aid that joins the stored log lines and a fresh image pipeline size into one dialog.
     * Nothing is shown before the first size update. It returns false, so the long press is not
     * marked as consumed.
     */
    class CacheInfoLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            if (cacheLog != null) {
                StringBuilder builder = new StringBuilder();
                for (String s : cacheLog) {
                    builder.append(s + "\n");
                }
                final File imageDir = getImageCacheDir();
                builder.append("ImagePipeLine Size:" + computeSize(imageDir).getMSize() + "\n");
                String content = builder.toString();
                if (TextUtils.isEmpty(content)) {
                    content = "无";
                }
                TextDialog dialog = new CacheLogDialog(this, getActivity());
                dialog.setContent(content);
                dialog.show();
            }
            return false;
        }
    }
}
