// Stand-in for the engine's download manager: fetches one file at a time over HTTP on a
// worker thread into the "download" folder under the app's files folder, and reports the
// outcome to the listener set at that moment (it may be set after the download starts).
package com.sina.engine.base.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.log.Logger;
import com.sina.engine.base.util.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadManager {

    private volatile DownloadListener listener;
    private volatile Thread running;

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Starts downloading url as "<id>.apk"; title and icon name it to the user (logged here). */
    public synchronized void startDownload(final String url, final String id, String title, int iconRes) {
        if (running != null && running.isAlive()) {
            Logger.log("DOWNLOAD", "busy, ignored " + url);
            return;
        }
        Logger.log("DOWNLOAD", "start " + title + " [" + id + "] " + url);
        Thread t = new Thread(() -> download(url, id), "download-" + id);
        t.setDaemon(true);
        running = t;
        t.start();
    }

    public synchronized void cancel() {
        if (running != null) {
            running.interrupt();
            running = null;
        }
    }

    private void download(String url, String id) {
        Context context = DebugConfig.getInstance().getContext();
        File file = new File(PathUtils.getDirectory(context, "/download"), id + ".apk");
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buf, 0, n);
                }
            }
            if (file.exists() && !file.delete() || !part.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
            post(() -> {
                DownloadListener l = listener;
                if (l != null) {
                    l.onDownloadComplete(id, file);
                }
            });
        } catch (IOException | RuntimeException e) {
            part.delete();
            final String reason = String.valueOf(e.getMessage());
            Logger.log("DOWNLOAD", "failed [" + id + "]: " + reason);
            post(() -> {
                DownloadListener l = listener;
                if (l != null) {
                    l.onDownloadFailed(id, reason);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
