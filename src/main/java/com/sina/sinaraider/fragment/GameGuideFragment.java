/*
 * One-step guide overlay shown over HomeFragment's menu view. initContent anchors a single guide
 * image to that view. show refuses to appear unless the drawer is in a usable state. The first
 * click dismisses the guide and records in GuideManager that the attention guide has been seen.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.GuideManager;
import com.sina.sinaraider.support.R;

public final class GameGuideFragment extends BaseGuideFragment {

    @Override
    public void initContent() {

        if (parentFragment != null && parentFragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) parentFragment;
            // The anchor is only set when the parent is a HomeFragment; with any other parent the
            // image keeps whatever anchor the base class holds.
            setAnchorView(homeFragment.getMenuView());
        }

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(rl);
        guideImage.setImageResource(R.drawable.img_attention_game_guide);
        alignTopLeft(guideImage, 5, 8);

        // Clearing the container first keeps repeated calls from stacking several guide images.
        containerLayout.removeAllViews();
        containerLayout.addView(guideImage);

        // A limit of one click matches the single case in onClick, so the first tap ends the
        // guide.
        setMaxClickCount(1);
    }

    @Override
    public void show(android.support.v4.app.FragmentManager manager, String tag) {
        if (parentFragment != null && parentFragment instanceof HomeFragment) {
            HomeFragment homeFragment = (HomeFragment) parentFragment;
            // The guide is skipped when the drawer is hidden, when the menu is open, or when the
            // anchor's top is negative, meaning it has scrolled above its parent.
            if (!homeFragment.isDrawerVisible()
                    || homeFragment.isMenuShowing()
                    || (anchorView != null && anchorView.getTop() < 0)) {
                // hide
                return;
            }
        }

        super.show(manager, tag);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // clickCount is read after the base class has handled the click.
        switch (clickCount) {
            case 1:
                dismissGuide();
                break;
        }
    }

    @Override
    protected void dismissGuide() {
        // The shown flag is stored before the base dismissal runs.
        GuideManager.getInstance().setAttentionGuideShown(true);
        super.dismissGuide();
    }

}
