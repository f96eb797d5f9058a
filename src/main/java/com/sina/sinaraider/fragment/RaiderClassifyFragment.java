/*
 * Shows a game's classification as ViewPager pages, each a RaiderClassifyContentFragment, under a
 * tab indicator and a title bar with search and ask buttons. onCreate reads the game id, titles
 * and classification model from the activity's intent and fills the page and title lists.
 * onCreateView then gives those same lists to ClassifyPagerAdapter, which replaces entries in them
 * as pages are attached and released. A model with sub-items, a game id and an abs id gives one
 * tab per sub-item, any other model gives one untabbed page, and no model gives an empty state.
 * Activity results are passed on to each page currently added.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.activity.AskActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;
import com.sina.sinaraider.returnmodel.RaiderClassifyModel;
import com.sina.sinaraider.returnmodel.RaiderSubClassifyModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.TitleBarHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class RaiderClassifyFragment extends BaseFragment implements View.OnClickListener {

	private TabUnderlinePageIndicator indicator;
	private ViewPager viewPager;
	private ClassifyPagerAdapter pagerAdapter;
	private String gameId;// 用于跳转搜索
	private String gameTitle;
	private RaiderClassifyModel classifyModel;
	private String title;
	private EmptyStateView statusView;
	private ViewGroup mainLayout;
	/**
	 * When true, destroyItem clears a released page's slot so the lists drop that reference;
	 * setting it false keeps every page in the list.
	 */
	protected boolean releaseOnDestroy = true;
	private View searchView;
    private View editorView;
    private View titleLineView;
	/**
	 * A pager adapter over the outer fragment's lists; it reads the outer classifyModel, gameId
	 * and gameTitle to rebuild released pages.
	 */
	class ClassifyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		android.support.v4.app.FragmentManager fragmentManager;

		private List<Fragment> fragments;
		private List<String> titles;

		public ClassifyPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
			super(fragmentManager);
			this.fragmentManager = fragmentManager;
		}

		/**
		 * Stores the given lists themselves, so later replacements by instantiateItem and
		 * destroyItem also appear in the outer fragment's lists.
		 */
		public void setData(List<Fragment> fragments, List<String> titles) {
			this.fragments = fragments;
			this.titles = titles;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as changed makes the pager rebuild all pages whenever
			// notifyDataSetChanged is called.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// A null slot is a page released by destroyItem, and it is rebuilt by the rule
			// initFromIntent used: with three sub-items, position 1 gets the second sub-item. With
			// no model, it stays null.
			Fragment ret = fragments.get(position);

			if(ret == null && position < fragments.size()) {
				if(classifyModel != null && classifyModel.getItem() != null && classifyModel.getItem().size() > 0
						&& !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(classifyModel.getAbsId())){
					RaiderSubClassifyModel m = classifyModel.getItem().get(position);
					ret = new RaiderClassifyContentFragment(m.getAbsId(),m.getAbstitle(), gameId, gameTitle);
				}else if(classifyModel != null){
					ret = new RaiderClassifyContentFragment(classifyModel.getAbsId(),classifyModel.getAbstitle(), gameId, gameTitle);
				}
			}
			return ret;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles may be fewer than pages, and missing ones show as empty text.
			return (titles.size() > position) ? titles.get(position) : "";
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A released page that comes back attached by its tag is stored again.
			Object item = super.instantiateItem(container, position);
			// Only positions inside the list are written back; set would otherwise throw
			// IndexOutOfBoundsException.
			if (position < fragments.size())
				fragments.set(position, (Fragment) item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The base class detaches the page, and nulling its slot afterwards lets
			// onActivityResult skip it and lets getItem rebuild it if needed.
			super.destroyItem(container, position, object);

			if (releaseOnDestroy && position < fragments.size())
				fragments.set(position, null);
		}
	}

	/**
	 * Page and title lists shared with the pager adapter; in the tabbed case, index i of each list
	 * belongs to the same sub-item.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> titles = new ArrayList<String>();
	/**
	 * False when the model is shown as a single page, which hides the indicator and title line.
	 */
	private boolean hasTabs = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initFromIntent();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_still);
		

		// needCreateView comes from BaseFragment; when it is false, the existing rootView is
		// returned and initViews does not run again.
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.raider_classfylist_fragment, container, false);
			this.initViews();
		}

		return rootView;
	}

	private void initFromIntent() {

		// Clearing first keeps a repeated onCreate from appending duplicate pages.
		titles.clear();
		fragments.clear();
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().getStringExtra("classfy_gameid") != null) {
			gameId = getActivity().getIntent().getStringExtra("classfy_gameid");
		}
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().getStringExtra("classfy_title") != null) {
			title = getActivity().getIntent().getStringExtra("classfy_title");
		}
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().getStringExtra("qa_gametitle") != null) {
			gameTitle = getActivity().getIntent().getStringExtra("qa_gametitle");
		}
		if (getActivity().getIntent() != null
				&& getActivity().getIntent().getSerializableExtra("classfy_model") != null) {
			Serializable data = getActivity().getIntent()
					.getSerializableExtra("classfy_model");
			// Only a RaiderClassifyModel is used; any other serializable extra leaves the lists
			// empty.
			if (data != null && data instanceof RaiderClassifyModel) {
				classifyModel = ((RaiderClassifyModel) data);
				// Tabs need sub-items, a non-empty game id and a non-empty abs id; with three
				// sub-items, this builds three titles and three pages.
				if(classifyModel != null && classifyModel.getItem() != null && classifyModel.getItem().size() > 0
						&& !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(classifyModel.getAbsId())){
					for (RaiderSubClassifyModel m : classifyModel.getItem()) {
						titles.add(m.getAbstitle());
						fragments.add(new RaiderClassifyContentFragment(m.getAbsId(),m.getAbstitle(), gameId, gameTitle));
					}
				}else if(classifyModel != null){
					// Any other model, such as one with no sub-items or no game id, becomes one
					// page for the model itself, with tabs off.
					hasTabs = false;
					titles.add(classifyModel.getAbstitle());
					fragments.add(new RaiderClassifyContentFragment(classifyModel.getAbsId(),classifyModel.getAbstitle(), gameId, gameTitle));
				}
				
			}
		}
	}

	private void initViews() {
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_classfy);
		indicator = (TabUnderlinePageIndicator) rootView
				.findViewById(R.id.indicator_classfy);
		// getFragmentManager is the manager holding this fragment, so pages are added beside it,
		// not as child fragments.
		pagerAdapter = new ClassifyPagerAdapter(getFragmentManager());
		pagerAdapter.setData(fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);
        
        titleLineView = rootView.findViewById(R.id.title_line);
		// No titles means no pages, so both bars are hidden; with pages, they show only when
		// hasTabs is true.
		if (titles.size() <= 0) {
			indicator.setVisibility(View.GONE);
			titleLineView.setVisibility(View.GONE);
		} else {
			if(hasTabs){
				indicator.setVisibility(View.VISIBLE);
				titleLineView.setVisibility(View.VISIBLE);
			}else{
				indicator.setVisibility(View.GONE);
				titleLineView.setVisibility(View.GONE);
			}
		}
		View titleView = rootView.findViewById(R.id.main_title_layout);
		
		if(QaManager.getInstance().isMiSeriesStyle())
		    TitleBarHelper.setBackground(titleView, R.drawable.mi_series_bg);
		else TitleBarHelper.setBackground(titleView, R.color.title_view_back);
		TitleBarHelper.setBackIcon(titleView, R.drawable.back_meun);
		TitleBarHelper.setTitleColor(titleView, getActivity().getResources().getColor(R.color.white));
		TitleBarHelper.setTitle(titleView, title);
		// The added right layout must contain iv_search and iv_editor, which are looked up and
		// wired just below.
		TitleBarHelper.addRightLayout(getActivity(), titleView, R.layout.raider_classfylist_title_right);
		TitleBarHelper.setClickListener(titleView, this);
		
		searchView = titleView.findViewById(R.id.iv_search);
		editorView = titleView.findViewById(R.id.iv_editor);
		searchView.setOnClickListener(this);
		editorView.setOnClickListener(this);


		statusView = new EmptyStateView(getActivity());
		mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
		statusView.attach(mainLayout, this);
		statusView.setEmptyText(R.string.comment_no_data);
		statusView.setFailImage(R.drawable.load_fail);
		// The state is set only here, from whether initFromIntent built any page, and nothing in
		// this class changes it later.
		if (fragments.size() <= 0) {
			statusView.setState(3);
		} else {
			statusView.setState(2);
		}
	}

	@Override
	public void onClick(View view) {
		int mId = view.getId();
		if (mId == R.id.title_turn_return) { // 返回
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
		} else if (mId == R.id.iv_search) {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
            // The search screen receives the game title and id, and either may be null if the
            // intent carried none.
            intent.putExtra("from", 2);
            intent.putExtra("search_type", 1);
            intent.putExtra("search_game_related_game", gameTitle);
            intent.putExtra("search_game_related_game_id", gameId);
			startActivity(intent);
			StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SEARCH, StatConstants.LABEL_CLASSIFY_SEARCH, null);
		} else if (mId == R.id.iv_editor) {// 跳转发帖
		    AskActivity.start(getActivity(), gameId, gameTitle, null, null);
		    
		    StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_ASK, StatConstants.LABEL_CLASSIFY_ASK, null);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// This loop is the only way results reach the pages; released slots are null, and pages
		// that are not added are skipped.
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				Fragment fragment = fragments.get(i);
				if (fragment != null && fragment.isAdded()) {
					fragment.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
