/*
 * Shows the question tab of a search: a pull-to-refresh list of matching questions whose keyword,
 * category, page, pageSize and lastAbsId live in BaseSearchFragment. The parent
 * SearchResultFragment passes keywords in through updateKeyword, and requestQuestions sends them
 * to SearchRequestManager. QuestionSearchCallback then fills questions, searchResult and the
 * paging fields directly, and QuestionAdapter draws questions. Pull gestures reload through
 * QuestionRefreshListener, and follow and attention events registered in onCreate adjust the
 * counts of rows already held. The state view's retry button and the add-question link both land
 * in onClick.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.sinaraider.activity.QuestionDetailActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchQuestionItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.QuestionAttentionListener;
import com.sina.sinaraider.usercredit.QuestionFollowListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索结果页 话题
 */
public final class SearchQuestionFragment extends BaseSearchFragment implements
		View.OnClickListener, QuestionFollowListener, QuestionAttentionListener {
	
	/**
	 * Parent tab container, set in onCreate; its own host gives the related game and the
	 * search-game flag.
	 */
	SearchResultFragment host;
	SearchActivity searchActivity;
	FrameLayout failLayout;
	/**
	 * Attached with this fragment as click listener, so its buttons reach onClick.
	 */
	EmptyStateView failLayoutHelper;
	private TextView noResultText;
	private TextView addQuestionText;
	PullToRefreshListView listView;
	/**
	 * Reset by QuestionSearchCallback after each non-empty answer.
	 */
	com.sina.sinaraider.custom.view.PullEventListener<ListView> pullEventHandler;
	QuestionAdapter adapter;
	/**
	 * Last non-empty answer; it stays null until one arrives and is cleared by a failed search,
	 * which is what updateKeyword and the retry button test.
	 */
	SearchResultModel searchResult;
	/**
	 * Rows backing QuestionAdapter: QuestionSearchCallback clears them for a page-1 answer and
	 * appends later pages, and the event handlers below edit counts in place.
	 */
	List<SearchQuestionItemModel> questions = new ArrayList<SearchQuestionItemModel>();
	/**
	 * Set to null by QuestionSearchCallback when a page-1 answer carries no games.
	 */
	SearchGameItemModel selectedGame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both casts assume the fragment sits under a SearchActivity and a SearchResultFragment;
		// any other parent throws ClassCastException here.
		searchActivity = (SearchActivity) getActivity();
		host = (SearchResultFragment) getParentFragment();
		// Registers for both count-change events; onDestroy() removes the same two, so the pairs must stay
		// matched or the fragment keeps receiving events after it goes away.
		RunningEnvironment.getInstance().addUIListener(QuestionFollowListener.class,
				SearchQuestionFragment.this);
		RunningEnvironment.getInstance().addUIListener(QuestionAttentionListener.class,
				SearchQuestionFragment.this);
		initListeners();
	}

	@Override
	public void onDestroy() {
		RunningEnvironment.getInstance().removeUIListener(QuestionAttentionListener.class, this);
		RunningEnvironment.getInstance().removeUIListener(QuestionFollowListener.class, this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and view setup run only when needCreateView() is true; otherwise the kept
		// rootView is returned as is.
		if (needCreateView()) {
			rootView = inflater.inflate(
					R.layout.search_question_result_fragment, container, false);
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		resultLayout = (ViewGroup) rootView
				.findViewById(R.id.layout_result);
		noResultLayout = (ViewGroup) rootView
				.findViewById(R.id.layout_no_result);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		// The adapter must exist before setAdapter; QuestionSearchCallback checks it for null
		// before notifying.
		adapter = new QuestionAdapter();
		noResultText = (TextView) rootView.findViewById(R.id.tv_no_game_found);
		addQuestionText = (TextView) rootView.findViewById(R.id.tv_add_question);
		addQuestionText.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new QuestionRefreshListener(this));
		listView.getRefreshableView().setOnScrollListener(new QuestionScrollListener(this));
		pullEventHandler = new com.sina.sinaraider.custom.view.PullEventListener<ListView>(
				listView.getLoadingLayoutProxy());
		listView.setOnPullEventListener(pullEventHandler);
		failLayout = (FrameLayout) rootView
				.findViewById(R.id.search_result_fail_layout);
		failLayoutHelper = new EmptyStateView(this.getActivity());
		failLayoutHelper.attach(failLayout, this);
		failLayoutHelper.setState(0);
		// A blank keyword gets no search, but only spaces are stripped, so "  " counts as blank
		// while a tab character does not.
		if (this.keyword == null
				|| this.keyword.replace(" ", "").equals("")) {
			failLayoutHelper
					.setState(2);
			hideResults();
		}
	}

	private void initListeners() {

	}

	/**
	 * 更新关键字
	 */
	public void updateKeyword(String keyword, String relatedGameId, boolean forceSearch) {
		// Searches while no result is held (first call, or after a failed search), on forceSearch,
		// or when the keyword differs. The related game id alone never triggers a new search.
		if (this.searchResult == null) {
			super.setSearchParams(keyword,relatedGameId);
			this.reloadQuestions();
		} else {
			if (forceSearch) {
				super.setSearchParams(keyword,relatedGameId);
				this.reloadQuestions();
			} else {
				if (!keyword.equals(this.keyword)) {
					super.setSearchParams(keyword,relatedGameId);
					this.reloadQuestions();
				}
			}
		}
	}

	/**
	 * Sends page and lastAbsId as they stand; only the pull-down path calls resetPaging() first,
	 * so a pull-up continues from the last answer.
	 */
	final void reloadQuestions() {
		this.requestQuestions();
	}

	public void requestQuestions() {
		// Each request gets a new callback; a stale answer is recognised by its keyword in the
		// callback, not by which request it belongs to.
		SearchRequestManager.getInstance().searchQuestions(page, pageSize,
				this.keyword, this.lastAbsId,this.categoryId, new QuestionSearchCallback(this));
	}

	/**
	 * Writes the no-result message with the keyword in curly quotes and colours every match of
	 * that quoted keyword. Pattern.quote makes regex characters match literally, so a keyword such
	 * as "c++" does not throw PatternSyntaxException.
	 */
	final void showEmptyHint() {
		// Does nothing until initViews has found the text view.
		if (this.noResultText != null) {
			String expression = "“" + this.keyword + "”";
			String text = "呀~没有找到与 "+ expression +" 相关的内容\n去提问，让大家齐心协力帮你解决";
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			Pattern p = Pattern.compile(Pattern.quote(expression));
			Matcher m = p.matcher(text);
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				builder.setSpan(
						new ForegroundColorSpan(this.getActivity().getResources()
								.getColor(R.color.search_bar_bg_color)), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			this.noResultText.setText(builder);
		}
	}

	@Override
	public String getTabTitle() {
		return "问题";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.custom_load_fail_button) {
			// Retry only runs while no result is held: none has arrived yet, or the last search
			// failed.
			if (this.searchResult == null) {
				failLayoutHelper.setState(0);
				this.reloadQuestions();
			}
		} else if (id == R.id.tv_add_question) {
			this.host.openAskActivity();
		}
	}

	/**
	 * Reads questions directly, so any change to that list needs notifyDataSetChanged before the
	 * list lays out again.
	 */
	class QuestionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object getItem(int position) {
			return questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			QuestionViewHolder holder = null;
			final SearchQuestionItemModel model = questions.get(position);
			if (convertView == null) {
				holder = new QuestionViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.search_question_list_adapter, null);
				holder.gameName = (TextView) convertView
						.findViewById(R.id.tv_game_name);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.attentionCount = (TextView) convertView
						.findViewById(R.id.attention_Count);
				holder.answerCount = (TextView) convertView
						.findViewById(R.id.answer_Count);
				convertView.setTag(holder);
			} else {
				holder = (QuestionViewHolder) convertView.getTag();
			}
			// Counts are turned into strings because TextView.setText(int) would treat an int as a
			// resource id.
			holder.title.setText(model.getAbstitle());
			holder.gameName.setText(model.getGameTitle());
			holder.attentionCount
					.setText(model.getAttentionCount() + "");
			holder.answerCount.setText(model.getAnswerCount() + "");
			// A new listener is set on every bind, so a recycled row opens the question it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The search record is saved before leaving for the detail screen, which
					// receives the question id, the "search" origin and the related game id.
					host.getHost().saveSearchRecordAsync();
					Intent intent = new Intent(getActivity(),
							QuestionDetailActivity.class);
					intent.putExtra("id",
							model.getAbsId());
					intent.putExtra("from", "search");
					intent.putExtra("game_id",host.getHost().getRelatedGameId());
					getActivity().startActivity(intent);
					Map<String, String> extras = new HashMap<String, String>();
					extras.put(StatConstants.KEY_KEYWORD, keyword);
					extras.put(StatConstants.KEY_TITLE, model.getAbstitle());
					StatisticsAgent.onEvent(searchActivity,
							StatConstants.EVENT_SEARCH_RESULT_CLICK,
							StatConstants.LABEL_QUESTION_CLICK,
							extras);
				}
			});

			return convertView;
		}
	}

	class QuestionViewHolder {
		TextView gameName;
		TextView title;
		TextView answerCount;
		TextView attentionCount;
	}

	/**
	 * Sets the answer count of the first row whose id equals absId, ignoring case, to the event's
	 * absolute count. gameId only appears in the log, and no match means no redraw.
	 */
	@Override
	public void onQuestionFollowChange(String gameId, String absId, int count) {
		LogUtils.d(
				"RC",
				"onQuestionFollowChange["
						+ null
						+ "]:gameId=" + gameId + ", questionId=" + absId
						+ ", value=" + count);
		boolean changed = false;
		for (SearchQuestionItemModel model : questions) {
			if (model.getAbsId().equalsIgnoreCase(absId)) {
				model.setAnswerCount(count);
				changed = true;
				break;
			}
		}
		if (changed) {
			LogUtils.d(
					"RC",
					"notifyDataSetChanged["
							+ null
							+ "]:gameId=" + gameId + ", questionId=" + absId
							+ ", value=" + count);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies factor as a change to the attention count of the first matching row and clamps at
	 * zero: 1 with factor -3 becomes 0, and 5 with factor 1 becomes 6.
	 */
	@Override
	public void onQuestionAttentionChange(String gameId, String questionId,
			int factor) {
		LogUtils.d(
				"RC",
				"onQuestionAttentionChange["
						+ null
						+ "]:gameId=" + gameId + ", questionId=" + questionId
						+ ", factor=" + factor);
		boolean changed = false;
		for (SearchQuestionItemModel model : questions) {
			if (model.getAbsId().equalsIgnoreCase(questionId)) {
				int count = model.getAttentionCount();
				// A row with a negative count is skipped, and the search goes on to later rows
				// with the same id.
				if (count < 0) {
					continue;
				}
				count = model.getAttentionCount();
				count += factor;
				if (count < 0) {
					count = 0;
				}
				model.setAttentionCount(count);
				changed = true;
				break;
			}
		}
		if (changed) {
			LogUtils.d(
					"RC",
					"notifyDataSetChanged["
							+ null
							+ "]:gameId=" + gameId + ", questionId="
							+ questionId + ", factor=" + factor);
			adapter.notifyDataSetChanged();
		}
	}

}
