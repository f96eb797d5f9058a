package com.sina.sinaraider.usercredit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.DensityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Attaches an image to what the user writes: a panel at the bottom of the window offers the
 * album; the picked image is scaled down to at most getMaxSide() pixels a side, saved as a JPEG
 * under the app's cache folder, and the UploadCallback gets the file's path and size. The
 * subclasses choose the size for the memory the app has (QaManager.getUploadImageAttacher).
 */
public abstract class ImageUploadAttacher {

	public static final int REQUEST_CODE_PICK_IMAGE = 10031;

	protected final Activity activity;
	private UploadCallback uploadCallback;
	private PopupWindow panel;

	public ImageUploadAttacher(Activity activity) {
		this.activity = activity;
	}

	/** The longest side, in pixels, an attached image keeps. */
	protected abstract int getMaxSide();

	public void setUploadCallback(UploadCallback uploadCallback) {
		this.uploadCallback = uploadCallback;
	}

	public void openImagePicker() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (panel == null) {
			panel = new PopupWindow(createPanel(), ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		if (!panel.isShowing()) {
			panel.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}

	public boolean isShowing() {
		return panel != null && panel.isShowing();
	}

	public void hide() {
		if (isShowing()) {
			panel.dismiss();
		}
	}

	private View createPanel() {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(activity.getResources().getColor(R.color.upload_panel_background));
		layout.addView(createItem(R.string.upload_image_from_album, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
			}
		}));
		layout.addView(createItem(R.string.upload_image_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		}));
		return layout;
	}

	private View createItem(int text, View.OnClickListener listener) {
		TextView item = new TextView(activity);
		int padding = DensityUtils.dip2px(activity, 14);
		item.setPadding(padding, padding, padding, padding);
		item.setGravity(Gravity.CENTER);
		item.setText(text);
		item.setTextColor(activity.getResources().getColor(R.color.upload_panel_text));
		item.setOnClickListener(listener);
		return item;
	}

	/** Takes the picker's result; other request codes are left alone. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK
				|| data == null || data.getData() == null) {
			return;
		}
		final Uri uri = data.getData();
		RunningEnvironment.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				attach(uri);
			}
		});
	}

	void attach(Uri uri) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			int sample = 1;
			while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= getMaxSide()) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = activity.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (bitmap == null) {
				LogUtils.e("QA", "image not readable: " + uri);
				return;
			}
			int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (longest > getMaxSide()) {
				float scale = getMaxSide() / (float) longest;
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
						Math.round(bitmap.getHeight() * scale), true);
				bitmap.recycle();
				bitmap = scaled;
			}
			File dir = new File(activity.getCacheDir(), "attach");
			dir.mkdirs();
			final File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
			OutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.close();
			final int width = bitmap.getWidth();
			final int height = bitmap.getHeight();
			RunningEnvironment.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uploadCallback != null) {
						uploadCallback.onImageUploaded(file.getAbsolutePath(), width, height);
					}
				}
			});
		} catch (Exception e) {
			LogUtils.e("QA", "attaching " + uri + " failed: " + e);
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}
}
