/*
 * Abstract base for search tab fragments. It holds the keyword, the category and a paging cursor
 * made of a page number and the last item id, and it switches between a result layout and a
 * no-result layout. setSearchParams stores new parameters and restarts paging at page 1, so a
 * subclass's next request starts from the top.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sina.sinaraider.constant.AppConstants;

public abstract class BaseSearchFragment extends BaseFragment {
    protected String keyword = "";
    protected String categoryId = "";
    protected ViewGroup resultLayout, noResultLayout;// 有结果和没结果的layout
    protected final int pageSize = AppConstants.PAGE_SIZE;// 每次获取的item数量
    protected int page;// 当前页码
    protected String lastAbsId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract String getTabTitle();

	/**
	 * Does nothing until a subclass has assigned both layouts; otherwise exactly one of the two is
	 * shown.
	 */
	public void setResultVisible(boolean visible) {
		if (resultLayout == null || noResultLayout == null)
			return;
		if (visible) {
			resultLayout.setVisibility(View.VISIBLE);
			noResultLayout.setVisibility(View.GONE);
		} else {
			resultLayout.setVisibility(View.GONE);
			noResultLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideResults() {
		if (resultLayout == null || noResultLayout == null)
			return;

		resultLayout.setVisibility(View.GONE);
		noResultLayout.setVisibility(View.GONE);
	}
	
	public void resetPaging() {
		this.page = 1;
		this.lastAbsId = "";
	}
	
	public void setSearchParams(String keyword, String categoryId) {
		this.keyword = keyword;
		this.categoryId = categoryId;
		
		resetPaging();
	}
	
}
