// Stand-in for the engine's configuration holder, written from this app's calls: the debug
// switches, the application context, the network switch the request engine obeys, the
// image-fetch switch and the download manager used for app updates.
package com.sina.engine.base.config;

import android.content.Context;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.download.DownloadManager;

public final class DebugConfig {

    /** Build-time debug: checks that throw on lost arguments are on only in debug builds. */
    public static final boolean DEBUG = false;
    /** Debug output switch; a debug intent can turn it on while the app runs. */
    public static boolean debug = DEBUG;
    /** The local stores sit in a "db" folder under the app's files folder. */
    public static boolean useDbSubDir = true;

    private static final DebugConfig instance = new DebugConfig();

    public static DebugConfig getInstance() {
        return instance;
    }

    private volatile Context context;
    private final NetworkConfig networkConfig = new NetworkConfig();
    private final FetchController fetchController = new FetchController();
    private final DownloadManager downloadManager = new DownloadManager();

    private DebugConfig() {
    }

    /** Called by the Application when it is created. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    /** The context given to init, or else the one RunningEnvironment holds. */
    public Context getContext() {
        Context c = context;
        return c != null ? c : RunningEnvironment.getInstance().getApplicationContext();
    }

    public NetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    public FetchController getFetchController() {
        return fetchController;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /** Called when the main screen goes away: stops a running download. */
    public void release() {
        downloadManager.cancel();
    }
}
