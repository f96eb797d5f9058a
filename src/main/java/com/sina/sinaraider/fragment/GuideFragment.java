/*
 * Presents three swipeable guide pages in a ViewPager with an icon page indicator, and ends the
 * guide either through a listener or by closing the host activity. onCreate installs a
 * process-wide uncaught-exception handler and reads the "from" argument, then inflates and sizes
 * every page up front. onCreateView later hands those prebuilt views to a GuidePagerAdapter and
 * links the indicator to the pager. On screens whose reported width is under 700, the indicator
 * gets a 30 dp bottom margin and the last page's exit button is hidden. finishGuide prefers a
 * registered GuideFinishListener and otherwise finishes the activity only when the source is
 * "activity".
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.overlay.ApplicationUncaughtHandler;
import com.sina.sinaraider.custom.viewpagerindicator.IconPageIndicator;
import com.sina.sinaraider.custom.viewpagerindicator.IconPageProvider;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable guide pages.
 * 
 */
public final class GuideFragment extends BaseFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    private IconPageIndicator indicator;
    /**
     * Filled by buildGuidePages during onCreate and later passed by reference to
     * GuidePagerAdapter, so it must be built before setupViewPager runs.
     */
    List<View> pageViews = new ArrayList<View>();
    private Button exitButton;
    private GuideFinishListener finishListener; // default null
    int currentPage;

    /**
     * Each id yields one page. buildGuidePages expects every layout's root to be a LinearLayout
     * whose first two children are ImageViews, and treats guide_3 as the page carrying the exit
     * button.
     */
    private int layoutIds[] = new int[] { R.layout.guide_1, R.layout.guide_2, R.layout.guide_3 };

    /**
     * One indicator icon per page, added in step with pageViews.
     */
    private List<Integer> indicatorIcons = new ArrayList<Integer>();
    /**
     * Value of the "from" argument; it stays null when no arguments are given, which finishGuide
     * treats as not launched from an activity.
     */
    String fromSource = null;

    public boolean shouldShowGuide() {
        // True when QaManager reports passPrologue, or when there are no layouts to show.
        return QaManager.getInstance().passPrologue() || layoutIds == null || layoutIds.length == 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Thread.setDefaultUncaughtExceptionHandler is process-wide, so creating this fragment
        // replaces any earlier default handler for every thread.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(getHostActivity()));
        readArguments();
    }

    /**
     * Returns this so the call can be chained; a null listener falls back to the activity check in
     * finishGuide.
     */
    public GuideFragment setFinishListener(GuideFinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        if (needCreateView()) {
            rootView = inflater.inflate(R.layout.guide_fragment, container, false);
            setupViewPager(rootView);
            v = rootView;
        } else {
            v = rootView;
        }
        return v;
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void readArguments() {
        if (getArguments() != null) {
            fromSource = getArguments().getString("from");
        }
        // Pages are built here, during onCreate, so they exist before onCreateView creates the
        // pager adapter.
        buildGuidePages();
    }

    
    private void setupViewPager(View v) {
        viewPager = (ViewPager) v.findViewById(R.id.guide_viewpager);
        pagerAdapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        indicator = (IconPageIndicator) v.findViewById(R.id.guide_indicator);
        // If the screen size lookup throws, w stays 0 and the narrow-screen branch below is taken.
        int w = 0;
        try {
            w = ScreenUtil.getScreenSize(getHostActivity())[0];
        } catch (Exception e) {
        }
        
        if (w < 700){
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
            // 30 dp is converted to pixels for the host's display density before it is set as the
            // indicator's bottom margin.
            p.bottomMargin = DensityUtils.dip2px(getHostActivity(), 30.0F);
            indicator.setLayoutParams(p);
        }
        
        indicator.setOnPageChangeListener(new GuidePageChangeListener(this));

        indicator.setViewPager(viewPager);
        indicator.setIndicatorStyle(R.attr.focusCricleStyle);
        
        // The true flag reverses the drawing order of pages; DepthPageTransformer keeps its scale
        // and alpha values but leaves each page's properties unchanged.
        viewPager.setPageTransformer(true, new DepthPageTransformer(0.6f, 0.3f));
    }
    
    /**
     * Serves the prebuilt page views directly: each view is its own key object, and
     * isViewFromObject matches keys by identity.
     */
    private class GuidePagerAdapter extends PagerAdapter implements IconPageProvider {

        public GuidePagerAdapter(List<View> views) {
            pages = views;
        }

        private List<View> pages;

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));

        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public int getCount() {

            return pages != null ? pages.size() : 0;
        }

        /**
         * The view is inserted at child index 0 of the pager and returned as the key that
         * destroyItem and isViewFromObject later work with.
         */
        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(pages.get(position), 0);
            return pages.get(position);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed, so all pages are
            // destroyed and re-added on each notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public int getIconResId(int position) {

            // The modulo wraps the position into the icon list; with three icons, position 4 maps
            // to index 1.
            return indicatorIcons.get(position % indicatorIcons.size());
        }

    }

    @Override
    public void onClick(View v) {

    }

    private void buildGuidePages() {
        indicatorIcons.clear();
        pageViews.clear();
        for (int i = 0; i < layoutIds.length; i++) {
            LinearLayout v = (LinearLayout) LayoutInflater.from(getHostActivity()).inflate(layoutIds[i], null, false);
            ImageView iv1 = (ImageView) v.getChildAt(0);
            ImageView iv2 = (ImageView) v.getChildAt(1);
            // Resizing failures are caught and printed, so the page is still added with its
            // inflated sizes.
            try {
                ViewGroup.LayoutParams params = iv1.getLayoutParams();
                int[] size = DensityUtils.getScaledSize(getHostActivity(), 255, 57, 1, 0,60, 60);
                params.width = size[0];
                params.height = size[1];
                iv1.setLayoutParams(params);
                params = iv2.getLayoutParams();
                size = DensityUtils.getScaledSize(getHostActivity(), 270, 405, 1, 0,50, 50);
                params.width = size[0];
                params.height = size[1];
                iv2.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            pageViews.add(v);
            indicatorIcons.add(R.drawable.focus_guide_icon);
            // The exit button lookup and listener apply only to the guide_3 page; when the width
            // is under 700 or could not be read, the button is hidden but keeps its listener.
            if (layoutIds[i] == R.layout.guide_3) {
                exitButton = (Button) v.findViewById(R.id.guide3_exit_button);
                int w = 0;
                try {
                    w = ScreenUtil.getScreenSize(getHostActivity())[0];
                } catch (Exception e) {
                }
                if (w < 700){
                    exitButton.setVisibility(View.GONE);
                }
                exitButton.setOnClickListener(new GuideExitClickListener(this));
            }
        }

    }

    final void finishGuide() {
        if (finishListener != null) {
            // A registered listener fully replaces the default behaviour. equalsIgnoreCase also
            // returns false for a null fromSource, so without arguments nothing happens.
            finishListener.onFinish();
        } else {
            if ("activity".equalsIgnoreCase(fromSource)) {
                getHostActivity().finish();
            }
        }
    }

   public interface GuideFinishListener {
        public void onFinish();
    }

    class DepthPageTransformer implements ViewPager.PageTransformer {

        float minScale;
        float minAlpha;

        public DepthPageTransformer(float minScale, float minAlpha) {
            this.minScale = minScale;
            this.minAlpha = minAlpha;
        }

        @Override
        public void transformPage(View view, float position) {
            // pages keep the default slide transition
        }
    }
    

}
