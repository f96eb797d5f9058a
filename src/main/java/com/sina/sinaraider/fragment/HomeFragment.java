/*
 * Hosts a home screen built from a right-side drawer holding a RaiderBriefFragment and a content
 * area holding a RaidersHomeFragment, both added as child fragments in onCreate. onCreateView
 * inflates the layout, and initViews then configures the drawer, sizes it from the screen width,
 * and wires the top bar and drawer listeners. The content fragment also serves as the
 * DrawerStateListener, so drawer open and close events reach it through DrawerEventListener.
 * Callers open the drawer with ids to load, close it on back, and trigger one-time scan and
 * attention guide overlays anchored to views taken from the child fragments.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.sinaraider.custom.view.CustomDrawerLayout;
import com.sina.sinaraider.request.process.GuideManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.HomeCallback;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.RefreshableFragment;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.util.ScreenUtil;

public final class HomeFragment extends BaseFragment implements RefreshableFragment, HomeCallback {
	private TextView searchHintView;
	/**
	 * Package-private so DrawerEventListener can toggle its touch interception; it is null until
	 * initViews runs.
	 */
	CustomDrawerLayout drawerLayout;


	private RaiderBriefFragment menuFragment;

	private RaidersHomeFragment contentFragment;


	private ViewGroup topBarView;

	private ScanGuideFragment scanGuide;

	private GameGuideFragment attentionGuide;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupFragments();
		// This assignment compiles only because RaidersHomeFragment is a DrawerStateListener; it
		// is set before the drawer listener is registered in initViews.
		listener = contentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only when needCreateView() is true; otherwise the existing rootView is returned, so
		// initViews runs once per inflated layout.
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.raider_home_fragment, container, false);
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		searchHintView = (TextView) rootView.findViewById(R.id.tv_search_hint);
		if (QaManager.getInstance().isSearchRestricted()){
			searchHintView.setText(getActivity().getResources().getString(R.string.string_default_search));
		}
        drawerLayout = (CustomDrawerLayout) rootView.findViewById(R.id.drawerlayout);
		// The alpha byte is zero, so the scrim is fully transparent and the content is not dimmed
		// when the drawer opens.
		drawerLayout.setScrimColor(0x00FFFFFF);
		drawerLayout.setInterceptTouch(true);
		drawerLayout.setSwipeEnabled(false);
		int[] screensize = ScreenUtil.getScreenSize(getActivity());
        // Sizing is skipped unless getScreenSize yields exactly two values, with width first; for
        // example, a 1080 px screen where dip2px scales by 3 gives 1080 - 273 + 24 = 831 px.
        if (screensize.length == 2){
            // drawer width: screen width minus 91dp, plus 8dp
            int drawerwidth = screensize[0] - DensityUtils.dip2px(getActivity(),91.0F);
            drawerwidth += DensityUtils.dip2px(getActivity(),8.0F);
            View  mDrawer = rootView.findViewById(R.id.drawer_framelayout);
            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mDrawer.getLayoutParams();
            params.width = drawerwidth;
            mDrawer.setLayoutParams(params);
		}

		topBarView = (ViewGroup) rootView.findViewById(R.id.home_top_bar);
		topBarView.setOnClickListener(new SearchClickListener(this));

		drawerLayout.setDrawerListener(new DrawerEventListener(this));
	}

	/**
	 * Runs from onCreate, so the transaction is committed before onCreateView inflates the layout
	 * that holds drawer_framelayout and content_framelayout. The null checks reuse existing
	 * instances, but add is still called on each run.
	 */
	private void setupFragments() {
		if (menuFragment == null) {
			menuFragment = new RaiderBriefFragment();
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.drawer_framelayout, menuFragment);
		if (contentFragment == null) {
			contentFragment = new RaidersHomeFragment();
		}

		contentFragment.setUserCreditCallback(this);
		ft.add(R.id.content_framelayout, contentFragment);
		ft.commit();

		menuFragment.setCallback(this);
	}


	public void showDrawerContent(String id, String gid, String newsId) {
		if (menuFragment != null) {
			// Needs drawerLayout from initViews; the drawer opens before the menu fragment is
			// handed the three ids.
			drawerLayout.openDrawer(Gravity.RIGHT);
			menuFragment.loadData(id, gid, newsId);
		}
	}


	public void showDrawerContentWithFlag(String id, String gid, String newsId, boolean hideFlag) {
		if (menuFragment != null) {
			drawerLayout.openDrawer(Gravity.RIGHT);
			// Same as showDrawerContent, but goes through loadDataFromNet and passes hideFlag on.
			menuFragment.loadDataFromNet(id, gid, newsId, hideFlag);
		}
	}


	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT);
	}


	/**
	 * Returns false in every case, including when back has just closed the drawer.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && isDrawerOpen()) {
			drawerLayout.closeDrawer(Gravity.RIGHT);
		}
		return false;
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(Gravity.RIGHT);
	}

	@Override
	public void onRefresh() {
		showAttentionGuide(getMenuView());
	}


	public boolean isDrawerVisible() {
		// Unlike isDrawerOpen, this has no null check, so initViews must have run first.
		return drawerLayout.isDrawerOpen(Gravity.RIGHT);
	}

	@Override
	public void showScanGuideIfNeeded() {
		// The guide is attempted only when the content fragment has a scan view to anchor to.
		View view = contentFragment.getScanGameView();
		if (view != null) {
			showScanGuide(view);
		}
	}

	public View getScanView() {
		return contentFragment.getScanGameView();
	}


	public View getMenuView() {
		return menuFragment.getAttendView();
	}

	public boolean isContentLoaded() {
		return contentFragment.isScrolling();
	}

	private void showAttentionGuide(View targetView) {
		// Shows only while GuideManager reports the guide not yet shown; the guide fragment is
		// created once and reused, and nothing is shown if the activity is gone or finishing.
		if (!GuideManager.getInstance().isAttentionGuideShown(false)) {
			if (attentionGuide == null) {
				attentionGuide = new GameGuideFragment();
			}
			attentionGuide.setAnchorView(targetView);
			if (null != getActivity() && !getActivity().isFinishing()) {
				attentionGuide.showFragmentDelayed(getFragmentManager(), this, "attentionGuide", getActivity());
			}
		}
	}

	private void showScanGuide(View targetView) {
		// Same flow as showAttentionGuide, using the scan guide flag and tag.
		if (!GuideManager.getInstance().isScanGuideShown(false)) {
			if (scanGuide == null) {
				scanGuide = new ScanGuideFragment();
			}
			scanGuide.setAnchorView(targetView);
			if (null != getActivity() && !getActivity().isFinishing()) {
				scanGuide.showFragmentDelayed(getFragmentManager(), this, "scanGuide", getActivity());
			}
		}
	}


	public boolean isMenuShowing() {
		return menuFragment.isAtTop();
	}

	public interface DrawerStateListener {
		public void onDrawerOpened();

		public void onDrawerClosed();
	}

	/**
	 * Null-checked by DrawerEventListener before each callback; onCreate sets it to
	 * contentFragment.
	 */
	DrawerStateListener listener;

}
