/*
 * Shows a pop-up panel of share targets and function buttons, laid out as paged grids of four
 * slots each, and routes each tap to a share, a registered click listener or a built-in action.
 * The full list of models is split into share and function lists by their method's position
 * relative to FUNCTION, each list is cut into four-slot rows, and one inflated page is built per
 * row. The row lists, page views and indicator icon lists are shared with the two pager adapters
 * and must stay index-aligned. Any change to models goes through refreshModels, which rebuilds all
 * of them together and notifies both adapters.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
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
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class SharePopupWindow extends WindowAttacher implements OneKeyShareHelper {

    /**
     * Sections of the popup layout, looked up in initViews and shown or hidden in onShow depending
     * on which model lists are empty.
     */
    View middleLine;
    View middleBlank;
    View sharePagerLayout;
    View shareIndicatorContainer;
    ViewPager shareViewPager;
    IconPageIndicator shareIndicator;
    View shareBottomBlank;
    View funcPagerLayout;
    View funcIndicatorContainer;
    ViewPager funcViewPager;
    IconPageIndicator funcIndicator;
    View funcBottomBlank;

    /**
     * Source list of every model the panel knows. The share and function lists below are always
     * rebuilt from it, so visibility or attribute changes must be made here and followed by
     * refreshModels.
     */
    protected List<ShareSelectModel> allModels = new ArrayList<ShareSelectModel>();
    protected List<ShareSelectModel> shareModels = new ArrayList<ShareSelectModel>();
    protected List<ShareSelectModel> funcModels = new ArrayList<ShareSelectModel>();
    /**
     * One inflated page per four-slot row, in the same order as shareRows and funcRows, which the
     * adapters read by the same position.
     */
    List<View> shareViews = new ArrayList<View>();
    List<View> funcViews = new ArrayList<View>();

    SharePagerAdapter shareAdapter;
    FuncPagerAdapter funcAdapter;

    /**
     * Read only by FuncPagerAdapter: when true, a COLLECT slot shows the cancel-collect icon and
     * text instead of the model's own.
     */
    protected boolean collected = false;

    /**
     * Per-method callbacks set through setMethodClickListener and invoked by dispatchClick. A null
     * listener makes the matching button do nothing beyond dismissing the popup.
     */
    protected View.OnClickListener collectListener;
    protected View.OnClickListener fontListener;
    protected View.OnClickListener activateListener;
    protected View.OnClickListener launchListener;
    protected View.OnClickListener downloadListener;
    protected View.OnClickListener editListener;
    protected View.OnClickListener deleteListener;
    protected View.OnClickListener reportListener;
    protected View.OnClickListener refreshListener;
    protected String newsId;

    /**
     * When set, receives the platform object that doShare looked up, even when that lookup
     * returned null.
     */
    protected PlatformCallback platformCallback;
    protected AuthorizeCallback shareCallback;
    protected final boolean offsetEnabled = false;

    /**
     * Starts the panel with four function models (edit, delete, copy link, report), then runs the
     * same filter, build and adapter steps as refreshModels. Which list each model ends up in
     * depends only on its method's ordinal compared with FUNCTION.
     */
    public SharePopupWindow(Activity activity) {
        this(activity, R.layout.answer_page_functions_popupwindow, R.id.popup_animation_layout);
        setAnimations(R.anim.mysharesdk_select_in, R.anim.mysharesdk_select_out);
        ShareSelectModel do_edit = new ShareSelectModel(ShareMethod.EDIT, activity.getResources().getString(R.string.function_do_edit), null, null, R.drawable.func_do_edit);
        ShareSelectModel do_delete = new ShareSelectModel(ShareMethod.DELETE, activity.getResources().getString(R.string.function_do_delete), null, null, R.drawable.func_delete);
        ShareSelectModel copy_url = new ShareSelectModel(ShareMethod.COPY_URL, activity.getResources().getString(R.string.function_do_copy), null, null, R.drawable.func_copy_link);
        ShareSelectModel report = new ShareSelectModel(ShareMethod.REPORT, activity.getResources().getString(R.string.function_do_report), null, null, R.drawable.func_do_report);
        List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();
        models.add(do_edit);
        models.add(do_delete);
        models.add(copy_url);
        models.add(report);

        // From here on allModels is this local list, so later setMethodEnabled or setShareModel
        // calls act on these four models.
        allModels = models;

        shareModels = filterShareModels(allModels);
        funcModels = filterFuncModels(allModels);
        shareViews = buildShareViews(shareModels);
        funcViews = buildFuncViews(funcModels);

        shareAdapter = new SharePagerAdapter();
        funcAdapter = new FuncPagerAdapter();

        shareAdapter.setViews(shareViews);
        funcAdapter.setViews(funcViews);
    }

    /**
     * Forwards to WindowAttacher with the functions popup layout and its animation container id.
     */
    protected SharePopupWindow(Activity activity, int layoutResID, int layoutId) {
        super(activity, R.layout.answer_page_functions_popupwindow, R.id.popup_animation_layout);
    }

    /**
     * Binds the layout's views. Both pagers and indicators must be looked up here before onShow
     * runs, because onShow uses them without null checks.
     */
    @Override
    public void initViews(View layout) {
        // A tap on the outer animation layout, outside the buttons, closes the panel.
        layout.findViewById(R.id.popup_animation_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopup();
            }
        });
        middleLine = layout.findViewById(R.id.middle_line);
        middleBlank = layout.findViewById(R.id.middle_blank);
        sharePagerLayout = layout.findViewById(R.id.share_pager_layout);
        shareIndicatorContainer = layout.findViewById(R.id.share_indicator_container);
        shareViewPager = (ViewPager) layout.findViewById(R.id.share_focusad);
        // setOverScrollMode exists only from API level 9, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 9) {
            shareViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        shareIndicator = (IconPageIndicator) layout.findViewById(R.id.share_indicator);
        shareIndicator.setOnPageChangeListener(new SharePageChangeListener(this));
        shareIndicator.setIndicatorStyle(R.attr.focusCricleStyle);
        shareBottomBlank = layout.findViewById(R.id.share_bottom_blank);
        funcPagerLayout = layout.findViewById(R.id.func_pager_layout);
        funcIndicatorContainer = layout.findViewById(R.id.func_indicator_container);
        funcViewPager = (ViewPager) layout.findViewById(R.id.func_focusad);
        if (Build.VERSION.SDK_INT >= 9) {
            funcViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        funcIndicator = (IconPageIndicator) layout.findViewById(R.id.func_indicator);
        funcIndicator.setOnPageChangeListener(new FuncPageChangeListener(this));
        funcIndicator.setIndicatorStyle(R.attr.focusCricleStyle);
        funcBottomBlank = layout.findViewById(R.id.func_bottom_blank);
    }

    /**
     * Each time the panel appears, it shows or hides the function and share sections and resets
     * each pager to its first page. The page indicator is kept only when a section has two or more
     * pages.
     */
    @Override
    public void onShow(View layout) {
        super.onShow(layout);
        // The function section is decided first. If the share list turns out empty below, that
        // branch hides the divider and gap again, even when function pages are visible.
        if (funcModels.size() == 0) {
            middleLine.setVisibility(View.GONE);
            middleBlank.setVisibility(View.GONE);
            funcPagerLayout.setVisibility(View.GONE);
        } else {
            middleLine.setVisibility(View.VISIBLE);
            middleBlank.setVisibility(View.VISIBLE);
            funcPagerLayout.setVisibility(View.VISIBLE);
            funcViewPager.setAdapter(funcAdapter);
            funcIndicator.setViewPager(funcViewPager);
            funcViewPager.setCurrentItem(0);
            // funcIconIds gets one entry per page, so fewer than two means a single page. The
            // indicator is made INVISIBLE rather than GONE, so it keeps its space while the blank
            // below it is removed.
            if (funcIconIds.size() < 2) {
                funcIndicator.setVisibility(View.INVISIBLE);
                funcBottomBlank.setVisibility(View.GONE);
            } else {
                funcIndicator.setVisibility(View.VISIBLE);
                funcIndicator.setCurrentItem(0);
                funcBottomBlank.setVisibility(View.VISIBLE);
            }
            funcAdapter.notifyDataSetChanged();
        }
        if (shareModels.size() == 0) {
            middleLine.setVisibility(View.GONE);
            middleBlank.setVisibility(View.GONE);
            sharePagerLayout.setVisibility(View.GONE);
        } else {
            // Unlike the function branch, this one does not make middleLine visible, so the
            // divider's state is left as the function branch set it.
            middleBlank.setVisibility(View.VISIBLE);
            sharePagerLayout.setVisibility(View.VISIBLE);
            shareViewPager.setAdapter(shareAdapter);
            shareIndicator.setViewPager(shareViewPager);
            shareViewPager.setCurrentItem(0);
            if (shareIconIds.size() < 2) {
                shareIndicator.setVisibility(View.INVISIBLE);
                shareBottomBlank.setVisibility(View.GONE);
            } else {
                shareIndicator.setVisibility(View.VISIBLE);
                shareIndicator.setCurrentItem(0);
                shareBottomBlank.setVisibility(View.VISIBLE);
            }
            shareAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Copies the attributes of update into every model, for example the shared title, URL or
     * image, so that whichever button is tapped shares the same content. The grids are then
     * rebuilt.
     */
    @Override
    public void setShareModel(ShareSelectModel update) {
        for (ShareSelectModel model : allModels) {
            model.cloneAttribute(update);
        }
        refreshModels();
    }

    /**
     * Rebuilds the filtered lists, rows, pages and indicator icons, then hands the new pages to
     * both adapters. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes the
     * pagers drop and re-instantiate every page.
     */
    protected void refreshModels() {
        shareModels = filterShareModels(allModels);
        funcModels = filterFuncModels(allModels);
        shareViews = buildShareViews(shareModels);
        funcViews = buildFuncViews(funcModels);

        shareAdapter.setViews(shareViews);
        shareAdapter.notifyDataSetChanged();
        funcAdapter.setViews(funcViews);
        funcAdapter.notifyDataSetChanged();
    }

    @Override
    public void show(Activity activity, String newsId) {
        if (DebugConfig.DEBUG && newsId == null) {
            throw new IllegalArgumentException("newsid should not be null!");
        }
        this.newsId = newsId;
        show();
    }

    @Override
    public void setMethodClickListener(ShareMethod method, View.OnClickListener listener) {
        if (ShareMethod.COLLECT == method) {
            collectListener = listener;
        } else if (ShareMethod.FONT == method) {
            fontListener = listener;
        } else if (ShareMethod.ACTIVATE == method) {
            activateListener = listener;
        } else if (ShareMethod.LAUNCH == method) {
            launchListener = listener;
        } else if (ShareMethod.DOWNLOAD == method) {
            downloadListener = listener;
        } else if (ShareMethod.EDIT == method) {
            editListener = listener;
        } else if (ShareMethod.DELETE == method) {
            deleteListener = listener;
        } else if (ShareMethod.REPORT == method) {
            reportListener = listener;
        } else if (ShareMethod.REFRESH == method) {
            refreshListener = listener;
        }
    }

    @Override
    public void setShareListener(AuthorizeCallback callback) {
        this.shareCallback = callback;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    public void dismissPopup() {
        dismiss();
    }

    /**
     * Routes a function-button tap by the model's method. Most methods go to their stored
     * listener, if one is set. COPY_URL and OPEN_URL are handled here using the model's web URL
     * and do nothing when the activity or URL is null. Methods not matched by any branch are
     * ignored.
     */
    protected void dispatchClick(View v, ShareSelectModel model) {
        ShareMethod method = model.getMethod();
        if (ShareMethod.COLLECT == method) {
            if (collectListener != null) {
                collectListener.onClick(v);
            }
        } else if (ShareMethod.FONT == method) {
            if (fontListener != null) {
                fontListener.onClick(v);
            }
        } else if (ShareMethod.ACTIVATE == method) {
            if (activateListener != null) {
                activateListener.onClick(v);
            }
        } else if (ShareMethod.LAUNCH == method) {
            if (launchListener != null) {
                launchListener.onClick(v);
            }
        } else if (ShareMethod.DOWNLOAD == method) {
            if (downloadListener != null) {
                downloadListener.onClick(v);
            }
        } else if (ShareMethod.EDIT == method) {
            if (editListener != null) {
                editListener.onClick(v);
            }
        } else if (ShareMethod.DELETE == method) {
            if (deleteListener != null) {
                deleteListener.onClick(v);
            }
        } else if (ShareMethod.REFRESH == method) {
            if (refreshListener != null) {
                refreshListener.onClick(v);
            }
        } else if (ShareMethod.REPORT == method) {
            if (reportListener != null) {
                reportListener.onClick(v);
            }
        } else if (ShareMethod.COPY_URL == method) {
            if (getActivity() != null && model.getWeb_url() != null) {
                // Uses the old android.text.ClipboardManager, whose setText stores plain text,
                // then shows a confirmation message dialog.
                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(model.getWeb_url());
                new MessageDialog(getActivity()).setMessage("已将当前链接复制到剪贴板").show();
            }
        } else if (ShareMethod.OPEN_URL == method) {
            if (getActivity() != null && model.getWeb_url() != null) {
                // Only a string that StringUtils accepts as a web URL is handed to an ACTION_VIEW
                // intent. Any other value shows a failure message instead of starting an activity.
                if (StringUtils.isWebUrl(model.getWeb_url())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(model.getWeb_url());
                    intent.setData(content_url);
                    getActivity().startActivity(intent);
                } else {
                    new MessageDialog(getActivity()).setMessage("操作失败").show();
                }
            }
        }
    }

    /**
     * Finds the PlatformType whose name equals the method's name, ignoring case, and leaves it
     * null when there is none. A SinaWeibo share is wrapped so that AuthorizeManager can run it
     * once authorized. Every other share, including one with no matching platform, runs at once on
     * the calling thread.
     */
    protected void startShare(ShareSelectModel model) {
        PlatformType platformType = null;
        ShareMethod method = model.getMethod();
        if (method != null) {
            for (PlatformType type : PlatformType.values()) {
                if (type.name().equalsIgnoreCase(method.name())) {
                    platformType = type;
                    break;
                }
            }
        }
        if (PlatformType.SinaWeibo == platformType) {
            AuthorizeManager.getInstance().doInAuthorized(getActivity(), new ShareRunnable(model));
        } else {
            new ShareRunnable(model).run();
        }
    }

    /**
     * Keeps non-null, visible models whose method comes before FUNCTION in the enum, in their
     * original order. FUNCTION itself passes neither this filter nor the function filter.
     */
    private List<ShareSelectModel> filterShareModels(List<ShareSelectModel> in) {
        List<ShareSelectModel> out = new ArrayList<ShareSelectModel>();
        if (in != null) {
            for (ShareSelectModel s : in) {
                if (s != null && s.getMethod() != null && s.isVisible() && (ShareMethod.FUNCTION.ordinal() > s.getMethod().ordinal())) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /**
     * The mirror of filterShareModels: keeps visible models whose method comes after FUNCTION in
     * the enum.
     */
    private List<ShareSelectModel> filterFuncModels(List<ShareSelectModel> in) {
        List<ShareSelectModel> out = new ArrayList<ShareSelectModel>();
        if (in != null) {
            for (ShareSelectModel s : in) {
                if (s != null && s.getMethod() != null && s.isVisible() && (ShareMethod.FUNCTION.ordinal() < s.getMethod().ordinal())) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    /**
     * One indicator icon per share page, read by SharePagerAdapter.getIconResId. Cleared and
     * refilled with every build.
     */
    private List<Integer> shareIconIds = new ArrayList<Integer>();
    List<ShareRow> shareRows = new ArrayList<ShareRow>();

    /**
     * Splits the models into rows of four and inflates one page per row, wiring all four title
     * slots to a CreditClickListener. Placeholder slots get a listener too, but they are hidden
     * later. With a null or empty list, no rows, pages or icons are produced.
     */
    private List<View> buildShareViews(List<ShareSelectModel> models) {
        List<View> views = new ArrayList<View>();
        shareIconIds.clear();
        shareRows.clear();
        int size = 0;
        if (models != null && models.size() > 0) {
            int shareSize = models.size();
            // The page count is rounded up. For example, 6 models give 6/4 = 1 with remainder 2,
            // so 2 rows. Row 0 takes models 0 to 3, row 1 takes models 4 and 5, and row 1's slots
            // 2 and 3 keep the empty models ShareRow starts with.
            size = shareSize / 4;
            if (shareSize % 4 > 0)
                size++;
            for (int i = 0; i < size; i++) {
                shareRows.add(new ShareRow());
            }

            int rowNum = 0;
            int idx = 0;
            for (int i = 0; i < shareSize; i++) {
                // Moves to the next row after every fourth model. For the sixth model (i = 5), idx
                // has just reached 4, so rowNum becomes 1 and the model lands in slot 1.
                if (idx >= 4) {
                    rowNum++;
                    idx = 0;
                }
                ShareSelectModel model = models.get(i);
                shareRows.get(rowNum).setModel(idx, model);
                idx++;
            }
        }
        for (ShareRow row : shareRows) {
            ViewGroup shareWrapper = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.one_key_share_item_quar, null, false);
            views.add(shareWrapper);
            for (int i = 0; i < 4; i++) {
                // Slot views are looked up by resource name, "R.id.myshare_select_item_title_0"
                // through "_3", so the item layout must define all four ids.
                View title = shareWrapper.findViewById(RunningEnvironment.getInstance().getResId("R.id.myshare_select_item_title_" + i));
                title.setOnClickListener(new CreditClickListener(row.getModel(i)));
            }
            // Every page uses the same indicator drawable. Only the number of entries matters,
            // because onShow reads the size as the page count.
            shareIconIds.add(R.drawable.focus_calendar_icon);
        }
        return views;
    }

    /**
     * Function-side counterparts of shareIconIds and shareRows, read by FuncPagerAdapter.
     */
    private List<Integer> funcIconIds = new ArrayList<Integer>();
    List<ShareRow> funcRows = new ArrayList<ShareRow>();

    /**
     * Same paging as buildShareViews, but each slot gets a ModelClickListener. A tap therefore
     * dismisses the panel and goes through dispatchClick instead of the credit dialog.
     */
    private List<View> buildFuncViews(List<ShareSelectModel> models) {
        List<View> views = new ArrayList<View>();
        funcIconIds.clear();
        funcRows.clear();
        int size = 0;
        if (models != null && models.size() > 0) {
            int shareSize = models.size();
            size = shareSize / 4;
            if (shareSize % 4 > 0)
                size++;
            for (int i = 0; i < size; i++) {
                funcRows.add(new ShareRow());
            }

            int rowNum = 0;
            int idx = 0;
            for (int i = 0; i < shareSize; i++) {
                if (idx >= 4) {
                    rowNum++;
                    idx = 0;
                }
                ShareSelectModel model = models.get(i);
                funcRows.get(rowNum).setModel(idx, model);
                idx++;
            }
        }
        for (ShareRow row : funcRows) {
            ViewGroup shareWrapper = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.one_key_share_item_quar, null, false);
            views.add(shareWrapper);
            for (int i = 0; i < 4; i++) {
                View title = shareWrapper.findViewById(RunningEnvironment.getInstance().getResId("R.id.myshare_select_item_title_" + i));
                title.setOnClickListener(new ModelClickListener(row.getModel(i)));
            }
            funcIconIds.add(R.drawable.focus_calendar_icon);
        }
        return views;
    }

    /**
     * Serves the prebuilt pages rather than inflating them. The same View object is added back
     * each time its position is instantiated, so destroyItem must remove it from the pager first.
     */
    class SharePagerAdapter extends PagerAdapter implements IconPageProvider {
        protected List<View> views = new ArrayList<View>();

        public void setViews(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            if (object instanceof View) {
                View v = (View) object;
                ViewPager vp = (ViewPager) view;
                vp.removeView(v);
            }
        }

        // Forces every page to be rebuilt when the data changes.
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * The share adapter reads shareRows. The function adapter overrides this method, so the
         * shared instantiateItem fills its pages from funcRows.
         */
        protected ShareRow getRow(int position) {
            ShareRow row = shareRows.get(position);
            return row;
        }

        /**
         * Fills the four slots of the page at this position from its row. A slot whose model is
         * null or has icon id 0 becomes INVISIBLE, which keeps its grid space so the remaining
         * buttons do not shift.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ShareRow row = getRow(position);
            View view = views.get(position);
            for (int i = 0; i < 4; i++) {
                TextView title = (TextView) view.findViewById(RunningEnvironment.getInstance().getResId("R.id.myshare_select_item_title_" + i));
                ShareSelectModel model = row.getModel(i);
                if (model != null && model.getIconId() != 0) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(model.getIcon_name());
                    Drawable drawable = getActivity().getResources().getDrawable(model.getIconId());
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are first set to the drawable's own minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(null, drawable, null, null);
                } else {
                    title.setVisibility(View.INVISIBLE);
                }
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Takes the position modulo the number of icons, so any page index maps to an icon.
         */
        @Override
        public int getIconResId(int position) {
            return shareIconIds.get(position % shareIconIds.size());
        }
    }

    /**
     * Same paging as SharePagerAdapter, backed by funcRows and funcIconIds, with extra handling
     * for the collect button.
     */
    class FuncPagerAdapter extends SharePagerAdapter {
        @Override
        protected ShareRow getRow(int position) {
            ShareRow row = funcRows.get(position);
            return row;
        }

        @Override
        public int getIconResId(int position) {
            return funcIconIds.get(position % funcIconIds.size());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ShareRow row = getRow(position);
            View view = views.get(position);
            for (int i = 0; i < 4; i++) {
                TextView title = (TextView) view.findViewById(RunningEnvironment.getInstance().getResId("R.id.myshare_select_item_title_" + i));
                ShareSelectModel model = row.getModel(i);
                if (model != null && model.getIconId() != 0) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(model.getIcon_name());
                    Drawable drawable = getActivity().getResources().getDrawable(model.getIconId());
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    title.setCompoundDrawables(null, drawable, null, null);
                    // Only when the model is COLLECT and collected is true is the model's icon and
                    // text replaced with the cancel-collect versions, and the new drawable gets
                    // its bounds set before it is applied.
                    if (ShareMethod.COLLECT == model.getMethod() && collected) {
                        if (collected) {
                            drawable = getActivity().getResources().getDrawable(R.drawable.func_do_collect_cancel);
                            title.setText(getActivity().getResources().getString(R.string.function_do_collect_cancel));
                        } else {
                            drawable = getActivity().getResources().getDrawable(R.drawable.func_do_collect);
                            title.setText(getActivity().getResources().getString(R.string.function_do_collect));
                        }
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        title.setCompoundDrawables(null, drawable, null, null);

                    }
                } else {
                    title.setVisibility(View.INVISIBLE);
                }
            }
            container.addView(view);
            return view;
        }
    }

    // One page of the pager: four slots, pre-filled with empty models.
    class ShareRow {
        final int size = 4;
        List<ShareSelectModel> models = new ArrayList<ShareSelectModel>();;
        public ShareRow() {
            for (int i = 0; i < size; i++) {
                models.add(new ShareSelectModel());
            }
        }

        /**
         * Indexes outside 0 to 3 are ignored, and getModel returns null for them.
         */
        public void setModel(int index, ShareSelectModel model) {
            if (index >= 0 && index < 4) {
                models.set(index, model);
            }
        }

        public ShareSelectModel getModel(int index) {
            if (index >= 0 && index < 4) {
                return models.get(index);
            } else {
                return null;
            }
        }
    }

    /**
     * Used for function buttons. The panel is dismissed before the tap is dispatched, so a
     * listener that opens a dialog or a new activity does so with the popup already closed.
     */
    class ModelClickListener implements View.OnClickListener {
        ShareSelectModel model;

        public ModelClickListener(ShareSelectModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            dismissPopup();
            dispatchClick(v, model);
        }
    }

    /**
     * Defers a share so startShare can either run it at once or hand it to AuthorizeManager. It
     * passes itself to the ShareResultListener given to doShare.
     */
    class ShareRunnable implements Runnable {
        ShareSelectModel model;

        public ShareRunnable(ShareSelectModel model) {
            this.model = model;
        }

        @Override
        public void run() {
            doShare(model, new ShareResultListener(this));
        }
    }

    /**
     * Used for share buttons. Instead of sharing directly, a tap builds an AttentionActionDialog
     * with an AttentionActionListener that holds this popup and the tapped model. The panel is not
     * dismissed here.
     */
    class CreditClickListener implements View.OnClickListener {
        ShareSelectModel model;


        public CreditClickListener(ShareSelectModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            new AttentionActionDialog(getActivity(), new AttentionActionListener(SharePopupWindow.this, model));
        }
    }

    /**
     * Sets visibility on every model whose method matches, then rebuilds the grids. A null method,
     * or a method no model has, changes nothing, and a null method skips the rebuild too.
     */
    @Override
    public void setMethodEnabled(ShareMethod method, boolean visible) {
        if (method != null && allModels != null) {
            for (ShareSelectModel model : allModels) {
                if (model != null && method == model.getMethod()) {
                    model.setVisible(visible);
                }
            }
            refreshModels();
        }
    }


    /**
     * Looks up the platform by the same case-insensitive name match as startShare, builds
     * ShareParams from the model with app-level fallbacks, and shares only when a platform was
     * found. The listener reaches the platform through AuthorizeManager's adapter.
     */
    protected void doShare(ShareSelectModel model, AuthorizeListener listener) {
        PlatformType platformType = null;
        ShareMethod method = model.getMethod();
        if (method != null) {
            for (PlatformType type : PlatformType.values()) {
                if (type.name().equalsIgnoreCase(method.name())) {
                    platformType = type;
                    break;
                }
            }
        }

        PlatformResultCallback platform = PlatformManager.getInstance().getPlatform(getActivity(), platformType,
                AuthorizeManager.getInstance().getAuthorizeAdapter(listener));

        ShareParams shareParams = new ShareParams();
        shareParams.title = model.getTitle();
        shareParams.text = model.getContent();
        shareParams.web_url = model.getWeb_url();
        shareParams.img = model.getImage();
        shareParams.imgUrl = model.getImgUrl();
        // Image fallback chain: the model's own bitmap, then a bitmap Fresco fetches from imgUrl,
        // then the bundled share_logo. The logo URL set below is never fetched into img, because
        // that step comes after this block.
        if (shareParams.img == null) {
            if (shareParams.imgUrl != null) {
                shareParams.img = BitmapUtils.toBitmap(FrescoManager.getInstance().fetchBitmapByUrl(shareParams.imgUrl));
            }
            if (shareParams.img == null) {
                shareParams.img = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.share_logo);
            }
        }
        if (shareParams.imgUrl == null || shareParams.imgUrl.length() == 0) {
            shareParams.imgUrl = getActivity().getString(R.string.app_logo_url);
        }
        shareParams.appname = model.getAppname();
        // The app name is resolved before title and text because both fall back to it. For
        // example, a model with an empty title and a null app name ends up with the app_name
        // string as both appname and title.
        if (shareParams.appname == null || shareParams.appname.length() == 0) {
            shareParams.appname = getActivity().getString(R.string.app_name);
        }
        if (shareParams.title == null || shareParams.title.length() == 0) {
            shareParams.title = shareParams.appname;
        }
        if (shareParams.text == null || shareParams.text.length() == 0) {
            shareParams.text = shareParams.appname;
        }
        if (shareParams.web_url == null || shareParams.web_url.length() == 0) {
            shareParams.web_url = getActivity().getString(R.string.app_web_url);
        }
        // With no matching platform nothing is shared, but platformCallback below still receives
        // the null platform.
        if (platform != null) {
            platform.share(shareParams);
        }

        if (platformCallback != null) {
            platformCallback.returnPlatform(platform);
        }
    }

}
