package com.sina.sinaraider.custom.view.tip.config;

/**
 * How long a tip stays on screen, in milliseconds.
 */
public class DurationConfig {

    public static final int DEFAULT_DURATION = 3000;

    private int duration = DEFAULT_DURATION;

    public DurationConfig setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Returns this same instance, so a later setDuration still changes any config that holds it.
     */
    public DurationConfig build() {
        return this;
    }
}
