package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaadsdk.loader.AdLoader;
import com.sina.sinaraider.support.R;

/**
 * The splash ad, shown between the start page and the app while the ad's time runs
 * (MainFragment.showAdFragment): a frame the ad loader's ad fills.
 */
public final class AdFragment extends BaseFragment {

	/** how long the ad stays up, in seconds */
	static final long defaultDelaySeconds = 3;

	/**
	 * Null until setAdLoader is called.
	 */
	AdLoader adLoader;

	/**
	 * Always returns the 3-second default here.
	 */
	long getDelaySeconds() {
		return defaultDelaySeconds;
	}

	public void setAdLoader(AdLoader adLoader) {
		this.adLoader = adLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A kept root view is returned as is, so a returning page keeps its state and the ad frame
		// is not inflated again.
		if (!needCreateView()) {
			return rootView;
		}
		// The false flag leaves adding the view to the fragment manager.
		rootView = inflater.inflate(R.layout.newclasses_ad_fragment, container, false);
		return rootView;
	}
}
