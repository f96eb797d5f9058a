/*
 * Start screen for a single game. It inflates its own layout and resizes the name and thumbnail
 * images from widths and heights supplied by QaManager.getStartPageScale. onCreateView still calls
 * the parent's onCreateView first. Then, when a new view is needed, it inflates this class's
 * layout and applies the sizes; otherwise the earlier rootView is returned.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.DensityUtils;

import java.util.Map;

public final class StartFragment2 extends StartFragment implements View.OnClickListener {

    private ImageView thumbView;
    private ImageView nameView;

    @Override
    protected int getLayoutId() {
        return R.layout.single_game_start_fragment;
    }

    public void adjustImageSizes(View mainView) {
        Map<String, Integer> startPageScale = QaManager.getInstance().getStartPageScale();
        // All four keys must be in the map: each get is unboxed to int, so a missing key throws
        // before the try block below.
        int name_w = startPageScale.get("name_w");
        int name_h = startPageScale.get("name_h");
        int thumb_w = startPageScale.get("thumb_w");
        int thumb_h = startPageScale.get("thumb_h");
        nameView = (ImageView) mainView.findViewById(R.id.iv_name);
        thumbView = (ImageView) mainView.findViewById(R.id.iv_thumb);
        // Exceptions from the scaling or layout calls are printed, which can leave the images only
        // partly resized.
        try {
            ViewGroup.LayoutParams layoutParams = nameView.getLayoutParams();
            int[] size = DensityUtils.getScaledSize(getActivity(), name_w, name_h, 1, 0, 0, 0);
            layoutParams.width = size[0];
            layoutParams.height = size[1];
            nameView.setLayoutParams(layoutParams);
            layoutParams = thumbView.getLayoutParams();
            size = DensityUtils.getScaledSize(getActivity(), thumb_w, thumb_h, 1, 0, 0, 0);
            layoutParams.width = size[0];
            layoutParams.height = size[1];
            thumbView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        if (needCreateView()) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            adjustImageSizes(rootView);
            view = rootView;
        } else {
            view = rootView;
        }
        return view;
    }

    @Override
    public void onClick(View v) {

    }
}
