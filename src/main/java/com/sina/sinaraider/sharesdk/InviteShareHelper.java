/*
 * Builds a plain list dialog from three fixed share methods, keeping those that have a click
 * listener and are enabled, and runs that method's listener on a tap. METHODS, LABELS, listeners
 * and enabled are parallel arrays indexed alike, and indexOf maps a method to its slot. show
 * rebuilds the dialog on every call, so changes made between calls appear the next time it opens.
 */
package com.sina.sinaraider.sharesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.sina.sinagame.share.ShareMethod;
import com.sina.sinagame.share.entity.ShareSelectModel;
import com.sina.sinagame.share.helper.OneKeyShareHelper;
import com.sina.sinagame.sharesdk.AuthorizeCallback;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请回答的分享菜单：Weibo, Wechat and QQ, each running the click listener the page set for it
 * (the page builds and sends the invitation itself). Methods without a listener, or disabled, are
 * left out of the menu.
 */
public class InviteShareHelper implements OneKeyShareHelper {

	private static final ShareMethod[] METHODS = { ShareMethod.SinaWeibo, ShareMethod.Wechat, ShareMethod.QQ };
	private static final int[] LABELS = { R.string.invite_share_weibo, R.string.invite_share_wechat,
			R.string.invite_share_qq };

	private final Activity activity;
	private final View.OnClickListener[] listeners = new View.OnClickListener[METHODS.length];
	/**
	 * Every method starts enabled, but a method still needs a listener to appear.
	 */
	private final boolean[] enabled = { true, true, true };
	private AlertDialog dialog;

	public InviteShareHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing, and neither does setShareListener, so no share content or result passes
	 * through this helper.
	 */
	@Override
	public void setShareModel(ShareSelectModel model) {
	}

	@Override
	public void show(Activity activity, String id) {
		// Closes a dialog still open from an earlier call before the field is replaced.
		dismiss();
		final List<View.OnClickListener> actions = new ArrayList<View.OnClickListener>();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < METHODS.length; i++) {
			if (listeners[i] != null && enabled[i]) {
				actions.add(listeners[i]);
				labels.add(activity.getString(LABELS[i]));
			}
		}
		// which indexes the filtered list: with Wechat lacking a listener the items are Weibo and
		// QQ, and which 1 runs the QQ listener.
		dialog = new AlertDialog.Builder(activity).setItems(labels.toArray(new String[0]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// The listener receives the dialog's ListView as its view, not a button of
						// its own.
						ListView list = dialog.getListView();
						actions.get(which).onClick(list);
					}
				}).create();
		dialog.show();
	}

	@Override
	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void setMethodClickListener(ShareMethod method, View.OnClickListener listener) {
		// A method outside the three gives -1 and is ignored, for listeners and enabled alike.
		int i = indexOf(method);
		if (i >= 0) {
			listeners[i] = listener;
		}
	}

	@Override
	public void setMethodEnabled(ShareMethod method, boolean enabled) {
		int i = indexOf(method);
		if (i >= 0) {
			this.enabled[i] = enabled;
		}
	}

	@Override
	public void setShareListener(AuthorizeCallback callback) {
	}

	private static int indexOf(ShareMethod method) {
		for (int i = 0; i < METHODS.length; i++) {
			if (METHODS[i] == method) {
				return i;
			}
		}
		return -1;
	}
}
