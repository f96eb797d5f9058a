/*
 * Holds a tip's look as final values: background colour, padding, corner radius and a
 * DurationConfig. The mutable nested builder collects the values and copies them in when build
 * runs. An untouched builder yields a 0xFF333333 background, zero padding and radius, and a fresh
 * DurationConfig.
 */
package com.sina.sinaraider.custom.view.tip;

import com.sina.sinaraider.custom.view.tip.config.DurationConfig;

/**
 * The look of a tip: background colour, padding, corner radius and how long it shows. Made with
 * ViewConfigBuilder.
 */
public class ViewConfig {

    private final DurationConfig durationConfig;
    private final int backgroundColor;
    private final int padding;
    private final int cornerRadius;

    protected ViewConfig(ViewConfigBuilder builder) {
        // A null builder counts as a default one, so the fields below still get the builder's
        // initial values.
        if (builder == null) {
            builder = new ViewConfigBuilder();
        }
        // The DurationConfig is kept by reference, not copied, so changing it after build changes
        // this config's duration too. When unset it falls back to a new one holding
        // DEFAULT_DURATION.
        durationConfig = builder.durationConfig != null ? builder.durationConfig : new DurationConfig();
        backgroundColor = builder.backgroundColor;
        padding = builder.padding;
        cornerRadius = builder.cornerRadius;
    }

    public DurationConfig getDurationConfig() {
        return durationConfig;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getPadding() {
        return padding;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public static class ViewConfigBuilder {
        private DurationConfig durationConfig;
        private int backgroundColor = 0xFF333333;
        private int padding;
        private int cornerRadius;

        public ViewConfigBuilder setConfig(DurationConfig config) {
            durationConfig = config;
            return this;
        }

        public ViewConfigBuilder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /** In pixels; 0 takes a padding of 12dp. */
        public ViewConfigBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public ViewConfigBuilder setCornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        public ViewConfig build() {
            return new ViewConfig(this);
        }
    }
}
