/*
 * Receives the answer to each question search that SearchQuestionFragment.requestQuestions sends,
 * and writes it straight into the fragment's package fields. Answers arriving after the fragment
 * has left its activity, or for a keyword other than the current one, are dropped. A non-empty
 * page is merged into fragment.questions, after which the adapter, footer, lastAbsId and page are
 * updated for the next pull-up request. The first page also refreshes the game strip on the parent
 * SearchResultFragment.
 */
package com.sina.sinaraider.fragment;

import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QuestionSearchCallback implements SearchRequestManager.SearchCallback {

	final SearchQuestionFragment fragment;

	QuestionSearchCallback(SearchQuestionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSearchSuccess(SearchResultModel result, TaskModel taskModel) {
		// The answer comes back later; once the fragment is removed or its activity is finishing,
		// its views and activity must not be touched.
		if (fragment.isAdded() && !fragment.isDetached()
				&& fragment.getActivity() != null
				&& !fragment.getActivity()
						.isFinishing()) {
			SearchRequestModel sr = (SearchRequestModel) taskModel
					.getRequestModel();
			// An answer for an older keyword is ignored entirely, including the finally block
			// below.
			if (sr.getKeyword().equals(fragment.keyword)) {

				try {
					// The page the request was made with: fragment.page is recalculated below, and
					// an earlier answer may have moved it on already.
					final int tempPage = taskModel.getPage();
					if (result != null && result.getQuestion() != null
							&& result.getQuestion().getResultList() != null
							&& result.getQuestion().getResultList().size() > 0) {
						fragment.searchResult = result;
						List<SearchQuestionItemModel> temp = new ArrayList<SearchQuestionItemModel>();
						temp = result.getQuestion().getResultList();

						// Page 1 replaces the rows; later pages append to them.
						if (tempPage == 1) {
							fragment.questions.clear();
						}
						fragment.questions.addAll(temp);
						if (fragment.adapter != null) {
							fragment.adapter.notifyDataSetChanged();
						}
						fragment.pullEventHandler.reset();
						fragment.failLayoutHelper
								.setState(2);
						fragment.setResultVisible(true);
						// The id of the last row is sent with the next request as lastAbsId.
						fragment.lastAbsId = fragment.questions.get(
								fragment.questions.size() - 1).getAbsId();
						// The next page number comes from the rows held, using integer division:
						// with pageSize 20, 40 rows give 40/20+1 = 3, and 45 rows also give 3.
						fragment.page = fragment.questions.size()
								/ fragment.pageSize + 1;
						// The load-more footer stays while fewer rows are held than the server's
						// total count: 40 of 55 keeps it, and 55 of 55 hides it.
						if (fragment.questions.size() < result.getQuestion()
								.getCount()) {
							fragment.listView.setHideFooterView(false);
						} else {
							fragment.listView.setHideFooterView(true);
						}
					} else {
						fragment.failLayoutHelper
								.setState(2);
						// A later page with nothing more keeps the rows already shown.
						fragment.setResultVisible(tempPage > 1);
						Map<String, String> extras = new HashMap<String, String>();
						extras.put(StatConstants.KEY_KEYWORD, fragment.keyword);
						StatisticsAgent
								.onEvent(fragment.getActivity(),
										StatConstants.EVENT_SEARCH_NO_RESULT,
										StatConstants.LABEL_QUESTION_NO_RESULT,
										extras);

					}
					// Game results are used only on page 1, so paging through questions leaves the
					// game strip alone. A null result passes an empty list, which makes showGames
					// show the add-game hint.
					if (fragment.host.getHost().isNeedSearchGame()) {
						List<SearchGameItemModel> temp = new ArrayList<SearchGameItemModel>();
						if (result != null && result.getGame() != null) {
							temp = result.getGame().getResultList();
						}
						if (tempPage == 1) {
							if (temp != null && temp.size() > 0) {
								fragment.host.showGames(temp, false);
							} else {
								fragment.selectedGame = null;
								fragment.host.showGames(temp, false);
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					fragment.listView.onRefreshComplete();
					fragment.showEmptyHint();
				}
			}
		}
	}

	@Override
	public void onSearchFailed() {
		if (fragment.isAdded()
				&& !fragment.isDetached()
				&& fragment.getActivity() != null
				&& !fragment.getActivity()
						.isFinishing()) {
			fragment.searchResult = null;
			fragment.failLayoutHelper
					.setState(1);
			fragment.host.showGames(null, true);
			fragment.listView.onRefreshComplete();
			fragment.showEmptyHint();
		}
	}
}
