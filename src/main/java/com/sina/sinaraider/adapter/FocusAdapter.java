/*
 * Builds the pages of a picture pager from a list of focus items, one page per item. Each page is
 * a cropped picture with a one-line title along the bottom. A tap on a page opens the item's web
 * page if it has one, and otherwise its question. When looping is on, the adapter reports a very
 * large page count and maps each position back onto the list by remainder.
 */
package com.sina.sinaraider.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.returnmodel.QAListFocusModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.BrowserLauncher;
import com.sina.sinaraider.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the recommended questions' focus pager: each item's picture with its title. A tap
 * opens the item's web page, or the question when it has none. With setLoop(true) the pages
 * repeat without end (the pager starts in the middle), so the pager can scroll on forever.
 */
public class FocusAdapter extends PagerAdapter {

	/**
	 * The page count reported while looping. With 4 items, its pages cycle through the 4 items in
	 * order.
	 */
	private static final int LOOP_COUNT = 100000;

	private final Activity activity;
	private final List<QAListFocusModel> items = new ArrayList<QAListFocusModel>();
	private boolean loop;

	public FocusAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	/**
	 * Keeps its own copy of the list; null leaves the adapter empty.
	 */
	public void setList(List<QAListFocusModel> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no items the count is 0 even when looping, so instantiateItem is never asked for a
		// page and the remainder below never divides by zero.
		if (items.isEmpty()) {
			return 0;
		}
		return loop ? LOOP_COUNT : items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, position 50001 with 4 items shows item 1.
		final QAListFocusModel model = items.get(position % items.size());
		FrameLayout page = new FrameLayout(activity);
		SimpleDraweeView image = new SimpleDraweeView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Without a picture address the image view is left blank.
		if (model.getAbsImage() != null && model.getAbsImage().length() > 0) {
			image.setImageURI(Uri.parse(model.getAbsImage()));
		}
		page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		TextView title = new TextView(activity);
		int padding = DensityUtils.dip2px(activity, 8);
		title.setPadding(padding, padding, padding, padding);
		title.setBackgroundColor(activity.getResources().getColor(R.color.window_dim));
		title.setTextColor(activity.getResources().getColor(R.color.upload_panel_background));
		title.setSingleLine(true);
		title.setText(model.getAbstitle());
		page.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// The listener keeps this page's item, so each page opens its own target.
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(model);
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	void open(QAListFocusModel model) {
		// A non-empty web address wins. Otherwise the question opens by its id, marked as coming
		// from "qa_focus".
		if (model.getWebUrl() != null && model.getWebUrl().length() > 0) {
			BrowserLauncher.openWebPage(activity, model.getAbstitle(), model.getWebUrl(), true);
			return;
		}
		Intent intent = new Intent(activity, QuestionDetailActivity.class);
		intent.putExtra("id", model.getAbsId());
		intent.putExtra("from", "qa_focus");
		activity.startActivity(intent);
	}
}
