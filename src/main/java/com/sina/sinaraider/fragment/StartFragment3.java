/*
 * Start-screen fragment that inflates R.layout.start_fragment through getLayoutId(). It reuses the
 * existing rootView when the base needCreateView() says no new view is needed. Click handling and
 * view setup are empty hooks.
 */
package com.sina.sinaraider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.support.R;

public final class StartFragment3 extends StartFragment implements
        View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.start_fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("ENV", "StartFragment onCreate");

    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The view returned by the base call is discarded; only the layout inflated below is used.
        super.onCreateView(inflater, container, savedInstanceState);
        if (!this.needCreateView()) {
            return this.rootView;
        }
        // Inflated through getLayoutId() so that the layout choice stays in one place.
        this.rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(this.rootView);
        return this.rootView;
    }

    public void initViews(View v) {
    }

    @Override
    public void onClick(final View view) {
    }

}
