// Stand-in for the engine's download callbacks; they are called on the UI thread.
package com.sina.engine.base.download;

import java.io.File;

public interface DownloadListener {

    void onDownloadComplete(String id, File file);

    void onDownloadFailed(String id, String reason);
}
