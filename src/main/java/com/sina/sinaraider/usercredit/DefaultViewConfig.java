/*
 * Builds tip view configs from class-wide static defaults: an opaque red background, corner radius
 * 16 and a 3000 duration. Padding is static and starts at 0, so a setPadding call changes every
 * config built by later create calls.
 */
package com.sina.sinaraider.usercredit;

import com.sina.sinaraider.custom.view.tip.config.DurationConfig;
import com.sina.sinaraider.custom.view.tip.ViewConfig;

public class DefaultViewConfig extends ViewConfig {

    /**
     * ARGB value with full alpha in the top byte.
     */
    protected static int backgroundColor = 0xFFFF5050;

    protected static int padding;

    protected static int cornerRadius = 16;

    protected static int duration = 3000;

    protected DefaultViewConfig() {
        super(null);
    }

    public static void setPadding(int localPadding) {
        padding = localPadding;
    }

    /**
     * Reads the static fields at call time, so a config built before setPadding keeps the old
     * padding.
     */
    public static ViewConfig create() {
        return new ViewConfig.ViewConfigBuilder()
                .setConfig(new DurationConfig().setDuration(duration).build())
                .setBackgroundColor(backgroundColor)
                .setPadding(padding)
                .setCornerRadius(cornerRadius)
                .build();
    }
}
