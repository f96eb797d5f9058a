/*
 * Lets the user edit a nickname and an avatar. Tapping the nickname opens
 * UserEditNickNameActivity. Tapping the avatar opens an ActionSheet handled by
 * PhotoSourceSelectListener. Results under request codes 10018 and 10019 are rotated per EXIF,
 * saved to the media store and sent to the system crop activity. The cropped bitmap returns under
 * 10020, is written to a file and passed in an AvatarUploadTask to AttentionActionDialog.
 * User-info change events are received only while the fragment is resumed.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sina.engine.base.log.LogUtils;
import com.sina.sinaraider.activity.LoadingDialog;
import com.sina.sinaraider.activity.UserEditNickNameActivity;
import com.sina.sinaraider.custom.view.ActionSheet;
import com.sina.sinaraider.sharesdk.UserInfoChangeListener;
import com.sina.sinaraider.sharesdk.UserManager;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AttentionActionDialog;
import com.sina.sinaraider.util.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 用户信息编辑界面
 * 
 */
public final class UserInfoEditFragment extends BaseFragment implements
		View.OnClickListener, UserInfoChangeListener {
	private View nicknameLayout;

	private TextView nicknameView;

	private SimpleDraweeView headerView;

	/**
	 * Package-private so AvatarUploadTask and AvatarUploadCallback can show and dismiss it; it is
	 * built in onCreate, which runs before initViews sets its message.
	 */
	LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadingDialog = new LoadingDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are inflated and wired only when needCreateView() says so; otherwise the rootView
		// kept from before is returned as is.
		if (needCreateView()) {

			rootView = inflater.inflate(R.layout.userinfo_edit_fragment, container,
					false);

			initViews(rootView);
		}
		return rootView;
	}

	private void initViews(final View view) {
		// 昵称区域布局
		nicknameLayout = view.findViewById(R.id.user_nickname_ly);
		nicknameLayout.setOnClickListener(this);
		// 昵称文本
		nicknameView = (TextView) view.findViewById(R.id.user_nickname);

		// 头像图片
		headerView = (SimpleDraweeView) view.findViewById(R.id.user_header_view);
		headerView.setOnClickListener(this);
		headerView.setImageResource(R.drawable.person_head_icon);

		// 提交进度文字

		loadingDialog.setMessage(R.string.userinfo_header_uploading);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.user_nickname_ly) {
			Intent editIntent = new Intent();
			editIntent.setClass(getActivity(), UserEditNickNameActivity.class);
			// Started through the activity, not the fragment, so the 10001 result goes to the
			// activity's onActivityResult; this fragment's 10001 branch sees it only if the
			// activity forwards it.
			getActivity().startActivityForResult(
					editIntent,
					10001);
		} else if (id == R.id.user_header_view) {
			showPhotoPicker();
		}
	}

	/**
	 * 显示照片选择对话框
	 */
	private void showPhotoPicker() {

		// Pick photo is the first option and take photo the second; the listener receives this
		// fragment so it can act on the choice.
		ActionSheet.createBuilder(getActivity(), getFragmentManager())
				.setCancelButtonTitle(getString(R.string.userinfo_cancel))
				.setOtherButtonTitles(getString(R.string.userinfo_pick_photo),
						getString(R.string.userinfo_take_photo)).setCancelableOnTouchOutside(true)
				.setListener(new PhotoSourceSelectListener(this)).show();
	}

	

	private void refreshNickName() {
		String nicknameString = UserManager.getInstance().getCurrentNickName();
		if (!TextUtils.isEmpty(nicknameString)) {
			nicknameView.setText(nicknameString);
		}
	}

	private void refreshHeadImage() {
		String headUrlString = UserManager.getInstance().getCurrentHeadUrl();
		headerView.setImageURI(Uri.parse(headUrlString));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity activity = getActivity();
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 10020) {
				if (data != null && data.getParcelableExtra("data") != null) {
					Bitmap mBitmap = data.getParcelableExtra("data");
					// The crop result carries the bitmap in the "data" extra because cropImage
					// sets return-data. Each crop is saved as Avatar.jpg, and the bitmap is
					// recycled because only the saved path is uploaded.
					String path = FileUtils.saveBitmap(
							getActivity(), "Avatar.jpg", mBitmap);
					if (!mBitmap.isRecycled()) {
						mBitmap.recycle();
					}
					uploadAvatar(path);
				}
			} else if (requestCode == 10018) {

				// The result's extras and data Uri are copied into a fresh Intent for
				// handlePickResult.
				Intent intent = new Intent();
				if (data.getExtras() != null) {
					intent.putExtras(data.getExtras());
				}
				if (data.getData() != null) {
					intent.setData(data.getData());
				}
				handlePickResult(intent);
			} else if (requestCode == 10019) {

				Intent intent = new Intent();
				if (data.getExtras() != null) {
					intent.putExtras(data.getExtras());
				}
				if (data.getData() != null) {
					intent.setData(data.getData());
				}
				handlePickResult(intent);
			} else if (requestCode == 10001) {
				String nicknameStr = UserManager.getInstance()
						.getCurrentNickName();
				if (!TextUtils.isEmpty(nicknameStr)) {
					nicknameView.setText(nicknameStr);
				}
			}

		}
	}

	/**
	 * A data Uri goes straight to cropImage. Otherwise a bitmap in the "data" extra is first
	 * inserted into the media store so the crop step has a Uri. A null intent, or one with
	 * neither, does nothing.
	 */
	private void handlePickResult(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				this.cropImage(uri);
			} else {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					if (photo != null) {
						Uri bitUri = Uri.parse(MediaStore.Images.Media
								.insertImage(getActivity()
										.getContentResolver(), photo, null,
										null));
						this.cropImage(bitUri);
						photo.recycle();
					}
				}
			}
		}
	}

	/**
	 * 截取图片 分辨率250*250
	 */
	private void cropImage(Uri uri) {
		// These extras ask for a square 1:1 region, scaled to a 250x250 JPEG and returned as a
		// bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);

		// The source is decoded again from its file path with EXIF rotation applied, and the
		// upright copy is inserted into the media store; if insertion yields no path, the original
		// uri is kept.
		Bitmap bitmap = loadRotatedBitmap(FileUtils.getPath(
				getActivity(), uri));
		String path = MediaStore.Images.Media.insertImage(getActivity()
				.getContentResolver(), bitmap, null, null);
		if (path != null && path.length() > 0) {
			uri = Uri.parse(path);
		}

		int sdkVersion = Build.VERSION.SDK_INT;
		// From API 19 the uri is resolved to a file path and passed as a file Uri; older versions
		// pass the uri itself.
		if (sdkVersion >= 19) {
			String realUri = FileUtils.getPath(getActivity(),
					uri);

			File file = new File(realUri);
			intent.setDataAndType(Uri.fromFile(file), "image/*");
		} else {
			FileUtils.getPath(getActivity(), uri);
			intent.setDataAndType(uri, "image/*");
		}

		startActivityForResult(intent,
				10020);
	}

	public static Bitmap loadRotatedBitmap(String filePath) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		int angle = readExifRotation(filePath);
		int sampleSize = calculateInSampleSize(filePath);
		if (sampleSize > 0) {
			options.inSampleSize = sampleSize;
		}
		options.inJustDecodeBounds = false;
		Bitmap tempBitmap = BitmapFactory.decodeFile(filePath, options);

		tempBitmap = rotateBitmap(angle, tempBitmap);

		return tempBitmap;
	}

	/**
	 * Reads only the bounds and estimates 4 bytes per pixel against an eighth of the heap limit.
	 * It returns 0 (no sampling) when the image fits, otherwise the ratio with a floor of 2.
	 * Example: a 64 MB heap gives a limit of 8,388,608; a 2000x1500 image needs 12,000,000, the
	 * integer ratio is 1, so 2 is returned.
	 */
	private static int calculateInSampleSize(String filePath) {
		int memoryMax = (int) Runtime.getRuntime().maxMemory();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int rawHeight = options.outHeight;
		int rawWidth = options.outWidth;

		int pxSize = rawWidth * rawHeight * 4;
		int memoryLimit = memoryMax / 8;

		int inSampleSize = 0;
		if (pxSize > memoryLimit) {
			inSampleSize = (int) Math.ceil(pxSize / memoryLimit);
			if (inSampleSize < 2) {
				inSampleSize = 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees. Normal, missing or mirrored
	 * orientations, and unreadable files, all give 0.
	 */
	public static int readExifRotation(String filePath) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	/**
	 * Rotates the whole bitmap with filtering; createBitmap computes the new bounds, so 90 and 270
	 * swap width and height.
	 */
	public static Bitmap rotateBitmap(final int angle, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

		return bitmap;
	}

	/**
	 * The saved path is wrapped in an AvatarUploadTask, whose run() shows the dialog and starts
	 * the request.
	 */
	private void uploadAvatar(String avatarPath) {
		new AttentionActionDialog(getActivity(), new AvatarUploadTask(
				this, avatarPath));
	}

	public boolean isDialogShowing() {
		return ActionSheet.current.isShowing();
	}

	/**
	 * Back is always consumed after dismissing the current ActionSheet; other keys return false so
	 * the caller handles them.
	 */
	public boolean onKeyDown(int keycode, KeyEvent event) {
		if (keycode == KeyEvent.KEYCODE_BACK) {
			ActionSheet.current.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onPause() {
		// Paired with the add in onResume, so onUserInfoChanged refreshes views only while
		// resumed; onResume reloads both fields to catch missed changes.
		RunningEnvironment.getInstance().removeUIListener(
				UserInfoChangeListener.class, this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		RunningEnvironment.getInstance().addUIListener(
				UserInfoChangeListener.class, this);
		refreshHeadImage();
		refreshNickName();

	}

	@Override
	public void onUserInfoChanged(String account) {
		LogUtils.debug("AI", "onUserInfoChanged");
		refreshHeadImage();
		refreshNickName();
	}
}
