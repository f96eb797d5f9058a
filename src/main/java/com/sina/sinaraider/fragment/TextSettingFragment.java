/*
 * Lets the user pick one of five reading font sizes with a seek bar and stores the choice.
 * onCreate() reads the stored level key, which then sizes the sample text and positions the bar.
 * onProgressChanged() previews sizes while dragging. onStopTrackingTouch() snaps the bar to 0, 25,
 * 50, 75 or 100, maps that stop to a level key, resizes the sample and writes the key back to
 * preferences. Back, from the title bar or from handleKeyDown(), finishes the activity with a
 * slide-out animation.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sina.sinaraider.util.PreferenceUtils;
import com.sina.sinaraider.util.TitleBarHelper;
import com.sina.sinaraider.constant.PrefKeyConstant;
import com.sina.sinaraider.support.R;

public final class TextSettingFragment extends BaseFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	private ImageView backButton;
	private View titleLayout;
	private SeekBar seekBar;
	private TextView descView;
	/**
	 * Level 1 until onCreate() reads the stored key.
	 */
	private String sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[1];

	/**
	 * Sizes in sp, indexed by level; level i sits at seek progress i * 25.
	 */
	private int[] fontSizes = { 16, 18, 20, 22, 26 };
	private int fontSize = fontSizes[0];

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Falls back to level 1 when nothing has been stored.
		sizeKey = PreferenceUtils.getString(getActivity(), PrefKeyConstant.FONT_SIZE_PREF_NAME,
				PrefKeyConstant.FONT_SIZE_PREF_KEY, PrefKeyConstant.FONT_SIZE_LEVELS[1]);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		if (!this.needCreateView()) {
			return this.rootView;
		}
		this.rootView = inflater.inflate(R.layout.text_setting_fragment, container, false);
		initViews(this.rootView);

		return this.rootView;
	}

	private void initViews(final View view) {
		initTitleBar(view);
		initSeekBar(view);
	}

	private void initTitleBar(View view) {
		titleLayout = view.findViewById(R.id.title_layout);
		TitleBarHelper.setTitle(titleLayout, "字体大小");
		TitleBarHelper.setBackgroundColor(titleLayout, getActivity().getResources().getColor(R.color.title_bar_bg_color));
		TitleBarHelper.setTitleColor(titleLayout, getActivity().getResources().getColor(R.color.white));
		TitleBarHelper.setBackIcon(titleLayout, R.drawable.back_meun);

		backButton = (ImageView) view.findViewById(R.id.title_turn_return);
		backButton.setOnClickListener(this);
	}

	private void initSeekBar(View view) {
		seekBar = (SeekBar) view.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(this);
		descView = (TextView) view.findViewById(R.id.tv_desc);
		// setProgress() below notifies the listener only when the value differs from the bar's
		// current one, so the size is also set here directly.
		descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFontSizeValue(sizeKey));
		// The listener is already registered, so a changed progress also reaches
		// onProgressChanged(). For example, 25 falls in its 21 to 28 window and yields 18 sp, the
		// same size as set here.
		setSeekProgressForSize(sizeKey);
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			close();
		}
		// Returns true for every key, so the caller treats all keys as handled, not only back.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_turn_return) {
			close();
		}
	}

	protected void close() {
		getActivity().finish();
		// Applied after finish() to replace the default exit animation.
		getActivity().overridePendingTransition(R.anim.push_still, R.anim.push_right_out);
	}

	// ////////////////////// OnSeekBarChangeListener Implements /////////////////////////////////////////////////////

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The preview changes only within a few points of each stop. Between windows, for example
		// at progress 35, fontSize keeps its last value and that same size is applied again.
		if (progress >= 0 && progress < 4) {
			fontSize = fontSizes[0];
		} else if (progress >= 21 && progress < 29) {
			fontSize = fontSizes[1];
		} else if (progress >= 46 && progress < 54) {
			fontSize = fontSizes[2];
		} else if (progress >= 71 && progress < 79) {
			fontSize = fontSizes[3];
		} else if (progress >= 96 && progress <= 100) {
			fontSize = fontSizes[4];
		}
		descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		// The thresholds are the midpoints between stops (12.5, 37.5, 62.5, 87.5). An integer
		// progress never equals one, so each value from 0 to 100 lands in exactly one branch; for
		// example, 40 snaps to 50 and level 2, and 13 snaps to 25.
		if (progress >= 0 && progress < (100f / 8)) {
			// setProgress() here also fires onProgressChanged(), and each stop lies inside one of
			// its windows.
			this.seekBar.setProgress(0);
			sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[0];
		} else if (progress > (100f / 8) && progress <= (100f / 4)) {
			this.seekBar.setProgress(25);
			sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[1];
		} else if (progress > (100f / 4) && progress < (100f / 8 * 3)) {
			this.seekBar.setProgress(25);
			sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[1];
		} else if (progress > (100f / 8 * 3) && progress <= (100f / 2)) {
			this.seekBar.setProgress(50);
			sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[2];
		} else if (progress > (100f / 2) && progress < (100f / 8 * 5)) {
			this.seekBar.setProgress(50);
			sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[2];
		} else if (progress > (100f / 8 * 5) && progress <= (100f / 4 * 3)) {
			this.seekBar.setProgress(75);
			sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[3];
		} else if (progress >= (100f / 4 * 3) && progress < (100f / 8 * 7)) {
			this.seekBar.setProgress(75);
			sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[3];
		} else if (progress > (100f / 8 * 7) && progress <= 100) {
			this.seekBar.setProgress(100);
			sizeKey = PrefKeyConstant.FONT_SIZE_LEVELS[4];
		}
		descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getFontSizeValue(sizeKey));
		// Persisted on every release, even when the level is unchanged.
		PreferenceUtils.putString(getActivity(), PrefKeyConstant.FONT_SIZE_PREF_NAME,
				PrefKeyConstant.FONT_SIZE_PREF_KEY, sizeKey);
	}

	private void setSeekProgressForSize(String sizeKey) {
		if (sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[0])) {
			// A key that matches no level leaves the bar where it is.
			seekBar.setProgress(0);
		} else if (sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[1])) {
			seekBar.setProgress(25);
		} else if (sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[2])) {
			seekBar.setProgress(50);
		} else if (sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[3])) {
			seekBar.setProgress(75);
		} else if (sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[4])) {
			seekBar.setProgress(100);
		}
	}

	private int getFontSizeValue(String sizeKey) {
		int index = 0;
		// The index comes from the sizeKey field, which is also what callers pass in. An unknown
		// key leaves index 0, giving 16 sp.
		if (this.sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[0])) {
			index = 0;
		} else if (this.sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[1])) {
			index = 1;
		} else if (this.sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[2])) {
			index = 2;
		} else if (this.sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[3])) {
			index = 3;
		} else if (this.sizeKey.equals(PrefKeyConstant.FONT_SIZE_LEVELS[4])) {
			index = 4;
		}
		return fontSizes[index];
	}

}
