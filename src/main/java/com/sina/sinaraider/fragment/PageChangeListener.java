/*
 * Page-change listener for SingleGameFragment whose three callbacks all do nothing, so attaching
 * it does not change paging behaviour.
 */
package com.sina.sinaraider.fragment;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final SingleGameFragment fragment;

    PageChangeListener(SingleGameFragment singleGameFragment) {
        this.fragment = singleGameFragment;
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
