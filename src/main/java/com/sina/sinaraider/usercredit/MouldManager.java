package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.AppConfigUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The moulds (templates) question and answer pages are built from. getAnswerDetailMould is the
 * page template res/raw/answer_detail_mould.html: "{font_size}" is replaced with the text size
 * level (a PrefKeyConstant.FONT_SIZE_LEVELS name) and "{content}" with the content's HTML.
 * getDefaultImageUri is the path of the picture shown for an image that could not be loaded; the
 * file is made once under the app's files folder.
 */
public class MouldManager {

	public static final String PLACEHOLDER_FONT_SIZE = "{font_size}";
	public static final String PLACEHOLDER_CONTENT = "{content}";

	private static final MouldManager instance = new MouldManager();

	public static MouldManager getInstance() {
		return instance;
	}

	private String answerDetailMould;

	private MouldManager() {
	}

	private static Context context() {
		return RunningEnvironment.getInstance().getApplicationContext();
	}

	public synchronized String getAnswerDetailMould() {
		// Read once per process and kept; synchronized so two threads never read it twice.
		if (answerDetailMould == null) {
			answerDetailMould = AppConfigUtils.readRawText(context(), R.raw.answer_detail_mould);
		}
		return answerDetailMould;
	}

	/** The path of the default picture (a plain grey 4:3 PNG). */
	public synchronized String getDefaultImageUri() {
		File file = new File(new File(context().getFilesDir(), "mould"), "default_image.png");
		// Made only when missing, so later calls reuse the file already written.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			// 160 by 120 is the 4:3 ratio.
			Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.rgb(0xDD, 0xDD, 0xDD));
			try {
				OutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				// A failed write is only logged; the path is still returned, and the file at it
				// may not exist.
				LogUtils.e("MOULD", "default image not written: " + e);
			} finally {
				// The bitmap is only needed for the write, so its pixels are freed whether the
				// write worked or not.
				bitmap.recycle();
			}
		}
		return file.getAbsolutePath();
	}
}
