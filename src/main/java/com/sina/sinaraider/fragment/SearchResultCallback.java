/*
 * Receives user-search replies for SearchUserFragment2 and writes them into its shared state: the
 * users list, page, lastAbsId, footer visibility and the fail view. Both methods drop the reply
 * when the fragment is no longer added to a live activity. A success is applied only if its
 * request keyword still equals the fragment's keyword2, so a late reply to an older query cannot
 * overwrite newer results.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchUserItemModel;

import java.util.ArrayList;
import java.util.List;

class SearchResultCallback implements SearchRequestManager.SearchCallback {

    final SearchUserFragment2 fragment;

    SearchResultCallback(SearchUserFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchSuccess(SearchResultModel searchResult, TaskModel task) {
        if (!fragment.isAdded() || fragment.isDetached()
                || fragment.getActivity() == null
                || fragment.getActivity().isFinishing()) {
            return;
        }
        if (((SearchRequestModel) task.getRequestModel()).getKeyword()
                .equals(this.fragment.keyword2)) {
            try {
                int old_page = this.fragment.page;
                // Empty or missing results on the first page hide the result area.
                if (searchResult == null
                        || searchResult.getUsers() == null
                        || searchResult.getUsers().getResultList() == null
                        || searchResult.getUsers().getResultList().size() <= 0) {

                    this.fragment.failHelper.setState(2);
                    this.fragment.setResultVisible(old_page > 1);
                } else {

                    this.fragment.searchResult = searchResult;
                    List<SearchUserItemModel> resultList = new ArrayList<SearchUserItemModel>();

                    resultList = searchResult.getUsers().getResultList();

                    // A page-1 reply replaces the list; later pages are appended to it.
                    if (old_page == 1) {
                        this.fragment.users.clear();
                    }
                    this.fragment.users.addAll(resultList);

                    if (this.fragment.adapter != null) {
                        this.fragment.adapter.notifyDataSetChanged();
                    }

                    this.fragment.loadingLayoutListener.reset();
                    this.fragment.failHelper.setState(2);
                    this.fragment.setResultVisible(true);

                    // The last row's guid becomes the lastAbsId that searchUsers sends with the
                    // next request.
                    this.fragment.lastAbsId = this.fragment.users.get(this.fragment.users.size() - 1).getGuid();

                    // The next page comes from the row count. With a pageSize of 20, 40 rows give
                    // page 40 / 20 + 1 = 3, and 45 rows also give 3, because the division is
                    // integer division.
                    this.fragment.page = this.fragment.users.size() / this.fragment.pageSize + 1;

                    // The load-more footer stays visible only while fewer rows are held than the
                    // total count the server reported.
                    if (this.fragment.users.size() < searchResult.getUsers().getCount()) {
                        this.fragment.listView.setHideFooterView(false);
                    } else {
                        this.fragment.listView.setHideFooterView(true);
                    }
                }
            } catch (final Exception e) {
                // Any exception while applying the reply is logged and puts the fail view into
                // state 1, the same state onSearchFailed sets.
                e.printStackTrace();
                this.fragment.failHelper.setState(1);
            } finally {
                // Runs after success, empty results and exceptions alike, so the refresh spinner
                // stops and the empty hint is rebuilt for the current keyword.
                this.fragment.listView.onRefreshComplete();
                this.fragment.showEmptyHint();
            }
        }
    }

    @Override
    public void onSearchFailed() {
        if (!fragment.isAdded() || fragment.isDetached()
                || fragment.getActivity() == null
                || fragment.getActivity().isFinishing()) {
            return;
        }
        this.fragment.failHelper.setState(1);
        this.fragment.listView.onRefreshComplete();
        this.fragment.showEmptyHint();
    }
}
