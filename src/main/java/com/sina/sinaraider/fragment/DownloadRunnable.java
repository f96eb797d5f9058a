/*
 * Opens the browser at the download URL kept in the app_download_url string resource, reaching the
 * activity through the dialog listener's fragment.
 */
package com.sina.sinaraider.fragment;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.AppConfigUtils;

class DownloadRunnable implements Runnable {
    final DownloadDialogListener dialogListener;

    DownloadRunnable(DownloadDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {

        // The fragment must still be attached here, because getActivity() is read twice and
        // returns null once the fragment is detached.
        AppConfigUtils.openBrowser(
                dialogListener.fragment.getActivity(),
                dialogListener.fragment.getActivity()
                        .getString(R.string.app_download_url));
    }
}
