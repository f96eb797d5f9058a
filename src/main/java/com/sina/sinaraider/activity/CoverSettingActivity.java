/*
 * Lets the user replace the cover of their page. onCreate shows the stored cover, or a bundled
 * drawable when there is none, and keeps saving off. A gallery pick lands in onActivityResult,
 * which writes the picture to a file, shows it and enables saving. Saving uploads that file
 * through AvatarRequestProcess and, on success, asks for the account to be synced before closing.
 */
package com.sina.sinaraider.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.request.process.AvatarRequestProcess;
import com.sina.sinaraider.sharesdk.AccountInfoManager;
import com.sina.sinaraider.sharesdk.SyncReason;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.FileUtils;

import java.io.IOException;

/**
 * The cover of the user's page: shows the current one; a picture chosen from the gallery is shown
 * in its place and, once saved, sent as the new cover.
 */
public class CoverSettingActivity extends TitleBarActivity {

	/**
	 * Request code that ties the gallery result in onActivityResult to this pick.
	 */
	private static final int PICK_COVER = 10019;

	private SimpleDraweeView coverView;
	private View saveButton;
	/** the picture chosen, saved to a file; null until one is chosen */
	String coverPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitledContentView(R.string.newclasses_cover_title, R.layout.newclasses_cover_setting);
		coverView = (SimpleDraweeView) findViewById(R.id.cover_image);
		String bgImg = UserManager.getInstance().getCurrentBgImg();
		coverView.setImageURI(Uri.parse(TextUtils.isEmpty(bgImg) ? "res:///" + R.drawable.headerview_back : bgImg));
		findViewById(R.id.cover_pick).setOnClickListener(this);
		saveButton = findViewById(R.id.cover_save);
		saveButton.setOnClickListener(this);
		// Off until onActivityResult has put a file in coverPath to upload.
		saveButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cover_pick) {
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					PICK_COVER);
		} else if (id == R.id.cover_save) {
			// Turned off while the upload runs so a second tap sends nothing more; only a failure
			// turns it back on.
			saveButton.setEnabled(false);
			AvatarRequestProcess.modifyUserInfo(UserManager.getInstance().getCurrentGuid(),
					AvatarRequestProcess.TYPE_COVER, null, coverPath, new ResultCallback() {
						@Override
						public void resultCallBack(TaskModel taskModel) {
							if (isFinishing()) {
								return;
							}
							if (AppConstants.RESULT_OK.equalsIgnoreCase(taskModel.getResult())) {
								// The sync brings the new cover to the user's page.
								AccountInfoManager.getInstance().requestCurrentAccountInfoForReason(SyncReason.USER_INFO);
								Toast.makeText(CoverSettingActivity.this, R.string.newclasses_cover_saved,
										Toast.LENGTH_SHORT).show();
								close();
							} else {
								saveButton.setEnabled(true);
								Toast.makeText(CoverSettingActivity.this, R.string.newclasses_cover_failed,
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request, a cancelled pick or a result without a URI leaves the cover and
		// coverPath as they were.
		if (requestCode != PICK_COVER || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		try {
			// The whole picture is decoded, written to Cover.jpg, then recycled, since only the
			// file is sent.
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
			coverPath = FileUtils.saveBitmap(this, "Cover.jpg", bitmap);
			bitmap.recycle();
		} catch (IOException e) {
			coverPath = null;
		}
		// A failed read or write shows the failure, and the save button stays as it was.
		if (TextUtils.isEmpty(coverPath)) {
			Toast.makeText(this, R.string.newclasses_cover_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		// The view shows the picked URI itself, not the file written from it.
		coverView.setImageURI(uri);
		saveButton.setEnabled(true);
	}
}
