// Stand-in for the engine's network switch: while forbidden, the request engine sends nothing.
package com.sina.engine.base.config;

public final class NetworkConfig {

    private volatile boolean forbidden;

    public void setForbidden(boolean forbidden) {
        this.forbidden = forbidden;
    }

    public boolean isForbidden() {
        return forbidden;
    }
}
