/*
 * Shows a popup menu over an activity window, with share-platform buttons and function buttons in
 * two horizontally paged grids of four cells each. The constructor splits the given models into a
 * share list and a function list by comparing each method's ordinal with ShareMethod.FUNCTION. It
 * then builds one inflated page per group of four and hands the page lists to two pager adapters,
 * which onShow attaches while hiding empty sections. A share click goes through
 * AttentionActionDialog and then authorizeAndShare, which routes the SinaWeibo platform type
 * through AuthorizeManager first and shares directly for others. A function click closes the menu
 * and is dispatched to listeners registered with setMethodClickListener, or handled in place for
 * copying and opening links. setShareModel and setMethodEnabled change models and call
 * refreshPages, which rebuilds the filtered lists, groups and page views together.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.StringUtils;
import com.sina.engine.base.config.DebugConfig;
import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.helper.OneKeyShareHelper;
import com.sina.sinagame.share.helper.PlatformCallback;
import com.sina.sinagame.share.api.PlatformResultCallback;
import com.sina.sinagame.share.entity.ShareParams;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.platforms.PlatformManager;
import com.sina.sinagame.share.platforms.PlatformType;
import com.sina.sinagame.sharesdk.AuthorizeCallback;
import com.sina.sinagame.sharesdk.AuthorizeListener;
import com.sina.sinagame.sharesdk.AuthorizeManager;
import com.sina.sinagame.windowattacher.WindowAttacher;
import com.sina.sinaraider.custom.view.MessageDialog;
import com.sina.sinaraider.custom.viewpagerindicator.IconPageIndicator;
import com.sina.sinaraider.custom.viewpagerindicator.IconPageProvider;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.util.BitmapUtils;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享浮动菜单实现
 */
class SharePopup extends WindowAttacher implements OneKeyShareHelper {
    protected final boolean locked = false;
    /**
     * Stored as passed to the constructor, not copied, and includes hidden models; refreshPages
     * filters it again after setShareModel or setMethodEnabled.
     */
    protected List<ShareSelectModel> allModels = new ArrayList<ShareSelectModel>();
    /**
     * Visible models whose method ordinal is below ShareMethod.FUNCTION, in the order of
     * allModels.
     */
    protected List<ShareSelectModel> shareModels = new ArrayList<ShareSelectModel>();
    /**
     * Visible models whose method ordinal is above ShareMethod.FUNCTION; when empty, onShow hides
     * the whole function section.
     */
    protected List<ShareSelectModel> funcModels = new ArrayList<ShareSelectModel>();
    /**
     * One inflated page per ShareGroup, index-aligned with shareGroups (funcPageViews with
     * funcGroups); the adapters read both lists by the same position.
     */
    List<View> sharePageViews = new ArrayList<View>();
    List<View> funcPageViews = new ArrayList<View>();

    // 分享部分的内容
    View middleLine;
    View middleBlank;
    View sharePagerLayout;
    View shareIndicatorContainer;
    ViewPager sharePager;
    IconPageIndicator shareIndicator;
    View shareBottomBlank;

    // 功能部分的内容
    View funcPagerLayout;
    View funcIndicatorContainer;
    ViewPager funcPager;
    IconPageIndicator funcIndicator;
    View funcBottomBlank;

    // 分享页与功能页的适配器
    SharePagerAdapter sharePagerAdapter;
    FuncPagerAdapter funcPagerAdapter;

    /**
     * Receives the platform object from shareToPlatform after every share, including null when no
     * platform was created.
     */
    protected PlatformCallback platformCallback;

    // 功能按钮的点击监听器
    protected OnClickListener collectClickListener;
    protected OnClickListener fontClickListener;
    protected OnClickListener activateClickListener;
    protected OnClickListener launchClickListener;
    protected OnClickListener downloadClickListener;
    protected OnClickListener editClickListener;
    protected OnClickListener deleteClickListener;
    protected OnClickListener reportClickListener;
    protected OnClickListener refreshClickListener;

    // 授权回调
    protected AuthorizeCallback callback;

    // 收藏状态，为true时收藏按钮显示为取消收藏
    protected boolean collected = false;

    // 此浮动菜单所挂接的新闻ID
    protected String newsId;

    /**
     * Every constructor ends up here, and this one always passes the popup layout and animation
     * container to WindowAttacher.
     */
    protected SharePopup(Activity activity, int layoutId, int contentLayoutId) {
        super(activity, R.layout.sina_raider_onekeyshare_popupwindow, R.id.popup_animation_layout);
    }

    /**
     * models may be null: both filters then return empty lists, no pages are built and onShow
     * hides both sections.
     */
    public SharePopup(Activity activity, List<ShareSelectModel> models, PlatformCallback platformCallback) {
        this(activity);

        setAnimations(R.anim.mysharesdk_select_in, R.anim.mysharesdk_select_out);

        // Filtering must come before page building, because the build methods group only the
        // filtered lists and fill shareGroups and funcGroups, which the adapters read by position.
        this.allModels = models;
        this.shareModels = filterShareModels(allModels);
        this.funcModels = filterFuncModels(allModels);

        this.sharePageViews = buildSharePages(shareModels);
        this.funcPageViews = buildFuncPages(funcModels);

        this.sharePagerAdapter = new SharePagerAdapter();
        this.funcPagerAdapter = new FuncPagerAdapter();

        this.sharePagerAdapter.setPageViews(sharePageViews);
        this.funcPagerAdapter.setPageViews(funcPageViews);

        this.platformCallback = platformCallback;
    }

    public SharePopup(Activity activity) {
        this(activity, R.layout.sina_raider_onekeyshare_popupwindow, R.id.popup_animation_layout);
    }

    /**
     * Looks up both sections' views once; onShow and the adapters depend on these fields being
     * set. A tap on the animation container dismisses the menu.
     */
    @Override
    public void initViews(View conentView) {
        // 动画
        conentView.findViewById(R.id.popup_animation_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMenu();
            }
        });

        middleLine = conentView.findViewById(R.id.middle_line);
        middleBlank = conentView.findViewById(R.id.middle_blank);

        sharePagerLayout = conentView.findViewById(R.id.share_pager_layout);
        shareIndicatorContainer = conentView.findViewById(R.id.share_indicator_container);
        sharePager = (ViewPager) conentView.findViewById(R.id.share_focusad);
        // setOverScrollMode exists from API level 9, so older devices skip it; NEVER removes the
        // edge effect when dragging past the first or last page.
        if (Build.VERSION.SDK_INT >= 9) {
            sharePager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        shareIndicator = (IconPageIndicator) conentView.findViewById(R.id.share_indicator);
        shareIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }
        });
        shareIndicator.setIndicatorStyle(R.attr.focusCricleStyle);
        shareBottomBlank = conentView.findViewById(R.id.share_bottom_blank);

        funcPagerLayout = conentView.findViewById(R.id.func_pager_layout);
        funcIndicatorContainer = conentView.findViewById(R.id.func_indicator_container);
        funcPager = (ViewPager) conentView.findViewById(R.id.func_focusad);
        if (Build.VERSION.SDK_INT >= 9) {
            funcPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        funcIndicator = (IconPageIndicator) conentView.findViewById(R.id.func_indicator);
        funcIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }
        });
        funcIndicator.setIndicatorStyle(R.attr.focusCricleStyle);
        funcBottomBlank = conentView.findViewById(R.id.func_bottom_blank);
    }

    /**
     * The function section is set up before the share section, and the order matters: when
     * shareModels is empty, the second block hides middleLine and middleBlank again. So middleLine
     * shows only when both sections have items, and middleBlank whenever the share section has
     * items. Example: 2 function models and 0 share models leave only funcPagerLayout visible.
     */
    @Override
    public void onShow(View parent) {
        super.onShow(parent);

        if (funcModels.size() == 0) {
            middleLine.setVisibility(View.GONE);
            middleBlank.setVisibility(View.GONE);
            funcPagerLayout.setVisibility(View.GONE);
        } else {
            middleLine.setVisibility(View.VISIBLE);
            middleBlank.setVisibility(View.VISIBLE);
            funcPagerLayout.setVisibility(View.VISIBLE);

            // Adapters are attached on every show, using the page views already built by the
            // constructor or by refreshPages.
            funcPager.setAdapter(funcPagerAdapter);
            funcIndicator.setViewPager(funcPager);
            funcPager.setCurrentItem(0);

            // funcIconIds holds one entry per page, so a size below 2 means a single page. The
            // indicator then turns INVISIBLE, which keeps its space, while the bottom blank is
            // removed.
            if (funcIconIds.size() < 2) {
                funcIndicator.setVisibility(View.INVISIBLE);
                funcBottomBlank.setVisibility(View.GONE);
            } else {
                funcIndicator.setVisibility(View.VISIBLE);
                funcIndicator.setCurrentItem(0);
                funcBottomBlank.setVisibility(View.VISIBLE);
            }
            funcPagerAdapter.notifyDataSetChanged();
        }

        if (shareModels.size() == 0) {
            middleLine.setVisibility(View.GONE);
            middleBlank.setVisibility(View.GONE);
            sharePagerLayout.setVisibility(View.GONE);
        } else {
            middleBlank.setVisibility(View.VISIBLE);
            sharePagerLayout.setVisibility(View.VISIBLE);

            sharePager.setAdapter(sharePagerAdapter);
            shareIndicator.setViewPager(sharePager);
            sharePager.setCurrentItem(0);

            // Same single-page rule as the function section, counted with shareIconIds.
            if (shareIconIds.size() < 2) {
                shareIndicator.setVisibility(View.INVISIBLE);
                shareBottomBlank.setVisibility(View.GONE);
            } else {
                shareIndicator.setVisibility(View.VISIBLE);
                shareIndicator.setCurrentItem(0);
                shareBottomBlank.setVisibility(View.VISIBLE);
            }
            sharePagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 这个方法可以用来动态刷新某个按钮的内容。
     */
    @Override
    public void setShareModel(ShareSelectModel model) {
        // Every stored model, visible or not, is handed the given model through cloneAttribute,
        // which decides what changes. The pages are then rebuilt so the buttons show the result.
        for (ShareSelectModel shareSelectModel : allModels) {
            shareSelectModel.cloneAttribute(model);
        }

        refreshPages();
    }

    /**
     * 刷新分页
     */
    protected void refreshPages() {
        // Filters, groups and page views are rebuilt together so their positions stay aligned.
        // Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes each pager
        // drop its old pages and instantiate the new views.
        shareModels = filterShareModels(allModels);
        funcModels = filterFuncModels(allModels);

        sharePageViews = buildSharePages(shareModels);
        funcPageViews = buildFuncPages(funcModels);

        sharePagerAdapter.setPageViews(sharePageViews);
        sharePagerAdapter.notifyDataSetChanged();

        funcPagerAdapter.setPageViews(funcPageViews);
        funcPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void show(Activity activity, String id) {
        // Only debug builds reject a null id; otherwise null is stored and the menu is shown
        // anyway.
        if (DebugConfig.DEBUG && id == null) {
            throw new IllegalArgumentException("newsid should not be null!");
        }
        this.newsId = id;
        show();
    }

    @Override
    public void setMethodClickListener(ShareMethod shareMethod, OnClickListener listener) {
        // One listener per function method: a later call replaces the earlier one, and null clears
        // it. Methods not listed here, such as share platforms, COPY_URL and OPEN_URL, are
        // ignored.
        if (ShareMethod.COLLECT == shareMethod) {
            this.collectClickListener = listener;
        } else if (ShareMethod.FONT == shareMethod) {
            this.fontClickListener = listener;
        } else if (ShareMethod.ACTIVATE == shareMethod) {
            this.activateClickListener = listener;
        } else if (ShareMethod.LAUNCH == shareMethod) {
            this.launchClickListener = listener;
        } else if (ShareMethod.DOWNLOAD == shareMethod) {
            this.downloadClickListener = listener;
        } else if (ShareMethod.EDIT == shareMethod) {
            this.editClickListener = listener;
        } else if (ShareMethod.DELETE == shareMethod) {
            this.deleteClickListener = listener;
        } else if (ShareMethod.REPORT == shareMethod) {
            this.reportClickListener = listener;
        } else if (ShareMethod.REFRESH == shareMethod) {
            this.refreshClickListener = listener;
        }
    }

    @Override
    public void setShareListener(AuthorizeCallback callback) {
        this.callback = callback;
    }

    public boolean isMenuShowing() {
        return isShowing();
    }

    public void hideMenu() {
        dismiss();
    }

    /**
     * 将功能按钮的点击事件分发给外部设置的监听器；复制链接和打开链接为内置功能。
     */
    protected void dispatchClick(View view, ShareSelectModel selectModel) {

        // A listed function method without a registered listener does nothing, and so does a
        // share-platform method. Only COPY_URL and OPEN_URL are handled here without a listener.
        ShareMethod method = selectModel.getMethod();

        if (ShareMethod.COLLECT == method) {
            if (collectClickListener != null) {
                collectClickListener.onClick(view);
            }
        } else if (ShareMethod.FONT == method) {
            if (fontClickListener != null) {
                fontClickListener.onClick(view);
            }
        } else if (ShareMethod.ACTIVATE == method) {
            if (activateClickListener != null) {
                activateClickListener.onClick(view);
            }
        } else if (ShareMethod.LAUNCH == method) {
            if (launchClickListener != null) {
                launchClickListener.onClick(view);
            }
        } else if (ShareMethod.DOWNLOAD == method) {
            if (downloadClickListener != null) {
                downloadClickListener.onClick(view);
            }
        } else if (ShareMethod.EDIT == method) {
            if (editClickListener != null) {
                editClickListener.onClick(view);
            }
        } else if (ShareMethod.DELETE == method) {
            if (deleteClickListener != null) {
                deleteClickListener.onClick(view);
            }
        } else if (ShareMethod.REFRESH == method) {
            if (refreshClickListener != null) {
                refreshClickListener.onClick(view);
            }
        } else if (ShareMethod.REPORT == method) {
            if (reportClickListener != null) {
                reportClickListener.onClick(view);
            }
        }else if(ShareMethod.COPY_URL==method){

            // Needs both an activity and a non-null web url; otherwise the click does nothing and
            // no message is shown.
            if(getActivity()!=null&&selectModel.getWeb_url()!=null){
                // Uses the android.text ClipboardManager, whose setText puts the url on the
                // clipboard as plain text; a message dialog then confirms the copy.
                ClipboardManager cmb = (ClipboardManager)  getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(selectModel.getWeb_url());
                new MessageDialog(getActivity())
                        .setMessage("已将当前链接复制到剪贴板").show();
            }

        }
        else if(ShareMethod.OPEN_URL==method){

            if(getActivity()!=null&&selectModel.getWeb_url()!=null){
                // Only urls that StringUtils.isWebUrl accepts are opened, through an ACTION_VIEW
                // intent; any other non-null url shows an operation-failed message instead.
                if(StringUtils.isWebUrl(selectModel.getWeb_url())){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(selectModel.getWeb_url()));
                    getActivity().startActivity(intent);
                }else {
                    new MessageDialog(getActivity())
                            .setMessage("操作失败").show();
                }

            }
        }

    }

    /**
     * 新浪微博需先授权再分享，其他平台直接分享。
     */
    protected void authorizeAndShare(ShareSelectModel model) {

        // The method is mapped to a PlatformType by comparing enum names without regard to case.
        // The first match wins and no match leaves null; for example, a method named SINAWEIBO
        // would map to PlatformType.SinaWeibo.
        PlatformType mPlatformType = null;
        ShareMethod method = model.getMethod();
        if (method != null) {
            for (PlatformType t : PlatformType.values()) {
                if (t.name().equalsIgnoreCase(method.name())) {
                    mPlatformType = t;
                    break;
                }
            }
        }

        // For SinaWeibo, AuthorizeManager.doInAuthorized receives the ShareRunnable and decides
        // when it runs. Every other type, null included, shares at once on the calling thread.
        if (PlatformType.SinaWeibo == mPlatformType) {
            AuthorizeManager.getInstance().doInAuthorized(getActivity(), new ShareRunnable(model));
        } else {
            new ShareRunnable(model).run();
        }

    }

    /**
     * 某个按钮的分享任务
     */
    class ShareRunnable implements Runnable {

        ShareSelectModel model;

        public ShareRunnable(ShareSelectModel model) {
            this.model = model;
        }

        @Override
        public void run() {

            // The listener's callbacks are empty, so the authorize result is not acted on here;
            // callers see only the platform object passed to platformCallback.
            shareToPlatform(model, new AuthorizeListener() {

                public void onError(int platformId, Throwable error) {
                }

                public void onComplete(int platformId, Object step, Bundle ext) {
                }

                public void onCancel(int platformId) {
                }
            });
        }

    }

    protected void shareToPlatform(ShareSelectModel model, AuthorizeListener listener) {

        // Same name-based PlatformType lookup as authorizeAndShare; a null type is passed on to
        // PlatformManager as is.
        PlatformType mPlatformType = null;
        ShareMethod method = model.getMethod();
        if (method != null) {
            for (PlatformType t : PlatformType.values()) {
                if (t.name().equalsIgnoreCase(method.name())) {
                    mPlatformType = t;
                    break;
                }
            }
        }

        // The listener is wrapped by AuthorizeManager's authorize adapter before the platform
        // object is created.
        PlatformResultCallback platform = PlatformManager.getInstance().getPlatform(getActivity(), mPlatformType, AuthorizeManager.getInstance().getAuthorizeAdapter(listener));

        ShareParams mParams = new ShareParams();
        mParams.title = model.getTitle();
        mParams.text = model.getContent();
        mParams.web_url = model.getWeb_url();
        mParams.img = model.getImage();
        mParams.imgUrl = model.getImgUrl();

        // Image fallback order: the model's bitmap, then a bitmap fetched through FrescoManager
        // from imgUrl, then the bundled share_logo resource.
        if (mParams.img == null) {
            if (mParams.imgUrl != null) {
                mParams.img = BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(mParams.imgUrl));
            }
            if (mParams.img == null) {
                mParams.img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.share_logo);
            }
        }

        // The default logo url is filled in after the bitmap step, so the Fresco fetch above only
        // ever uses a url the model supplied.
        if (mParams.imgUrl == null || mParams.imgUrl.length() == 0) {
            mParams.imgUrl = getActivity().getString(R.string.app_logo_url);
        }

        mParams.appname = model.getAppname();
        // appname must be resolved before title and text, since both fall back to it. Example: a
        // model with empty title, content and appname shares the app_name string as both title and
        // text.
        if (mParams.appname == null || mParams.appname.length() == 0) {
            mParams.appname = getActivity().getString(R.string.app_name);
        }

        // title和text为空时自动填appname。
        if (mParams.title == null || mParams.title.length() == 0) {
            mParams.title = mParams.appname;
        }
        if (mParams.text == null || mParams.text.length() == 0) {
            mParams.text = mParams.appname;
        }

        if (mParams.web_url == null || mParams.web_url.length() == 0) {
            mParams.web_url = getActivity().getString(R.string.app_web_url);
        }

        // 实际增加分享信息
        if (platform != null) {
            platform.share(mParams);
        }
        // The callback is called even when platform is null; in that case nothing was shared and
        // it receives null.
        if (platformCallback != null) {
            platformCallback.returnPlatform(platform);
        }
    }

    /**
     * 从全列表过滤出分享列表
     */
    private List<ShareSelectModel> filterShareModels(List<ShareSelectModel> all) {
        // FUNCTION acts as a divider in ShareMethod's declaration order. Methods declared before
        // it become share buttons and methods after it become function buttons, while FUNCTION
        // itself lands in neither list. Null models, null methods and hidden models are skipped,
        // and the input order is kept.
        List<ShareSelectModel> shareModels = new ArrayList<ShareSelectModel>();
        if (all != null) {
            for (ShareSelectModel selectModel : all) {
                if (selectModel == null || selectModel.getMethod() == null) {
                    continue;
                }
                if (!selectModel.isVisible()) {
                    continue;
                }
                if (ShareMethod.FUNCTION.ordinal() > selectModel.getMethod().ordinal()) {
                    shareModels.add(selectModel);
                }
            }
        }
        return shareModels;
    }

    /**
     * 从全列表过滤出功能列表
     */
    private List<ShareSelectModel> filterFuncModels(List<ShareSelectModel> all) {
        List<ShareSelectModel> funcModels = new ArrayList<ShareSelectModel>();
        if (all != null) {
            for (ShareSelectModel selectModel : all) {
                if (selectModel == null || selectModel.getMethod() == null) {
                    continue;
                }
                if (!selectModel.isVisible()) {
                    continue;
                }
                // Strictly greater than FUNCTION's ordinal, the mirror of filterShareModels.
                if (ShareMethod.FUNCTION.ordinal() < selectModel.getMethod().ordinal()) {
                    funcModels.add(selectModel);
                }
            }
        }
        return funcModels;
    }

    /**
     * One icon id per built page, all the same drawable, so its size is the page count that onShow
     * checks. Field initializers run after the super constructor returns and before the
     * constructor body, so these lists exist when the constructor builds pages.
     */
    private List<Integer> shareIconIds = new ArrayList<Integer>();
    /**
     * Groups of four models, index-aligned with sharePageViews; SharePagerAdapter.getGroup reads
     * them by page position.
     */
    List<ShareGroup> shareGroups = new ArrayList<ShareGroup>();

    private List<View> buildSharePages(List<ShareSelectModel> models) {
        List<View> pageList = new ArrayList<View>();

        // Both lists are cleared because refreshPages calls this method again; without clearing,
        // groups and icons from earlier builds would remain.
        shareIconIds.clear();
        shareGroups.clear();

        if (models != null && models.size() > 0) {
            // The page count is size divided by 4, rounded up. Example: 6 models give 6 / 4 = 1
            // with remainder 2, so 2 groups. Models 0-3 fill page 0, cells 0-3; models 4 and 5
            // fill page 1, cells 0 and 1; cells 2 and 3 keep ShareGroup's empty placeholders.
            final int cols = 4;
            final int size = models.size();
            final int remainder = size % cols;
            int realSize = size / cols;
            if (remainder > 0) {
                realSize = realSize + 1;
            }
            for (int i = 0; i < realSize; i++) {
                shareGroups.add(new ShareGroup());
            }

            int current = 0;
            int currentCell = 0;
            for (int i = 0; i < size; i++) {
                // Moves to the next group after every fourth model. The reset happens before the
                // write, so current never passes realSize - 1.
                if (currentCell >= cols) {
                    currentCell = 0;
                    current++;
                }
                ShareSelectModel model = models.get(i);
                shareGroups.get(current).setModel(currentCell, model);
                currentCell++;
            }
        }

        // Runs over the groups built above; with no models there are no groups, and an empty page
        // list is returned.
        for (ShareGroup g : shareGroups) {
            final ViewGroup pageView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.one_key_share_item_quar, null, false);

            pageList.add(pageView);

            for (int i = 0; i < 4; i++) {
                // Cell views are found by resource name, R.id.myshare_select_item_title_0 through
                // _3, via RunningEnvironment. Every cell gets a listener bound to the model in the
                // same slot, placeholders included.
                View shareItemTitle = pageView.findViewById(RunningEnvironment.getInstance().getResId("R.id.myshare_select_item_title_" + i));
                shareItemTitle.setOnClickListener(new SharePageClickListener(g.getModel(i)));
            }

            this.shareIconIds.add(R.drawable.focus_calendar_icon);
        }

        return pageList;
    }

    private List<Integer> funcIconIds = new ArrayList<Integer>();
    List<ShareGroup> funcGroups = new ArrayList<ShareGroup>();

    /**
     * Same grouping and page building as buildSharePages, but fills funcGroups and funcIconIds and
     * attaches FuncPageClickListener to each cell.
     */
    private List<View> buildFuncPages(List<ShareSelectModel> models) {
        List<View> pageList = new ArrayList<View>();

        funcIconIds.clear();
        funcGroups.clear();

        if (models != null && models.size() > 0) {
            final int cols = 4;
            final int size = models.size();
            final int remainder = size % cols;
            int realSize = size / cols;
            if (remainder > 0) {
                realSize = realSize + 1;
            }
            for (int i = 0; i < realSize; i++) {
                funcGroups.add(new ShareGroup());
            }

            int current = 0;
            int currentCell = 0;
            for (int i = 0; i < size; i++) {
                if (currentCell >= cols) {
                    currentCell = 0;
                    current++;
                }
                ShareSelectModel model = models.get(i);
                funcGroups.get(current).setModel(currentCell, model);
                currentCell++;
            }
        }

        for (ShareGroup g : funcGroups) {
            final ViewGroup pageView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.one_key_share_item_quar, null, false);

            pageList.add(pageView);

            for (int i = 0; i < 4; i++) {
                View shareItemTitle = pageView.findViewById(RunningEnvironment.getInstance().getResId("R.id.myshare_select_item_title_" + i));
                shareItemTitle.setOnClickListener(new FuncPageClickListener(g.getModel(i)));
            }

            this.funcIconIds.add(R.drawable.focus_calendar_icon);
        }

        return pageList;
    }

    /**
     * 动态的隐藏或显示某个按钮
     */
    @Override
    public void setMethodEnabled(ShareMethod shareMethod, boolean visible) {
        // Sets visibility on every model with that method, so duplicates switch together; a null
        // method does nothing. Hidden models are dropped by the filters, so later buttons move up
        // to fill the gap. Example: hiding the second of five share models leaves four, which now
        // fit on one page.
        if (shareMethod != null && allModels != null) {
            for (ShareSelectModel s : allModels) {
                if (s == null) {
                    continue;
                }
                if (shareMethod == s.getMethod()) {
                    s.setVisible(visible);
                }
            }
            refreshPages();
        }
    }

    /**
     * Serves prebuilt page views instead of inflating them. getItemPosition always returns
     * POSITION_NONE, so every notifyDataSetChanged recreates all pages; pageViews and the group
     * list must have the same length.
     */
    class SharePagerAdapter extends PagerAdapter implements IconPageProvider {

        protected List<View> pageViews = new ArrayList<View>();

        public void setPageViews(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in pageViews, and instantiateItem can add it again.
            if (object instanceof View) {
                View view = (View) object;
                ((ViewPager) container).removeView(view);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        protected ShareGroup getGroup(int position) {
            return shareGroups.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Cells are refreshed on every instantiation, so model changes show once a page is
            // recreated.
            ShareGroup g = getGroup(position);
            View view = pageViews.get(position);

            // 刷新控件内容
            for (int i = 0; i < 4; i++) {
                TextView shareItemTitle = (TextView) view.findViewById(RunningEnvironment.getInstance().getResId("R.id.myshare_select_item_title_" + i));
                ShareSelectModel model = g.getModel(i);

                // setCompoundDrawables draws using the drawable's bounds, so these are set to its
                // minimum size first. A cell with no model or an icon id of 0 is made INVISIBLE,
                // which keeps the other cells in place.
                if (model != null && model.getIconId() != 0) {
                    shareItemTitle.setVisibility(View.VISIBLE);
                    shareItemTitle.setText(model.getIcon_name());
                    Drawable d = getActivity().getResources().getDrawable(model.getIconId());
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

                    shareItemTitle.setCompoundDrawables(null, d, null, null);

                } else {
                    shareItemTitle.setVisibility(View.INVISIBLE);
                }
            }

            // 添加布局
            container.addView(view);

            return view;

        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getIconResId(int index) {
            // The index wraps modulo the icon count; for example, index 5 with 2 pages reads entry
            // 1.
            return shareIconIds.get(index % shareIconIds.size());
        }
    }

    /**
     * Reads funcGroups and funcIconIds instead, and adds the collect-state display to
     * instantiateItem.
     */
    class FuncPagerAdapter extends SharePagerAdapter {
        @Override
        protected ShareGroup getGroup(int position) {
            return funcGroups.get(position);
        }

        @Override
        public int getIconResId(int index) {
            return funcIconIds.get(index % funcIconIds.size());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ShareGroup g = getGroup(position);
            View view = pageViews.get(position);

            // 刷新控件内容
            for (int i = 0; i < 4; i++) {
                TextView shareItemTitle = (TextView) view.findViewById(RunningEnvironment.getInstance().getResId("R.id.myshare_select_item_title_" + i));
                ShareSelectModel model = g.getModel(i);

                if (model != null && model.getIconId() != 0) {
                    shareItemTitle.setVisibility(View.VISIBLE);
                    shareItemTitle.setText(model.getIcon_name());
                    Drawable d = getActivity().getResources().getDrawable(model.getIconId());
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

                    shareItemTitle.setCompoundDrawables(null, d, null, null);

                    // 如果是收藏按钮，则根据收藏状态特殊加以显示
                    if (ShareMethod.COLLECT == model.getMethod() && collected) {
                        // Reached only for the COLLECT method while collected is true; the icon
                        // and label set above are replaced with the cancel-collect drawable and
                        // string.
                        String text;
                        if (collected) {
                            d = getActivity().getResources().getDrawable(R.drawable.func_do_collect_cancel);
                            text = getActivity().getResources().getString(R.string.function_do_collect_cancel);
                        } else {
                            d = getActivity().getResources().getDrawable(R.drawable.func_do_collect);
                            text = getActivity().getResources().getString(R.string.function_do_collect);
                        }
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());

                        shareItemTitle.setCompoundDrawables(null, d, null, null);
                        shareItemTitle.setText(text);
                    }
                } else {
                    shareItemTitle.setVisibility(View.INVISIBLE);
                }
            }

            // 添加布局
            container.addView(view);

            return view;

        }
    }

    /**
     * 表示一个分享组，目前一个分享组最小是一个选项，最多是内部定义的个数的选项
     */
    class ShareGroup {

        final int itemCount = 4;

        List<ShareSelectModel> models;

        /**
         * Every slot starts as a new empty ShareSelectModel, so getModel returns a placeholder
         * rather than null for unfilled in-range cells.
         */
        public ShareGroup() {
            models = new ArrayList<ShareSelectModel>();
            for (int i = 0; i < itemCount; i++) {
                models.add(new ShareSelectModel());
            }
        }

        /**
         * Out-of-range indexes are ignored silently; getModel returns null for them.
         */
        public void setModel(int index, ShareSelectModel selectModel) {
            if (index < 0 || index >= itemCount) {
                return;
            }
            models.set(index, selectModel);
        }

        public ShareSelectModel getModel(int index) {
            if (index < 0 || index >= itemCount) {
                return null;
            }
            return models.get(index);
        }
    }

    /**
     * 分享按钮的点击监听
     */
    class SharePageClickListener implements OnClickListener {
        ShareSelectModel model;

        public SharePageClickListener(ShareSelectModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            // The share starts only when AttentionActionDialog calls operatinCallback, and the
            // menu stays open, unlike after a function click.
            new AttentionActionDialog(getActivity(), new AttentionActionDialog.PassportOperation() {
                @Override
                public void operatinCallback(String userId, String sina2) {
                    if (locked) {
                        return;
                    }
                    authorizeAndShare(model);
                }
            });
        }
    }

    /**
     * 功能按钮的点击监听
     */
    class FuncPageClickListener implements OnClickListener {
        ShareSelectModel model;

        public FuncPageClickListener(ShareSelectModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View view) {
            // Dismissal is requested before the listener or built-in action runs.
            hideMenu();
            dispatchClick(view, model);
        }
    }

}
