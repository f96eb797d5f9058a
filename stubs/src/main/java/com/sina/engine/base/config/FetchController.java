// Stand-in for the engine's image-fetch switch (the settings' Wi-Fi-only image option).
package com.sina.engine.base.config;

public final class FetchController {

    private volatile boolean forbidFetch;

    public void setForbidFetch(boolean forbidFetch) {
        this.forbidFetch = forbidFetch;
    }

    public boolean isForbidFetch() {
        return forbidFetch;
    }
}
