package com.sina.sinaraider.usercredit;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.BaseRequestModel;
import com.sina.sinaraider.returnmodel.ArticleCountModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The red dots of new raider articles. The server tells how many articles each game and category
 * (by id) has; the count the user has seen is kept per id in the preference file
 * "article_count". An id shows a dot while the server's count is above the seen count. An id met
 * for the first time counts as seen, so only articles added later show a dot.
 */
public class ArticleManager {

	private static final String PREFS = "article_count";

	private static final ArticleManager instance = new ArticleManager();

	public static ArticleManager getInstance() {
		return instance;
	}

	private final Map<String, Integer> current = new HashMap<String, Integer>();
	private final Map<String, Integer> readed = new HashMap<String, Integer>();

	private ArticleManager() {
	}

	private static SharedPreferences prefs() {
		Context context = RunningEnvironment.getInstance().getApplicationContext();
		return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Loads the counts kept from earlier runs; called at the start of a run. */
	public synchronized void onStart() {
		SharedPreferences prefs = prefs();
		if (prefs == null) {
			return;
		}
		current.clear();
		readed.clear();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			if (!(entry.getValue() instanceof Integer)) {
				continue;
			}
			String key = entry.getKey();
			if (key.startsWith("current_")) {
				current.put(key.substring("current_".length()), (Integer) entry.getValue());
			} else if (key.startsWith("read_")) {
				readed.put(key.substring("read_".length()), (Integer) entry.getValue());
			}
		}
	}

	/** Asks the server for the current article counts of every game and category. */
	public void requestCurrentArticleCount() {
		BaseRequestModel requestModel = new BaseRequestModel(AppConstants.REQUEST_MODULE,
				AppConstants.ARTICLE_COUNT_ACTION);
		RequestBuilder builder = new RequestBuilder();
		builder.setHttpType(HttpTypeEnum.get).setNeedCache(false).setReadCache(false).setWriteCache(false);
		builder.setReturnDataClassType(ReturnDataClassTypeEnum.list).setReturnModelClass(ArticleCountModel.class);
		RequestProcessor.request(true, requestModel, builder, new ResultCallback() {
			@Override
			public void resultCallBack(TaskModel task) {
				if (AppConstants.RESULT_OK.equals(task.getResult()) && task.getReturnModel() instanceof List) {
					onCountsReceived((List<?>) task.getReturnModel());
				} else {
					LogUtils.d("ARTICLE", "article counts not received: " + task.getResult());
				}
			}
		}, null);
	}

	synchronized void onCountsReceived(List<?> counts) {
		SharedPreferences prefs = prefs();
		SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
		for (Object item : counts) {
			ArticleCountModel model = (ArticleCountModel) item;
			if (model.getAbsId() == null) {
				continue;
			}
			current.put(model.getAbsId(), model.getCount());
			if (editor != null) {
				editor.putInt("current_" + model.getAbsId(), model.getCount());
			}
			if (!readed.containsKey(model.getAbsId())) {
				readed.put(model.getAbsId(), model.getCount());
				if (editor != null) {
					editor.putInt("read_" + model.getAbsId(), model.getCount());
				}
			}
		}
		if (editor != null) {
			editor.apply();
		}
	}

	/** Whether the game or category has articles the user has not seen. */
	public synchronized boolean getDotStateById(String id) {
		if (id == null || !current.containsKey(id)) {
			return false;
		}
		Integer seen = readed.get(id);
		return seen == null || current.get(id) > seen;
	}

	/** The user has seen the game's articles. */
	public void setArticleReaded(String gameId) {
		markReaded(gameId);
	}

	/** The user has seen the articles of a category (articleId) of the game. */
	public void setArticleReaded(String gameId, String articleId) {
		markReaded(articleId);
	}

	private synchronized void markReaded(String id) {
		if (id == null || !current.containsKey(id)) {
			return;
		}
		readed.put(id, current.get(id));
		SharedPreferences prefs = prefs();
		if (prefs != null) {
			prefs.edit().putInt("read_" + id, current.get(id)).apply();
		}
	}
}
