/*
 * Shows a one-tap guide image at the top right of the home screen's scan view. initContent anchors
 * to HomeFragment's scan view when the parent is a HomeFragment, replaces the container's children
 * with the image and limits clicks to 1; onClick dismisses once the first click is counted, and
 * dismissing first records in GuideManager that the scan guide was shown.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.GuideManager;
import com.sina.sinaraider.support.R;

public final class ScanGuideFragment extends BaseGuideFragment {

    @Override public void initContent() {
        if (parentFragment != null && parentFragment instanceof HomeFragment) {
            setAnchorView(((HomeFragment) parentFragment).getScanView());
        }

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(param);
        guideImage.setImageResource(R.drawable.img_scan_guide);
        alignTopRight(guideImage, 30, 8);

        containerLayout.removeAllViews();
        containerLayout.addView(guideImage);

        setMaxClickCount(1);
    }

    @Override public void show(android.support.v4.app.FragmentManager fragmentManager, String tag) {
        // Skips showing only when the parent is a HomeFragment whose content is already loaded;
        // with no parent or another parent type it calls super.show.
        if (parentFragment == null || !(parentFragment instanceof HomeFragment) || !((HomeFragment) parentFragment).isContentLoaded()) {
            super.show(fragmentManager, tag);
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (clickCount) {
            case 1:
                dismissGuide();
                break;
            default:
                break;
        }
    }

    @Override protected void dismissGuide() {
        GuideManager.getInstance().setScanGuideShown(true);
        super.dismissGuide();
    }
}
