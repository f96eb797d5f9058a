// Stand-in for the overlay framework's network manager: reads the active connection from
// the platform's ConnectivityManager with the context RunningEnvironment holds.
package com.android.overlay.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.connection.ConnectionType;

public final class NetworkManager {

    private static final NetworkManager instance = new NetworkManager();

    public static NetworkManager getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public ConnectionType getType() {
        Context context = RunningEnvironment.getInstance().getApplicationContext();
        if (context == null) {
            return ConnectionType.NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectionType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return ConnectionType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return ConnectionType.MOBILE;
            default:
                return ConnectionType.OTHER;
        }
    }
}
