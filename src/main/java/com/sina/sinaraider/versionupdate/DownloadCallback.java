/*
 * Receives the end of the new-version download as a DownloadListener. Success logs the id and file
 * under the VERSION tag and shows a done toast; failure logs the reason as an error and shows a
 * failure toast. Neither callback opens or installs the file.
 */
package com.sina.sinaraider.versionupdate;

import android.widget.Toast;

import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.download.DownloadListener;
import com.sina.sinaraider.support.R;

import java.io.File;

/**
 * Tells the user how the download of the new version ended.
 */
class DownloadCallback implements DownloadListener {
    final VersionUpdateManager manager;

    DownloadCallback(VersionUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadComplete(String id, File file) {
        LogUtils.d("VERSION", "downloaded version " + id + " to " + file);
        // The toasts use the DebugConfig context because this listener holds no context of its
        // own.
        Toast.makeText(DebugConfig.getInstance().getContext(), R.string.version_download_done, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDownloadFailed(String id, String reason) {
        LogUtils.e("VERSION", "download of version " + id + " failed: " + reason);
        Toast.makeText(DebugConfig.getInstance().getContext(), R.string.version_download_failed, Toast.LENGTH_SHORT).show();
    }
}
