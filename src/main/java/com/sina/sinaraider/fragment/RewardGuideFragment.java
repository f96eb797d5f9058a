/*
 * Shows a single reward hint at the top right, skipping itself while a parent GuideGate already
 * has a guide showing. The first click dismisses it and records through GuideManager that the
 * reward guide was shown.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.GuideManager;
import com.sina.sinaraider.support.R;

/**
 * Single-step guide showing the reward hint.
 * 
 */
public final class RewardGuideFragment extends BaseGuideFragment {

    @Override
    public void initContent() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(params);
        guideImage.setImageResource(R.drawable.img_reward_guide);
        alignTopRight(guideImage, 0, 30);
        containerLayout.removeAllViews();
        containerLayout.addView(guideImage);
        setMaxClickCount(1);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // show returns without displaying anything when the parent is a GuideGate whose
        // isGuideShowing reports true.
        if (this.parentFragment != null && this.parentFragment instanceof GuideGate){
            if (((GuideGate) this.parentFragment).isGuideShowing()){
                return;
            }
        }
        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (clickCount) {
            case 1:
                dismissGuide();
                break;
        }
    }

    @Override
    protected void dismissGuide() {
        GuideManager.getInstance().setRewardGuideShown(true);
        super.dismissGuide();
    }
}
