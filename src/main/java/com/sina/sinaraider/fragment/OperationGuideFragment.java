/*
 * Runs a three-step operation guide over views supplied through setPages, anchoring a hint image
 * to each page view in turn as the user clicks. initContent places the first hint at the first
 * page. onClick reads the inherited clickCount after the base onClick runs, swapping in the second
 * and third hints. The third click dismisses the guide after recording through GuideManager that
 * it was shown.
 */
package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.GuideManager;
import com.sina.sinaraider.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作指引的fragment
 * 
 */
public final class OperationGuideFragment extends BaseGuideFragment {

    private List<View> pages = new ArrayList<View>();

    /**
     * Replaces the list reference. initContent and onClick read it later, so it must be set before
     * they run; a null or short list only skips the steps that lack a page.
     */
    public void setPages(List<View> pages) {
        this.pages = pages;
    }


    @Override
    public void initContent() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(params);
        guideImage.setImageResource(R.drawable.img_ask_operation_guide1);
        // With no pages the first image is set but never anchored or added, and the method returns
        // before setMaxClickCount is called.
        if (pages == null || pages.size() == 0){
            return;
        }
        setAnchorView(pages.get(0));
        alignTopLeft(guideImage, 100, 0);
        containerLayout.removeAllViews();
        containerLayout.addView(guideImage);
        // Three steps: each click shows the next hint, and the third click finishes the guide.
        setMaxClickCount(3);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (clickCount) {
            case 1: {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                guideImage.setLayoutParams(params);
                guideImage.setImageResource(R.drawable.img_ask_operation_guide2);
                // With fewer than two pages the image resource still changes, but the hint is not
                // re-anchored or re-added to the container.
                if (pages == null || pages.size() < 2){
                    return;
                }
                if (pages.get(1) != null) {
                    setAnchorView(pages.get(1));
                    alignTopRight(guideImage, 5, 5);
                    containerLayout.removeAllViews();
                    containerLayout.addView(guideImage);
                }
            }
                break;
            case 2: {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                guideImage.setLayoutParams(params);
                guideImage.setImageResource(R.drawable.img_ask_operation_guide3);
                if (pages == null || pages.size() < 3){
                    return;
                }
                if (pages.get(2) != null) {
                    setAnchorView(pages.get(2));
                    alignTopCenter(guideImage, 0, 0);
                    containerLayout.removeAllViews();
                    containerLayout.addView(guideImage);
                }
            }
                break;
            case 3:
                dismissGuide();
                break;
        }

    }

    @Override
    protected void dismissGuide() {
        // The shown flag is recorded before the base dismissal runs.
        GuideManager.getInstance().setOperationGuideShown(true);
        super.dismissGuide();
    }
}
