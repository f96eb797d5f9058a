package com.sina.sinaraider.custom.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * A CodeButton whose background fades while it counts down, so the waiting state shows at a glance
 * whatever background the layout gave it.
 */
public class FlexibleBgCodeButton extends CodeButton {

    public FlexibleBgCodeButton(Context context) {
        super(context);
    }

    public FlexibleBgCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCountingChanged(boolean counting) {
        super.onCountingChanged(counting);
        // mutate() keeps the alpha change on this button's drawable and off other views that share
        // the same drawable state.
        Drawable background = getBackground();
        if (background != null) {
            // Alpha 110 of 255 shows the background at about 43% while counting; 255 restores it
            // fully.
            background.mutate().setAlpha(counting ? 110 : 255);
        }
    }
}
