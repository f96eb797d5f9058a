// Stand-in for the overlay framework's connection kinds, as NetworkManager reports them.
package com.android.overlay.connection;

public enum ConnectionType {
    NONE, WIFI, MOBILE, OTHER
}
