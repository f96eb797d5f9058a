/*
 * Shows a full-screen dialog overlay whose content is built by subclasses in initContent(),
 * optionally positioned relative to an anchor view. onCreateView() inflates the layout and routes
 * taps on the root and the container into onClick(). initViews() calls initContent() once
 * containerLayout exists. Subclasses place their views with the align*() helpers, which turn dp
 * offsets and the anchor's screen position into RelativeLayout margins. A tap counter compared
 * with maxClickCount decides when dismissGuide() closes the dialog. The showing flag, set by
 * show() and cleared by dismissGuide(), lets showFragmentDelayed() skip a second display.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.sinaraider.util.ActivityUtils;
import com.sina.sinaraider.util.DensityUtils;
import com.sina.sinaraider.support.R;

public abstract class BaseGuideFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * Holds the R.id.main layout; subclasses add their guide views to it in initContent().
	 */
	protected RelativeLayout containerLayout;
	protected ImageView guideImage;
	/**
	 * Set by showFragment() just before show(), so a subclass's show() override can inspect the
	 * host fragment.
	 */
	protected Fragment parentFragment;
	/**
	 * Optional; when null, the calc*Position() methods treat the offsets as absolute dp values
	 * instead of offsets from this view.
	 */
	protected View anchorView;
	
	/**
	 * Taps counted so far. onClick() dismisses once this has reached maxClickCount, so with the
	 * default of 1 the second tap closes the guide.
	 */
	protected int clickCount = 0;
	protected int maxClickCount = 1;
	/**
	 * True from a successful show() until dismissGuide(); the delayed show reads it to avoid
	 * showing twice.
	 */
	protected boolean showing = false;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// The style is set before super.onCreate() so that it is in place when the dialog is built.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_Fullscreen_Except_Status_Bar);
		if (getArguments() != null) {
			// not used
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout is drawn over the
		// screen behind.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		final View view = inflater.inflate(R.layout.user_guide_preview_fragment, container, false);
		// Both the root view and containerLayout send taps to onClick(), so a tap anywhere counts.
		view.setOnClickListener(this);
		initViews(view);

		// Outside touches must not cancel the dialog; closing goes through dismissGuide() so that
		// the showing flag is reset.
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismissGuide();
				}

				// Returning false leaves the key unconsumed, so the dialog's own key handling
				// still runs after dismissGuide().
				return false;
			}
		});
		return view;
	}

	public boolean isShowing() {
		return showing;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		if (manager != null) {
			super.show(manager, tag);
			// The flag is set only when a manager was given and super.show() was called.
			showing = true;
		}
	}

	private void showFragment(FragmentManager manager, Fragment fragment, String tag) {
		if (manager != null && fragment != null && !fragment.isHidden()) {
			parentFragment = fragment;
			show(manager, tag);
		}
	}
	
	public void showFragmentDelayed(final FragmentManager manager, final Fragment fragment, final String tag, final Activity activity) {
		if (manager != null) {
			int delay = 600;
			// Handler() binds to the calling thread's Looper, so this must be called from a thread
			// that has one, normally the main thread. The Runnable runs there after 600 ms.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Every condition is rechecked at run time because during the delay the guide
					// may already be showing, the activity may be finishing or no longer on top,
					// or the fragment may have been hidden.
					if (!isShowing() && activity != null && !activity.isFinishing() && fragment != null
							&& !fragment.isHidden() && ActivityUtils.isTopActivity(activity.getClass().getName())) {
						showFragment(manager, fragment, tag);
					}
				}
			}, delay);
		}
	}

	private void initViews(final View view) {
		containerLayout = (RelativeLayout) view.findViewById(R.id.main);
		containerLayout.setOnClickListener(this);
		guideImage = new ImageView(getActivity());
		
		// Called after containerLayout is assigned, so subclasses can add views to it.
		initContent();
	}
	
	public abstract void initContent();
	
	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}
	
	protected int[] calcLeftPosition(int left, int right) {
		int[] locations = new int[2];
		int[] guideLocations = new int[2];
		int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
		// Without an anchor, the two dp values become absolute pixel margins.
		if (anchorView == null) {
			guideLocations[0] = DensityUtils.dip2px(getActivity(), left);
			guideLocations[1] = DensityUtils.dip2px(getActivity(), right);
		} else {
			anchorView.getLocationOnScreen(locations);
			guideLocations[0] = locations[0] - DensityUtils.dip2px(getActivity(), left);
			// Screen y includes the status bar, which the dialog content sits below, so its height
			// is removed. For example, with the anchor at (300, 500) px, a 50 px status bar and
			// dip2px of both offsets giving 20, the result is (280, 430).
			guideLocations[1] = locations[1] - statusBarHeight - DensityUtils.dip2px(getActivity(), right);
		}
		return guideLocations;
	}
	
	protected int[] calcRightPosition(int right, int top) {
		int[] locations = new int[2];
		int[] guideLocations = new int[2];
		int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());

		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int width = windowManager.getDefaultDisplay().getWidth();

		if (anchorView == null) {
			guideLocations[0] = DensityUtils.dip2px(getActivity(), right);
			guideLocations[1] = DensityUtils.dip2px(getActivity(), top);
		} else {
			anchorView.getLocationOnScreen(locations);
			int viewW = anchorView.getWidth();
			// x is the gap between the anchor's right edge and the display's right edge, less the
			// offset. With width 1080, anchor x 900, anchor width 100 and dip2px(right) 20, the
			// result is 60, which is used as a right margin.
			guideLocations[0] = width - locations[0] - viewW - DensityUtils.dip2px(getActivity(), right);
			guideLocations[1] = locations[1] - statusBarHeight - DensityUtils.dip2px(getActivity(), top);
		}
		return guideLocations;
	}
	
	protected int[] calcCenterPosition(int horizontal, int vertical) {
		int[] locations = new int[2];
		int[] guideLocations = new int[2];
		int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
		if (anchorView == null) {
			guideLocations[0] = DensityUtils.dip2px(getActivity(), horizontal);
			guideLocations[1] = DensityUtils.dip2px(getActivity(), vertical);
		} else {
			anchorView.getLocationOnScreen(locations);
			int viewW = anchorView.getWidth();
			
			WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			int width = windowManager.getDefaultDisplay().getWidth();
			
			// Computed the same way as in calcRightPosition(), but alignTopCenter() applies it as
			// a left margin.
			guideLocations[0] = width - locations[0] - viewW - DensityUtils.dip2px(getActivity(), horizontal);
			guideLocations[1] = locations[1] - statusBarHeight - DensityUtils.dip2px(getActivity(), vertical);
		}
		return guideLocations;
	}

	protected void alignTopLeft(View view, int left, int right) {
		int[] guideLocations = calcLeftPosition(left, right);
		// The cast requires the view to already carry RelativeLayout.LayoutParams; subclasses set
		// them before calling this.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(guideLocations[0], guideLocations[1], 0, 0);

		view.setLayoutParams(params);
	}
	
	protected void alignTopRight(View view, int right, int top) {
		int[] guideLocations = calcRightPosition(right, top);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// The computed x goes into the right margin so that it pairs with ALIGN_PARENT_RIGHT.
		params.setMargins(0, guideLocations[1], guideLocations[0], 0);

		view.setLayoutParams(params);
	}
	
	protected void alignTopCenter(View view, int horizontal, int vertical) {
		int[] guideLocations = calcCenterPosition(horizontal, vertical);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.setMargins(guideLocations[0], guideLocations[1], 0, 0);

		view.setLayoutParams(params);
	}
	
	public void setMaxClickCount(int max) {
		maxClickCount = max;
	}

	@Override
	public void onClick(View v) {
		// With maxClickCount 1, the first tap tests 0 >= 1, which is false, so clickCount becomes
		// 1; the second tap tests 1 >= 1 and dismisses.
		if (clickCount >= maxClickCount) {
			dismissGuide();
		} else {
			clickCount++;
		}
	}

	protected void dismissGuide() {
		// Cleared before dismiss() so that isShowing() is already false afterwards.
		showing = false;
		dismiss();
	}
	
}
