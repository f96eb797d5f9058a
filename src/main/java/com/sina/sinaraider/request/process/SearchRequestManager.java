package com.sina.sinaraider.request.process;

import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;

/**
 * Searches the server: raiders, questions or users whose text holds the keyword, a page at a
 * time (page, pageSize, and the last item held, lastAbsId). The answer also holds the games whose
 * name matches. categoryId, when given, keeps raiders and questions to one game.
 */
public class SearchRequestManager {

	static final String SEARCH_RAIDERS_ACTION = "search_raiders";
	static final String SEARCH_QUESTIONS_ACTION = "search_questions";
	static final String SEARCH_USERS_ACTION = "search_users";

	/** The answer to a search, on the UI thread; the TaskModel's request model is the search's. */
	public interface SearchCallback {

		void onSearchSuccess(SearchResultModel result, TaskModel taskModel);

		void onSearchFailed();
	}

	private static final SearchRequestManager instance = new SearchRequestManager();

	public static SearchRequestManager getInstance() {
		return instance;
	}

	private SearchRequestManager() {
	}

	public void searchRaiders(int page, int pageSize, String keyword, String lastAbsId, String categoryId,
			SearchCallback callback) {
		search(SEARCH_RAIDERS_ACTION, page, pageSize, keyword, lastAbsId, categoryId, callback);
	}

	public void searchQuestions(int page, int pageSize, String keyword, String lastAbsId, String categoryId,
			SearchCallback callback) {
		search(SEARCH_QUESTIONS_ACTION, page, pageSize, keyword, lastAbsId, categoryId, callback);
	}

	public void searchUser(int page, int pageSize, String keyword, String lastAbsId, SearchCallback callback) {
		// User searches are never limited to one game: categoryId is always null here.
		search(SEARCH_USERS_ACTION, page, pageSize, keyword, lastAbsId, null, callback);
	}

	private void search(String action, int page, int pageSize, String keyword, String lastAbsId, String categoryId,
			final SearchCallback callback) {
		// The model is signed only when someone is logged in, so a guest's search goes out without
		// the account.
		SearchRequestModel model = UserRequests.signed(new SearchRequestModel(AppConstants.API_BASE, action));
		model.setKeyword(keyword);
		model.setCategoryId(categoryId);
		model.setPage(page);
		model.setCount(pageSize);
		// The last item held goes as max_id, so the server can continue after it.
		model.setMax_id(lastAbsId);
		// The page also goes to the engine, so the TaskModel passed to the callback can tell a
		// first page from a later one.
		RequestProcessor.request(true, page, model,
				UserRequests.read(ReturnDataClassTypeEnum.object, SearchResultModel.class), new ResultCallback() {
					@Override
					public void resultCallBack(TaskModel task) {
						if (callback == null) {
							return;
						}
						if (AppConstants.RESULT_OK.equalsIgnoreCase(task.getResult())) {
							callback.onSearchSuccess((SearchResultModel) task.getReturnModel(), task);
						} else {
							// Any result other than OK reaches the caller as onSearchFailed,
							// whatever its cause and with no detail.
							callback.onSearchFailed();
						}
					}
				}, null);
	}
}
