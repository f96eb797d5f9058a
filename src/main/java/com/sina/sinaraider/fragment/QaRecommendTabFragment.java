/*
 * Shows the recommended QA list in a paged pull-to-refresh list with a focus-carousel header,
 * backed by a db4o cache. requestData builds a paged request and sends it through
 * RequestProcessor. It passes this fragment as the ResultCallback and a RecommendTaskCallback that
 * reads and writes the cache through loadFromDb, saveToDb and clearDb. resultCallBack merges each
 * page into qaList, rebuilds the focus header on page 1 and chooses the empty-view state. Answer
 * events, registered from onCreate until onDestroy, trigger a refresh or update an agree count in
 * place. The first request goes out from onCreate, before any view exists.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.engine.base.db4o.Db4oHelper;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.enums.TaskTypeEnum;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.adapter.FocusAdapter;
import com.sina.sinaraider.adapter.QaListAdapter;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.custom.autoscrollviewpager.AutoScrollViewPager;
import com.sina.sinaraider.custom.view.EmptyStateView;
import com.sina.sinaraider.custom.view.PullEventListener;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.requestmodel.QAListRecommendRequestModel;
import com.sina.sinaraider.returnmodel.AnswerModel;
import com.sina.sinaraider.returnmodel.QAListFocusModel;
import com.sina.sinaraider.returnmodel.QAListRecommendModel;
import com.sina.sinaraider.returnmodel.QAModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.AnswerAgreeListener;
import com.sina.sinaraider.usercredit.AnswerListener;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.util.ContentEncoder;
import com.sina.sinaraider.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * QA食堂 --- 推荐
 * 
 */
public final class QaRecommendTabFragment extends BaseFragment implements
		View.OnClickListener, ResultCallback, AnswerListener,
		AnswerAgreeListener {
    
    private ListView listView;
    private ViewGroup headerView;
    private FocusAdapter focusAdapter;
    private AutoScrollViewPager focusViewPager;
    private ViewGroup mainLayout;
    PullToRefreshListView pullToRefreshList;
    private QaListAdapter qaListAdapter;
	/**
	 * 空白页类
	 */
	private EmptyStateView emptyStateView;
	
	/**
	 * All questions loaded so far across pages; its size sets the next page number, the footer
	 * hiding and the empty-view state.
	 */
	private ArrayList<QAModel> qaList = new ArrayList<QAModel>();
	private ArrayList<QAListFocusModel> focusList = new ArrayList<QAListFocusModel>();
	
	/**
	 * Set only by the one-argument constructor; while it is null, onQaChanged ignores every event.
	 */
	private String gameType;
	
    private PullEventListener<ListView> loadingListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so requestData must cope with pullToRefreshList still being
		// null.
		loadIfEmpty();
		LogUtils.d("QA", "add[QaTabItem]" + gameType);
		// Registered here and removed in onDestroy(), so answer events reach this fragment for its whole
		// life, not only while it is resumed.
		RunningEnvironment.getInstance()
		.addUIListener(AnswerListener.class, this);
		RunningEnvironment.getInstance().addUIListener(AnswerAgreeListener.class, this);

	}
	
	@Override
	public void onDestroy() {
	    RunningEnvironment.getInstance().removeUIListener(AnswerAgreeListener.class, this);
	    LogUtils.d("QA", "remove[QaTabItem]" + gameType);
		RunningEnvironment.getInstance().removeUIListener(AnswerListener.class, this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().overridePendingTransition(R.anim.push_left_in,
				R.anim.push_still);

		// The layout is inflated only when needCreateView() allows it; otherwise the earlier rootView is returned as
		// is and initViews is not run again.
		if (needCreateView()) {
		    rootView = inflater.inflate(
                    R.layout.qa_recommend_tabitem_fragment, container, false);
			initViews();
		}

		return rootView;
	}
	
    @Override
    public void onPause() {
        super.onPause();
        // focusViewPager is created in onCreateView by initFocusViewPager, so pause and resume
        // assume the view has been built.
        focusViewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-scroll restarts only once questions have been loaded.
        if (qaList.size() > 0) {
            focusViewPager.startAutoScroll();
        }
    }
	
	private void loadIfEmpty() {
		if (qaList.size() <= 0) {
			requestData(false);
		}
	}
	
	/**
	 * 初始化各控件
	 */
	private void initViews() {
        pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.listview_qa_list);
        pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // Pulling down asks for page 1 as a refresh; pulling up asks for the page after the loaded
        // items.
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestData(false);

            }
        });
        
        loadingListener = new PullEventListener<ListView>(pullToRefreshList.getLoadingLayoutProxy());
        pullToRefreshList.setOnPullEventListener(loadingListener);

        listView = pullToRefreshList.getRefreshableView();
        qaListAdapter = new QaListAdapter(getActivity());
        listView.setAdapter(qaListAdapter);
		
		emptyStateView = new EmptyStateView(getActivity());
        mainLayout = (ViewGroup) rootView.findViewById(R.id.main_layout);
        emptyStateView.attach(mainLayout, this);
		emptyStateView.setEmptyText(R.string.qa_no_data);
		emptyStateView.setFailImage(R.drawable.load_fail);
		// A newly built view with no data yet starts in state 0.
		if (qaList.size() <= 0) {
		    emptyStateView.setState(0);
		}

		// The header is built here but is attached to the list only by refreshHeader, when page 1
		// arrives.
		initFocusViewPager();
	}
	
    private void initFocusViewPager() {
        headerView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.qa_recommend_header, null);
        focusViewPager = (AutoScrollViewPager) headerView
                .findViewById(R.id.qa_focus_viewpager);
        ViewGroup.LayoutParams layoutParams = focusViewPager.getLayoutParams();
        int[] heightAndWidth = DensityUtils.getScaledSize(getActivity(), 360, 118,
                1, 0, 0, 0);
        layoutParams.width = heightAndWidth[0];
        layoutParams.height = heightAndWidth[1];
        focusViewPager.setLayoutParams(layoutParams);
        focusAdapter = new FocusAdapter(getActivity());
        // The adapter loops while the pager itself does not; refreshFocus later starts the pager
        // at item 1000.
        focusAdapter.setLoop(true);
        focusViewPager.setInterval(5000L);
        focusViewPager.setSlideCount(5);
        focusViewPager.setDirection(1);
        focusViewPager.setLoop(false);
    }
	
	@Override
	public void onClick(View v) {
		// Retry acts only while the list is empty, so the request it sends is always for page 1 (0
		// / PAGE_SIZE + 1).
		if (v.getId() == R.id.custom_load_fail_button) {
			if (qaList.size() <= 0) {
				emptyStateView.setState(0);
				requestData(false);
			}
		}
	}
	
    /**
     * 请求数据
     * 
     * @param isRefresh
     *            是否刷新
     */
    private void requestData(boolean isRefresh) {
        // 计算页码
        int pageToRequest = (getQaCount() / AppConstants.PAGE_SIZE) + 1;
        // The page comes from the loaded count: with PAGE_SIZE 10 and 20 items, 20 / 10 + 1 gives
        // page 3. A refresh always asks for page 1.
        if (isRefresh) {
            pageToRequest = 1;
        }
        
        // If a pull-up finds a count that is not a multiple of PAGE_SIZE, the last page came back
        // short. With PAGE_SIZE 10 and 25 items, 25 % 10 = 5, so the spinner stops and no request
        // is sent. The null check covers the early call from onCreate.
        if (!isRefresh && pullToRefreshList != null && getQaCount() % AppConstants.PAGE_SIZE > 0 &&
                pullToRefreshList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            pullToRefreshList.onRefreshComplete();
            return;
        }

        // 构建请求model
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setUseCache(true).setNeedLogin(false).setAsync(true).setRequestDomain(AppConstants.REQUEST_DOMAIN)
                .setReturnDataType(ReturnDataClassTypeEnum.object)
                .setReturnClass(QAListRecommendModel.class);

        // The built request allows cache use and needs no login. The refresh flag and page travel
        // with it, and a new RecommendTaskCallback handles cache reads and writes.
        QAListRecommendRequestModel requestModel = new QAListRecommendRequestModel(
                AppConstants.BASE_URL, AppConstants.QA_RECOMMEND_ACTION);
        // 设置页码
        requestModel.setPage(pageToRequest);
        requestModel.setCount(AppConstants.PAGE_SIZE);
        // 发送请求
        RequestProcessor.request(isRefresh, pageToRequest,
                requestModel, builder, this, new RecommendTaskCallback(this));
    }

    public QaRecommendTabFragment() {
    }

    /**
     * The only way gameType is set; the no-argument constructor leaves it null.
     */
    public QaRecommendTabFragment(String gameType) {
        super();
        this.gameType = gameType;
    }
    
	private void refreshFocus() {
        if (focusList.size() > 0) {
            focusViewPager.setVisibility(View.VISIBLE);
            // With an empty focus list the pager is hidden and its adapter is left unchanged.
            if (focusAdapter != null) {
                focusAdapter.setList(focusList);
                focusViewPager.setAdapter(focusAdapter);
                focusViewPager.setCurrentItem(1000);
            }
        } else {
            focusViewPager.setVisibility(View.GONE);
        }
    }
	
	private int getQaCount() {
		return qaList.size();
	}
	
	/**
	 * 从数据库中读取缓存
	 */
	public List<QAListRecommendModel> loadFromDb() {
        // Opens the cache, queries it with the non-null predicate and the comparator, and closes
        // it in finally, even when the query throws.
        Db4oHelper dbHelper = new Db4oHelper(DBConstant.QA_LIST_RECOMMEND_DB_NAME.getPath()).open();
        List<QAListRecommendModel> result = new ArrayList<QAListRecommendModel>();

        try {
            return dbHelper.query(new QaRecommendNonNullPredicate(this), new RecommendComparator(this));
        } finally {
            dbHelper.close();
        }
	}
	
	/**
	 * 列表保存到数据库
	 */
	void saveToDb(QAListRecommendModel model) {
        // Saves through saveOrUpdate with QaRecommendAllPredicate under the model's class name,
        // then closes in finally.
        Db4oHelper dbHelper = new Db4oHelper(DBConstant.QA_LIST_RECOMMEND_DB_NAME.getPath()).open();
        try {
            dbHelper.saveOrUpdate(model, new QaRecommendAllPredicate(this), QAListRecommendModel.class.getName());
        } finally {
            dbHelper.close();
        }
	}
	
	final void clearDb() {
		// Deletes everything stored at the same cache path; CacheLoadRunnable calls this before
		// saving a page-1 result.
		Db4oHelper dbHelper = new Db4oHelper(DBConstant.QA_LIST_RECOMMEND_DB_NAME.getPath());
		dbHelper.deleteAll();
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.sina.engine.base.request.callback.ResultCallback#resultCallBack(com.sina.engine
	 * .base.request.model.TaskModel)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void resultCallBack(TaskModel model) {
        // Results can arrive after the fragment has left its activity; the update stops there
        // rather than touch its views.
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        
        final TaskTypeEnum tte = model.getReturnInfo().getTaskType();
        final boolean taskIsRun = model.isTaskRun();

        // Only a non-null return model changes the lists; the spinner below stops either way.
        if (model.getReturnModel() != null) {
            QAListRecommendModel listModel = (QAListRecommendModel) model
                    .getReturnModel();
            if (listModel != null) {
                ArrayList<QAModel> list = listModel.getNewList();
                ArrayList<QAListFocusModel> focus = (ArrayList<QAListFocusModel>) listModel.getFocusList();
                // Page 1 replaces both lists and rebuilds the carousel and its header; any later
                // page is appended.
                if (model.getPage() == 1) {
                    qaList.clear();
                    focusList.clear();
                    focusList.addAll(focus);
                    refreshFocus();
                    refreshHeader();
                }

                if (list != null && list.size() > 0) {
                    for (QAModel qaModel : list) {
                        // Marks each item as hot, which onAnswerAgreed checks before matching an
                        // item.
                        qaModel.setmIsHot(true);
                        String abstitle = qaModel.getAbstitle();
                        if (qaModel.getGameInfo() != null) {
                            String absId = qaModel.getGameInfo().getAbsId();
                            String name = qaModel.getGameInfo().getAbstitle();
                            // When the item's game info has absId "2031", the item is flagged and
                            // the game name is put in front of the title: name "A" and title "B"
                            // give "［A］B".
                            if ("2031".equalsIgnoreCase(absId)) {
                                qaModel.setIsOther(true);
                                abstitle = "［" + name + "］" + abstitle;
                            }
                        }

                        // The title is decoded, then cleaned, and stored as the adjusted title;
                        // the item's own abstitle stays as it was.
                        abstitle = ContentEncoder.clean(ContentEncoder.decode(abstitle));
                        qaModel.setAdjtitle(abstitle);
                    }
                    qaList.addAll(list);
                }
                refreshList();

                // Any non-null result sets state 2 and resets the pull labels.
                emptyStateView.setState(2);
                loadingListener.reset();
            }
        }
        pullToRefreshList.onRefreshComplete();
        // The remaining steps run only when isTaskRun() reports false.
        if (!taskIsRun) {
            // 自动刷新
            if (model.getIsAuToRefresh()) {
                // setRefreshing is posted to the main looper so the refresh starts on the UI
                // thread; the return skips the empty-view choice for this result.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                            pullToRefreshList.setRefreshing();
                    }
                });
                return;
            }

            // 如果没数据，显示空白页或失败页
            if (qaList != null && qaList.size() <= 0) {
                // With no items, a result string of "200" selects state 3 and any other result
                // selects state 1.
                if (String.valueOf(200).equalsIgnoreCase(model.getResult())) {
                    emptyStateView.setState(3);
                } else {
                    emptyStateView.setState(1);
                }
            } else {
                // QaManager is notified with this tab's gameType only for non-empty results whose
                // task type is getNet.
                if (qaList != null && qaList.size() > 0 && tte == TaskTypeEnum.getNet) {
                    QaManager.getInstance().notifyQaTabRefreshed(gameType);
                }
            }
        }
		
	}

	
	/**
	 * 刷新头部焦点布局
	 */
	private void refreshHeader() {
			// ListView adds a header on every addHeaderView call, so removing it first keeps a
			// single copy when page 1 arrives again.
			listView.removeHeaderView(headerView);
			listView.addHeaderView(headerView);
	}
	
	private void refreshList() {
        qaListAdapter.setData(qaList);
        qaListAdapter.notifyDataSetChanged();
        // The footer is hidden when the last page came back short, using the same test that stops
        // pull-up in requestData.
        pullToRefreshList.setHideFooterView(getQaCount() % AppConstants.PAGE_SIZE > 0);
	}
	
	@Override
	public void onQaChanged(String gameTabType, String qaAbsId, String answerAbsId) {
	    // Skips the event while either tab type is null.
	    if (gameType == null || gameTabType == null) {
	        return;
	    }
	    
		// An all-type tab, matched here by substring, refreshes for any tab's change. A tab whose
		// type equals the event's, ignoring case, also refreshes.
		if (gameType.contains("game_type_all")) {
			requestData(true);
		}
		
		if (gameType.equalsIgnoreCase(gameTabType)) {
			requestData(true);
		}
	}
	
	@Override
    public void onAnswerAgreed(String gameTabType, String qaAbsId,
            String answer, boolean isLord, boolean needNotifyFollow,
            int agreeCount, int tanCount) {
	    // Here the all-type test is an exact match, ignoring case, unlike the substring test in
	    // onQaChanged. The event also applies when its tab type equals gameType.
	    boolean modified = "game_type_all".equalsIgnoreCase(gameType)
                | (gameTabType != null && gameTabType.equalsIgnoreCase(gameType))
                ;
			if (!modified) {
				return;
			}

			boolean notify = false;

			// Scans the hot items for the question, but compares only that question's first
			// answer. It updates the agree count on the first match and redraws only if something
			// changed.
			for (QAModel modeler : qaList) {
				if (modeler == null || !modeler.ismIsHot()) {
					continue;
				}

				if (modeler.getAbsId().equalsIgnoreCase(qaAbsId)) {
					@SuppressWarnings("unchecked")
					ArrayList<AnswerModel> answerList = modeler
							.getAnswerList();
					AnswerModel answerModel = null;
					if (answerList != null && answerList.size() > 0) {
						answerModel = answerList.get(0);
					}
					if (answerModel != null
							&& answerModel.getAbsId() != null
							&& answerModel.getAbsId().equalsIgnoreCase(answer)) {
						answerModel.setAgreeCount(agreeCount);
						notify = true;
					}
				}
				if (notify) {
					break;
				}
			}
			if (notify) {
				qaListAdapter.notifyDataSetChanged();
			}
	    
	    return;
	}

}
