/*
 * Shows three record fragments in a tabbed pager under an underline indicator. The fragments and
 * their titles are created once in onCreate, in matching order, so titles and fragments share the
 * same index. The starting tab comes from the intent's view_page extra and defaults to 0.
 * onCreateView then builds the title bar and the pager, and the pager is moved to the starting tab
 * last. Back, from the key or the title button, finishes the host activity.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.sinaraider.custom.viewpagerindicator.TabUnderlinePageIndicator;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.TitleBarHelper;

import java.util.ArrayList;
import java.util.List;

public final class RewardRecordFragment extends BaseFragment  implements View.OnClickListener{
	
	private View titleLayout;
	private ImageView returnButton;
	private ViewPager pager;
    private TabUnderlinePageIndicator tabIndicator;
    private RecordPagerAdapter pagerAdapter;
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private List<String> titles = new ArrayList<String>();
    private int initialPage = 0;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragments();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.reward_record_fragment, container, false);
			initViews(rootView);
		}
		return rootView;
	}
	
	private void initFragments() {
		RewardRecordIncomeFragment incomeFragment = new RewardRecordIncomeFragment();
		RewardRecordOutcomeFragment outcomeFragment = new RewardRecordOutcomeFragment();
		WithdrawRecordFragment withdrawFragment = new WithdrawRecordFragment();
		fragments.add(incomeFragment);
		fragments.add(outcomeFragment);
		fragments.add(withdrawFragment);
		titles.add(RewardRecordIncomeFragment.getTitle());
		titles.add(RewardRecordOutcomeFragment.getTitle());
		titles.add(WithdrawRecordFragment.getTitle());
		// getActivity() is used from onCreate, so the fragment must already be attached. The value
		// is handed to the pager as-is in initPager.
		initialPage = getActivity().getIntent().getIntExtra("view_page", 0);
	}

	private void initViews(View rootView) {
		initTitleBar(rootView);
		initPager(rootView);
	}
	
	private void initTitleBar(View rootView) {
		titleLayout = rootView.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, "交易记录");
		returnButton = (ImageView)rootView.findViewById(R.id.title_turn_return);
		returnButton.setOnClickListener(this);
	}
	
	private void initPager(View rootView) {
		pager = (ViewPager) rootView.findViewById(R.id.record_pager);
		// getFragmentManager() is the manager this fragment itself lives in, not its child
		// manager, so the page fragments are added through that manager.
		pagerAdapter = new RecordPagerAdapter(getFragmentManager());
		pager.setAdapter(pagerAdapter);
		tabIndicator = (TabUnderlinePageIndicator) rootView.findViewById(R.id.record_indicator);
		// Fixed at 3 to match the three fragments added in initFragments; the two must change
		// together.
		tabIndicator.setTabCount(3);
		tabIndicator.setViewPager(pager);
		tabIndicator.setOnPageChangeListener(new RecordPageChangeListener(this));
		// Called after the adapter is set, so the pager has pages to move to.
		pager.setCurrentItem(initialPage);
	}

	/**
	 * Consumes every key event, but only the back key closes the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			goBack();
		return true;
	}

	@Override
	public void onClick( View v ) {
		int id = v.getId();
		if (id == R.id.title_turn_return) {
			goBack();
		}
	}
	
	protected void goBack() {
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.push_still,
				R.anim.push_right_out);
	}
	
	class RecordPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		FragmentManager fragmentManager;

		public RecordPagerAdapter(final FragmentManager fm) {
			super(fm);
			fragmentManager = fm;
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance held in the list instead of creating a new one, so each
			// position maps to the same fragment built in onCreate.
			return (fragments != null && fragments.size() != 0) ? fragments.get(position)
					: null;
		}

		@Override
		public int getCount() {
			return fragments == null ? 0 : fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Falls back to an empty title when titles has no entry at that position.
			return titles.size() > position ? titles.get(position) : "";
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as removed whenever
			// notifyDataSetChanged is called, so pages are instantiated again instead of being
			// kept.
			return POSITION_NONE;
		}
	}
}
