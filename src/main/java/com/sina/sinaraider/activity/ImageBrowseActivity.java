/*
 * Shows a list of picture addresses as full-screen pages that can be swiped, starting at a chosen
 * one. start puts an ImagesBrowseModel into the intent, and onCreate reads it into the address,
 * title and text lists. ImagesAdapter makes one page per address. showText keeps the counter,
 * title and text lines in step with the page on screen, both at start and on each page change.
 * Tapping a picture or pressing back closes the screen.
 */
package com.sina.sinaraider.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.sinaraider.returnmodel.ImagesBrowseModel;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures one after another, full screen, from the one tapped (ImagesBrowseModel: the addresses,
 * with a title and a text for each where the article has them). A tap on a picture closes it.
 */
public class ImageBrowseActivity extends BaseActivity implements View.OnClickListener {

	private static final String EXTRA_MODEL = "images_browse_model";

	/**
	 * Starts empty, so when there is no model or no address list the pager has no pages and the
	 * counter line stays blank.
	 */
	private List<String> urls = new ArrayList<String>();
	private List<String> titles;
	private List<String> contents;
	private TextView indexView;
	private TextView titleView;
	private TextView contentView;

	public static void start(Context context, ImagesBrowseModel model) {
		Intent intent = new Intent(context, ImageBrowseActivity.class);
		intent.putExtra(EXTRA_MODEL, model);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newclasses_image_browse);
		ImagesBrowseModel model = (ImagesBrowseModel) getIntent().getSerializableExtra(EXTRA_MODEL);
		int current = 0;
		if (model != null) {
			if (model.getImageUrlArray() != null) {
				urls = model.getImageUrlArray();
			}
			titles = model.getTitleList();
			contents = model.getContentList();
			current = model.getCurPos();
		}
		indexView = (TextView) findViewById(R.id.image_browse_index);
		titleView = (TextView) findViewById(R.id.image_browse_title);
		contentView = (TextView) findViewById(R.id.image_browse_content);
		ViewPager pager = (ViewPager) findViewById(R.id.image_browse_pager);
		pager.setAdapter(new ImagesAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showText(position);
			}
		});
		// A start position outside the list falls back to the first page. For example, position 5
		// with 3 addresses becomes 0, and so does any position when the list is empty.
		if (current < 0 || current >= urls.size()) {
			current = 0;
		}
		pager.setCurrentItem(current);
		// Called here so the lines are filled even when the first page is the start page, since
		// the listener only hears of a change of page.
		showText(current);
	}

	void showText(int position) {
		// The counter is one-based: position 2 of 5 addresses reads "3/5".
		indexView.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
		titleView.setText(itemOf(titles, position));
		contentView.setText(itemOf(contents, position));
	}

	private static String itemOf(List<String> list, int position) {
		// Titles and texts may be missing or shorter than the address list. With 5 addresses and 2
		// titles, pages 3 to 5 get an empty title, as does any null entry.
		return list != null && position < list.size() && list.get(position) != null ? list.get(position) : "";
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class ImagesAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			SimpleDraweeView image = new SimpleDraweeView(ImageBrowseActivity.this);
			image.setImageURI(Uri.parse(urls.get(position)));
			// Every page reports its taps to this activity, so a tap anywhere on a picture reaches
			// onClick and closes the screen.
			image.setOnClickListener(ImageBrowseActivity.this);
			container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
