package com.sina.sinaraider.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.sina.sinaraider.request.process.GuideManager;
import com.sina.sinaraider.support.R;

/**
 * Guide page that shows a single image and marks the guide as shown once that image is clicked.
 */
public final class AddQuestionGuideFragment extends BaseGuideFragment {

    @Override
    public void initContent() {
        // The guide image keeps its own size so that alignTopLeft can place it inside the
        // container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(layoutParams);
        guideImage.setImageResource(R.drawable.img_add_question_guide);
        alignTopLeft(guideImage, 8, 0);

        // The container is emptied first so that calling initContent again never stacks a second copy
        // of the image.
        containerLayout.removeAllViews();
        containerLayout.addView(guideImage);
        setMaxClickCount(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only state 1, set in initContent, ends the guide. Other states fall through to the base
        // class handling alone.
        switch (clickCount) {
            case 1:
                dismissGuide();
                break;
        }
    }

    @Override
    protected void dismissGuide() {
        // The flag is stored before the base class runs, so it is already set by the time that
        // code finishes.
        GuideManager.getInstance().setAddQuestionGuideShown(true);
        super.dismissGuide();
    }

}
