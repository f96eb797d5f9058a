/*
 * Sizes the scan screen's three concentric progress views once topPart is laid out, giving each a
 * square side equal to topPart's shorter side minus a fixed dp margin. It stores the measured size
 * in the owning ScanGameFragment and unregisters itself after the first pass, so later layouts do
 * not resize again.
 */
package com.sina.sinaraider.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.sina.sinaraider.util.DensityUtils;

class ResizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ScanGameFragment owner;

    ResizeLayoutListener(ScanGameFragment owner) {
        this.owner = owner;
    }

    public void onGlobalLayout() {
        this.owner.layoutWidth = this.owner.topPart.getWidth();
        this.owner.layoutHeight = this.owner.topPart.getHeight();
        int minSize;
        // Example: a 720 by 600 px area whose margins convert to 40, 132 and 298 px gives squares
        // of 560, 468 and 302 px.
        if(this.owner.layoutWidth < this.owner.layoutHeight) {
            minSize = this.owner.layoutWidth;
        } else {
            minSize = this.owner.layoutHeight;
        }

        ViewGroup.LayoutParams params = this.owner.progressBgOne.getLayoutParams();
        int size = minSize - DensityUtils.dip2px(this.owner.getActivity(), 20.0F);
        params.width = size;
        params.height = size;
        this.owner.progressBgOne.setLayoutParams(params);
        // The cast requires progressBgTwo's parent to be a RelativeLayout, otherwise this throws
        // ClassCastException.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)this.owner.progressBgTwo.getLayoutParams();
        size = minSize - DensityUtils.dip2px(this.owner.getActivity(), 66.0F);
        relativeParams.width = size;
        relativeParams.height = size;
        this.owner.progressBgTwo.setLayoutParams(relativeParams);
        params = this.owner.progressBar.getLayoutParams();
        size = minSize - DensityUtils.dip2px(this.owner.getActivity(), 149.0F);
        params.width = size;
        params.height = size;
        this.owner.progressBar.setLayoutParams(params);
        // Removing the listener makes the resize run once; this is the older name of
        // removeOnGlobalLayoutListener.
        this.owner.topPart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
