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
    public void initData() {
        // The guide image keeps its own size so that applyLayout can place it inside the
        // container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        guideImage.setLayoutParams(layoutParams);
        guideImage.setImageResource(R.drawable.img_add_question_guide);
        applyLayout(guideImage, 8, 0);

        // The container is emptied first so that calling initData again never stacks a second copy
        // of the image.
        guideContainer.removeAllViews();
        guideContainer.addView(guideImage);
        setGuideState(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only state 1, set in initData, ends the guide. Other states fall through to the base
        // class handling alone.
        switch (guideState) {
            case 1:
                onDataReady();
                break;
        }
    }

    @Override
    protected void onDataReady() {
        // The flag is stored before the base class runs, so it is already set by the time that
        // code finishes.
        GuideManager.getInstance().setAddQuestionGuideShown(true);
        super.onDataReady();
    }

}
