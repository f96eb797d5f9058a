/*
 * Hosts a right-side drawer whose content is an AttendGameFragment and which opens by itself once
 * the page has first been laid out. onCreate initializes GameAttentionManager if needed and
 * installs the list fragment. onCreateView inflates the layout, configures the drawer and
 * registers a QaDrawerLayoutListener that opens the drawer after layout. QaDrawerStateListener
 * switches touch interception as the drawer opens and closes, and finishes the activity when it
 * closes, so closing the drawer ends the page. handleKeyDown closes an open drawer on Back.
 */
package com.sina.sinaraider.fragment;

import android.view.Gravity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.custom.view.CustomDrawerLayout;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ScreenUtil;

public final class QaDrawerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Package-visible so QaDrawerLayoutListener and QaDrawerStateListener can drive it. It is null
     * until initDrawer runs from onCreateView.
     */
    CustomDrawerLayout drawerLayout;

    private AttendGameFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }

        if (listFragment == null) {
            showListFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (needCreateView()) {
            rootView =
                    inflater.inflate(R.layout.qa_attendgame_page_fragment, container, false);
            initDrawer();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new QaDrawerLayoutListener(this));
        }
        return rootView;
    }

    private void initDrawer() {
        drawerLayout = (CustomDrawerLayout) rootView.findViewById(R.id.page_qa_drawerlayout);
        // 允许侧滑出现drawer
        drawerLayout.setSwipeEnabled(true);
        // 拦截触摸事件
        drawerLayout.setInterceptTouch(true);
        // 设置特定区域不拦截触摸事件，如果没有设置，全屏都会拦截
        drawerLayout.setNoInterceptViewId(R.id.ly_attended);
        // The drawer keeps an 80dp margin, and the frame below is sized to the screen width minus
        // the same 80dp. For a 1080px-wide screen at 3x density that is 1080 - 240 = 840px.
        drawerLayout.setMinDrawerMargin(DensityUtils.dip2px(getActivity(), 80.0F));
        int[] screenSize = ScreenUtil.getScreenSize(getActivity());
        // The frame is resized only when getScreenSize returns a width-height pair; otherwise it
        // keeps the layout's own width.
        if (screenSize.length == 2) {
            int width = screenSize[0] - DensityUtils.dip2px(getActivity(), 80.0F);
            View drawerFramelayout = rootView.findViewById(R.id.page_qa_drawer_framelayout);
            DrawerLayout.LayoutParams layoutParams = (DrawerLayout.LayoutParams) drawerFramelayout.getLayoutParams();
            layoutParams.width = width;
            drawerFramelayout.setLayoutParams(layoutParams);

        }
        drawerLayout.setDrawerListener(new QaDrawerStateListener(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 显示列表fragment
     */
    private void showListFragment() {
        if (listFragment == null) {
            listFragment = new AttendGameFragment();
        }
        // Replaces whatever sits in the drawer frame with the list fragment.
        // commitAllowingStateLoss lets this run even after state is saved, but the change may be
        // dropped on restore.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.page_qa_drawer_framelayout, listFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 打开侧边栏
     */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isDrawerOpen() {
        // 5 is the value of Gravity.RIGHT, the same edge that openDrawer and closeDrawer use.
        // Returns false before the view is created.
        return drawerLayout != null && drawerLayout.isDrawerOpen(5);
    }

    /**
     * Returns false in every case, even after closing the drawer on Back. Closing the drawer
     * triggers QaDrawerStateListener.onDrawerClosed, which finishes the activity.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen()) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
        return false;
    }
}
