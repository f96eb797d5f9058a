/*
 * Shows the strategy hits for a search in a pull-to-refresh list, paged with the page number and
 * last item id kept by the base class. search decides whether a request is needed and
 * requestSearch sends it through SearchRequestManager. The success callback replaces or extends
 * strategyItems, which ResultAdapter renders, and hands the first page's game results to the
 * parent SearchResultFragment. Praise and read events from elsewhere arrive through the registered
 * listeners and change counts in strategyItems in place, so the list updates without a new
 * request.
 */
package com.sina.sinaraider.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.activity.RaiderDetailActivity;
import com.sina.sinaraider.activity.SearchActivity;
import com.sina.sinaraider.analytics.StatisticsAgent;
import com.sina.sinaraider.constant.StatConstants;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.SearchRequestManager;
import com.sina.sinaraider.requestmodel.SearchRequestModel;
import com.sina.sinaraider.returnmodel.SearchGameItemModel;
import com.sina.sinaraider.returnmodel.SearchResultModel;
import com.sina.sinaraider.returnmodel.SearchStrategyItemModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.RaiderEventListener;
import com.sina.sinaraider.usercredit.RaiderPraiseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchResultFragment2 extends BaseSearchFragment implements OnClickListener, RaiderEventListener, RaiderPraiseListener {
    private FrameLayout failLayout;
    PullToRefreshListView listView;
    private TextView noResultText;
    private TextView addQuestionText;
    ResultAdapter adapter;
    PullEventListener<ListView> pullEventListener;
    /**
     * State 0 is set before a request, 1 after a failure, and 2 once an answer arrives (empty or
     * not) or the keyword is blank.
     */
    EmptyStateView failController;

    SearchResultFragment hostFragment;
    SearchActivity activity;
    /**
     * Last non-empty answer. It is null until one arrives and is reset to null on failure, and
     * search and the retry button both check it.
     */
    SearchResultModel searchResult;
    SearchGameItemModel selectedGame;

    /**
     * Backing list for ResultAdapter; a first-page answer clears it and later pages are appended.
     */
    List<SearchStrategyItemModel> strategyItems = new ArrayList<SearchStrategyItemModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These casts require a SearchActivity host and a SearchResultFragment parent; any other
		// host fails here with a ClassCastException.
		activity = (SearchActivity) getActivity();
        hostFragment = (SearchResultFragment) getParentFragment();
        // Registered here and removed in onDestroy(), so events reach only a live fragment.
        RunningEnvironment.getInstance().addUIListener(RaiderEventListener.class, this);
        RunningEnvironment.getInstance().addUIListener(RaiderPraiseListener.class, this);
		initListeners();
	}

    @Override
    public void onDestroy() {
        RunningEnvironment.getInstance().removeUIListener(RaiderPraiseListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(RaiderEventListener.class, this);
        super.onDestroy();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are inflated and wired only when needCreateView() allows it; otherwise the
		// existing rootView is returned unchanged.
		if (needCreateView()) {
			rootView = inflater.inflate(R.layout.search_strategy_result_fragment,
					container, false);
			initViews();
		}

		return rootView;
	}

	private void initViews() {
		resultLayout = (ViewGroup) rootView.findViewById(R.id.layout_result);
		noResultLayout = (ViewGroup) rootView.findViewById(R.id.layout_no_result);
		noResultText = (TextView) rootView.findViewById(R.id.tv_no_game_found);
		addQuestionText = (TextView) rootView.findViewById(R.id.tv_add_question);
		addQuestionText.setOnClickListener(this);

		listView = (PullToRefreshListView) rootView.findViewById(R.id.list);
		adapter = new ResultAdapter();
		listView.setAdapter(adapter);
		// Pull-down resets paging to page 1, so the answer replaces the list. Pull-up keeps the
		// page and lastAbsId cursor, so the answer is appended.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				resetPaging();
				triggerSearch();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				triggerSearch();
			}
		});
		// As soon as the user starts dragging the list, the soft keyboard is hidden from whichever
		// view has focus.
		listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					View focusView = getActivity().getCurrentFocus();
					if (focusView != null) {
						manager.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i2, int i3) {
			}
		});
		pullEventListener = new PullEventListener<ListView>(listView.getLoadingLayoutProxy());
		listView.setOnPullEventListener(pullEventListener);

		failLayout = (FrameLayout)rootView.findViewById(R.id.search_result_fail_layout);
		failController = new EmptyStateView(getActivity());
		failController.attach(failLayout, this);
		// The empty-state view starts in state 0. With an empty or all-space keyword it switches
		// to state 2 and both result layouts are hidden, so nothing shows until a search runs.
		failController.setState(0);
		if (keyword == null || keyword.replace(" ", "").equals("")) {
			failController.setState(2);
			hideResults();
		}


	}

	@Override
	public String getTabTitle() {
		return "攻略";
	}

	/**
	 * With no result held (none yet, or the last search failed), or when forced, it always
	 * searches; otherwise it searches again only when the keyword changes. The category alone changing does not trigger a search.
	 */
	public void search(String keyword, String categoryId, boolean forceSearch) {
		if (searchResult == null) {
			// setSearchParams also resets paging, so every search that goes ahead starts at page 1
			// and replaces the list.
			super.setSearchParams(keyword, categoryId);
            triggerSearch();
		} else {
			if (forceSearch) {
                super.setSearchParams(keyword, categoryId);
                triggerSearch();
			} else {
				if (keyword.equals(this.keyword)) {
					// 关键词未变，不重新搜索
				} else {
                    super.setSearchParams(keyword, categoryId);
                    triggerSearch();
				}
			}
		}
	}

	final void triggerSearch() {
		requestSearch();
	}

	public void requestSearch() {
		// Asks for pageSize items of the given page after lastAbsId, for the keyword and category.
		// The callback runs later, by which time the fragment may be gone or the keyword may have
		// changed.
		SearchRequestManager.getInstance().searchRaiders(page, pageSize, keyword, lastAbsId, categoryId, new SearchRequestManager.SearchCallback() {
			@Override
			public void onSearchSuccess(SearchResultModel result, TaskModel model) {
                // The answer is dropped if the fragment is no longer attached, its activity is
                // finishing, or the request was made for a keyword other than the current one.
                // This stops a slow reply to an old search from overwriting newer results.
                if (!isAdded()
                        || isDetached()
                        || getActivity() == null
                        || getActivity().isFinishing()
                        || !((SearchRequestModel)model.getRequestModel()).getKeyword().equals(keyword)) {
                    return;
                }
                try {
                    // The page the request was made with: page is recomputed below, and an earlier
                    // answer may have moved it on already.
                    int oldPage = model.getPage();

                    // A null result, a missing raiders block and an empty list all count as no
                    // items.
                    if (result == null
                            || result.getRaiders() == null
                            || result.getRaiders().getResultList() == null
                            || result.getRaiders().getResultList().size() <= 0) {
                        failController.setState(2);
                        // A later page with nothing more keeps the rows already shown.
                        setResultVisible(oldPage > 1);

                        //内容缺失
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(StatConstants.KEY_KEYWORD, keyword);
                        StatisticsAgent.onEvent(getActivity(), StatConstants.EVENT_SEARCH_EMPTY, StatConstants.LABEL_RAIDER_EMPTY, map);
                    } else {
                        searchResult = result;

                        List<SearchStrategyItemModel> strategies = new ArrayList<SearchStrategyItemModel>();
                        strategies = result.getRaiders().getResultList();
                        // A first-page answer replaces the list; later pages are appended.
                        if (oldPage == 1) {
                            strategyItems.clear();
                        }
                        strategyItems.addAll(strategies);
                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                        pullEventListener.reset();
                        failController.setState(2);
                        setResultVisible(true);
                        // The next request's cursor is the id of the last item held, and the next
                        // page comes from the count. For example, with a pageSize of 20 and 45
                        // items held, page becomes 45/20+1 = 3.
                        lastAbsId = strategyItems.get(strategyItems.size()-1).getAbsId();
                        page = strategyItems.size()/pageSize+1;

                        // The footer stays visible while fewer items are held than the server's
                        // total count (for example 40 of 57) and is hidden once all are loaded.
                        if (strategyItems.size() < result.getRaiders().getCount()) {
                            listView.setHideFooterView(false);
                        } else {
                            listView.setHideFooterView(true);
                        }
                    }
                    // Games are passed on only for a first-page answer and only when the host
                    // wants game search. An empty or missing game list also clears selectedGame.
                    if (hostFragment.getHost().isNeedSearchGame()) {//仅显示第一页游戏结果
                        List<SearchGameItemModel> games = new ArrayList<SearchGameItemModel>();
                        if (result != null && result.getGame() != null) {
                            games = result.getGame().getResultList();
                        }
                        if (oldPage == 1) {
                            if (games == null || games.size() <= 0) {
                                selectedGame = null;
                                hostFragment.showGames(games, false);
                            } else {
                                hostFragment.showGames(games, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while applying the answer is printed. The finally block still
                    // ends the refresh animation and rebuilds the no-result text.
                    e.printStackTrace();
                } finally {
                    listView.onRefreshComplete();
                    updateKeywordHighlight();
                }
			}

			@Override
			public void onSearchFailed() {
                if (!isAdded()
                        || isDetached()
                        || getActivity() == null
                        || getActivity().isFinishing())
                    return;
                // Clearing searchResult lets the next search call or the retry button send a
                // request whatever the keyword; the parent is told to show no games, with its
                // second flag set.
                searchResult = null;
                failController.setState(1);
                hostFragment.showGames(null, true);
                listView.onRefreshComplete();
                updateKeywordHighlight();
			}
		});
	}

    /**
     * Builds the no-result message with the keyword in curly quotes and colours every match of the
     * quoted keyword. Pattern.quote makes characters such as '.' or '*' in the keyword match
     * literally, so for keyword "a.b" only the span “a.b” is coloured.
     */
    final void updateKeywordHighlight() {
        if (noResultText != null) {
            String sourceStr = "呀~没有找到与 \u201c" + keyword + "\u201d 相关的内容\n去提问，让大家齐心协力帮你解决";
            SpannableStringBuilder highlightedKeyword = new SpannableStringBuilder(sourceStr);
            String pattern = "\u201c" + keyword + "\u201d";
            Pattern srt = Pattern.compile(Pattern.quote(pattern));
            Matcher strb = srt.matcher(sourceStr);
            while(strb.find()){
                int start = strb.start();
                int end = strb.end();
                highlightedKeyword.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.search_bar_bg_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            noResultText.setText(highlightedKeyword);
        }
    }

	private void initListeners() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.custom_load_fail_button) {
			// Retry only runs while no result is held: none has loaded yet, or the last search failed.
			if (searchResult == null) {
				failController.setState(0);
				triggerSearch();
			}
		} else if (id == R.id.tv_add_question) {
			hostFragment.openAskActivity();
		}
	}

    @Override
    public void onRaiderShouYongChanged(String gameId, String raiderId, int i) {
        LogUtils.d("RC", "onRaiderShouYongChanged["+null+"]:gameId="+gameId+", raiderId="+raiderId+", factor="+i);
        boolean foundRaider = false;
        for (SearchStrategyItemModel raiderItem:strategyItems) {
            if (raiderItem.getAbsId().equalsIgnoreCase(raiderId)) {
                int originPraiseCount = raiderItem.getPraiseCount();
                if (originPraiseCount >= 0) {
                    originPraiseCount += i;
                    if (originPraiseCount <= 0)
                        originPraiseCount = 0;
                    raiderItem.setPraiseCount(originPraiseCount);
                    foundRaider = true;
                    break;
                }
            }
        }
        if (foundRaider) {
            LogUtils.d("RC", "notifyDataSetChanged["+null+"]:gameId="+gameId+", raiderId="+raiderId+", factor="+i);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRaiderRead(String gameId, String raiderId) {
        LogUtils.d("RC", "onRaiderRead["+null+"]:gameId="+gameId+", raiderId="+raiderId);
        boolean foundRaider = false;
        for (SearchStrategyItemModel raiderItem:strategyItems) {
            if (raiderItem.getAbsId().equalsIgnoreCase(raiderId)) {
                int originReadCount = raiderItem.getScanCount();
                if (originReadCount >= 0) {
                    originReadCount += 1;
                    raiderItem.setScanCount(originReadCount);
                    foundRaider = true;
                    break;
                }
            }
        }
        if (foundRaider) {
            LogUtils.d("RC", "notifyDataSetChanged["+null+"]:gameId="+gameId+", raiderId="+raiderId);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads straight from strategyItems, so every change to that list needs notifyDataSetChanged
     * to show.
     */
    class ResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return strategyItems.size();
		}

		@Override
		public Object getItem(int position) {
			return strategyItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SearchStrategyItemModel model = strategyItems.get(position);
			ResultViewHolder holder;
			// Rows are recycled: a new row finds its text views once and keeps them in a
			// ResultViewHolder set as its tag.
			if (convertView == null) {
				holder = new ResultViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.search_strategy_list_adapter, null);
				
				holder.gameName = (TextView) convertView.findViewById(R.id.tv_game_name);
				holder.title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.scanCount = (TextView) convertView.findViewById(R.id.scan_Count);
				holder.praiseCount = (TextView) convertView.findViewById(R.id.praise_Count);
				convertView.setTag(holder);
			} else {
				holder = (ResultViewHolder) convertView.getTag();
			}

			holder.title.setText(model.getAbstitle());
			holder.gameName.setText(model.getGameTitle());
			holder.scanCount.setText("" + model.getScanCount());
			holder.praiseCount.setText("" + model.getPraiseCount());

            // A new click listener is set on each bind so that a recycled row opens the item it
            // now shows. The tap saves the search record, opens the detail screen with the host's
            // related game id and name, and logs a click event with the keyword and title.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hostFragment.getHost().saveSearchRecordAsync();
                    String categoryId = hostFragment.getHost().getRelatedGameId();
                    String searchSource = hostFragment.getHost().getRelatedGame();
                    RaiderDetailActivity.start(getActivity(), model.getAbsId(), categoryId, searchSource, null, model.getAbsImage(), "search");

                    Map<String, String> map = new HashMap<String, String>();
                    map.put(StatConstants.KEY_KEYWORD, SearchResultFragment2.this.keyword);
                    map.put(StatConstants.KEY_TITLE, model.getAbstitle());
                    StatisticsAgent.onEvent(activity, StatConstants.EVENT_SEARCH_CLICK,
                            StatConstants.LABEL_RAIDER_CLICK, map);
                }
            });
			return convertView;
		}

	}
	
	class ResultViewHolder {
		TextView gameName;
		TextView title;
		TextView scanCount;
		TextView praiseCount;
	}

}
