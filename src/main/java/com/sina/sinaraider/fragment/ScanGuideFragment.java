package com.sina.sinaraider.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.GuideManager;
import com.sina.sinaraider.support.R;

/**
 * Guide overlay anchored to the home screen's scan entry.
 */
public final class ScanGuideFragment extends BaseGuideFragment {

    @Override public void initGuide() {
        // The anchor is set only when hosted by HomeFragment.
        if (parentFragment != null && parentFragment instanceof HomeFragment) {
            setGuideAnchor(((HomeFragment) parentFragment).getGuideAnchor());
        }

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(param);
        guideImage.setImageResource(R.drawable.img_scan_guide);
        // Places the guide image with offsets 30 and 8 from the anchor.
        placeGuide(guideImage, 30, 8);

        guideContainer.removeAllViews();
        guideContainer.addView(guideImage);

        // State 1 makes the next click close the guide.
        setGuideState(1);
    }

    @Override public void a(android.support.v4.app.FragmentManager fragmentManager, String tag) {
        // Shown unless the parent is a HomeFragment whose content is already loaded.
        if (parentFragment == null || !(parentFragment instanceof HomeFragment) || !((HomeFragment) parentFragment).isContentLoaded()) {
            super.a(fragmentManager, tag);
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (guideState) {
            case 1:
                closeGuide();
                break;
            default:
                break;
        }
    }

    @Override protected void closeGuide() {
        // Recorded before closing so the guide is not shown again.
        GuideManager.getInstance().setScanGuideShown(true);
        super.closeGuide();
    }
}
